/*
 * Lays out a list-and-detail explorer: a collapsible table of items on the left, optional header
 * controls on top, and a view pane in the center. Subclasses supply the view pane and may override
 * hooks for columns, the list title, and extra controls; initUI calls these hooks in order and
 * must run before the getters return anything. A selection listener on the table forwards each
 * finished selection to the view pane, which by default shows the first selected item.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.i18n.DictKey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is a pane with a table of items on the left side, and a subpane showing the view/edit
 * pane for a single selected item in the table. Each item must implement the Nameable
 * interface.
 */
public abstract class ListExplorerPane<T extends Nameable> extends FJPanel
{
	private FJTable<T> listTable;
	private FJPanel headerPanel;
	private ItemViewPane<T> viewPane;
	private ListCollapsePanel collapsePanel;
	/**
	 * One handler is created per pane and attached to the table's selection model in initUI.
	 */
	private TableHandler tableHandler = new TableHandler();

	/**
	 * Builds the table and panels from the given model, calling makeColumns, makeListPanel,
	 * getListPanelName, getHeaderControls and makeViewPane in that order. The fields stay null
	 * until this runs.
	 */
	public void initUI(FJTable.Model<T> listTableModel)
	{
		setLayout(new BorderLayout());

		listTable = new FJTable(listTableModel);
		listTable.setEditInitiationMode(FJTable.EditInitiationMode.Secure);
		List<FJTable.FJTableColumn<? super T>> columns = makeColumns();
		listTable.getFJColumnModel().setAll(columns);
		listTable.getSelectionModel().addListSelectionListener(tableHandler);

		FJPanel listPanel = makeListPanel(listTable);
		collapsePanel = new ListCollapsePanel(listPanel);
		
		// Calls lookup on the key from getListPanelName, whose default here returns null, so
		// subclasses provide a key.
		collapsePanel.setTitle(getListPanelName().lookup());
		// Fixes the list panel at 160 pixels wide.
		SwingUtil.setWidth(collapsePanel.getListPanel(), 160);
		headerPanel = new FJPanel();
		SwingUtil.addAll(headerPanel, getHeaderControls());
		viewPane = makeViewPane();
		
		
		add(collapsePanel, BorderLayout.WEST);
		add(headerPanel, BorderLayout.NORTH);
		add(viewPane, BorderLayout.CENTER);
	}

	public ItemViewPane<T> getViewPane()
	{
		return viewPane;
	}

	public void setListTitle(DictKey key)
	{
		collapsePanel.setTitle(key.lookup());
	}
	
	protected abstract ItemViewPane<T> makeViewPane();

	protected List<FJTable.FJTableColumn<? super T>> makeColumns()
	{
		// By default the table has only a name column; subclasses extend or replace this list.
		List<FJTable.FJTableColumn<? super T>> columns = new ArrayList();
		columns.add(new NameColumn());
		return columns;
	}

	protected DictKey getListPanelName()
	{
		return null;
	}

	/**
	 * Places the table in a scroll pane with the controls from getListPanelControls in a row
	 * beneath it.
	 */
	protected FJPanel makeListPanel(FJTable<T> listTable)
	{
		FJPanel panel = new FJPanel(new BorderLayout());

		Box controls = Box.createHorizontalBox();
		for(Component c: getListPanelControls())
			controls.add(c);

		JScrollPane tableScroller = new JScrollPane(listTable);
		panel.add(tableScroller, BorderLayout.CENTER);
		panel.add(controls, BorderLayout.SOUTH);
		
		return panel;
	}

	protected boolean isMultiSelectionSupported()
	{
		return false;
	}

	protected List<Component> getListPanelControls()
	{
		return new ArrayList<Component>();
	}

	protected List<Component> getHeaderControls()
	{
		return new ArrayList<Component>();
	}

	public FJTable<T> getTable()
	{
		return listTable;
	}

	protected class TableHandler implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Skips events fired while the user is still dragging a selection, so the view pane
			// updates once per finished change.
			if(!e.getValueIsAdjusting())
			{
				List<T> items = listTable.getSelectedItems();
				viewPane.setDisplayedItems(items);
			}
		}
	}

	public class ListCollapsePanel extends FJXTaskPane
	{		
		private FJPanel listPanel;

		/**
		 * The task pane is built with a null title; initUI sets the real title afterwards.
		 */
		protected ListCollapsePanel(FJPanel listPanel)
		{
			super(null);
			this.listPanel = listPanel;
			add(listPanel);
			setTitlePlacement(FJXTaskPane.TitlePlacement.RIGHT);
			setTitleLabelPosition(SwingConstants.CENTER);
		}

		public FJPanel getListPanel()
		{
			return listPanel;
		}
	}

	public static abstract class ItemViewPane<T> extends FJPanel
	{
		/**
		 * Reduces a selection to its first item, or null when it is empty, and passes that to
		 * setDisplayedItem.
		 */
		public void setDisplayedItems(Collection<T> selected)
		{
			setDisplayedItem(selected.isEmpty() ? null : ArrayUtil.first(selected));
		}

		/**
		 * Wraps the single item in a one-element list and passes it to setDisplayedItems.
		 */
		public void setDisplayedItem(T selected)
		{
			setDisplayedItems(Arrays.asList(selected));
		}
	}
}
