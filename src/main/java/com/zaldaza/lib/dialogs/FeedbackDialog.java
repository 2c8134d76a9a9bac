/*
 * Builds a modal feedback form whose three radio buttons switch a card panel between bug-report,
 * feature and general pages, then offers getters that turn the user's input into the parts of an
 * email. The constructor first calls initComponents to create and lay out every field. It then
 * wires the radio buttons to the card panel and the Send button to the send flag, adds the footer,
 * and blocks in setVisible until the modal dialog is hidden. Callers then read wantToSend,
 * userChoseFTP and the email getters. getEmailSubject and getEmailBodyText branch on the same
 * selected radio button, so subject and body describe the same kind of feedback.
 */
package com.zaldaza.lib.dialogs;

import com.obberex.swing.DialogFooter;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.HBox;
import com.zaldaza.lib.gui.VBox;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;

public class FeedbackDialog extends JDialog {


    /**
     * Dictionary keys for the visible texts. lookup() is called on them while components are built
     * and again in the getters, so the email subject and body reuse the exact strings shown in the
     * form.
     */
    static DictKey SEND = new DictKey("dlog.contact.send");
    static DictKey CANCEL = new DictKey("string.cancel");
    static DictKey FEEDBACK = new DictKey("fj.message.feedback.start");
    static DictKey BUGREPORT = new DictKey("fj.message.feedback.bugreport");
    static DictKey FEATURE = new DictKey("fj.message.feedback.feature");
    static DictKey GENERAL = new DictKey("fj.message.feedback.general");
    static DictKey CONTACT_INFO = new DictKey("fj.message.feedback.contactinfo");
    static DictKey CONTACT_WHEN = new DictKey("fj.message.feedback.contactwhen");
    static DictKey RECEIVED = new DictKey("fj.message.feedback.received");
    static DictKey RESOLVED = new DictKey("fj.message.feedback.resolved");
    static DictKey EMAIL = new DictKey("fj.message.feedback.email");
    static DictKey DAY_PHONE = new DictKey("fj.message.feedback.phone");
    static DictKey DISCLAIMER = new DictKey("fj.message.feedback.disclaimer");
    static DictKey DESCRIPTION = new DictKey("fj.message.feedback.description");
    static DictKey STR = new DictKey("fj.message.feedback.stepstorepro");
    static DictKey OTHER_INFO = new DictKey("fj.message.feedback.other");
    static DictKey FEATURE_DESCRIPTION = new DictKey("fj.message.feedback.featuredesc");

    /**
     * Keys for the check box that userChoseFTP reads and for the small read-only note placed under
     * it.
     */
    static DictKey SEND_WS = new DictKey("fj.message.feedback.sendws");
    static DictKey SEND_WS_INFO = new DictKey("fj.message.feedback.sendws.info");

    private static final long serialVersionUID = 1L;
    private final DialogFooter footer;
    /**
     * Index 0 is Send and index 1 is Cancel. The constructor attaches the send flag to index 0 and
     * passes index 1 to the footer on its own, so this order must not change.
     */
    FJButton buttons[] = new FJButton[]{new FJButton(SEND), new FJButton(CANCEL)};

    /**
     * Zero insets shared by every GridBagConstraints built in initComponents.
     */
    static Insets noInset = new Insets(0, 0, 0, 0);

