/*
 * A panel that shows the progress of one download job: its description, the current file, a file
 * count and a progress bar with a percentage. Each setter stores its value and then refreshes the
 * matching label. setFinished switches the panel to a completed state, which hides the progress
 * widgets and colours the status by whether any file failed. initUI has to build the labels before
 * any setter runs, because the setters write straight into them.
 */
package com.zaldaza.lib.file.ui;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.file.DownloadManager;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.FormatKey;
import com.zaldaza.lib.parsing.ParseUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class FileDownloadProgressComponent extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final static DictKey FINISHED = StringDefs.Done;
	private final static FormatKey CURRENT_FILE = new FormatKey("downloadmgr.currentfile");
	private final static FormatKey FILES_LOADED = new FormatKey("downloadmgr.filesloaded");
	private final static FormatKey LOAD_ERRORS = new FormatKey("downloadmgr.loaderrors");

	/**
	 * These counters feed getFileCountText; they change only through the setters, which refresh
	 * the labels right away.
	 */
	DownloadManager.DownloadJob job;
	int bytesPerSec = 0;
	int totalFiles = 0;
	int filesLoaded = 0;
	int loadErrors = 0;
	int percentComplete = 0;

	FJLabel uiDescription;
	FJLabel uiFilename;
	FJLabel uiPercent;
	FJLabel uiFileCount;
	FJLabel uiDownloadRate;
	JProgressBar uiProgressBar;

	public FileDownloadProgressComponent(DownloadManager.DownloadJob job)
	{
		this.job = job;
		// Must come before the setters below, which dereference the labels it creates.
		initUI();

		setPercent(0);
		setCurrentFileName("");
		setTotalFiles(job.getFileCount());
		updateFileCount();
		updateDownloadRate();
	}

	public void initUI()
	{
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		Font smallFont = new Font("Dialog", Font.PLAIN, 10);

		uiDescription = new FJLabel(job.getDescription());
		uiFilename = new FJLabel();
		uiFilename.setFont(smallFont);
		uiPercent = new FJLabel();
		uiPercent.setFont(smallFont);
		uiFileCount = new FJLabel();
		uiFileCount.setFont(smallFont);
		uiDownloadRate = new FJLabel();
		uiDownloadRate.setFont(smallFont);
		uiProgressBar = new JProgressBar();
		// The tiny maximum height with a huge width lets BoxLayout stretch the bar sideways but
		// keeps it 14 pixels tall.
		uiProgressBar.setMaximumSize(new Dimension(Short.MAX_VALUE, 14));
		uiProgressBar.setMinimum(0);
		uiProgressBar.setMaximum(100);

		Box line1 = Box.createHorizontalBox();
		line1.add(uiDescription);
		line1.add(Box.createHorizontalGlue());

		Box line2 = Box.createHorizontalBox();
		line2.add(uiFilename);
		line2.add(Box.createHorizontalGlue());
		line2.add(uiFileCount);
		line2.add(Box.createHorizontalStrut(15));

		Box line3 = Box.createHorizontalBox();
		line3.add(uiProgressBar);
		line3.add(Box.createHorizontalStrut(4));
		line3.add(uiPercent);

		Box line4 = Box.createHorizontalBox();
		line4.add(Box.createHorizontalGlue());

		add(line1);
		add(line2);
		add(line3);
		add(line4);
	}

	public void setCurrentFileName(String name)
	{
		uiFilename.setText(CURRENT_FILE.format(name));
	}

	public void setTotalFiles(int cnt)
	{
		this.totalFiles = cnt;
		updateFileCount();
	}

	public void setFilesLoaded(int success, int errors)
	{
		filesLoaded = success;
		loadErrors = errors;
		updateFileCount();
	}

	public void setDownloadRate(int bytesPerSec)
	{
		this.bytesPerSec = bytesPerSec;
		updateDownloadRate();
	}

	public void setPercent(int v)
	{
		// Values are clamped to 0..100, so 130 shows as 100 and -5 as 0. "%3d%%" pads to three
		// digits, so 7 becomes "  7%" and the label width stays steady.
		int percent = Math.min(100, Math.max(0, v));
		uiProgressBar.setValue(percent);
		uiPercent.setText(String.format("%3d%%", percent));
	}

	protected void updateFileCount()
	{
		// Single-file jobs show no count; a job with totalFiles 1 leaves the label empty.
		if (totalFiles > 1)
			uiFileCount.setText(StringUtil.parenthesize(getFileCountText()));
		else
			uiFileCount.setText("");
	}

	protected void updateDownloadRate()
	{
		uiDownloadRate.setText(ParseUtil.byteCountToString(bytesPerSec) + "/s");
	}

	public void setFinished()
	{
		setPercent(100);
		uiProgressBar.setString(FINISHED.lookup());
		uiProgressBar.setStringPainted(true);
		uiFilename.setText(FINISHED);
		// Red if at least one file failed, green otherwise.
		uiFilename.setForeground(loadErrors > 0 ? Color.RED:Color.GREEN);
		
		setProgressComponentsVisible(false);
		// In the finished state the count is shown without the parentheses used during loading.
		if (totalFiles > 1)
			uiFileCount.setText(getFileCountText());

	}

	public String getFileCountText()
	{
		// The errors clause is empty when there are no errors. For example, 4 loaded of 5 with 1
		// error passes "4/5" and the LOAD_ERRORS text for 1.
		String errorsClause = loadErrors > 0 ? LOAD_ERRORS.format(loadErrors):"";
		return FILES_LOADED.format(filesLoaded + "/" + totalFiles, errorsClause);
	}

	protected void setProgressComponentsVisible(boolean b)
	{
		uiProgressBar.setVisible(b);
		uiPercent.setVisible(b);
		uiDownloadRate.setVisible(b);
	}
}
