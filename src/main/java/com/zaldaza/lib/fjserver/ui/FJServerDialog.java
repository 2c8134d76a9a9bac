/*
 * Shows a modal browser for one FensaZa server, built around an FJServerBrowserPanel and sized
 * from saved prefs. Open or Cancel, and the window close, all notify the browser and save the
 * dialog's bounds, divider, group, template, path and table states into prefs. Only Open marks the
 * result as accepted, and only then do the selection getters return the panel's files and folders.
 */
package com.zaldaza.lib.fjserver.ui;

import com.zaldaza.Prefs;
import com.zaldaza.StringDefs;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.file.FJFileRef;
import com.zaldaza.lib.fjml.PrefsFJML;
import com.zaldaza.lib.fjserver.model.FJServerBrowserInterface;
import com.zaldaza.lib.fjserver.model.FJServerGroup;
import com.zaldaza.lib.gui.FJDialog;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.SElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

@SuppressWarnings("serial")
/*
 * Modal dialog displaying the contents of a FensaZa server.  Static getPrefsElement() retrieves the Prefs xml representing dialog.
 */
public class FJServerDialog extends FJDialog implements ActionListener {
    private FJServerBrowserInterface fBrowser;
    private FJServerBrowserPanel fBrowserPanel;
    /**
     * Stays false unless Open was chosen, so Cancel or closing the window makes both selection
     * getters return null.
     */
    private boolean fOk = false;

    /**
	 * FJServer dialog constructor.
	 *
	 */
	public FJServerDialog(FJServerBrowserInterface fjserver, Component component, boolean browseWsps) {
		super(component, new DictKey("Select"));
		setModal(true);

        SElement se = fjserver.getFensaZaServerElement();
        // Uses the server's name, falls back to its serverURL, and is empty with no server
        // element.
        String title = se == null ? "" : se.getString("name");
        if (title.isEmpty() && se != null)
            title = se.getString("serverURL");
		setTitle("FensaZa Enterprise Server Browser: "+title);
		setBackground(Color.white);

		fBrowser = fjserver;

		fBrowserPanel = new FJServerBrowserPanel(fjserver,getPrefsElement(),this,browseWsps);
		setContentPane(fBrowserPanel);

		setResizable(true);

		setIconImages(ApplicationInfo.getApplication().getCornerIconImages());

		// Closing the window runs closeIt without setting fOk.
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
			}

			public void windowClosing(WindowEvent e) {
				closeIt();
			}
		});

        Prefs prefs = ApplicationInfo.getApplication().getPrefs();
        // The result is unused; the call adds an empty FJServerBrowser child to prefs when none
        // exists.
        getPrefsElement();
        int x = prefs.get(PrefsFJML.FJServerBrowser.x).intValue();
        int y = prefs.get(PrefsFJML.FJServerBrowser.y).intValue();
        int w = prefs.get(PrefsFJML.FJServerBrowser.width).intValue();
        int h = prefs.get(PrefsFJML.FJServerBrowser.height).intValue();
        Rectangle rec = new Rectangle(x,y,w,h);
		setBounds(rec);
		setLocation(rec.x, rec.y);
		setPreferredSize(rec.getSize());
		setSize(rec.getSize());
	}

	private void closeIt() {
		fBrowser.closing();
		saveStateToPrefs();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		// Commands are compared with the localized Open and Cancel strings; any other command is
		// ignored.
		if (StringDefs.Open.lookup().equals(event.getActionCommand())) {
			fOk = true;
			closeIt();
			dispose();
		} else if (StringDefs.Cancel.lookup().equals(event.getActionCommand())) {
			fOk = false;
			closeIt();
			dispose();
		}
	}

	/**
	 * Returns the existing FJServerBrowser child, creating and attaching an empty one the first
	 * time.
	 */
	protected static SElement getPrefsElement() {
        Prefs prefs = ApplicationInfo.getApplication().getPrefs();
		SElement e = prefs.getChild("FJServerBrowser");
		if (e == null) {
			e = new SElement("FJServerBrowser");
            prefs.addContent(e);
		}
		return e;
	}

	/**
     * Saves dialog state to Prefs xml.
     */
	public void saveStateToPrefs() {
        Prefs prefs = ApplicationInfo.getApplication().getPrefs();

		// A freshly built element, not the one from getPrefsElement, holds the three table states
		// plus bounds, divider and group name (empty with no group).
		SElement e = getElement();
        e.setInt("x",getX());
        e.setInt("y",getY());
        e.setInt("width",getWidth());
        e.setInt("height",getHeight());
        e.setInt("dividerLocation",fBrowserPanel.getDividerLocation());

        FJServerGroup group = fBrowser.getCurrentGroup();
        e.setString("groupName",group == null ? "" : group.getName());
        SElement selElem = fBrowserPanel.getSelectedTemplate();
        // templatename and path are written only when present, then savePrefs is called.
        if (selElem != null)
            e.setString("templatename",selElem.getString("name"));
        String path = fBrowserPanel.getTreePath();
        if (!path.isEmpty())
            e.setString("path", path);

        prefs.addOrReplace(e);
        prefs.savePrefs();
	}

	public SElement getElement() {
		SElement result = new SElement("FJServerBrowser");
		result.addContent(fBrowserPanel.getTemplatesTableElement());
		result.addContent(fBrowserPanel.getWorkspacesTableElement());
		result.addContent(fBrowserPanel.getDataFilesTableElement());
		return result;
	}

	public List<FJFileRef> getSelectedFiles() {
		// Null unless the dialog ended with Open.
		if (!fOk)
			return null;
        return fBrowserPanel.getSelectedFiles();
	}

	public List<FJFileRef> getSelectedFolders() {
		if (!fOk)
			return null;
        return fBrowserPanel.getSelectedFolders();
	}

}