    public FeedbackDialog(String initialText) {
        setModal(true);
        // Must run first: every component field is null until initComponents creates it, and the
        // listener wiring below dereferences those fields.
        initComponents();
        ActionListener changeEmailType = new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // One listener serves all three radio buttons and picks the card by event source.
                // The names card1, card2 and card3 must match the names used when the pages were
                // added to cardPanel.
                CardLayout layout = (CardLayout) cardPanel.getLayout();

                if (e.getSource() == bugReportButton)
                    layout.show(cardPanel, "card1");

                else if (e.getSource() == featureSuggestionButton)
                    layout.show(cardPanel, "card2");

                else if (e.getSource() == generalFeedbackButton)
                    layout.show(cardPanel, "card3");

            }
        };

        bugReportButton.addActionListener(changeEmailType);
        featureSuggestionButton.addActionListener(changeEmailType);
        generalFeedbackButton.addActionListener(changeEmailType);

        // Only Send sets the flag. Cancel, or closing the window, leaves it false, and that is
        // what wantToSend reports.
        buttons[0].addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fShouldSend = true;
            }
        });
        // The footer gets no extra components plus both buttons, and Cancel is also passed as a
        // separate argument.
        footer = new DialogFooter(new JComponent[0], buttons, true, buttons[1], false);


        // The content pane has two rows. The form in row 0 takes all extra height (weighty 1),
        // while the footer in row 1 keeps its natural height once weighty is reset to 0.
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(10, 10, 10, 10);


        getContentPane().add(emailPanel, c);

        c.gridy++;

        c.weighty = 0.0;
        getContentPane().add(footer, c);

        setTitle("Email FensaZa");

        // A null initialText leaves the bug description pane empty. Any other value, including the
        // empty string main passes, replaces the pane's text.
        if (initialText != null)
            this.textPane2.setText(initialText);

        setResizable(true);
        // pack computes preferred sizes first, then setSize overrides the packed result with a
        // fixed 1500 by 1000 window.
        pack();
        setSize(new Dimension(1500, 1000));

        WindowManager.centerWindow(this);
        // The dialog is modal, so this call blocks until the dialog is hidden. The constructor
        // returns only after that, and the getters then read the user's final input.
        setVisible(true);

    }


    /**
     * Shows the dialog with an empty description. After it is hidden, this prints the send flag,
     * the check box choice and each email part to standard output.
     */
    public static void main(String[] args) {
        FeedbackDialog d = new FeedbackDialog("");

        StringBuffer b = new StringBuffer();
        b.append("send: " + d.wantToSend() + ", useFTP: " + d.userChoseFTP());
        b.append("\nto: " + d.getEmailRecipient()).append("\ncc: " + d.getEmailCC()).append("\nfrom: " + d.getEmailSender());
        b.append("\nsubject: " + d.getEmailSubject()).append("\nbody: " + d.getEmailBodyText());
        System.out.println(b.toString());

    }


    /**
     * Creates every component field and lays out emailPanel as a GridBagLayout grid whose odd rows
     * are 5-pixel spacers. It then fills the card panel with the three pages and groups the radio
     * buttons. Labels take their text from the DictKeys here, so lookups happen once per dialog.
     */
    protected void initComponents() {
        // ############## COMPONENTS ####################

        emailPanel = new JPanel();

        bugReportButton = new JRadioButton();
        featureSuggestionButton = new JRadioButton();
        generalFeedbackButton = new JRadioButton();

        label1 = new FJLabel();
        label2 = new FJLabel();
        labelEmailAddress = new FJLabel();
        labelPhone = new FJLabel();
        label5 = new FJLabel();
        label6 = new FJLabel();
        label7 = new FJLabel();
        label8 = new FJLabel();
        label9 = new FJLabel();
        label10 = new FJLabel();

        comboBoxWhen = new JComboBox<String>();
        textFieldEmail = new JTextField();
        textFieldPhone = new JTextField();

        cardPanel = new JPanel();

        bugReport = new JPanel();
        scrollPane1 = new JScrollPane();
        scrollPane2 = new JScrollPane();
        scrollPane3 = new JScrollPane();
        scrollPane4 = new JScrollPane();
        scrollPane5 = new JScrollPane();

        featureSuggestion = new JPanel();
        generalFeedback = new JPanel();


        textPane1 = new JTextPane();
        textPane2 = new JTextPane();
        textPane3 = new JTextPane();
        textPane4 = new JTextPane();
        textPane5 = new JTextPane();
        textPane6 = new JTextPane();
        textPane7 = new JTextPane();

        checkBox1 = new JCheckBox();

        // ======== dialogPane1 ========
        {
            JPanel dialogPane1 = emailPanel;
            // Preferred size of the form is 500 by 580. Inside the content pane it is stretched by
            // the weights set in the constructor.
            dialogPane1.setPreferredSize(new Dimension(500, 580));
            dialogPane1.setOpaque(false);
            // Each size array has one entry beyond the last used column (4) and row (17). Real
            // rows and columns have weight 0 and the trailing slot 1.0E-4, so GridBagLayout takes
            // the larger per-cell weights below to decide where extra space goes.
            dialogPane1.setLayout(new GridBagLayout());
            ((GridBagLayout) dialogPane1.getLayout()).columnWidths = new int[]{0, 6, 0, 6, 0, 0};
            ((GridBagLayout) dialogPane1.getLayout()).rowHeights = new int[]{0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 0, 0};
            ((GridBagLayout) dialogPane1.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};
            ((GridBagLayout) dialogPane1.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

            // ---- label1 ----
            label1.setText(FEEDBACK.lookup());
            dialogPane1.add(label1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    noInset, 0, 0));

            // ==== RADIO BUTTONS =======

            //DO NOT TAKE THIS OUT, it is the layout for part of the second line
            VBox radios = new VBox(new Component[]{label1, bugReportButton, featureSuggestionButton, generalFeedbackButton});


            // label10 is the contact-timing label. The contact column stacks the contact heading
            // above three label-and-field rows.
            FJLabel labelWhen = label10;


            HBox contact1 = new HBox(new Component[]{labelWhen, comboBoxWhen});
            HBox contact2 = new HBox(new Component[]{labelEmailAddress, textFieldEmail});
            HBox contact3 = new HBox(new Component[]{labelPhone, textFieldPhone});

            VBox contactInfo = new VBox(new Component[]{label2, contact1, contact2, contact3});

            // Radio buttons on the left and contact fields on the right share one horizontal box.
            HBox line = new HBox(new Component[]{radios, contactInfo});

            // Added without constraints, so GridBagLayout places it with its default constraints
            // rather than a fixed row.
            dialogPane1.add(line);


            // ---- bugReportButton ----
            bugReportButton.setText(BUGREPORT.lookup());
            // Bug report starts selected. This matches card1, which CardLayout shows first because
            // it was the first card added.
            bugReportButton.setSelected(true);


            // ---- featureSuggestionButton ----
            featureSuggestionButton.setText(FEATURE.lookup());

            // ---- generalFeedbackButton ----
            generalFeedbackButton.setText(GENERAL.lookup());

            // ---- label2 ----
            label2.setText(CONTACT_INFO.lookup());
            label10.setText(CONTACT_WHEN.lookup());

            // ---- comboBoxWhen ----
            comboBoxWhen.addItem(RECEIVED.lookup());
            // Two timing choices. JComboBox selects the first item added, so getEmailBodyText can
            // call toString on getSelectedItem.
            comboBoxWhen.addItem(RESOLVED.lookup());


            // ---- labelEmailAddress ----
            labelEmailAddress.setText(EMAIL.lookup());

            // ---- textFieldEmail ----
            textFieldEmail.setColumns(20);

            // ---- labelPhone ----
            labelPhone.setText(DAY_PHONE.lookup());


            // ---- textPane1 ----
            textPane1.setText(DISCLAIMER.lookup());
            // Read-only disclaimer with a transparent background and a font two points smaller
            // than the pane's default.
            textPane1.setOpaque(false);
            textPane1.setDragEnabled(false);
            textPane1.setEditable(false);
            textPane1.setFont(textPane1.getFont().deriveFont(textPane1.getFont().getSize() - 2f));
            // Row 12 spans all five columns. Weightx 1 lets it take extra width, and weighty 0
            // keeps its height fixed.
            dialogPane1.add(textPane1, new GridBagConstraints(0, 12, 5, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    noInset, 0, 0));

            // ======== cardPanel ========
            {
                // Pages are added under the names card1 to card3 that the radio listener shows.
                cardPanel.setLayout(new CardLayout());

                // ======== bugReport ========
                {
                    // Page grid with content at rows 0, 2, 4, 6, 8 and 10 and 5-pixel spacers
                    // between them.
                    bugReport.setLayout(new GridBagLayout());
                    ((GridBagLayout) bugReport.getLayout()).columnWidths = new int[]{0, 6, 0, 0};
                    ((GridBagLayout) bugReport.getLayout()).rowHeights = new int[]{0, 5, 0, 5, 0, 5, 0, 5, 0, 5, 0, 0};
                    ((GridBagLayout) bugReport.getLayout()).columnWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};
                    ((GridBagLayout) bugReport.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4};

                    // ---- label5 ----
                    label5.setText(DESCRIPTION.lookup());
                    bugReport.add(label5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                            noInset, 0, 0));

                    // ======== scrollPane1 ========
                    {
                        scrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                        scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                        // When space is short, GridBagLayout falls back to minimum sizes, so the
                        // three bug panes keep 240, 200 and 100 pixels of height.
                        scrollPane1.setMinimumSize(new Dimension(23, 240));

                        // ---- textPane2 ----
                        scrollPane1.setViewportView(textPane2);
                    }
                    bugReport.add(scrollPane1, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            noInset, 0, 0));

                    // ---- label6 ----
                    label6.setText(STR.lookup());
                    bugReport.add(label6, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                            noInset, 0, 0));

                    // ======== scrollPane2 ========
                    {
                        scrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                        scrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                        // The tiny preferred size means this pane's height comes mostly from its
                        // weight and its 200-pixel minimum.
                        scrollPane2.setPreferredSize(new Dimension(19, 8));
                        scrollPane2.setMinimumSize(new Dimension(23, 200));

                        // ---- textPane3 ----
                        textPane3.setMinimumSize(new Dimension(0, 8));
                        scrollPane2.setViewportView(textPane3);
                    }
                    // The three text areas share extra height by weighty 1, 2 and 1. With 80 spare
                    // pixels they get about 20, 40 and 20, so the steps-to-reproduce pane grows
                    // twice as fast.
                    bugReport.add(scrollPane2, new GridBagConstraints(0, 6, 3, 1, 1.0, 2.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            noInset, 0, 0));

                    // ---- label7 ----
                    label7.setText(OTHER_INFO.lookup());
                    bugReport.add(label7, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                            noInset, 0, 0));

                    // ======== scrollPane3 ========
                    {
                        scrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                        scrollPane3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                        scrollPane3.setMinimumSize(new Dimension(23, 100));

                        // ---- textPane4 ----
                        scrollPane3.setViewportView(textPane4);
                    }
                    bugReport.add(scrollPane3, new GridBagConstraints(0, 10, 3, 1, 1.0, 1.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            noInset, 0, 0));
                }
                // Card name card1 is shown for bugReportButton.
                cardPanel.add(bugReport, "card1");

                // ======== featureSuggestion ========
                {
                    featureSuggestion.setLayout(new GridBagLayout());
                    ((GridBagLayout) featureSuggestion.getLayout()).columnWidths = new int[]{0, 0, 0};
                    ((GridBagLayout) featureSuggestion.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
                    ((GridBagLayout) featureSuggestion.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0E-4};
                    ((GridBagLayout) featureSuggestion.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};

                    // ---- label8 ----
                    label8.setText(FEATURE_DESCRIPTION.lookup());
                    featureSuggestion.add(label8, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            noInset, 0, 0));

                    // ======== scrollPane4 ========
                    {
                        scrollPane4.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                        scrollPane4.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

                        // ---- textPane5 ----
                        scrollPane4.setViewportView(textPane5);
                    }
                    // The feature text spans a 2 by 2 block with weights 10, so it takes nearly
                    // all of the page's extra space while the label row keeps its height.
                    featureSuggestion.add(scrollPane4, new GridBagConstraints(0, 1, 2, 2, 10.0, 10.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            noInset, 0, 0));
                }
                cardPanel.add(featureSuggestion, "card2");

                // ======== generalFeedback ========
                {
                    generalFeedback.setLayout(new GridBagLayout());
                    ((GridBagLayout) generalFeedback.getLayout()).columnWidths = new int[]{0, 0, 0};
                    ((GridBagLayout) generalFeedback.getLayout()).rowHeights = new int[]{0, 0, 0, 0};
                    ((GridBagLayout) generalFeedback.getLayout()).columnWeights = new double[]{0.0, 0.0, 1.0E-4};
                    ((GridBagLayout) generalFeedback.getLayout()).rowWeights = new double[]{0.0, 0.0, 0.0, 1.0E-4};

                    // ---- label9 ----
                    label9.setText(GENERAL.lookup());
                    // The general page heading reuses the GENERAL key, so it shows the same text
                    // as its radio button and its email subject.
                    generalFeedback.add(label9, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            noInset, 0, 0));

                    // ======== scrollPane5 ========
                    {
                        scrollPane5.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                        scrollPane5.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

                        // ---- textPane6 ----
                        scrollPane5.setViewportView(textPane6);
                    }
                    // Same 2 by 2 block with weights 10 as the feature page, so both single-field
                    // pages behave alike on resize.
                    generalFeedback.add(scrollPane5, new GridBagConstraints(0, 1, 2, 2, 10.0, 10.0,
                            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            noInset, 0, 0));
                }
                cardPanel.add(generalFeedback, "card3");
            }
            // Row 14 holds the card panel across all five columns. It is the only form cell with
            // weighty above zero, so all extra form height goes to the visible page.
            dialogPane1.add(cardPanel, new GridBagConstraints(0, 14, 5, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    noInset, 0, 0));

            // ---- checkBox1 ----
            checkBox1.setText(SEND_WS.lookup());
            // Row 16 spans three columns, and its selected state is what userChoseFTP returns.
            dialogPane1.add(checkBox1, new GridBagConstraints(0, 16, 3, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    noInset, 0, 0));

            // ---- textPane7 ----
            textPane7.setOpaque(false);
            textPane7.setDragEnabled(false);
            textPane7.setEditable(false);
            textPane7.setFont(textPane7.getFont().deriveFont(textPane7.getFont().getSize() - 2f));
            textPane7.setText(SEND_WS_INFO.lookup());
            // Row 17 follows the check box directly with no spacer row and holds the check box's
            // read-only explanation.
            dialogPane1.add(textPane7, new GridBagConstraints(0, 17, 5, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    noInset, 0, 0));


        }

        // ---- buttonGroup1 ----
        ButtonGroup buttonGroup1 = new ButtonGroup();
        // The group keeps at most one button selected. Since bug report starts selected and
        // clicking a selected radio button does not clear it, exactly one stays selected.
        buttonGroup1.add(bugReportButton);
        buttonGroup1.add(featureSuggestionButton);
        buttonGroup1.add(generalFeedbackButton);

    }

    /**
     * Returns the typed email, or a fixed anonymous placeholder when the field is empty. Text made
     * only of spaces is not empty and is returned as typed.
     */
    public String getEmailSender() {
        if (textFieldEmail.getText().length() == 0)
            return "anonymous@support.example";
        else return textFieldEmail.getText();
    }

    /**
     * Fixed destination address, independent of anything the user enters.
     */
    public String getEmailRecipient() {
        return "bugreports@support.example";
    }

    // ===== processing methods
    public String getEmailSubject() {
        // The subject is the selected type's label. If neither of the first two buttons is
        // selected, it falls through to general.
        if (bugReportButton.isSelected())
            return BUGREPORT.lookup();
        else if (featureSuggestionButton.isSelected())
            return FEATURE.lookup();
        else
            return GENERAL.lookup();

    }

    /**
     * Set only by the Send button's listener and never reset afterwards.
     */
    boolean fShouldSend = false;

    /**
     * Always the empty string.
     */
    public String getEmailCC() {
        return "";
    }

    public boolean wantToSend() {
        return this.fShouldSend;
    }

    /**
     * True when the check box under the page is ticked.
     */
    public boolean userChoseFTP() {
        return this.checkBox1.isSelected();
    }

    /**
     * Builds the plain-text body in this order: an optional phone line, a contact-timing line when
     * any contact field is filled, the selected page's texts under their labels, then the
     * application version and Java system properties.
     */
    public String getEmailBodyText() {
        StringBuilder sb = new StringBuilder();

        // Example: with phone 12345 and email empty, both this check and the next pass, so the
        // body starts with the phone line followed by the combo box choice.
        if (textFieldPhone.getText().length() != 0)
            sb.append("\n" + DAY_PHONE.lookup() + " " + textFieldPhone.getText() + "\n\n");

        // Email alone also triggers the timing line, although the address itself is not written
        // into the body; getEmailSender carries it.
        if (textFieldEmail.getText().length() != 0 || textFieldPhone.getText().length() != 0)
            sb.append("\n" + CONTACT_WHEN.lookup() + " " + comboBoxWhen.getSelectedItem().toString() + "\n\n");

        // Only the selected page's panes are read, and text typed on the other pages is ignored.
        if (bugReportButton.isSelected()) {
            sb.append("\n" + DESCRIPTION.lookup() + " ").append(textPane2.getText()).append('\n');
            sb.append("\n" + STR.lookup() + " \n").append(textPane3.getText());
            sb.append("\n" + OTHER_INFO.lookup() + " \n").append(textPane4.getText());
        } else if (featureSuggestionButton.isSelected())
            sb.append("\n" + FEATURE.lookup() + " \n").append(textPane5.getText());
        else
            sb.append("\n" + GENERAL.lookup() + " \n").append(textPane6.getText());

        // Appended for every feedback type: application version, then user name, JVM version and
        // operating system details from system properties.
        sb.append("\n\nFensaZa Version: ").append(ApplicationInfo.getVersion());
        sb.append("\nuser.name: ").append(System.getProperty("user.name"));
        sb.append("\njava.vm.version: ").append(System.getProperty("java.vm.version"));
        sb.append("\nos.name: ").append(System.getProperty("os.name"));
        sb.append("\nos.version: ").append(System.getProperty("os.version"));
        sb.append("\nos.arch: ").append(System.getProperty("os.arch"));

        return sb.toString();
    }

    /**
     * Protected fields can be reached from subclasses and the package; the remaining components
     * are private.
     */
    protected JPanel emailPanel;

    protected JRadioButton bugReportButton;
    protected JRadioButton featureSuggestionButton;
    protected JRadioButton generalFeedbackButton;

    private FJLabel label1;
    private FJLabel label2;
    private FJLabel labelEmailAddress;
    private FJLabel labelPhone;
    private FJLabel label5;
    private FJLabel label6;
    private FJLabel label7;
    private FJLabel label8;
    private FJLabel label9;
    private FJLabel label10;

    /**
     * Raw type that holds the two timing choices added in initComponents.
     */
    private JComboBox comboBoxWhen;

    private JTextField textFieldEmail;
    private JTextField textFieldPhone;

    protected JPanel cardPanel;
    protected JPanel generalFeedback;
    private JPanel bugReport;

    /**
     * textPane1 and textPane7 are read-only notes. textPane2 to textPane4 belong to the bug page,
     * textPane5 to the feature page and textPane6 to the general page.
     */
    private JTextPane textPane1;
    private JTextPane textPane2;
    private JTextPane textPane3;
    private JTextPane textPane4;
    private JTextPane textPane5;
    private JTextPane textPane6;
    private JTextPane textPane7;

    private JPanel featureSuggestion;
    private JScrollPane scrollPane1;
    private JScrollPane scrollPane2;
    private JScrollPane scrollPane3;
    private JScrollPane scrollPane4;
    private JScrollPane scrollPane5;
    private JCheckBox checkBox1;

}
