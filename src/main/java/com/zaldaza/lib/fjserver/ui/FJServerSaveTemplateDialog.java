/*
 * Asks for a template name and a kind, plain or library, and then saves the current workspace to
 * the server as a template. The static open method builds and shows the dialog. OK first disposes
 * the dialog and then runs saveTemplate. saveTemplate rejects an empty name or a name that clashes
 * with a protocol, and it asks before overwriting an existing template. The radio-button listeners
 * and saveTemplate share state through fIsLibrary.
 */
package com.zaldaza.lib.fjserver.ui;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.dialogs.SDialogs;
import com.zaldaza.lib.fjserver.model.FJServerBrowserInterface;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.FJDialog;
import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.gui.swing.FJRadioButton;
import com.zaldaza.lib.gui.text.FJTextField;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.FormatKey;
import com.zaldaza.lib.xml.SElement;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;

public class FJServerSaveTemplateDialog extends FJDialog implements ActionListener {
    private FJButton fCancelButton, fOkButton;
    private FJServerBrowserInterface fBrowser;
    private SWorkspace fWorkspace;
    /**
     * Because the dialog is modal, open returns only after the dialog has been closed and any save
     * has run.
     */
    public static void open(FJServerBrowserInterface browser, SWorkspace wsp) {
        FJServerSaveTemplateDialog dialog = new FJServerSaveTemplateDialog(browser, wsp);
        dialog.setVisible(true);
    }
    /**
     * gWidth also sizes the name field, at gWidth - 80 = 270 pixels.
     */
    private static int gWidth = 350, gHeight = 170;
    private FJServerSaveTemplateDialog(FJServerBrowserInterface browser, SWorkspace wsp) {
        fBrowser = browser;
	    fWorkspace = wsp;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setSize(gWidth, gHeight);
        setLocationByPlatform(true);
        // This call sets an explicit location relative to the browser frame; that placement takes
        // the place of the platform placement requested just before.
        setLocationRelativeTo(browser.getFrame());
        setResizable(false);
        setModal(true);
        setAlwaysOnTop(true);

        // The title is the server's name, falling back to its serverURL when the name is empty;
        // with no server element the title is empty.
        SElement serverElem = browser.getFensaZaServerElement();
        String name = serverElem == null ? "" : serverElem.getString("name");
        if (name.isEmpty() && serverElem != null)
            name = serverElem.getString("serverURL");
        setTitle(name);

        layoutDialog();
    }

    private void layoutDialog() {
        Container container = getContentPane();
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

        // Both buttons report to this dialog, and actionPerformed tells them apart by event
        // source.
        FJAction action = new FJAction(this, StringDefs.Cancel.lookup());
        fCancelButton = new FJButton(action);
        action = new FJAction(this, StringDefs.OK.lookup());
        fOkButton = new FJButton(action);

        Dimension spacer = new Dimension(5, 5);
        container.add(Box.createRigidArea(spacer));

        fNameField = new FJTextField(new Dimension(gWidth - 80, 25));
	    fNameField.setAlignmentX(0.5f);
        FJLabel label = new com.zaldaza.lib.gui.panels.FJLabel(new DictKey("server.enter.template.name"));
	    label.setAlignmentX(0.5f);
        label.setFont(FontUtil.dlog12);
        FJPanel panel = new FJPanel();
	    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(label);
        panel.add(Box.createRigidArea(spacer));
	    panel.add(fNameField);
        container.add(panel);

        container.add(Box.createRigidArea(spacer));

        FJPanel radioPanel = makeRadioButtonPanel();
        container.add(radioPanel);

	    panel = new FJPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createRigidArea(spacer));
        panel.add(fOkButton);
        panel.add(Box.createRigidArea(spacer));

        panel.add(fCancelButton);
        panel.add(Box.createRigidArea(spacer));
        container.add(Box.createRigidArea(spacer));
        container.add(panel);
    }

    /**
     * Starts false to match the Template button being selected at first; changed only by the
     * radio-button listeners and read by saveTemplate.
     */
    private boolean fIsLibrary = false;
    private FJTextField fNameField;

    private FJPanel makeRadioButtonPanel() {
	    // The button group makes the two choices mutually exclusive.
	    ButtonGroup buttonGroup = new ButtonGroup();
	    FJRadioButton saveTemplateButton = new FJRadioButton("Template");
	    saveTemplateButton.setSelected(!fIsLibrary);
	    saveTemplateButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent event) {
			    fIsLibrary = false;
		    }
	    });
	    buttonGroup.add(saveTemplateButton);
	    FJRadioButton saveLibraryTemplateButton = new FJRadioButton("Library Template");
	    saveLibraryTemplateButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent event) {
			    fIsLibrary = true;
		    }
	    });
	    buttonGroup.add(saveLibraryTemplateButton);

	    Dimension spacer = new Dimension(5, 5);
        FJPanel panel = new FJPanel();
	    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(Box.createRigidArea(spacer));
	    panel.add(saveTemplateButton);
	    panel.add(saveLibraryTemplateButton);
	    panel.add(Box.createRigidArea(spacer));

        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Disposing comes before saving, so any notice, confirmation or reopened dialog appears
        // after this one has closed; Cancel only disposes.
        if (e.getSource() == fOkButton || e.getSource() == fCancelButton)
            dispose();
        if (e.getSource() == fOkButton)
            saveTemplate();
    }

    private void saveTemplate() {
        // An empty name silently saves nothing, and the dialog is already closed.
        String templateName = fNameField.getText();
        if (templateName == null || templateName.isEmpty())
            return;

	    List<SElement> protocols = fBrowser.getProtocols();
	    for (SElement e : protocols) {
			String pName  = e.getString("name");
		    // Protocol names are compared with their .xml suffix removed against the name exactly
		    // as typed, so a protocol named "Assay.xml" blocks the template name "Assay".
		    if (pName.endsWith(".xml"))
			    pName = pName.substring(0, pName.length()-".xml".length());
		    if (templateName.equals(pName)) {
				SDialogs.notify("There is an existing protocol with the name '" + templateName + "'.\nPlease enter a different name.");
				// Shows a fresh dialog with an empty field and Template selected; the call blocks
				// until that dialog closes, and then this save gives up.
				FJServerSaveTemplateDialog.open(fBrowser, fWorkspace);
			    return;
		    }
	    }

        List<SElement> templates = fBrowser.getTemplates();
        boolean duplicate = false;
	    // Existing templates are matched in normalized form: .wspt is appended if missing and
	    // spaces become underscores, so "My Plate" is checked as "My_Plate.wspt".
	    String longName = templateName;
	    if (!longName.endsWith(".wspt"))
		    longName = longName + ".wspt";
	    longName = longName.replaceAll(" ", "_");
	    for (SElement e : templates) {
            if (longName.equals(e.getString("name"))) {
                duplicate = true;
                break;
            }
        }

        if (duplicate) {
            // If the user declines the overwrite, nothing is saved.
            if (!SDialogs.confirm(new DictKey(new FormatKey("fj.filechooser.overwrite").format(templateName)))) {
                return;
            }
        }

	    // The name is passed as typed, not in its normalized form, together with the chosen kind.
	    fBrowser.saveTemplateToFensaZaServer(fWorkspace.getElement(true), templateName, fIsLibrary);
    }

}
