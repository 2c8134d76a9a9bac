package com.zaldaza.lib.gui.dnd;

import java.awt.Component;
import java.util.List;

/**
 * What a list or table drag carries: the source component, the dragged items with their type,
 * and their indices in the source; the drop side marks a drop back onto the source.
 */
public class ListTransferInfo<T> {
	private final Component fSource;
	private final List<T> fList;
	private final Class<T> fItemType;
	private final int[] fIndices;
	private boolean fDroppedOnSelf;

	/**
	 * The list and the index array are stored as given, not copied, so later changes to them show
	 * here.
	 */
	public ListTransferInfo(Component source, List<T> list, Class<T> itemType, int[] indices) {
		fSource = source;
		fList = list;
		fItemType = itemType;
		fIndices = indices;
	}

	public Component getSource() {
		return fSource;
	}

	public List<T> getList() {
		return fList;
	}

	public int[] getIndices() {
		return fIndices;
	}

	public Class<T> getListItemType() {
		return fItemType;
	}

	/**
	 * This is one-way: once it is set, isDroppedOnSelf stays true for this info.
	 */
	public void setDroppedOnSelf() {
		fDroppedOnSelf = true;
	}

	public boolean isDroppedOnSelf() {
		return fDroppedOnSelf;
	}
}
