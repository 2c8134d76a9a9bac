package com.zaldaza.lib.labarchives.ui.models;

import com.zaldaza.lib.gui.FJTableModel;
import com.zaldaza.lib.labarchives.api.EntryInfo;
import com.zaldaza.lib.parsing.ParseUtil;

import java.util.Date;
import java.util.List;

/**
 * Table model backed by a list of LabArchives EntryInfo objects.
 *
 */
public class EntrySelectTableModel extends FJTableModel<EntryInfo> {
	private static final long serialVersionUID = 1L;
	
	/// Table column names
	public static final String[] COLUMN_NAMES = {"Name", "Version", "Size", "Access", "Modified"};
	/**
	 * Create a EntrySelectTableModel
	 * @param entries The entries to display
	 */
	public EntrySelectTableModel(List<EntryInfo> entries) {
		super(entries);
	}
	
	public EntrySelectTableModel() {
	}
	
	
	/**
	 * @param filename The file to search list for
	 * @return True if the filename exists in the entries
	 */
	public boolean contains(String filename) {
		// The match rules are those of getByFilename.
		return getByFilename(filename) != null;
	}
	
	/**
	 * @param filename The filename of the entry to search for
	 * @return The entry or null if not contained
	 */
	public EntryInfo getByFilename(String filename) {
		// Returns the first match. The comparison is exact and case-sensitive, and a null filename
		// throws NullPointerException.
		for(EntryInfo entry : this) {
			if (filename.equals(entry.getAttachmentName())) {
				return entry;
			}
		}
		return null;
	}
	
	/**
	 * Sort the list by a set field
	 * @param method The sorting method
	 * @param reverse If true the sort is reversed.
	 * @see EntryInfo.Sorter
	 */
	public void sortBy(int method, boolean reverse) {
		sort(new EntryInfo.Sorter(method, reverse));
	}
	
	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}
	
	@Override
	public Class getColumnClass(int columnIndex) {
		// The indexes match the order of COLUMN_NAMES, and getValueAt must keep the same order.
		switch(columnIndex) {
			case 0: return String.class;
			case 1: return Number.class;
			case 2: return Number.class;
			case 3: return String.class;
			case 4: return Date.class;
			default: return null;
		}
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// rowIndex must be a valid row of the backing list.
		EntryInfo entry = get(rowIndex);
		switch (columnIndex) {
			case 0 : return entry.getAttachmentName();
			case 1 : return entry.getVersion();
			case 2 : return ParseUtil.byteCountToString(entry.getAttachmentSize());
			case 3 : return entry.getAccessString();
			case 4 : return entry.getUpdatedAt();
			default : return "";
		}
	}
}
