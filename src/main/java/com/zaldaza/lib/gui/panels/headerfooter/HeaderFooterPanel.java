/*
 * Shows two wrapped text areas, one for header source text and one for footer source text, each
 * followed by a read-only preview pane that displays that text rendered by PageSection.getHtml. A
 * single document listener on both areas calls adjust after every edit, so the previews follow the
 * typing. adjust renders an enabled area into its preview, or shows a dictionary message and
 * removes the scroll-pane border for a disabled one. set fills both areas and puts dictionary
 * defaults in place of nulls, and the getters return the raw area text. The constructor builds the
 * components before it sizes, styles or listens to them, and attaches the listener before the
 * initial set, so loading the text also renders it.
 */
package com.zaldaza.lib.gui.panels.headerfooter;

import com.obberex.swing.FixedWidthTextArea;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.models.fj.layout.PageSection;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class HeaderFooterPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final DictKey kHelpURLComponent = new DictKey("dlog.header.footer.helpurl");
    private static final DictKey kDialogTitle = new DictKey("dlog.header.footer.title");
    private static final DictKey kMainOutputString = new DictKey("dlog.header.footer.mainoutput");
    private static final DictKey kHeaderDisabledString = new DictKey("dlog.header.footer.headerdisabled");
    private static final DictKey kFooterDisabledString = new DictKey("dlog.header.footer.footerdisabled");
    private static final DictKey kContentType = new DictKey("dlog.header.footer.contenttype");
    private static final DictKey kDialogDescription = new DictKey("dlog.header.footer.description");
    private static final DictKey kHeaderLabel = new DictKey("dlog.header.footer.header");
    private static final DictKey kHeaderPreview = new DictKey("dlog.header.footer.headerpreview");
    private static final DictKey kFooterLabel = new DictKey("dlog.header.footer.footer");
    private static final DictKey kFooterPreview = new DictKey("dlog.header.footer.footerpreview");
    /**
     * Passed to PageSection.getHtml each time a preview is rendered.
     */
    private SWorkspace fWorkspace;
    /**
     * Holds the header preview scroll pane's original border, captured once, so adjust can put it
     * back on either preview after a disabled state had set the border to null.
     */
    private final Border scrollPaneBorder;

    /**
     * Returns the source text as typed, not the rendered preview HTML.
     */
    public String getHeaderHTML() {
        return headerEntryField.getText();
    }

    public String getFooterHTML() {
        return footerEntryField.getText();
    }

    /**
     * Reads the "header" and "footer" sections from the container; a null section becomes the
     * dictionary default in set.
     */
    public HeaderFooterPanel(HeaderFooterContainer parent, SWorkspace ws) {
        this(parent.getSectionHtmlString("header"), parent.getSectionHtmlString("footer"),
                ws);
    }

    public HeaderFooterPanel(String headerHTML, String footerHTML, SWorkspace ws) {
        fWorkspace = ws;
        initComponents();

        // Both preview scroll panes are given 400 by 70 through GuiFactory.setSizes.
        GuiFactory.setSizes(headerScrollPane, new Dimension(400, 70));
        GuiFactory.setSizes(footerScrollPane, new Dimension(400, 70));

        headerPreviewPane.setEditable(false);
        footerPreviewPane.setEditable(false);

        // Taken right after the components are built, before any adjust call can clear it.
        scrollPaneBorder = headerScrollPane.getBorder();

        headerEntryField.setFont(labelFont);
        footerEntryField.setFont(labelFont);
        // Runs while both areas are still empty and before the listeners are attached, so the
        // previews are rendered once from empty text.
        adjust();
        headerEntryField.getDocument().addDocumentListener(docListener);
        footerEntryField.getDocument().addDocumentListener(docListener);


        set(headerHTML, footerHTML);
    }


    private static final DictKey kHeaderHTMLstring = new DictKey("dlog.header.footer.headerhtml");
    private static final DictKey kFooterHTMLstring = new DictKey("dlog.header.footer.footerhtml");

    /**
     * Gives the localized default header text from the dictionary; set uses it when the header
     * argument is null.
     */
    public static final String getDefaultHeader() {
        return kHeaderHTMLstring.lookup();
    }

    public static final String getDefaultFooter() {
        return kFooterHTMLstring.lookup();
    }

    /**
     * Only null is replaced by a default; an empty string is kept as is. Each setText fires
     * document events on its area, and each event makes docListener call adjust, which renders
     * both previews again.
     */
    public void set(String headerHTML, String footerHTML) {
        if (headerHTML == null)
            headerHTML = getDefaultHeader();
        if (footerHTML == null)
            footerHTML = getDefaultFooter();

        headerEntryField.setText(headerHTML);
        footerEntryField.setText(footerHTML);
    }

    ActionListener checkBoxListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            adjust();
        }
    };

    /**
     * Routes insert and remove events through changedUpdate, so any change to either area calls
     * adjust and renders both previews.
     */
    DocumentListener docListener = new DocumentListener() {
        public void changedUpdate(DocumentEvent e) {
            adjust();
        }

        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }
    };


    /**
     * Decides each preview on its own from its entry field's enabled state. A disabled field gets
     * the disabled message in the italic font and a borderless scroll pane; an enabled field gets
     * its text rendered and the saved border restored.
     */
    private void adjust() {
        if (!headerEntryField.isEnabled()) {
            headerPreviewPane.setText(kHeaderDisabledString.lookup());
            headerPreviewPane.setFont(i_LabelFont);
            headerScrollPane.setBorder(null);
        }
        else {
            writeHTML(headerEntryField, headerPreviewPane);

            headerScrollPane.setBorder(scrollPaneBorder);
        }
        if (!footerEntryField.isEnabled()) {
            footerPreviewPane.setText(kFooterDisabledString.lookup());
            footerPreviewPane.setFont(i_LabelFont);
            footerScrollPane.setBorder(null);
        }
        else {
            writeHTML(footerEntryField, footerPreviewPane);
            footerScrollPane.setBorder(scrollPaneBorder);
        }
    }

    /**
     * Sets the pane's content type from the dictionary before setting the text, so the pane reads
     * the rendered string as that type. If rendering throws, the stack trace is printed and
     * setText is skipped, so the pane keeps its earlier text.
     */
    private void writeHTML(JTextArea textArea, JTextPane textPane) {
        try {
            textPane.setContentType(kContentType.lookup());

            String text = textArea.getText();
            String html = PageSection.getHtml(text, fWorkspace);
            textPane.setText(html);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out one column in GridBagLayout rows 0 to 8: description, header label, header entry,
     * header preview label, header preview, then the same four rows for the footer. Only the two
     * preview scroll panes have weights of 1.0, so they take up any extra space, and the entry and
     * preview rows are indented 30 pixels on the left.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        textArea3 = new FixedWidthTextArea(450);
        ckUseHeader = new FJLabel();
        scrollPane1 = new JScrollPane();
        headerEntryField = new JTextArea();
        label1 = new JLabel();
        headerScrollPane = new JScrollPane();
        headerPreviewPane = new JTextPane();
        ckUseFooter = new FJLabel();
        scrollPane3 = new JScrollPane();
        footerEntryField = new JTextArea();
        label2 = new JLabel();
        footerScrollPane = new JScrollPane();
        footerPreviewPane = new JTextPane();
        Container contentPane = this;
        contentPane.setLayout(new GridBagLayout());
        ((GridBagLayout) contentPane.getLayout()).columnWidths = new int[]{0, 0};
        ((GridBagLayout) contentPane.getLayout()).rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ((GridBagLayout) contentPane.getLayout()).columnWeights = new double[]{0.0, 0.0001};
        ((GridBagLayout) contentPane.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0001};

        //---- textArea3 ----
        textArea3.setText(kDialogDescription.lookup());
        // The description is a read-only, word-wrapped, non-opaque text area, so it reads like a
        // label and the panel background shows behind it.
        textArea3.setWrapStyleWord(true);
        textArea3.setLineWrap(true);
        textArea3.setOpaque(false);
        textArea3.setFont(labelFont);
        textArea3.setEditable(false);
        contentPane.add(textArea3, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 5, 0), 0, 0));

        //---- ckUseHeader ----
        ckUseHeader.setText(kHeaderLabel.lookup());
        ckUseHeader.setFont(labelFont);
        contentPane.add(ckUseHeader, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(20, 0, 8, 0), 0, 0));

        //======== scrollPane1 ========
        {

            //---- headerEntryField ----
            headerEntryField.setRows(3);
            // The header entry shows three rows and wraps at word boundaries, so long source lines
            // do not scroll sideways.
            scrollPane1.setViewportView(headerEntryField);
            headerEntryField.setLineWrap(true);
            headerEntryField.setWrapStyleWord(true);
        }
        contentPane.add(scrollPane1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(3, 30, 8, 0), 0, 0));

        //---- label1 ----
        label1.setText(kHeaderPreview.lookup());
        label1.setFont(labelFont);
        contentPane.add(label1, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(3, 0, 8, 0), 0, 0));

        //======== headerScrollPane ========
        {
            headerScrollPane.setViewportView(headerPreviewPane);
        }
        // Weights of 1.0 in both directions let the header preview grow with the panel.
        contentPane.add(headerScrollPane, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(3, 30, 8, 0), 0, 0));

        //---- ckUseFooter ----
        ckUseFooter.setText(kFooterLabel.lookup());
        ckUseFooter.setFont(labelFont);
        contentPane.add(ckUseFooter, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(20, 0, 8, 0), 0, 0));

        //======== scrollPane3 ========
        {

            //---- footerEntryField ----
            footerEntryField.setRows(3);
            // The footer entry is set up the same way as the header entry: three rows, wrapping at
            // word boundaries.
            scrollPane3.setViewportView(footerEntryField);
            footerEntryField.setLineWrap(true);
            footerEntryField.setWrapStyleWord(true);
        }
        contentPane.add(scrollPane3, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(3, 30, 8, 0), 0, 0));

        //---- label2 ----
        label2.setText(kFooterPreview.lookup());
        label2.setFont(labelFont);
        contentPane.add(label2, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(3, 0, 8, 0), 0, 0));

        //======== footerScrollPane ========
        {
            footerScrollPane.setViewportView(footerPreviewPane);
        }
        // The bottom inset is 3 rather than 8, because this is the last row.
        contentPane.add(footerScrollPane, new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(3, 30, 3, 0), 0, 0));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private FJLabel ckUseHeader;
    private JTextArea headerEntryField;
    private JTextArea footerEntryField;
    private JTextArea textArea3;
    private JLabel label1;
    private JLabel label2;
    private JScrollPane scrollPane1;
    private JScrollPane headerScrollPane;
    private JScrollPane scrollPane3;
    private JScrollPane footerScrollPane;
    private JTextPane headerPreviewPane;
    private JTextPane footerPreviewPane;
    private FJLabel ckUseFooter;
    // JFormDesigner - End of variables declaration  //GEN-END:variables

    private final Font labelFont = FontUtil.dlog12;
    private final Font i_LabelFont = FontUtil.dlogItal12;
}
