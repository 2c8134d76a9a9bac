/*
 * Builds a modal dialog for editing a container's header and footer HTML through a
 * HeaderFooterPanel, and writes the edited text back to that container when OK is chosen. The
 * constructor creates the panel, then the button footer, then listens to the footer's buttons,
 * fills the panel from the container and calls the renderHtml hook, in that order. An OK action
 * event makes extract copy both texts from the panel into the container. Subclasses supply save
 * and may override renderHtml, which all three document-listener callbacks invoke.
 */
package com.zaldaza.lib.gui.panels.headerfooter;

import com.obberex.swing.DialogFooter;
import com.obberex.swing.QDialog;
import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.FJDialog;
import com.zaldaza.lib.gui.panels.headerfooter.actions.HeaderFooterAction;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class HeaderFooterDialog extends FJDialog implements ActionListener, DocumentListener {
    private static final long serialVersionUID = 1L;

    protected HeaderFooterPanel hf;
    protected SWorkspace fWorkspace;
    protected String containerSource;
    protected DialogFooter dlogFooterBtns;
    protected final HeaderFooterContainer fParent;


    public HeaderFooterDialog(HeaderFooterContainer container, SWorkspace ws) {
        // The owner is the first frame that JFrame.getFrames() reports, so at least one frame must
        // exist; with none, indexing the empty array throws.
        super(JFrame.getFrames()[0], null, true);
        fParent = container;
        fWorkspace = ws;
        containerSource = fParent.getClass().getName();
        setSize(650, 450);
        setLocationByPlatform(true);
        // The panel must exist before install and extract use hf, and layoutComponents must run
        // before the next line adds a listener to dlogFooterBtns.
        loadHeaderFooter();
        layoutComponents();
        dlogFooterBtns.addActionListener(this);

        // Copies the container's current header and footer strings into the panel, going through
        // set, so null sections fall back to the dictionary defaults.
        install(container);
        renderHtml();
    }

    /**
     * Help and Save go in the left group and OK and Cancel in the dismissing group, with OK also
     * passed to DialogFooter on its own; a null help link becomes an empty string before the help
     * component is made.
     */
    public DialogFooter make4Footer(String helpLink) {
        FJButton okButton = new FJButton(new HeaderFooterAction(FJCommand.OK, this));
        FJButton cancelButton = new FJButton(new HeaderFooterAction(FJCommand.CANCEL, this));
        FJButton saveButton = new FJButton(new HeaderFooterAction(FJCommand.SAVE, this));

        if (helpLink == null)
            helpLink = "";
        JComponent helpButton = QDialog.createHelpComponent(helpLink, null);

        JComponent[] lefties = {helpButton, saveButton};
        JComponent[] dismissers = {okButton, cancelButton};
        return new DialogFooter(lefties, dismissers, true, okButton, false);
    }

    public void pop(Frame frame) {
        QDialog.showDialog(frame, "Header / Footer", null, hf, dlogFooterBtns, true, null, null);
    }

    protected void layoutComponents() {
        dlogFooterBtns = make4Footer("graphical-reports/graphic-and-drawing-tools/le-footer/");
    }

    protected void loadHeaderFooter() {
        hf = new HeaderFooterPanel(fParent, fWorkspace);
    }

    /**
     * Only the OK command is handled here, and it copies the text into the container; any other
     * command falls through with no effect in this method.
     */
    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        if (FJCommand.OK.match(cmd)) {
            extract();
        }
    }

    public void install(HeaderFooterContainer element) {

        String header = fParent.getSectionHtmlString("header");
        String foot = fParent.getSectionHtmlString("footer");

        hf.set(header, foot);

    }

    public void extract() {
        String head = hf.getHeaderHTML();
        String foot = hf.getFooterHTML();

        fParent.setHeaderFooter(head, foot);
    }

    /**
     * Each concrete dialog defines what saving means; this class never calls it.
     */
    public abstract void save();

    /**
     * Render the textarea contents into the html component.
     */
    protected void renderHtml() {
    }

    public void changedUpdate(DocumentEvent e) {
        renderHtml();
    }

    public void insertUpdate(DocumentEvent e) {
        renderHtml();
    }

    public void removeUpdate(DocumentEvent e) {
        renderHtml();
    }

}
