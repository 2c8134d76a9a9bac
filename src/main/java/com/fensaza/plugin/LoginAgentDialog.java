/*
 * Shows a small modal window that asks for a user name and a password and records whether it was
 * closed with OK. The constructor builds the whole layout through createMainPanel, which calls
 * createInputPanel and createButtonPanel, so the text fields exist before any getter or setter is
 * used. Enter or Tab can submit the form from either field or from either button. actionPerformed
 * records the outcome in fOk and disposes the window, after which callers read isOk, getUser and
 * getPassword.
 */
package com.fensaza.plugin;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.actions.FJAction;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * 
 * The dialog shown to prompt user for credentials.
 * 
 *
 */
public class LoginAgentDialog extends JDialog implements
		ActionListener, StringDefs {
	/**
	 * Fixed 5 by 2 pixel gap placed between the rows of the main and input panels and around both
	 * buttons.
	 */
	public static final Dimension SPACER = new Dimension(5, 2);



	public static void main(String[] args) {
		LoginAgentDialog loginAgentDialog = new LoginAgentDialog();
		loginAgentDialog.setVisible(true);
	}

	private FJButton	fCancelButton;

	private FJButton	fOkButton;
    protected JTextField fUsernameField;
    protected JPasswordField fPasswordField;

    /**
     * Starts false, and only actionPerformed changes it, so closing through the window's close
     * button without choosing a button leaves it false.
     */
    private boolean fOk = false;


	/**
	 * Modal dialog asking for user name and password.
	 */
	public LoginAgentDialog() {


        // Builds the fields as a side effect, so getUser, setUser, setPass and getPassword all
        // depend on this call having run.
        add(createMainPanel());
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        setSize(300, 150);
        setTitle("Enter Stanford Credentials");
		setLocationByPlatform(true);
		setResizable(false);
		// Because the dialog is modal, a caller's setVisible(true) blocks until dispose is called,
		// so code after that call can read isOk and the entered values at once.
		setModal(true);
        setAlwaysOnTop(true);
	}


	/**
	 * @return JPanel
	 */
	protected JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new javax.swing.BoxLayout(buttonPanel,
				javax.swing.BoxLayout.X_AXIS));

		// The action is given this dialog and loaded with the OK command's properties;
		// actionPerformed below compares the incoming command with OK.lookup() to tell the two
		// buttons apart.
		final FJAction action = new FJAction(this);
		action.loadActionProps(OK.lookup());
		fOkButton = new FJButton(action);
		fOkButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		fOkButton.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Enter or Tab while the OK button has focus fires the action directly; the event
				// source here is the anonymous listener, not the button, and only the command
				// string matters.
				if (e.getKeyChar() == '\n' || e.getKeyChar() == '\t') {
					action.actionPerformed(new ActionEvent(this, 0,
							action.getActionCmd()));
				}
			}
		});
		GuiFactory.setSizes(fOkButton, new Dimension(80, 30));

		final FJAction action2 = new FJAction(this);
		action2.loadActionProps(Cancel.lookup());
		fCancelButton = new FJButton(action2);
		fCancelButton.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		fCancelButton.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Same shortcut for Cancel; its command does not equal OK.lookup(), so it ends
				// with fOk set to false.
				if (e.getKeyChar() == '\n' || e.getKeyChar() == '\t') {
					action2.actionPerformed(new ActionEvent(this, 0,
							action2.getActionCmd()));
				}
			}
		});
		GuiFactory.setSizes(fCancelButton, new Dimension(80, 30));

		buttonPanel.add(Box.createRigidArea(SPACER));
		buttonPanel.add(fOkButton);
		buttonPanel.add(Box.createRigidArea(SPACER));
		buttonPanel.add(fCancelButton);
		buttonPanel.add(Box.createRigidArea(SPACER));
		return buttonPanel;
	}

	// ====================================================================================

	@Override
	public void actionPerformed(ActionEvent e) {
		// Cancel's command yields false and OK's yields true; dispose then ends the modal wait in
		// the caller.
		fOk = OK.lookup().equals(e.getActionCommand());
		dispose();
	}

	public boolean isOk() {
		return fOk;
	}

    public String getUser() {
        return fUsernameField.getText();
    }

	/**
	 * Passing false leaves the name visible but lets the user change only the password.
	 */
	public void setUser(String user, boolean editable) {
		fUsernameField.setText(user);
		fUsernameField.setEditable(editable);
	}

    public void setPass(String pass) {
        fPasswordField.setText(pass);
    }

	/**
	 * @return JPanel
	 */
	protected JPanel createMainPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(Box.createRigidArea(SPACER));
		mainPanel.add(createInputPanel());
		mainPanel.add(Box.createRigidArea(SPACER));
		mainPanel.add(createButtonPanel());
		return mainPanel;
	}

	/**
	 * @return JPanel
	 */
	protected JPanel createInputPanel() {
        this.fUsernameField = new JTextField();
        this.fPasswordField = new JPasswordField();

		final FJAction action = new FJAction(this);
		action.loadActionProps(OK.lookup());

		KeyListener keyListener = new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Submits only when both fields hold text: Enter in the name field with an empty
				// password does nothing, while Enter with both filled acts like clicking OK.
				if ((e.getKeyChar() == '\n' || e.getKeyChar() == '\t')
						&& fPasswordField.getPassword().length > 0
						&& !fUsernameField.getText().isEmpty()) {
					action.actionPerformed(new ActionEvent(this, 0, action
							.getActionCmd()));
				}
			}
		};

        fUsernameField.addKeyListener(keyListener);
        fPasswordField.addKeyListener(keyListener);

		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
		// Each row is an 80 pixel label plus this 150 pixel field, 230 pixels in all, which fits
		// inside the 300 pixel wide dialog.
		int fieldWidth = 150;
        GuiFactory.setSizes(this.fUsernameField, new Dimension(fieldWidth,
				30));
		GuiFactory.setSizes(fPasswordField, new Dimension(fieldWidth,
				30));

		JPanel holder = new JPanel();
		holder.setLayout(new BoxLayout(holder, BoxLayout.X_AXIS));
        JLabel lab = new JLabel("User name:");
        GuiFactory.setSizes(lab, new Dimension(80, 30));
        holder.add(lab);
        holder.add(this.fUsernameField);
		inputPanel.add(holder);

        inputPanel.add(Box.createRigidArea(SPACER));

		holder = new JPanel();
		holder.setLayout(new BoxLayout(holder, BoxLayout.X_AXIS));
		lab = new JLabel("Password:");
		GuiFactory.setSizes(lab, new Dimension(80, 30));
		holder.add(lab);
        holder.add(fPasswordField);
		inputPanel.add(holder);

        inputPanel.add(Box.createRigidArea(SPACER));


		return inputPanel;
	}

	// ====================================================================================

	public String getPassword() {
        // Builds a new String from the character array the password field returns.
        return new String(fPasswordField.getPassword());
	}


}
