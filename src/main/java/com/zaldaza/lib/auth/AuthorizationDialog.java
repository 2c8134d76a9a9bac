package com.zaldaza.lib.auth;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.FJCommand;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.FJDialog;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.i18n.DictKey;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A class for interrogating the user for name and password.
 */
public class AuthorizationDialog extends FJDialog implements StringDefs {

	protected AuthorizationModel model;
	protected boolean wasCancelled = true;

	private static DictKey LOGIN = new DictKey("dlog.authorization.login");
	private static DictKey USERNAME = new DictKey("prefs.license.userlabeltext");
	private static DictKey PW = new DictKey("prefs.license.passlabeltext");

	private final FJLabel usernameLabel = new FJLabel(USERNAME);
	private final FJLabel passwordLabel = new FJLabel(PW);

	// Input widgets
	private final JTextField usernameField = new JTextField();
	private final JPasswordField passwordField = new JPasswordField();

	// Buttons
	private final FJButton cancelButton = new FJButton(new AuthorizationDialogAction(FJCommand.CANCEL, this));
	private final FJButton okButton = new FJButton(new AuthorizationDialogAction(FJCommand.OK, this));


	/**
	 * Create a new authorization dialog.
	 *
	 * @param model
	 *            the model supplying the host and username, updated when the
	 *            user selects OK
	 */
	AuthorizationDialog(AuthorizationModel model) {
		// Closing the window does nothing, so the user has to choose OK or Cancel. wasCancelled
		// starts out true.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(300, 150);
		setLocationByPlatform(true);
		setResizable(false);
		setModal(true);
		setAlwaysOnTop(true);
		layoutDialog();
		initialize(model);
	}

	/**
	 * Blocks until the modal dialog is hidden. It returns true only when OK was chosen, and in
	 * that case the model has already been updated.
	 */
	public static boolean requestAuthorization(AuthorizationModel model) {
		AuthorizationDialog dialog = new AuthorizationDialog(model);
		dialog.setVisible(true);
		return !dialog.wasCancelled();
	}

	/**
	 * @return the item which this window manipulates
	 */

	public AuthorizationModel getModel() {
		return model;
	}

	/**
	 * @return true if the user activated the cancel button to nullify their
	 *         effect on the model object, false if they hit OK.
	 */
	public boolean wasCancelled() {
		return wasCancelled;
	}

	/** Places the widgets at fixed positions. */
	private void layoutDialog() {
		getContentPane().setLayout(null);
		usernameLabel.setBounds(20, 10, 130, 20);
		usernameField.setBounds(120, 10, 170, 20);
		passwordLabel.setBounds(20, 45, 130, 20);
		passwordField.setBounds(120, 45, 170, 20);
		cancelButton.setBounds(30, 90, 100, 30);
		okButton.setBounds(170, 90, 100, 30);
		add(usernameLabel);
		add(usernameField);
		add(passwordLabel);
		add(passwordField);
		add(cancelButton);
		add(okButton);
	}

	/**
	 * Set the state of things when the user cancels.
	 */
	public void setCancelButton() {
		wasCancelled = true;
		setVisible(false);
	}

	/**
	 * Set the state of things when the user selects OK.
	 */
	public void setOKButton() {

		// The password is trimmed and stored in plain text. It does not pass through setPassword's
		// encryption.
		String password = new String(passwordField.getPassword()).trim();
		model.setTo(new AuthorizationModel(usernameField.getText(), password, model.getHost()));
		wasCancelled = false;
		setVisible(false);
	}

	/**
	 * Sets up the auth model items.
	 */
	private void initialize(AuthorizationModel inModel) {
		assert inModel != null;
		model = inModel;
		// The host is appended directly to the localized label.
		setTitle(LOGIN + model.getHost());
		usernameField.setText(model.getUsername());
		passwordField.setText("");
		passwordField.requestFocusInWindow();
	}
}
