/*
 * Remembers a table's column order, widths, sort column and sort direction, and writes them to or
 * reads them from an SElement. setTable installs a row sorter that records each sort toggle and
 * listens to the column model, so moves, additions, removals and width changes refresh the saved
 * arrays. initializeColumns rebuilds the columns from saved state and switches the listener off
 * while it works. Callers supply that state through initialize before calling it.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.xml.SElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class TableUtil implements TableColumnModelListener {

	private JTable fTable;
	/**
	 * Parallel to fColumnNamesInOrder: entry i is the width of the column named there, in view
	 * order.
	 */
	private int[] fColumnWidths;
    private String[] fColumnNamesInOrder;
    /**
     * Identifier (the saved name) of the last toggled sort column, not its index, so it still
     * matches after columns move.
     */
    private String fSortColumn;
    private boolean fSortAscending;
    /**
     * Cleared while initializeColumns rebuilds the columns, so the add and remove events fired
     * then do not overwrite the saved state.
     */
    private boolean fActive = true;

    public void setTable(JTable table) {
    	fTable = table;
        fTable.getTableHeader().setReorderingAllowed(true);
        final Comparator<String> comparator = new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				// Sorts numerically when both values parse as doubles, so "9" comes before "10".
				// Otherwise it falls back to string order, where "10" precedes "9" and digits
				// precede letters.
				try {
					// TODO fancier numeric testing...
					Double d1 = Double.parseDouble(s1);
					Double d2 = Double.parseDouble(s2);
					return d1 < d2 ? -1 : d1 > d2 ? 1 : 0; // Sort ascending
				} catch (NumberFormatException e) {
					return s1.compareTo(s2);  // Default to string comparison
				}
			}
        };
        fTable.getColumnModel().addColumnModelListener(this);
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(fTable.getModel()) {
            @Override
            public void toggleSortOrder(int i) {
                // The sorter passes a model index, which is converted to a view index to find the
                // column and keep its identifier. The saved direction flips here alongside the
                // sorter's own toggle.
                fSortColumn = (String) fTable.getColumnModel().getColumn(fTable.convertColumnIndexToView(i)).getIdentifier();
                fSortAscending = !fSortAscending;
                super.toggleSortOrder(i);
            }
            @Override
            public Comparator<?> getComparator(int column) {
                // The same comparator is returned for every column.
                return comparator;
            }
        };
        fTable.setRowSorter(sorter);

    }

    public void initializeColumns() {
    	
    	  if (fTable != null && fColumnNamesInOrder != null) {
    		// Removing and re-adding columns fires model events. With the listener inactive, those
    		// events leave the saved arrays intact until active() is called at the end.
    		inActive();
    		TableColumnModel columnModel = fTable.getColumnModel();
			
    		// Remove any current columns
    		for (int i = columnModel.getColumnCount() - 1; i >= 0; i--) {
    			columnModel.removeColumn(columnModel.getColumn(i));  
    		}
			
  			// Then re-add actual columns
  			int sortIndex = -1;
  			for (int i = 0; i < fColumnNamesInOrder.length; i++) {
  				TableColumn col = makeTableColumn(i, fColumnNamesInOrder[i]);
    			// fColumnWidths must be at least as long as the name array.
    			col.setPreferredWidth(fColumnWidths[i]);
  				columnModel.addColumn(col);
  				// The saved sort column is matched by name, and its model index becomes the sort
  				// key. With no match, the sorter's keys are left untouched.
  				if (fColumnNamesInOrder[i].equals(fSortColumn)) {
  					sortIndex = col.getModelIndex();
  				}
  			}
  			if (sortIndex >= 0) {
  	    		List <RowSorter.SortKey> sortKeys = new ArrayList <RowSorter.SortKey>();
  	    		sortKeys.add(new RowSorter.SortKey(sortIndex, fSortAscending ? SortOrder.ASCENDING : SortOrder.DESCENDING));
  	    		fTable.getRowSorter().setSortKeys(sortKeys);
  			}
  			active();
    	  }
    }
    
    public void unsetTable() {
    	fTable = null;
    }
    
	@Override
	public void columnAdded(TableColumnModelEvent arg) {
		extractColumnOrder(arg);
	}

	@Override
	public void columnMarginChanged(ChangeEvent arg) {
		// Width changes are recorded without the active check or the index comparison used for the
		// other events.
		extractColumnOrder();
	}

	@Override
	public void columnMoved(TableColumnModelEvent arg) {
		extractColumnOrder(arg);
	}

	@Override
	public void columnRemoved(TableColumnModelEvent arg) {
		extractColumnOrder(arg);
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent arg) {
		
	}

    private void extractColumnOrder() {
		TableColumnModel columnModel = fTable.getColumnModel();
		int sz = columnModel.getColumnCount();
		fColumnNamesInOrder = new String[sz];
		fColumnWidths = new int[sz];
		for (int i = 0; i < sz; i++) {
			TableColumn col = columnModel.getColumn(i);
			fColumnNamesInOrder[i] = (String) col.getIdentifier();
			fColumnWidths[i] = col.getWidth();
		}
    }
    
	private void extractColumnOrder(TableColumnModelEvent arg) {
		if (!fActive) {
			return;
		}
		int from = arg.getFromIndex();
		int to = arg.getToIndex();
		// Events whose from and to indices are equal are ignored; for a move, this means the
		// column stayed where it was.
		if (from == to) {
			return;
		}
		extractColumnOrder();
	}

	private TableColumn makeTableColumn(int i, String name) {
		// The model index is the model column whose name matches the saved name; if none matches,
		// the column's position in the saved order is used.
		TableModel model = fTable.getModel();
		int modelIndex = i;
		for (int k = 0; k < model.getColumnCount(); k++) {
			if (name.equals(model.getColumnName(k))) {
				modelIndex = k;
				break;
			}
		}
		TableColumn col = new TableColumn(modelIndex);
		// Only the header shows the localized text. The identifier keeps the saved name, which
		// extraction and sort matching compare against.
		String colName = Intl.getInstance().lookup(new DictKey(name));
		col.setHeaderValue(colName);
		col.setIdentifier(name);
		return col;
	}
	
    public void active() {
    	fActive = true;
    }

    public void inActive() {
    	fActive = false;
    }
    
    public void initialize(SElement tableElement) {
    	// Reads the sortColumn and sortAscending attributes and one Column child per column, in
    	// document order.
    	fSortColumn = tableElement.getString("sortColumn");
    	fSortAscending = tableElement.getBool("sortAscending");
    	List<SElement> columns = tableElement.getChildren("Column");
    	fColumnNamesInOrder = new String[columns.size()];
    	fColumnWidths = new int[columns.size()];
    	for (int i = 0; i < fColumnNamesInOrder.length; i++) {
    		fColumnNamesInOrder[i] = columns.get(i).getString("name");
    		fColumnWidths[i] = columns.get(i).getInt("width");
    	}
    }

    public void initialize(String[] order, int[] widths, String sortCol, boolean asc) {
    	// The arrays are stored as given. Later extraction replaces them with new arrays rather
    	// than writing into them.
    	fColumnNamesInOrder = order;
    	fColumnWidths = widths;
    	fSortColumn = sortCol;
    	fSortAscending = asc;
    }

    /**
     * Sort settings are always written, and Column children only once an order is known, matching
     * what initialize(SElement) reads.
     */
    public SElement getElement() {
    	SElement result = new SElement("Table");
    	result.setString("sortColumn", fSortColumn);
    	result.setBool("sortAscending", fSortAscending);
    	
    	if (fColumnNamesInOrder == null) {
    		return result;
    	}
    	
    	for (int i = 0; i < fColumnNamesInOrder.length; i++) {
    		SElement colElem = new SElement("Column");
    		result.addContent(colElem);
    		colElem.setString("name", "" + fColumnNamesInOrder[i]);
    		colElem.setInt("width", fColumnWidths[i]);
    	}
    	
    	return result;
    }

    /**
     * Re-sorts the rows with the current sort keys. The cast expects the DefaultRowSorter subclass
     * that setTable installs.
     */
    public void sort() {
    	if (fTable == null) {
    		return;
    	}
    	((DefaultRowSorter<?,?>) fTable.getRowSorter()).sort();
    }
    
    public int convertRowIndexToView(int row) {
    	// Maps a model row to its view position, or returns it unchanged when no table is set.
    	return fTable == null ? row : fTable.convertRowIndexToView(row);
    }
}
