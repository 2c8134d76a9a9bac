/*
 * A modal Swing dialog that gathers a general feedback, feature suggestion or bug report, together
 * with the user's name, email, phone and contact preference, and hands it to a PHPEmailer along
 * with an optional workspace, the action log, the preferences file and any stack dump. The
 * constructor builds three report cards inside a CardLayout panel and shows the bug card when a
 * stack dump is given, or the feedback card otherwise. It then builds and lays out the other
 * controls, prefills the contact fields from the stored UserInfo and shows itself. The buttons,
 * combos and checkbox take their actions from a ContactActionManager created with this dialog, and
 * send, cancel, close, checkIncludeWS and changeReportType are the public operations offered to
 * it. During a send, a property listener on the post task waits for its DONE value, writes the
 * outcome into an HTML status pane and re-enables the send button.
 */
package com.zaldaza.lib.dialogs;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.application.UserInfo;
import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.application.workspace.manager.WorkspaceList;
import com.zaldaza.lib.gui.BoxConstants;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.SoundUtil;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.swing.FJComboPopup;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.ErrorKey;
import com.zaldaza.lib.logging.ActionLogger;
import com.zaldaza.lib.logging.ActionLoggerManager;
import com.zaldaza.lib.net.ContactPostRequest;
import com.zaldaza.lib.net.FJHyperlinkListener;
import com.zaldaza.lib.net.Help;
import com.zaldaza.lib.net.PHPEmailer;
import com.zaldaza.lib.net.actions.ContactActionManager;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;

/**
 * Implements HyperlinkListener so that activated links can be passed to Help. The status pane
 * itself registers an FJHyperlinkListener built with this dialog, not the dialog directly.
 */
public class ContactDialog extends JDialog implements HyperlinkListener {

    private static final long serialVersionUID = 1L;

    /**
     * getRecipient chooses between these two addresses: the bug-report address when the report
     * type cannot be changed, and the support address when it can.
     */
    public static final String FENSAZA_BUG_REPORT_EMAIL = "bugreports@vendor.example";
    public static final String FENSAZA_SUPPORT_EMAIL = "techsupport@vendor.example";

    /**
     * Each DictKey is resolved with lookup when the component using it is built. ErrorKeys supply
     * text through getErrorMessage instead.
     */
    private static final DictKey DETAILS = new DictKey("dlog.contact.details");
    private static final DictKey CONTACTFJ = new DictKey("dlog.contact.title");
    private static final ErrorKey ERROR = new ErrorKey("dlog.contact.errorlabel");
    private static final DictKey PleaseFillOut = new DictKey("dlog.contact.windowinfolabel");
    private static final DictKey BugReport = new DictKey("dlog.contact.combobox.bugreport");
    private static final DictKey BoxSuggestion = new DictKey("dlog.contact.combobox.featuresuggestion");
    private static final DictKey BoxFeedback = new DictKey("dlog.contact.combobox.generalfeedback");

    /**
     * Don't contact me at all...
     */
    private static final DictKey NEVER = new DictKey("dlog.contact.nocontactbutton");

    /**
     * On receipt, send an ack acknowledgment that the report has been received
     */
    private static final DictKey OnReceipt = new DictKey("dlog.contact.receivedcontactbutton");

    /**
     * On resolution, send an ack/email when the problem/issue has been fixed
     */
    private static final DictKey OnResolution = new DictKey("dlog.contact.resolvedcontactbutton");


    private static final DictKey EMAIL = new DictKey("dlog.contact.emaillabel");
    private static final DictKey PHONE = new DictKey("dlog.contact.phonelabel");
    private static final DictKey NAME = new DictKey("dlog.contact.namelabel");
    private static final DictKey ATTACH = new DictKey("dlog.contact.includeWorkspace");
    private static final DictKey SELECT = new DictKey("dlog.contact.chooseWorkspaceLabel");
    private static final DictKey STR = new DictKey("dlog.contact.bugcard.stepstoreproduce");
    private static final DictKey OBSERVED = new DictKey("dlog.contact.bugcard.observed");
    private static final DictKey EXPECTED = new DictKey("dlog.contact.bugcard.expected");
    private static final DictKey CardSuggestion = new DictKey("dlog.contact.featurecard.featuresuggestion");
    private static final DictKey CardFeedback = new DictKey("dlog.contact.featurecard.generalfeedback");
    private static final DictKey CONTACT = new DictKey("dlog.contact.contact");
    private static final DictKey ReportTypeTitle = new DictKey("dlog.contact.reporttype");
    private static final DictKey SubmissionComplete = new DictKey("dlog.contact.send.message.complete");
    private static final ErrorKey SizeExceeded = new ErrorKey("dlog.contact.send.message.filesizeexceeded");
    private static final DictKey CanceledSubmission = new DictKey("dlog.contact.send.message.canceled");


