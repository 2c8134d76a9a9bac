/*
 * Shows a collection of items as a single-column, headerless table with an intro label above it,
 * so it reads as a plain selectable list. Each row's text comes from a StringValueProxy column.
 * Selection is read or set through the table and can be watched through the table's selection
 * model. asDialog wraps this same panel in a ListSelectDialog, which registers itself as one of
 * those watchers.
 */
package com.zaldaza.lib.dialogs;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.gui.FJTable;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.text.FontManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.misc.StringValueProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;

public class ListSelectPanel<T> extends JPanel {
	private static final long serialVersionUID = 1L;

	private FJTable<T> fTable;
	private FJLabel fIntroLabel;
	private JScrollPane listScrollPane;

	public ListSelectPanel(Collection<T> items) {
		init(items);
	}


	private void init(Collection<T> items) {

		setLayout(new BorderLayout());

		fTable = new FJTable<T>();
		fTable.getModel().setItems(items);
		fTable.setFont(FontManager.getRelativeFont(0));

		fIntroLabel = GuiFactory.makeLabel("");
		fIntroLabel.setOpaque(false);
		fIntroLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(fIntroLabel, BorderLayout.NORTH);

		// This is the only column, and with the header removed below, the table looks like a list.
		FJTable.FJTableColumn<T> col = new FJTable.FJTableColumn<T>(new StringValueProxy());
		fTable.addColumn(col);
		fTable.setTableHeader(null);

		listScrollPane = new JScrollPane(fTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		add(listScrollPane, BorderLayout.CENTER);
	}

	public void addSelectionListener(ListSelectionListener listener) {
		getTable().getSelectionModel().addListSelectionListener(listener);
	}

	public void removeSelectionListener(ListSelectionListener listener) {
		getTable().getSelectionModel().removeListSelectionListener(listener);
	}

	public void setIntroText(DictKey key) {
		fIntroLabel.setText(key);
		// Pinning the minimum size to the preferred size stops a layout from shrinking the label
		// below its new text.
		fIntroLabel.setMinimumSize(fIntroLabel.getPreferredSize());
	}


	public FJLabel getIntroLabel() {
		return fIntroLabel;
	}

	public JScrollPane getScroll() {
		return listScrollPane;
	}

	public FJTable<T> getTable() {
		return fTable;
	}

	public List<T> getSelectedItems() {
		return fTable.getSelectedItems();
	}

	/**
	 * Copies into a HashSet, so duplicates collapse and list order is lost; an empty selection
	 * gives an empty set.
	 */
	public Set<T> getSelectedItemsAsSet() {
		List<T> list = getSelectedItems();
		Set<T> setFromList = new HashSet<T>();
		for (T t : list) {
			setFromList.add(t);
		}
		return setFromList;

	}

	public void setSelectedItems(Collection<T> items) {
		fTable.setSelectedItems(items);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		fTable.setEnabled(enabled);
	}

	public ListSelectDialog<T> asDialog(Component parent, DictKey title, boolean modal, boolean closeOnSelect,
										ListSelectDialog.Listener<T> selectionListener) {
		// Uses StringDefs.OK as the select button text.
		return asDialog(parent, title, StringDefs.OK, modal, closeOnSelect, selectionListener);
	}

	public ListSelectDialog<T> asDialog(Component parent, DictKey title, DictKey selectBtnText, boolean modal,
										boolean closeOnSelect, ListSelectDialog.Listener<T> selectionListener) {
		// The panel itself becomes the dialog's content, and a Swing component has only one
		// parent, so one panel backs only one dialog at a time.
		ListSelectDialog<T> dlg = new ListSelectDialog<T>(this, parent, title, selectBtnText, selectionListener);
		dlg.setModal(modal);
		dlg.setCloseOnSelection(closeOnSelect);
		return dlg;
	}

}
