/*
 * Dialog whose constructors resolve titles from dictionary keys. Every constructor ends by binding
 * Cmd+Q on a Mac, or Ctrl+Q elsewhere, to dispose the dialog. The dialog field holds this instance
 * so the key actions can dispose it, and it must be set before the binding step runs.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.prefs.HomeEnv;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class FJDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * The binding step reads this field, so each constructor assigns it before calling
	 * setCloseListener.
	 */
	private FJDialog dialog;

	public FJDialog() {
		super();
		dialog = this;
		setCloseListener();
	}

	public FJDialog(Window owner) {
		super(owner);
		dialog = this;
		setCloseListener();
	}

	public FJDialog(Frame owner, DictKey title) {
		// This constructor needs a non-null key; the others fall back to an empty title when the
		// key is null.
		super(owner, title.lookup());
		dialog = this;
		setCloseListener();
	}
	
	public FJDialog(Component parent, DictKey key) {
		// The owner is the window found for the given component by WindowManager.
		super(WindowManager.findWindow(parent), key == null ? "" : key.lookup());
		dialog = this;
		setCloseListener();
	}

	public FJDialog(Frame parent, DictKey key, boolean b) {
		super(parent, key == null ? "" : key.lookup(), b);
		dialog = this;
		setCloseListener();
	}

	public FJDialog(Dialog owner, DictKey key, boolean b) {
		super(owner, key == null ? "" : key.lookup(), b);
		dialog = this;
		setCloseListener();
	}

	public FJDialog(JFrame inOwnerFrame, boolean b) {
		super(inOwnerFrame, b);
		dialog = this;
		setCloseListener();
	}
	
	public void setTitle(DictKey s) {
		setTitle(s.lookup());
	}

	public void setName(DictKey key) {
		// A null key leaves the current name unchanged.
		if (key != null)
			super.setName(key.lookup());
	}
	
	private void setCloseListener() {
		// This assumes the content pane is a JPanel. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT means the key works
		// while the content pane or any component inside it holds focus.
		InputMap inputMap = ((JPanel)dialog.getContentPane()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// The action map comes from the same pane as the input map, so the key stroke resolves to
		// the action below.
		ActionMap actionMap = ((JPanel)dialog.getContentPane()).getActionMap();
		
		if (HomeEnv.isMac()) {
			// Both branches register the same action key, so the platforms differ only in the
			// modifier mask.
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.META_DOWN_MASK), "81 pressed");
			actionMap.put("81 pressed", new AbstractAction () {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			});
		}
		else {
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK), "81 pressed");
			actionMap.put("81 pressed", new AbstractAction () {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			});
		}
	}
}