    /**
     * A non-null value makes the dialog open on the bug card, puts the error message in front of
     * the info text, and is passed to the mailer. Null means the dialog was opened without an
     * error.
     */
    private final String stackDump;

    /**
     * Controls two things: whether the report-type combo is added to the layout, and which
     * recipient address getRecipient returns.
     */
    private final boolean allowReportTypeChange;


    /**
     * Created in the constructor before any component, because the send and close buttons, the
     * checkbox and both combos are built from its actions.
     */
    private final ContactActionManager am;

    /**
     * The post task of the send in progress. The DONE handler sets it back to null, so cancel only
     * stops a task that is still running.
     */
    private ContactPostRequest emailTask;
    /**
     * Stays null when ActionLoggerManager has no logger instance, and is passed to the mailer
     * either way.
     */
    private File actionLogFile;
    private JPanel content;
    // COMPONENTS
    private final JPanel cardContent;

    private FJButton sendButton;
    private FJButton closeButton;

    /**
     * A read-only text pane given label colors and font, so that the long info text can wrap
     * inside a fixed 450 by 40 preferred size.
     */
    private JTextPane windowInfoLabel;
    /**
     * for link to detailed help
     */
    private JTextPane statusLabel;

    // Cards and Panels
    private JPanel bugCard;
    private JPanel featureCard;
    private JPanel feedbackCard;

    private JTextField emailTextField;
    private JTextField phoneTextField;
    private JTextField nameTextField;

    /**
     * Only when this box is checked does send attach selectedWorkspace.
     */
    private JCheckBox sendWSCheckBox;

    private JLabel emailLabel;
    private JLabel phoneLabel;
    private JLabel nameLabel;
    private JLabel selectWSLabel;

    private ButtonGroup contactButtonGroup;
    private JRadioButton noContactButton;
    private JRadioButton receivedContactButton;
    private JRadioButton resolvedContactButton;

    private FJComboPopup<ReportType> changeTypeComboBox;
    private FJComboPopup<SWorkspace> wsComboBox;

    private JProgressBar progressBar;

    String[] comboBoxItems;
    /**
     * Set only by the workspace combo's callback. It stays null until the user picks a workspace,
     * so a checked box with no choice passes null to makeMailer.
     */
    private SWorkspace selectedWorkspace;
    /**
     * Set only through changeReportType. The constructor calls that before the dialog is shown, so
     * makeMailer can call methods on this value.
     */
    private ReportType selectedType;
    private JTextPane strTextPane;
    private JTextPane obsTextPane;
    private JTextPane expTextPane;

    private JLabel strLabel;
    private JLabel obsLabel;
    private JLabel expLabel;

    private JScrollPane strScroll;
    private JScrollPane obsScroll;
    private JScrollPane expScroll;

    private JTextPane featureTextPane;
    private FJLabel featureLabel;
    private JScrollPane featureScroll;
    private JTextPane feedbackTextPane;
    private FJLabel feedbackLabel;
    private JScrollPane feedbackScroll;

    /**
     * Makes the size-exceeded message grow the dialog by 20 pixels just once, however many sends
     * end that way.
     */
    private boolean bumpedSizeForLabelBug;

