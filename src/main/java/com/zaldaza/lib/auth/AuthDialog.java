/*
 * Shows a modal dialog that asks for host, user and password, with the host and user rows shown or
 * locked as the AuthRequest says. OK hands the entered values to the verifier on a SwingWorker.
 * The result's message appears in a status label, and a success restarts an auto-hide timer.
 * Cancel stops downloads and hides the dialog, which also cancels any pending check. A factory
 * picks the dialog-based or the headless implementation. The headless one takes credentials from
 * the command line first and from values stored by setUser second.
 */
package com.zaldaza.lib.auth;

import com.oracle.java.swing.layout.SpringUtilities;
import com.zaldaza.StringDefs;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.file.DownloadManager;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.FJDialog;
import com.zaldaza.lib.gui.FocusSelector;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.ErrorKey;
import com.zaldaza.lib.misc.CommandLineArgProcessor;
import com.zaldaza.lib.misc.Factory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

public class AuthDialog extends FJDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private JTextField fHostField, fUserField;
	private JPasswordField fPassField;
	private JLabel fStatusField;

	private JButton fCancelBtn, fOkBtn;

	public static final ErrorKey VERIFY_FAILED = new ErrorKey("ws.labarchives.verifyerror");
	private static Dimension fieldSize = new Dimension(300, 24);
	private static Color errorColor = Color.RED, infoColor = Color.BLACK;

	private SwingWorker<?, ?> currentBgWorker = null;
	private AuthCallback.AuthVerificationCallback verifier;
	private AuthRequest request;

	private Timer closeTimer;

	public AuthDialog(Window parent, AuthRequest ar, AuthCallback.AuthVerificationCallback avc) {
		super(parent);
		init(ar, avc);
	}

	protected void init(AuthRequest ar, AuthCallback.AuthVerificationCallback avc) {
		// Being modal, setVisible(true) blocks DialogAuther.query until the dialog is hidden.
		setModal(true);
		request = ar;
		verifier = avc;

		initUI();

		pack();
		// The packed size becomes the floor, so the dialog can grow but not shrink below its
		// laid-out controls.
		setMinimumSize(getSize());
		setLocationRelativeTo(ar.dialogParent);

		// setVisible stops this timer and a successful verification restarts it, so it must exist
		// before the dialog is first shown.
		closeTimer = SwingUtil.makeAutoHideTimer(500, this);
	}

	public void initUI() {
		fHostField = new JTextField();
		fHostField.setText(request.host);
		// A fixed host is shown read-only; otherwise focusing the field selects its text. The user
		// field follows the same rule.
		if (request.fixedHost)
			fHostField.setEditable(false);
		else
			fHostField.addFocusListener(new FocusSelector(fHostField));
		fHostField.setPreferredSize(fieldSize);

		fUserField = new JTextField();
		fUserField.setText(request.username);
		if (request.fixedUser)
			fUserField.setEditable(false);
		else
			fUserField.addFocusListener(new FocusSelector(fUserField));
		fUserField.setPreferredSize(fieldSize);

		fPassField = new JPasswordField();
		fPassField.addFocusListener(new FocusSelector(fPassField));
		fPassField.setPreferredSize(fieldSize);

		// Layout the input controls in a compact grid
		JPanel inputs = new JPanel();
		inputs.setLayout(new SpringLayout());

		// Starts at 1 for the password row, which is always added; each displayed host or user row
		// adds one, so rows is 1 to 3 and matches the label/field pairs in the two-column grid.
		int rows = 1;

		if (request.displayHost) {
			inputs.add(new FJLabel(request.hostLabel));
			inputs.add(fHostField);
			rows += 1;
		}

		if (request.displayUser) {
			inputs.add(new FJLabel(request.userLabel));
			inputs.add(fUserField);
			rows += 1;
		}

		inputs.add(new FJLabel(request.passLabel));
		inputs.add(fPassField);

		SpringUtilities.makeCompactGrid(inputs, rows, 2, 5, 5, 5, 5);

		// A single space keeps the label at text height before any message is shown.
		fStatusField = new JLabel(" ");
		fStatusField.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));

		fCancelBtn = new FJButton(StringDefs.Cancel);
		fOkBtn = new FJButton(StringDefs.OK);

		fCancelBtn.addActionListener(this);
		fOkBtn.addActionListener(this);

		Box buttons = Box.createHorizontalBox();
		buttons.add(Box.createHorizontalGlue());
		buttons.add(fCancelBtn);
		buttons.add(fOkBtn);

		JPanel panel = new JPanel();

		// Layout the panel
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		panel.add(inputs);
		panel.add(fStatusField);
		panel.add(buttons);

		getContentPane().add(panel);

		// Enter in any field activates OK.
		getRootPane().setDefaultButton(fOkBtn);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == fCancelBtn) {
			// Besides hiding, Cancel also cancels the DownloadManager; the overridden setVisible
			// cancels an unfinished verification.
			DownloadManager.getInstance().cancel();
			setVisible(false);
		} else if (src == fOkBtn) {
			// The verifier runs on a worker thread; done runs on the event thread, so the status
			// label and timer are updated there.
			runBackgroundTask(new SwingWorker<AuthCallback.AuthResult, Void>() {
				@Override
				protected AuthCallback.AuthResult doInBackground() throws Exception {
					return verifier.verify(getHost(), getUser(), getPassword());
				}

				@Override
				protected void done() {
					try {
						// get rethrows a verifier exception as ExecutionException, whose cause's
						// localized message is formatted into VERIFY_FAILED. A cancelled or
						// interrupted worker leaves the status untouched.
						AuthCallback.AuthResult result = get();
						if (result.isSuccess()) {
							AuthDialog.this.setInfoStatus(result.getMessage());
							closeTimer.restart();
						} else {
							AuthDialog.this.setErrorStatus(result.getMessage());
						}
					} catch (InterruptedException | CancellationException e) {
						// Ignore
					} catch (ExecutionException e) {
						AuthDialog.this.setErrorStatus(VERIFY_FAILED.format(e.getCause().getLocalizedMessage()));
					}
				}
			});
		}
	}

	private void setInfoStatus(String s) {
		fStatusField.setForeground(infoColor);
		fStatusField.setText(s);
	}

	private void setErrorStatus(String s) {
		fStatusField.setForeground(errorColor);
		fStatusField.setText(s);
	}

	private void runBackgroundTask(SwingWorker<?, ?> task) {
		// Keeps at most one verification running: pressing OK again cancels, with interruption, an
		// earlier worker that has not finished.
		if (currentBgWorker != null && !currentBgWorker.isDone())
			currentBgWorker.cancel(true);
		currentBgWorker = task;
		currentBgWorker.execute();
	}

	@Override
	public void setVisible(boolean b) {
		// Hiding cancels a pending verification. The timer is stopped on both show and hide, so an
		// earlier auto-hide cannot fire after the dialog reopens.
		if (!b && currentBgWorker != null && !currentBgWorker.isDone())
			currentBgWorker.cancel(true);

		closeTimer.stop();
		super.setVisible(b);
	}

	public void statusUpdate(final String msg) {
		// Callable from any thread; the label update is posted to the event thread.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				setInfoStatus(msg);
			}
		});
	}

	public String getUser() {
		return fUserField.getText();
	}

	public String getPassword() {
		return new String(fPassField.getPassword());
	}

	public String getHost() {
		return fHostField.getText();
	}

	public static Factory<AuthCallback> makeAutherFactory() {
		return new Factory<AuthCallback>() {

			@Override
			public AuthCallback make() {
				// The headless check is made at each make call, not when the factory is created.
				return ApplicationInfo.isHeadless() ? getHeadlessAuther() : new DialogAuther();
			}
		};
	}

	/**
	 * One shared instance, so credentials stored with setUser apply to every later headless query.
	 */
	private static final HeadlessAuther gHeadlessAuther = new HeadlessAuther();

	public static HeadlessAuther getHeadlessAuther() {
		return gHeadlessAuther;
	}

	public static class HeadlessAuther implements AuthCallback {

		private String fUser;
		private String fPassword;

		public void setUser(String u, String p) {
			fUser = u;
			fPassword = p;
		}

		@Override
		public void query(AuthRequest request, AuthCallback.AuthVerificationCallback callback) {
			CommandLineArgProcessor cmdLine = ApplicationInfo.getApplication().getStartupCommands();
			String host = request.host;
			// Command-line values take priority. A stored value is used only when the option is
			// absent and the stored string is non-empty. For example, with no user option and
			// setUser("a", "b"), user becomes "a".
			String user = cmdLine == null ? null : cmdLine.getStringArgValue(CommandLineArgProcessor.userOption);
			String pw = cmdLine == null ? null : cmdLine.getStringArgValue(CommandLineArgProcessor.passwordOption);

			if (user == null) {
				if (fUser != null && !fUser.isEmpty())
					user = fUser;
			}

			if (pw == null) {
				if (fPassword != null && !fPassword.isEmpty())
					pw = fPassword;
			}

			// Verification runs synchronously on the calling thread, with no dialog.
			callback.verify(host, user, pw);
		}

		@Override
		public void statusUpdate(String msg) {
		}
	}

	public static class DialogAuther implements AuthCallback {

		/**
		 * Holds the dialog from the latest query; statusUpdate forwards to it.
		 */
		private AuthDialog dlg;

		@Override
		public void query(AuthRequest request, AuthCallback.AuthVerificationCallback callback) {
			Window parent = WindowManager.getWindow(request.dialogParent);
			dlg = new AuthDialog(parent, request, callback);
			// Returns only after the modal dialog is hidden by OK's auto-hide or by Cancel.
			dlg.setVisible(true);
		}

		@Override
		public void statusUpdate(String msg) {
			dlg.statusUpdate(msg);
		}
	}
}
