/*
 * Hosts a ListSelectPanel in a dialog with a select button and a close button, and reports chosen
 * items to an optional Listener. The constructor runs init, which lays out the panel and footer
 * and then registers the dialog on the panel's table selection, so the select button is enabled
 * only while a row is selected. Pressing select copies the table's selection into a list the
 * dialog keeps, passes it to the listener and, if configured, disposes the dialog. Every dispose,
 * by whatever route, tells the listener it has finished.
 */
package com.zaldaza.lib.dialogs;

import com.obberex.swing.DialogFooter;
import com.zaldaza.lib.dialogs.actions.ListSelectDialogAction;
import com.zaldaza.lib.gui.FJButton;
import com.zaldaza.lib.gui.FJDialog;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListSelectDialog<T> extends FJDialog implements ListSelectionListener {
	/**
	 * Callback pair: itemsSelected runs on each press of select, and finished runs when the dialog
	 * is disposed.
	 */
	public interface Listener<T> {
		void itemsSelected(List<T> selected);

		void finished();
	}

	protected ListSelectPanel<T> fPanel;
	private FJButton fSelectButton;
	private FJButton fCloseButton;
	private boolean fCloseOnSelect = false;
	private Listener<T> fSelectionListener;
	/**
	 * Reused across presses: it is cleared and refilled, so the list handed to the listener and
	 * the one returned by getSelectedItems are the same object and change on the next press.
	 */
	private List<T> fSelected = new ArrayList<T>();


	protected ListSelectDialog(ListSelectPanel<T> panel, Component parent, DictKey title, DictKey selectBtnText,
							   Listener<T> selectionListener) {
		super(parent, title);
		init(panel, selectBtnText, selectionListener);
		// Runs after init because init packs the dialog, and placing it relative to the parent
		// needs the packed size.
		setLocationRelativeTo(parent);
	}

	public void setSelectButtonState(boolean state) {
		fSelectButton.setEnabled(state);
	}

	public void init(ListSelectPanel<T> panel, DictKey selectBtnText, Listener<T> selectionListener) {
		setLayout(new BorderLayout());

		fPanel = panel;
		fSelectionListener = selectionListener;

		add(fPanel, BorderLayout.CENTER);

		fCloseButton = new FJButton(new ListSelectDialogAction(ListSelectDialogAction.Command.CLOSE, this));
		fSelectButton = new FJButton(new ListSelectDialogAction(ListSelectDialogAction.Command.OK, this));
		fSelectButton.setText(selectBtnText);

		JComponent[] left = new JComponent[0];
		JComponent[] dismiss = {fSelectButton, fCloseButton};
		DialogFooter foot = new DialogFooter(left, dismiss, false, fSelectButton, false);
		SwingUtil.setMaximumWidth(Short.MAX_VALUE, foot);
		add(foot, BorderLayout.SOUTH);

		// Starts disabled because nothing is selected yet; valueChanged enables it once a row is
		// selected.
		fSelectButton.setEnabled(false);
		getRootPane().setDefaultButton(fSelectButton);

		setPreferredSize(new Dimension(260, 420));
		setMinimumSize(new Dimension(200, 200));
		pack();
		// Registered last, after the buttons exist, because valueChanged touches the select
		// button.
		fPanel.addSelectionListener(this);
	}

	public void setCloseOnSelection(boolean closeOnSelect) {
		fCloseOnSelect = closeOnSelect;
	}

	@Override
	public void valueChanged(ListSelectionEvent ev) {
		T selected = fPanel.getTable().getSelectedItem();
		fSelectButton.setEnabled(selected != null);
	}

	// called when select button is clicked
	public final void selectActionPerformed() {
		// Clearing first means an empty table selection leaves an empty list, and the listener is
		// still called with it.
		fSelected.clear();
		fSelected.addAll(fPanel.getTable().getSelectedItems());
		if (fSelectionListener != null) {
			fSelectionListener.itemsSelected(fSelected);
		}
		if (fCloseOnSelect) {
			dispose();
		}
	}

	public List<T> getSelectedItems() {
		return fSelected;
	}

	public final void closeActionPerformed() {
		dispose();
	}

	public FJButton getSelectButton() {
		return fSelectButton;
	}

	@Override
	public void dispose() {
		if (fSelectionListener != null) {
			fSelectionListener.finished();
		}
		super.dispose();
	}
}