    /**
     * The dialog is modal and the constructor ends with setVisible(true), so by Swing's rules the
     * constructor does not return until the dialog is hidden or disposed.
     */
    public ContactDialog(boolean allowReportTypeChange, String stackDump) {
        setModal(true);
        // The manager may return null. In that case actionLogFile stays null and the mailer
        // receives no log file.
        ActionLogger logger = ActionLoggerManager.getInstance();
        if (logger != null) {
            actionLogFile = logger.getLogFile();
        }
        this.stackDump = stackDump;
        this.allowReportTypeChange = allowReportTypeChange;

        // Must run before initDialogComponents, because the buttons, checkbox and combos there
        // take their actions from am.
        am = new ContactActionManager(this);

        // Create the three cards initialize each card's values
        initBugCard();
        initFeatureCard();
        initFeedbackCard();
        // Create a new holder container for the cards
        cardContent = new JPanel(new CardLayout());
        // Card names are the enum constants' toString values, the same strings changeReportType
        // passes to show. Feedback is added first, so it is the default card until show is called.
        cardContent.add(feedbackCard, ReportType.FEEDBACK.toString());
        cardContent.add(featureCard, ReportType.SUGGESTION.toString());
        cardContent.add(bugCard, ReportType.BUG.toString());
        // Customize the cardContent
        cardContent.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(DETAILS.lookup()), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        //Show the correct card based on whether this was kicked off due to an error, or just because
        if (stackDump != null) {
            //a stack dump means something went wrong - default to a report a bug scenario
            changeReportType(ReportType.BUG);
        } else {
            // selectedType is set here, before initDialogComponents creates the combo whose
            // getCurrentValue callback returns it.
            changeReportType(ReportType.FEEDBACK);
        }

        // Initialize the components of the dialog (everything except the card panels)
        initDialogComponents();
        // Set the layout of the dialog
        layoutDialog();

        // Set properties of the dialog
        setTitle(CONTACTFJ.lookup());
        // The minimum of 450 by 650 keeps the three stacked bug-report panes and the panels around
        // them usable when the dialog is resized smaller.
        setMinimumSize(new Dimension(450, 650));

        // Prefills the contact fields from the stored user info. buildEmailBody writes any edited
        // values back as a new UserInfo.
        UserInfo user = ApplicationInfo.getApplication().getUserInfo();
        if (user != null) {
            nameTextField.setText(user.getName());
            emailTextField.setText(user.getEmail());
            phoneTextField.setText(user.getPhone());
        }


        // The first pack gives the buttons real preferred sizes for GuiFactory to work from. The
        // second pack lays the dialog out again after their sizes are adjusted.
        pack();
        GuiFactory.setSizesEqualMaxPreferred(sendButton, closeButton);
        pack();
        // The bar stays hidden until send makes it visible.
        progressBar.setVisible(false);
        setVisible(true);
        toFront();

    }

    /**
     * Gets the selected type.
     *
     * @return the selected type
     */
    public ReportType getSelectedType() {
        // Holds whichever card changeReportType showed last.
        return selectedType;
    }

    public File getActionLogFile() {
        // Null when no action logger was available at construction.
        return actionLogFile;
    }

    public String getStackDump() {
        return stackDump;
    }

    public JProgressBar getProgressBar() {
        // The same bar, with a range of 0 to 100, is handed to the PHPEmailer in makeMailer.
        return progressBar;
    }

