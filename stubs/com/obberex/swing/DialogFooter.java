// A small working stand-in for an outside library (com.obberex.swing), written from its callers.
package com.obberex.swing;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The bottom row of a dialog: other controls on the left, the controls that dismiss the dialog on
 * the right. Pressing a dismiss control tells the footer's listeners and, when auto-closing, closes
 * the window. The default button becomes the root pane's default button, and when escapeCloses is
 * set the Escape key closes the window without any dismiss control.
 */
public class DialogFooter extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final int GAP = 6;

	final JComponent[] dismissControls;
	private final boolean autoClose;
	private final JComponent defaultButton;
	private final boolean escapeCloses;
	private final List<ActionListener> listeners = new ArrayList<ActionListener>();

	public DialogFooter(JComponent[] leftControls, JComponent[] dismissControls, boolean autoClose, JComponent defaultButton, boolean escapeCloses) {
		this.dismissControls = dismissControls;
		this.autoClose = autoClose;
		this.defaultButton = defaultButton;
		this.escapeCloses = escapeCloses;

		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(new EmptyBorder(GAP, 0, 0, 0));
		for (int i = 0; i < leftControls.length; i++) {
			if (i > 0)
				add(Box.createHorizontalStrut(GAP));
			add(leftControls[i]);
		}
		add(Box.createHorizontalGlue());
		ActionListener dismissListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dismissed(e);
			}
		};
		for (int i = 0; i < dismissControls.length; i++) {
			if (i > 0)
				add(Box.createHorizontalStrut(GAP));
			add(dismissControls[i]);
			if (dismissControls[i] instanceof AbstractButton)
				((AbstractButton) dismissControls[i]).addActionListener(dismissListener);
		}
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	int indexOfDismissControl(Object control) {
		for (int i = 0; i < dismissControls.length; i++) {
			if (dismissControls[i] == control)
				return i;
		}
		return -1;
	}

	private void dismissed(ActionEvent e) {
		for (ActionListener l : new ArrayList<ActionListener>(listeners))
			l.actionPerformed(e);
		if (autoClose)
			closeWindow();
	}

	private void closeWindow() {
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null) {
			w.setVisible(false);
			w.dispose();
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		JRootPane root = SwingUtilities.getRootPane(this);
		if (root == null)
			return;
		if (defaultButton instanceof JButton)
			root.setDefaultButton((JButton) defaultButton);
		if (escapeCloses) {
			root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dialogFooterEscape");
			root.getActionMap().put("dialogFooterEscape", new AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					closeWindow();
				}
			});
		}
	}
}
