/*
 * A JFileChooser that can attach its dialog as a sheet to the owning frame. On save it applies a
 * default extension and asks before overwriting an existing file. createDialog and
 * approveSelection are the hooks the base chooser calls when it shows the dialog and when the user
 * confirms.
 */
package com.zaldaza.lib.file.ui;

import com.obberex.swing.QDialog;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.file.FJFileFilter;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.FormatKey;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.ComponentUI;

public class FJFileChooser extends JFileChooser
{
	private static final long serialVersionUID = 1L;

	public final static FormatKey OVERWRITE_FILE = new FormatKey("fj.filechooser.overwrite");
	public final static DictKey EXISTING_FILE = new DictKey("fj.filechooser.existingfile");

	/**
	 * Read by createDialog, so it must be set before the dialog is shown to take effect.
	 */
	private boolean enableSheetDisplay = true;
	private FJFileFilter saveFilter;		// filter to apply extension on save

	public FJFileChooser()
	{
		super();
	}

	public FJFileChooser(String currentDirectoryPath)
	{
		super(currentDirectoryPath);
	}

	public FJFileChooser(File currentDirectory)
	{
		super(currentDirectory);
	}

	public FJFileChooser(FileSystemView fsv)
	{
		super(fsv);
	}

	public FJFileChooser(File currentDirectory, FileSystemView fsv)
	{
		super(currentDirectory, fsv);
	}

	public FJFileChooser(String currentDirectoryPath, FileSystemView fsv)
	{
		super(currentDirectoryPath, fsv);
	}
	
	@Override
	protected void setUI(ComponentUI newUI)
	{
		// enable the options panel before the UI is installed
		this.putClientProperty("JFileChooser.optionsPanelEnabled", true);

		super.setUI(newUI);
	}
	
	public void setSaveFilter(FJFileFilter f)
	{
		saveFilter = f;
	}

	public void setEnableSheetDisplay(boolean b)
	{
		enableSheetDisplay = b;
	}

	public boolean isEnableSheetDisplay()
	{
		return enableSheetDisplay;
	}

	protected JDialog createDialog(Component parent) throws HeadlessException
	{
		JDialog dlg = super.createDialog(parent);
		JFrame parentWin = WindowManager.findJFrame(parent);
		// A sheet is used only when the parent resolves to a JFrame; otherwise the plain dialog
		// from the base class is returned unchanged.
		if (isEnableSheetDisplay() && parentWin != null)
			SDialogs.setSheet(parentWin, dlg);
		return dlg;
	}

	@Override
	public void approveSelection()
	{
		if (getDialogType() == SAVE_DIALOG)
		{
			File f = getSelectedFile();
			// If the chosen file's directory does not exist, the chooser beeps and stays open
			// instead of approving.
			if (f.getParentFile().exists())
			{
				// apply the extension
				if (saveFilter != null)
				{
					String fp = f.getAbsolutePath();
					f = new File(saveFilter.applyDefaultExtension(fp));
					setSelectedFile(f);
				}

				if (f.exists())
				{
					int result = QDialog.showDialog(WindowManager.getWindow(this), EXISTING_FILE.lookup(),
							QDialog.QUESTION_MESSAGE, null,
							OVERWRITE_FILE.format(f.getName()), null, null, null, QDialog.YES_NO_OPTION, QDialog.YES_OPTION, null, null);
					// Any answer other than yes, including closing the prompt, returns without
					// approving, so the chooser stays open for another choice.
					if (result != QDialog.YES_OPTION)
						return;
				}
				super.approveSelection();
			}
			else
				getToolkit().beep();
		}
		else
			super.approveSelection();
	}
}