    /**
     * Inits the components.
     */
    private void initDialogComponents() {
        // Make a null label so that we can get fonts and colors from LNF
        JLabel template = new JLabel();
        // The plain label exists only to supply the look-and-feel font and colors for the text
        // panes, which otherwise use their own defaults.
        Font tempFont = template.getFont();

        // Customize the statusLabel
        statusLabel = new javax.swing.JTextPane();
        // HTML content lets the status pane show a clickable link when the workspace was too large
        // to send.
        statusLabel.setEditable(false);
        statusLabel.setContentType("text/html");
        statusLabel.setBackground(template.getBackground());

        // Renders status text centered and red in the label font. For example, a font of family
        // Dialog at size 12 gives "font-family: Dialog; font-size: 12pt".
        String bodyRule = ("body { text-align: center; color: #FF0000; font-family: " + tempFont.getFamily() + "; font-size: " + tempFont.getSize() + "pt; }");
        ((HTMLDocument) statusLabel.getDocument()).getStyleSheet().addRule(bodyRule);

        FJHyperlinkListener listener = new FJHyperlinkListener(this);
        statusLabel.addHyperlinkListener(listener);

        // Construct the windowInfoLabel
        String infoText = "";

        // With a stack dump, the info text becomes the error message, two spaces, then the
        // please-fill-out text. Without one it is only the please-fill-out text.
        if (stackDump != null) {
            //a stack dump means something went wrong - default to a report a bug scenario
            infoText += ERROR.getErrorMessage() + "  ";

            // In prerelease builds the error message and the full stack dump are also printed to
            // standard output.
            if (ApplicationInfo.isPrerelease()) {
                System.out.println(ERROR.getErrorMessage());
                System.out.println(stackDump);
            }
        }
        infoText += PleaseFillOut.lookup();
        windowInfoLabel = new JTextPane();
        windowInfoLabel.setText(infoText);

        windowInfoLabel.setEditable(false);
        windowInfoLabel.setFont(template.getFont());
        windowInfoLabel.setForeground(template.getForeground());
        windowInfoLabel.setBackground(template.getBackground());

        windowInfoLabel.setPreferredSize(new Dimension(450, 40));
        windowInfoLabel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));

        // Customize the report type comboBox
        comboBoxItems = new String[]{"General Feedback", "Feature Suggestion", "Bug Report"};
        // Lists every ReportType in declaration order (BUG, FEEDBACK, SUGGESTION), shows each by
        // its presentation string, and routes a choice through changeReportType so the card
        // follows the combo.
        changeTypeComboBox = new FJComboPopup<ReportType>(am.getFensaZaContactChangeReportTypeAction(), BoxConstants.COMBO120);
        changeTypeComboBox.setCallback(changeTypeComboBox.new FJComboButtonCallback() {

            @Override
            public void updateModel(ReportType choice) throws NoSuchMethodException {
                changeReportType(choice);
            }

            @Override
            public ReportType getCurrentValue() throws NoSuchMethodException {
                return selectedType;
            }

            @Override
            public List<ReportType> getChoices() throws NoSuchMethodException {
                return Arrays.asList(ReportType.values());
            }

            @Override
            public String getUserDisplayString(ReportType choice) {
                return choice.getPresentationString();
            }

        });
        // The maximum size stops BoxLayout from stretching the combo across the whole row.
        changeTypeComboBox.setMaximumSize(new Dimension(150, 20));

        // The same action object is given to the workspace combo below.
        sendWSCheckBox = new JCheckBox(am.getFensaZaContactIncludeWSAction());

        WorkspaceList<?> wss = ApplicationInfo.getApplication().getWorkspaces();
        // The workspace combo and its label are created only when the application has at least one
        // workspace. Otherwise both stay null, and layoutDialog leaves the attachment panel empty.
        if (!wss.isEmpty()) {
            wsComboBox = new FJComboPopup<SWorkspace>(am.getFensaZaContactIncludeWSAction(), BoxConstants.COMBO120);
            wsComboBox.setCallback(wsComboBox.new FJComboButtonCallback() {

                @Override
                public void updateModel(SWorkspace choice) throws NoSuchMethodException {
                    selectedWorkspace = choice;
                }

                @Override
                public SWorkspace getCurrentValue() throws NoSuchMethodException {
                    return selectedWorkspace;
                }

                @Override
                public List<SWorkspace> getChoices() throws NoSuchMethodException {
                    // Builds a new list from the application's workspaces each time it is asked,
                    // so the choices reflect the current workspaces.
                    return new ArrayList<SWorkspace>(ApplicationInfo.getApplication().getWorkspaces());
                }

                @Override
                public String getUserDisplayString(SWorkspace choice) {
                    return choice.getName();
                }

            });
            wsComboBox.setMaximumSize(new Dimension(150, 20));

            // By default, don't show the wsComboBox
            wsComboBox.setVisible(false);
            // Like the combo, the label stays hidden until checkIncludeWS shows it.
            selectWSLabel = new JLabel(SELECT.lookup());
            selectWSLabel.setVisible(false);
        }

        // Customize the contactButtonGroup
        contactButtonGroup = new ButtonGroup();
        // Each action command is the exact text written after "Contact:" in the email body, for
        // example "on receipt".
        noContactButton = new JRadioButton(NEVER.lookup());
        noContactButton.setActionCommand("never");
        receivedContactButton = new JRadioButton(OnReceipt.lookup());
        receivedContactButton.setActionCommand("on receipt");
        resolvedContactButton = new JRadioButton(OnResolution.lookup());
        resolvedContactButton.setActionCommand("on resolution");
        // Because the group holds all three buttons and one is selected below, some button is
        // always selected. This keeps getSelection in buildEmailBody from returning null.
        contactButtonGroup.add(noContactButton);
        contactButtonGroup.add(receivedContactButton);
        contactButtonGroup.add(resolvedContactButton);

        // By default, ask to be contacted on receipt
        contactButtonGroup.setSelected(receivedContactButton.getModel(), true);

        // Customize contact info labels and text areas
        emailLabel = new JLabel(EMAIL.lookup() + " ");
        // The trailing space added to each label text, together with the 2-pixel empty border,
        // separates the label from its field.
        emailLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        phoneLabel = new JLabel(PHONE.lookup() + " ");
        phoneLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        nameLabel = new JLabel(NAME.lookup() + " ");
        nameLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // The 20 columns set the preferred width, but the 125 by 20 maximum size limits how wide
        // BoxLayout can make each field.
        emailTextField = new JTextField(20);
        phoneTextField = new JTextField(20);
        nameTextField = new JTextField(20);
        emailTextField.setMaximumSize(new Dimension(125, 20));
        phoneTextField.setMaximumSize(new Dimension(125, 20));
        nameTextField.setMaximumSize(new Dimension(125, 20));

        // Customize the action buttons
        sendButton = new FJButton(am.getFensaZaContactSendAction());
        // The send and close buttons have no listeners of their own. Their behavior comes entirely
        // from the actions taken from am.
        closeButton = new FJButton(am.getFensaZaContactCloseAction());

        // Customize the progressBar
        progressBar = new JProgressBar(0, 100);
        // String painting shows the bar's value as a percentage of the 0 to 100 range.
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

    }

    /**
     * Inits the bug card.
     */
    private void initBugCard() {
        // Use a Vertical BoxLayout
        bugCard = new JPanel();
        // The bug card stacks three label rows vertically, each followed by its scrolling text
        // pane: steps to reproduce, observed, then expected.
        bugCard.setLayout(new BoxLayout(bugCard, BoxLayout.PAGE_AXIS));

        // Create and format the labels
        strLabel = new JLabel(STR.lookup());
        strLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        obsLabel = new JLabel(OBSERVED.lookup());
        obsLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        expLabel = new JLabel(EXPECTED.lookup());
        expLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Create and format the textpanes
        strTextPane = new JTextPane();
        obsTextPane = new JTextPane();
        expTextPane = new JTextPane();
        // A single Dimension instance serves as the preferred size of all three panes, giving each
        // a 450 by 75 text area.
        Dimension textPaneSize = new Dimension(450, 75);
        strTextPane.setPreferredSize(textPaneSize);
        obsTextPane.setPreferredSize(textPaneSize);
        expTextPane.setPreferredSize(textPaneSize);

        strScroll = new JScrollPane(strTextPane);
        obsScroll = new JScrollPane(obsTextPane);
        expScroll = new JScrollPane(expTextPane);

        // Combine labels and textpanes in invisible boxes
        Box line = Box.createHorizontalBox();

        // STR
        line.add(strLabel);
        // The glue after each label pushes it to the left edge of its row.
        line.add(Box.createHorizontalGlue());
        bugCard.add(line);

        bugCard.add(strScroll);
        // obsLabel
        line = Box.createHorizontalBox();
        // A new box is created for each row, because a Swing component can only be added to one
        // parent.
        line.add(obsLabel);
        line.add(Box.createHorizontalGlue());
        bugCard.add(line);

        bugCard.add(obsScroll);

        // expLabel
        line = Box.createHorizontalBox();
        line.add(expLabel);
        line.add(Box.createHorizontalGlue());
        bugCard.add(line);

        bugCard.add(expScroll);

    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
     */
    public void hyperlinkUpdate(HyperlinkEvent event) {
        // Only clicks (ACTIVATED) are handled. Hover enter and exit events are ignored, and the
        // link's description is passed to Help.
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            Help.help(event.getDescription());
        }
    }

    /**
     * Inits the feature card.
     */
    private void initFeatureCard() {
        // Use a Vertical BoxLayout
        featureCard = new JPanel();
        // Built the same way as the bug card, but with a single label and an unsized scrolling
        // text pane.
        featureCard.setLayout(new BoxLayout(featureCard, BoxLayout.PAGE_AXIS));

        // Create and format the label
        featureLabel = new FJLabel(CardSuggestion);
        featureLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Create and format the textpane
        featureTextPane = new JTextPane();

        featureScroll = new JScrollPane(featureTextPane);

        // Combine label and textpane in invisible boxes
        Box line = Box.createHorizontalBox();
        line.add(featureLabel);
        line.add(Box.createHorizontalGlue());
        featureCard.add(line);

        featureCard.add(featureScroll);
    }

    /**
     * Inits the feedback card.
     */
    private void initFeedbackCard() {
        // Use a Vertical BoxLayout
        feedbackCard = new JPanel();
        // Has the same one-label, one-pane structure as the feature card.
        feedbackCard.setLayout(new BoxLayout(feedbackCard, BoxLayout.PAGE_AXIS));

        // Create and format the label
        feedbackLabel = new FJLabel(CardFeedback);
        feedbackLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Create and format the textpane
        feedbackTextPane = new JTextPane();

        feedbackScroll = new JScrollPane(feedbackTextPane);

        // Combine label and textpane in invisible boxes
        Box line = Box.createHorizontalBox();
        line.add(feedbackLabel);
        line.add(Box.createHorizontalGlue());
        feedbackCard.add(line);

        feedbackCard.add(feedbackScroll);
    }

    /**
     * Layout dialog.
     */
    private void layoutDialog() {
        // Reusable line for adding bits and pieces
        Box line = Box.createHorizontalBox();

        // Main container
        content = (JPanel) getContentPane();
        // The content pane is cast to JPanel because JDialog's default content pane is a JPanel.
        // It gets a 20-pixel margin and a vertical BoxLayout.
        content.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        content.setLayout(new BoxLayout(content, BoxLayout.PAGE_AXIS));

        // Bottom actions panel of close button, and send
        Box resolveButtons = Box.createHorizontalBox();
        // Bottom row, left to right: close button, a fixed explanatory message, glue, then the
        // send button pushed to the right edge.
        resolveButtons.add(closeButton);
        JTextPane emailMsgPane = new JTextPane();
        emailMsgPane.setText("The Send button will open your default e-mail client. (Please attach the diagnostic file indicated in the e-mail and send it to us.)");

        emailMsgPane.setEditable(false);

        JLabel template = new JLabel();
        emailMsgPane.setFont(template.getFont());
        emailMsgPane.setForeground(template.getForeground());
        emailMsgPane.setBackground(template.getBackground());

        emailMsgPane.setPreferredSize(new Dimension(450, 40));
        emailMsgPane.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));

        resolveButtons.add(emailMsgPane);

        resolveButtons.add(Box.createHorizontalGlue());
        resolveButtons.add(sendButton);

        // Contact panel: contact preference buttons above the name, email and phone fields
        Box contactBox = Box.createVerticalBox();
        // The contact panel holds the three preference buttons on one row, then a row of columns
        // for name, email and phone.
        contactBox.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(CONTACT.lookup()), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        line = Box.createHorizontalBox();
        line.add(noContactButton);
        line.add(receivedContactButton);
        line.add(resolvedContactButton);
        line.add(Box.createHorizontalGlue());
        contactBox.add(line);

        contactBox.add(Box.createVerticalStrut(5));

        // a box containing the name, email and phone columns
        Box contactInfo = Box.createHorizontalBox();

        // name label
        line = Box.createVerticalBox();
        // The name column holds only its label, with glue underneath so the label stays at the top
        // of the column.
        line.add(nameLabel);
        line.setMaximumSize(getPreferredSize());
        line.add(Box.createVerticalGlue());
        contactInfo.add(line);
        contactInfo.add(Box.createHorizontalStrut(5));

        // name text field
        line = Box.createVerticalBox();
        line.add(nameTextField);
        line.add(Box.createVerticalGlue());
        contactInfo.add(line);
        contactInfo.add(Box.createHorizontalStrut(15));

        // The email and phone labels are separated by the same 5-pixel strut as their fields in
        // the next column, so the labels line up with the fields.
        line = Box.createVerticalBox();
        line.add(emailLabel);
        line.setMaximumSize(getPreferredSize());
        line.add(Box.createVerticalStrut(5));
        line.add(phoneLabel);
        line.add(Box.createVerticalGlue());
        contactInfo.add(line);

        // Text areas for email + phone
        line = Box.createVerticalBox();

        // An alignment of 0 left-aligns both fields inside their vertical box.
        emailTextField.setAlignmentX(0);
        line.add(emailTextField);
        line.add(Box.createVerticalStrut(5));
        phoneTextField.setAlignmentX(0);
        line.add(phoneTextField);
        line.add(Box.createVerticalGlue());
        contactInfo.add(line);

        contactBox.add(contactInfo);

        // WorkspaceBox Panel
        Box wsSelection = Box.createVerticalBox();
        // The attachment panel's border and contents are added only when workspaces exist. The
        // empty box is still added to the layout either way.
        if (wsComboBox != null) {
            Box checkLine = Box.createHorizontalBox();
            sendWSCheckBox.setBorder(null);
            checkLine.add(sendWSCheckBox);
            checkLine.add(Box.createHorizontalStrut(150));
            checkLine.add(Box.createHorizontalGlue());
            Box wsChooser = Box.createHorizontalBox();
            wsChooser.add(wsComboBox);
            wsChooser.add(Box.createHorizontalStrut(10));
            wsChooser.add(selectWSLabel);
            wsChooser.add(Box.createHorizontalGlue());

            wsSelection.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(ATTACH.lookup()), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
            wsSelection.add(checkLine);
            wsSelection.add(Box.createVerticalStrut(10));
            wsSelection.add(wsChooser);
        }

        content.add(Box.createVerticalStrut(5));
        content.add(windowInfoLabel);
        content.add(Box.createVerticalStrut(10));
        // When type changes are not allowed, the combo is still created but never added, so only
        // the card chosen in the constructor can be used.
        if (allowReportTypeChange) {
            Box comboLine = Box.createHorizontalBox();
            comboLine.add(changeTypeComboBox);
            comboLine.add(Box.createHorizontalGlue());

            comboLine.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(ReportTypeTitle.lookup()), BorderFactory.createEmptyBorder(10, 10, 10, 10)));

            content.add(comboLine);
        }
        content.add(Box.createVerticalStrut(20));
        content.add(contactBox);
        content.add(Box.createVerticalStrut(5));
        content.add(cardContent);
        content.add(Box.createVerticalStrut(5));
        content.add(wsSelection);
        content.add(Box.createVerticalStrut(20));
        content.add(resolveButtons);
        content.add(Box.createVerticalStrut(5));
        content.add(progressBar);
        // Align under buttons
        content.add(Box.createVerticalStrut(5));
        // Centered so the red status text sits under the button row.
        statusLabel.setAlignmentX(0.5f);
        content.add(statusLabel);

    }

    /**
     * Enables the send button only while no send is in progress
     *
     */
    private void adjustSendingButtons(boolean isSending) {
        // Only the send button is toggled. Close stays enabled so the user can stop a send in
        // progress.
        sendButton.setEnabled(!isSending);
    }

    /**
     * Builds the email String which will be attached to the email
     * Considers which report type is given and then gathers the information in its card
     *
     * @param type the report type
     * @return the string
     */
    protected String buildEmailBody(Object type) {
        // String buffer for building the email
        StringBuffer sb = new StringBuffer();
        // Besides building the text, this method stores the current name, email and phone as the
        // application's UserInfo. A feedback report with the text "hi" ends with "--GENERAL
        // FEEDBACK--\n\nFeedback Details:\nhi\n".
        String newline = "\n";
        String newline2 = "\n\n";

        // Set the new user info.
        String name = nameTextField.getText();
        String email = emailTextField.getText();
        String phone = phoneTextField.getText();
        ApplicationInfo.getApplication().setUserInfo(new UserInfo(name, email, phone));

        // --------------------------------------------------------------
        // Build the contact information
        // --------------------------------------------------------------
        sb.append("--CONTACT INFORMATION--\n\n");
        // Writes the selected preference's action command, such as "never".
        sb.append("Contact: " + contactButtonGroup.getSelection().getActionCommand());
        // Add on the username and user email asked for in contact panel
        sb.append("\nName: ");
        sb.append(nameTextField.getText());
        // Unlike Name, the Email and Phone values start on the line below their headings.
        sb.append("\nEmail: \n");
        sb.append(emailTextField.getText());
        sb.append("\nPhone: \n");
        sb.append(phoneTextField.getText());

        // ---------------------------------------------------------------
        // check which type of report is currently in focus
        // if FEEDBACK is active build feedback
        // if SUGGESTION is active build suggestion
        // if BUG is active build bug
        // ---------------------------------------------------------------
        if (ReportType.FEEDBACK.equals(type)) {
            sb.append(newline2);
            sb.append("--GENERAL FEEDBACK--").append(newline2);
            sb.append("Feedback Details:").append(newline).append(feedbackTextPane.getText());

        } else if (ReportType.SUGGESTION.equals(type)) {
            // User has selected the feature suggestion report type
            sb.append(newline2).append("--FEATURE SUGGESTION--").append(newline2);
            sb.append("Feature Details:").append(newline).append(featureTextPane.getText());

        } else if (ReportType.BUG.equals(type)) {
            // Bug sections are headed STR, OBS and EXP, in the same order as the panes on the bug
            // card.
            sb.append(newline).append(newline).append("--BUG REPORT--").append(newline2);
            sb.append("STR:\n").append(strTextPane.getText()).append(newline2);
            sb.append("OBS:\n").append(obsTextPane.getText()).append(newline2);
            sb.append("EXP:\n").append(expTextPane.getText());
        }
        // Tack a trailing newline
        sb.append(newline);

        return sb.toString();
    }

    /**
     * Send.
     */
    public void send() {
        // Disables send, shows the progress bar and clears old status text before building the
        // mailer, so a second click cannot start an overlapping send.
        adjustSendingButtons(true);
        progressBar.setVisible(true);
        statusLabel.setText("");

        SWorkspace wsToSend = null;
        // An unchecked box always sends without a workspace, whatever the combo holds.
        if (sendWSCheckBox.isSelected()) {
            wsToSend = selectedWorkspace;
        }
        PHPEmailer email = makeMailer(wsToSend);
        // The listener is attached to the task before email.send runs, so it is in place for any
        // change the send reports.
        emailTask = email.getPostTask();
        emailTask.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Only a change whose new value prints as DONE is handled here. Any other property
                // change is ignored.
                if ("DONE".equals(evt.getNewValue().toString())) {
                    //send was done

                    if (emailTask.wasCancelled()) {
                        // Outcomes are checked in order: cancelled, workspace too big, then
                        // complete. If none applies, the status text is left empty but the send
                        // button is still re-enabled below.
                        statusLabel.setText(CanceledSubmission.lookup());
                    } else if (emailTask.wsWasTooBig()) {
                        // The size error comes with a link the user can follow to upload the file
                        // manually, and it is handled by the status pane's hyperlink listener.
                        statusLabel.setText(SizeExceeded.getErrorMessage() + " <a href=\"http://vendor.example/upload-a-file/\">Manually Upload Here</a>");

                        // grow the dialog only once
                        if (!bumpedSizeForLabelBug) {
                            setSize(new Dimension(getSize().width, getSize().height + 20));
                        }
                        bumpedSizeForLabelBug = true;
                    } else if (emailTask.isComplete()) {
                        // On success the dialog plays a sound and disposes itself, which ends the
                        // modal wait in the constructor.
                        statusLabel.setText(SubmissionComplete.lookup());
                        SoundUtil.playSound("success");
                        emailTask = null;
                        ContactDialog.this.dispose();
                    }

                    // Runs for every DONE outcome, so the send button comes back and emailTask is
                    // cleared even after a cancel or size error.
                    adjustSendingButtons(false);
                    emailTask = null;
                }
            }
        });
        // Starts the send only after the task and its listener are in place.
        email.send();
    }

    /**
     * return to whom the email should be sent.
     *
     * @return the recipient
     */
    public String getRecipient() {
        // For example, a dialog opened with allowReportTypeChange false sends to the bug-report
        // address.
        return allowReportTypeChange ? FENSAZA_SUPPORT_EMAIL : FENSAZA_BUG_REPORT_EMAIL;
    }

    /**
     * Make a PHP emailer for the current report
     *
     * @param wsToSend the workspace to attach, or null
     * @return the emailer
     */
    protected PHPEmailer makeMailer(SWorkspace wsToSend) {
        // The subject is app name, " Contact - ", the report type's label, " - ", then the
        // version. For a bug report this gives "<app> Contact - <bug label> - <version>", where
        // the bug label is the presentation string of BUG.
        SApplication app = ApplicationInfo.getApplication();
        PHPEmailer email = new PHPEmailer(app.getAppName() + " Contact - " +
                selectedType.getPresentationString() + " - " + ApplicationInfo.getVersion(),
                buildEmailBody(selectedType), getRecipient(), wsToSend, actionLogFile,
                app.getPrefs().getPrefsFile(), stackDump, progressBar);
        return email;

    }

    /**
     * Cancel.
     */
    public void cancel() {
        // Stops only a task that is still in progress. The send button is re-enabled in every
        // case.
        if (emailTask != null) {
            emailTask.stopSend();
        }
        adjustSendingButtons(false);

    }

    /**
     * Close.
     */
    public void close() {
        // Stops any running send before the dialog is disposed.
        cancel();
        dispose();
    }

    /**
     * Check include ws.
     */
    public void checkIncludeWS() {
        // Relies on wsComboBox and selectWSLabel, which exist only if the application had a
        // workspace when the dialog was built.
        boolean include = sendWSCheckBox.isSelected();
        wsComboBox.setVisible(include);
        selectWSLabel.setVisible(include);
    }

    /**
     * Change report type.
     *
     * @param type the report type whose card is shown
     */
    public void changeReportType(ReportType type) {
        // Called by the constructor and by the type combo. The card is found by the enum's
        // toString, matching the names used when the cards were added.
        selectedType = type;
        ((CardLayout) cardContent.getLayout()).show(cardContent, type.toString());
    }

    /**
     * Set visibility of the type selection combo box
     *
     * @param isVisible whether the combo box is shown
     */
    public void setChangeCardComboVisible(boolean isVisible) {
        // Changes visibility only. When allowReportTypeChange was false the combo was never added
        // to the layout, so showing it has no visible effect.
        changeTypeComboBox.setVisible(isVisible);

    }


    /**
     * The type of report being sent
     *
     */
    public enum ReportType {
        /**
         * A bug report
         */
        BUG(BugReport),
        /**
         * General feedback
         */
        FEEDBACK(BoxFeedback),
        /**
         * A feature suggestion
         */
        SUGGESTION(BoxSuggestion),

        /**
         * The constants' declaration order (BUG, FEEDBACK, SUGGESTION) is the order of the choices
         * in the type combo.
         */
        ;

        /**
         * Holds the key, not the text, so the label is resolved at the moment it is shown.
         */
        private DictKey presString;

        ReportType(DictKey s) {
            presString = s;
        }

        /**
         * Get the presentation string associated with this report type
         *
         * @return the presentation string
         */
        public String getPresentationString() {
            // Looks the text up again on every call, using whatever the dictionary returns at that
            // moment.
            return presString.lookup();
        }
    }


}
