/*
 * Mirrors a source table model as a filtered, optionally sorted copy. refresh pulls the source's
 * data list, keeps what the filter passes, sorts it when a comparator is set and replaces this
 * model's items. A Handler registered on the source calls refresh on every source change, so the
 * copy stays in step. setSource moves that listener from the old source to the new one before
 * refreshing, and changing the filter or the sorter also refreshes at once.
 */
package com.zaldaza.lib.gui.models;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.gui.FJTable;
import com.zaldaza.lib.misc.Filter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * the content of the table reflects the filtered list in the source table
 *
 */
public class FilteredTableModel<T> extends FJTable.Model<T> {

	private FJTable.Model<T> src;
	private Filter<T> filter;
	private Handler handler = new Handler();
	private Comparator<T> sorter;

	public FilteredTableModel()
	{
		this(null, null);
	}
	
	public FilteredTableModel(FJTable.Model<T> source, Filter<T> filter) {
		// The filter is stored before setSource so that the refresh it triggers already applies
		// it.
		this.filter = filter;
		setSource(source);
	}

	public void setSource(FJTable.Model<T> src) {
		// For the same source this skips the listener remove and re-add cycle and the refresh.
		if (this.src == src)
			return;
		removeListeners();
		this.src = src;
		attachListeners();
		refresh();
	}

	public void setFilter(Filter<T> filter)
	{
		this.filter = filter;
		refresh();
	}

	public Filter<T> getFilter()
	{
		return filter;
	}

	public void setSorter(Comparator<T> comparator)
	{
		this.sorter = comparator;
		refresh();
	}
	
	protected void attachListeners() {
		if (src != null)
			src.addTableModelListener(handler);
	}

	public void removeListeners() {
		if (src != null)
			src.removeTableModelListener(handler);
	}

	public void refresh() {
		// With no source the model is emptied rather than filtered.
		if (src == null)
			clear();
		else
        {
            List<T> list = ArrayUtil.filter(src.getDataList(), filter);
            if (sorter != null)
                Collections.sort(list, sorter);
            setItems(list);
        }
	}

	protected class Handler implements TableModelListener {

		public void tableChanged(TableModelEvent e) {
			refresh();
		}
	}
}
