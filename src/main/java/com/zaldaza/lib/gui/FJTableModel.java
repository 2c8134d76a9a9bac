/*
 * Holds the rows of a Swing table in one list and routes every change through methods that
 * announce it twice: each mutator first dispatches an ImpendingTableChangeEvent through the
 * delegate, then edits the list, then calls fireTableDataChanged. Listeners can therefore capture
 * state such as the selection before an edit and refresh after it. Reads go straight to the list
 * or through ArrayUtil. getDataList hands out the live list, so edits made through it skip both
 * events. Subclasses supply the columns and cell values required by AbstractTableModel.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.event.EventDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

// Operations on the data go through this model so that change events are fired.
public abstract class FJTableModel<T> extends AbstractTableModel implements Iterable<T> {
	private static final long serialVersionUID = 1L;
	/**
	 * The single backing list; every row index used by this class refers to positions in it.
	 */
	private List<T> data = new ArrayList<T>();
    /**
     * Listeners registered here are called before each change, while the list still holds its old
     * contents.
     */
    private EventDelegate<ImpendingTableChangeEvent> impendingChangeDelegate = new EventDelegate<ImpendingTableChangeEvent>();

	public FJTableModel() {
    }
	
	/**
	 * Copies the items at construction; no events are fired here.
	 */
	public FJTableModel(Collection<T> items) {
		data.addAll(items);
	}
	
	public EventDelegate<ImpendingTableChangeEvent> getImpendingChangeDelegate() {
		return impendingChangeDelegate;
	}
    
    // Returns the actual data object!
    // Use this with care!   Mutable versions of any operations
    // should be provided below.
    public List<T> getDataList() {
    	return data;
    }

    // This prevents adding, removing, and shuffling, but still allows
    // the individual elements to be modified!
    public List<T> getRawData() {
    	// A read-only view of the live list, so later changes made through the model show through
    	// it.
    	return Collections.unmodifiableList(data);
    }

	public int getRowCount() {
		return data.size();
	}
	

	public int size() {
		return data.size();
	}

	public boolean isEmpty() {
		return data.isEmpty();
	}
	
	public T get(int index) {
		return ArrayUtil.get(data, index);
	}
	
	public List<T> get(List<Integer> indices) {
		return ArrayUtil.getIndices(data, indices);
	}
	public List<T> get(int ... indices) {
		return get(ArrayUtil.toList(indices));
	}
	
	/**
	 * A fresh copy, so changing the returned list leaves the model untouched.
	 */
	public List<T> getItems() {
		return new ArrayList<T>(data);
	}
	
	public void add(T item) {
		fireImpendingChange();
		data.add(item);
		fireTableDataChanged();
	}
	
	public void addAll(Collection<? extends T> items) {
		fireImpendingChange();
		data.addAll(items);
		fireTableDataChanged();
	}
	
	public void add(int index, Collection<T> items) {
		fireImpendingChange();
		data.addAll(index, items);
		fireTableDataChanged();
	}
	
	/**
	 * Routes through addAll, so the whole batch produces one pair of events.
	 */
	public void add(T ... items) {
		addAll(Arrays.asList(items));
	}
	
	public void add(int index, T item) {
		fireImpendingChange();
		data.add(index, item);
		fireTableDataChanged();
	}
	
    public T remove(int index) {
		// An out-of-range index returns null and fires neither event; for example, remove(3) on a
		// 3-row model does nothing.
		if (index < 0 || index >= size()) { return null; }
		fireImpendingChange();
    	T t = data.remove(index);
        fireTableDataChanged();
        return t;
	}
	
	
	/**
	 * Both events fire even when indices is empty; refIndex is handed to ArrayUtil and its
	 * returned value is passed back.
	 */
	public int remove(List<Integer> indices, int refIndex) {
		fireImpendingChange();
		refIndex = ArrayUtil.removeIndices(data, indices, refIndex);
		fireTableDataChanged();
		return refIndex;
	}
	
	public void remove(int ... indices) {
		// Passes 0 as refIndex and discards the adjusted value.
		remove(ArrayUtil.toList(indices), 0);
	}
	
	public void remove(T item) {
		// Events fire even if the item is absent; List.remove drops only the first equal element.
		fireImpendingChange();
		data.remove(item);
		fireTableDataChanged();
	}
	
	public void remove(T... items) {
		remove(Arrays.asList(items));
	}
	
	public void remove(Collection<T> items) {
		fireImpendingChange();
		// removeAll drops every element equal to any given item, duplicates included.
		data.removeAll(items);
		fireTableDataChanged();
	}
	
	public void clear() {
		fireImpendingChange();
		data.clear();
		fireTableDataChanged();
	}
	
	public void setItems(Collection<T> items) {
		// Clearing and refilling sit between one pair of events, so listeners never see the empty
		// intermediate state.
		fireImpendingChange();
		data.clear();
		data.addAll(items);
		fireTableDataChanged();
	}
	
	public void setItems(T ... items) {
		setItems(Arrays.asList(items));
	}
	
	public void move(List<Integer> indices, int to) {
		fireImpendingChange();
		ArrayUtil.moveItems(data, indices, to);
		fireTableDataChanged();
	}

	public void move(int index, int to) {
		fireImpendingChange();
		// The single index is wrapped as a one-element list for ArrayUtil.
		ArrayUtil.moveItems(data, Arrays.asList(index), to);
		fireTableDataChanged();
	}
	
	public void sort(Comparator<T> comparator) {
		fireImpendingChange();
		// Collections.sort is stable, so rows the comparator treats as equal keep their relative
		// order.
		Collections.sort(data, comparator);
		fireTableDataChanged();
	}
	
	public int indexOf(T item) {
        return data.indexOf(item);
    }

	public List<Integer> indicesOf(Collection<T> items) {
        return ArrayUtil.indicesOf(data, items);
    }

    public boolean contains(T item) {
        return data.contains(item);
    }
    
	public Iterator<T> iterator() {
		// The iterator's remove throws UnsupportedOperationException, so iteration cannot change
		// rows without events.
		return Collections.unmodifiableCollection(data).iterator();
	}
	
    /**
     * Public, so code that edits the list obtained from getDataList can announce the change
     * itself.
     */
    public void fireImpendingChange() {
        getImpendingChangeDelegate().dispatch(new ImpendingTableChangeEvent(this));
    }

    public static class ImpendingTableChangeEvent extends EventObject {
        public ImpendingTableChangeEvent(FJTableModel<?> source) {
            super(source);
        }
    }
    
    
    // When the structure changes!
    public static final int STRUCTURE_GOING_TO_CHANGE = 10;
}
