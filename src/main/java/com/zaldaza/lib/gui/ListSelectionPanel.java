package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.panels.FJLabel;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.gui.swing.FJComboBox;
import com.zaldaza.lib.gui.swing.SwingUtil;
import com.zaldaza.lib.gui.table.FJSortableTable;
import com.zaldaza.lib.gui.text.FJTextField;
import com.zaldaza.lib.misc.StringValueProxy;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A ListSelectionPanel allows the user to select options from a list with a label<br>
 * The panel has a name that can be set.
 * A search field allows for a search box to be shown at the top of the panel<br>
 * The list can be a multi-selection or single selection list<br>
 * The list can be searchable or not searchable<br>
 * <p/>
 * The user can listen to selection events.  These events will be made of the shown indices (what
 * the user can select).
 * <p/>
 * Search Listeners are actions made from modifying the search.<br>
 *
 * @param <T> Object Type to display in the list
 */
public class ListSelectionPanel<T> extends FJPanel {

    /**
     * The name of the panel
     */
    protected FJLabel mName;

    /**
     * The list of items shown in the selection list
     */
    protected FJTable<T> mItems;

    /**
     * The search field
     */
    protected FJTextField mSearchField;

    /**
     * All of the items put into the list
     */
    protected ArrayList<T> mInput;

    /**
     * The Operation Selector
     */
    protected FJComboBox mOperationChooser;

    /**
     * The internal listener to the search field
     */
    private DocumentListener mSearchListener;

    /**
     * A list of actions run when the search field is modified
     */
    protected List<DocumentListener> mSearchActions;

    protected FJTable.FJTableColumn<T> col;

    /**
     * Empty Constructor
     */
    public ListSelectionPanel() {
        mItems = new FJTable<T>() {
            private boolean inLayout;

            @Override
            public boolean getScrollableTracksViewportWidth() {
                // Track the viewport width only while the preferred width is narrower than the
                // parent, so a wide column scrolls horizontally instead of being squeezed.
                // getParent() is used without a null check, so this must only run once the table
                // sits inside the scroll pane.
                return getPreferredSize().width < getParent().getWidth();
            }

            @Override
            public void doLayout() {
                // Switch to AUTO_RESIZE_SUBSEQUENT_COLUMNS just for this layout pass so narrow
                // content stretches to fill the viewport, then drop back to AUTO_RESIZE_OFF so
                // wider content keeps its own width.
                if (getPreferredSize().width < getParent().getWidth())
                    autoResizeMode = JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;

                // The inLayout flag marks width changes made by the layout itself, so
                // columnMarginChanged does not store them as the user's preferred width.
                inLayout = true;
                super.doLayout();
                inLayout = false;
                // Restore AUTO_RESIZE_OFF after every pass. columnMarginChanged only keeps a
                // dragged width while the mode is OFF.
                autoResizeMode = JTable.AUTO_RESIZE_OFF;
            }

            @Override
            public void columnMarginChanged(ChangeEvent e) {
                // Cancel any active edit before the widths change, as the editor component would
                // otherwise keep its old bounds.
                if (isEditing())
                    removeEditor();
                TableColumn resizingColumn = getTableHeader().getResizingColumn();
                // keep the width the user dragged the column to
                if (resizingColumn != null && autoResizeMode == AUTO_RESIZE_OFF && !inLayout)
                    resizingColumn.setPreferredWidth(resizingColumn.getWidth());
                // Relayout and repaint after every margin change, whether or not a preferred width
                // was stored.
                resizeAndRepaint();
            }
        };
        col = new FJTable.FJTableColumn<>(new StringValueProxy());
        mItems.addColumn(col);
        mInput = new ArrayList<T>();
        mName = new FJLabel("");
        mSearchField = new FJTextField();
        mSearchActions = new ArrayList<DocumentListener>();
        BuildGUI();
    }

    /**
     * Constructor
     *
     * @param name        - String name of the panel
     * @param multiSelect - boolean for whether a user can select more than one item to list
     */
    public ListSelectionPanel(String name, boolean multiSelect) {
        this(name, new ArrayList<T>(), multiSelect, null, true);
    }

    /**
     * Constructor
     *
     * @param name        - String name of the panel
     * @param items       - the list of items to show in the list
     * @param multiSelect - boolean for whether a user can select more than one item to list
     */
    public ListSelectionPanel(String name, Collection<T> items, boolean multiSelect) {
        this(name, items, multiSelect, null, true);
    }

    /**
     * Constructor
     *
     * @param name        - String name of the panel
     * @param items       - the list of items to show in the list
     * @param multiSelect - boolean for whether a user can select more than one item to list
     * @param operations  - A list of operations to search hits by.
     */
    public ListSelectionPanel(String name, Collection<T> items, boolean multiSelect, Collection<String> operations) {
        this(name, items, multiSelect, operations, true);
    }

    /**
     * Constructor
     *
     * @param name        - String name of the panel
     * @param items       - the list of items to show in the list
     * @param multiSelect - boolean for whether a user can select more than one item to list
     * @param operations  - A list of operations to search hits by, or null for no operation chooser.
     * @param searchable  - boolean for whether to show the filtering text field
     */
    public ListSelectionPanel(String name, Collection<T> items, boolean multiSelect, Collection<String> operations, boolean searchable) {
        // This constructor builds a sortable table, unlike the empty constructor, and does not
        // carry over its layout and column-margin overrides.
        mItems = new FJSortableTable<T>() {
            public boolean getScrollableTracksViewportWidth() {
                double preferredWidth = getPreferredSize().getWidth();
                int parentWidth = getParent().getWidth();
                return preferredWidth < parentWidth;
            }

            // Every render may only grow the column's preferred width, never shrink it. For
            // example, a 120 px cell with 1 px intercell spacing raises a 100 px preference to
            // 121, and a later 80 px cell leaves it at 121.
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                // widen the column so it fits the renderer contents
                int rendererWidth = c.getPreferredSize().width;
                TableColumn tableColumn = getColumnModel().getColumn(column);
                tableColumn.setPreferredWidth(Math.max(rendererWidth + getIntercellSpacing().width, tableColumn.getPreferredWidth()));
                return c;
            }
        };
        // The model is filled before the column is added, and mInput keeps its own copy of the
        // items. As a result, later filtering changes only the shown rows and never the full list.
        mItems.getModel().setItems(items);
        mItems.setTableHeader(null);
        col = new FJTable.FJTableColumn<>(new StringValueProxy());
        mItems.addColumn(col);
        mInput = new ArrayList<T>(items);
        mName = new FJLabel(name);
        // Search has to be configured before createListeners, which attaches to mSearchField's
        // document.
        configureSearch(searchable);
        if (operations != null) {
            mOperationChooser = new FJComboBox(operations.toArray());
        } else {
            mOperationChooser = null;
        }
        // Only this constructor wires the search listener. Typing in a panel made with the empty
        // constructor filters nothing and does not notify search actions.
        createListeners();
        BuildGUI();
        if (!multiSelect) {
            // Multi-select is left at the table's default selection mode, and only single
            // selection is set explicitly.
            mItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
    }

    protected void configureSearch(boolean searchable) {
        mSearchField = new FJTextField();
        mSearchField.setVisible(searchable);
        mSearchActions = new ArrayList<DocumentListener>();
    }

    public void createListeners() {
        mSearchListener = new DocumentListener() {

            // Each document change refilters first and then notifies registered actions, so those
            // actions see the filtered rows. All three event kinds are handled the same way.
            public void insertUpdate(DocumentEvent event) {
                ListSelectionPanel.this.search();
                for (DocumentListener action : mSearchActions) {
                    action.insertUpdate(event);
                }
            }

            public void removeUpdate(DocumentEvent event) {
                ListSelectionPanel.this.search();
                for (DocumentListener action : mSearchActions) {
                    action.removeUpdate(event);
                }
            }

            public void changedUpdate(DocumentEvent event) {
                ListSelectionPanel.this.search();
                for (DocumentListener action : mSearchActions) {
                    action.changedUpdate(event);
                }
            }
        };
        mSearchField.getDocument().addDocumentListener(mSearchListener);
    }

    /**
     * Show only the items from the mInput list whose text contains
     * the search field text, ignoring case.
     * Don't alter the mInput list
     */
    public void search() {
        // The match is a case-insensitive substring test. An empty search text matches every item,
        // which restores the full list.
        String text = mSearchField.getText().toLowerCase();
        mItems.getModel().clear();
        for (T name : mInput) {
            // Items are matched by toString(), so a null item in mInput throws here.
            String str = name.toString().toLowerCase();
            if (str.contains(text)) {
                mItems.getModel().add(name);
            }
        }
    }

    /**
     * Show only the items from the mInput list whose text matches
     * the search field text, ignoring case.
     * Use regex for searching.
     * Don't alter the mInput list.
     */
    public void searchRegex() {
        String text = mSearchField.getText();

        try {
            // On invalid regex syntax the method returns before the model is cleared, so the
            // previous filtered rows stay shown.
            Pattern regex = Pattern.compile(text.toLowerCase());

            mItems.getModel().clear();
            // One Matcher is reused through reset() rather than creating one per item. find()
            // accepts a match anywhere in the text, not just a full match.
            Matcher m = regex.matcher("");
            for (T name : mInput) {
                String str = name.toString().toLowerCase();
                m.reset(str);
                if (m.find()) {
                    mItems.getModel().add(name);
                }
            }
        } catch (PatternSyntaxException e) {
            // fail parsing
        }
    }

    /**
     * Add a selection listener listener to the list for these objects
     *
     * @param listener - listener for these objects
     */
    public void addSelectionListener(ListSelectionListener listener) {
        mItems.getSelectionModel().addListSelectionListener(listener);
    }

    public void removeSelectionListener(ListSelectionListener listener) {
        mItems.getSelectionModel().removeListSelectionListener(listener);
    }

    /**
     * Add the listener to the search field for this panel
     *
     * @param listener - listener listening to changes to the search field
     */
    public void addSearchDocumentListener(DocumentListener listener) {
        // Actions run after the panel's own search(), in the order they were added.
        mSearchActions.add(listener);
    }

    /**
     * Allow a selection of items
     *
     * @param items - items which the panel will select
     */
    public void setSelectedItems(Collection<T> items) {
        mItems.setSelectedItems(items);
    }

    public void setSelectedItem(T item) {
        mItems.setSelectedItem(item);
    }

    public void deselectAll() {
        mItems.clearSelection();
    }


    /**
     * Set the items to be filterable and selectable
     *
     * @param items - the items to be shown
     */
    public void setItems(Collection<T> items) {
        // Clearing first makes this a replace, not an append. Both mInput and the shown model
        // start again from empty.
        removeItems();
        mItems.getModel().addAll(items);
        mInput.addAll(items);
        // Reapply an active filter so new items respect the current search. When the search text
        // is empty, every item stays shown.
        if (!mSearchField.getText().isEmpty()) {
            search();
        }
    }

    /**
     * Set the search text
     *
     * @param text - search bar text
     */
    public void setSearchText(String text) {
        mSearchField.setText(text);
    }

    /**
     * Get the search text in the search bar
     *
     * @return - the search text in the search bar
     */
    public String getSearchText() {
        return mSearchField.getText();
    }

    /**
     * Gets a list of items that are selected by the list panel
     *
     * @return the list of selections
     */
    public List<T> getSelectedItems() {
        return mItems.getSelectedItems();
    }

    /**
     * Remove all items in the panel
     */
    public void removeItems() {
        mInput.clear();
        mItems.getModel().clear();
    }

    public void setPanelName(String name) {
        mName.setText(name);
    }


    /**
     * Get the list of objects that is currently shown on the panel
     *
     * @return - list of shown objects
     */
    public List<T> getShownItems() {
        return mItems.getModel().getItems();
    }

    /**
     * Returns the whole list of items
     *
     * @return - the whole list of items
     */
    public List<T> getAllItems() {
        // This returns the backing list itself, so changes a caller makes to it affect later
        // searches.
        return mInput;
    }

    /**
     * Get the name of the selected operation
     *
     * @return - name of the selected operation
     */
    public String getOperationSelection() {
        // Without an operation chooser this returns an empty string. If the chooser has nothing
        // selected, it can return null.
        String answer = "";
        if (mOperationChooser != null) {
            answer = (String) mOperationChooser.getSelectedItem();
        }
        return answer;
    }

    /**
     * Set the selected operation
     *
     * @param selection - the operation to set
     */
    public void setOperationSelection(String selection) {
        if (mOperationChooser != null) {
            mOperationChooser.setSelectedItem(selection);
        }
    }


    private void BuildGUI() {
        JScrollPane listScrollPane = new JScrollPane(mItems);
        // The table starts with AUTO_RESIZE_OFF, which is the resting mode that the layout
        // overrides expect.
        mItems.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        SwingUtil.setAlignmentXLeft(mName, mSearchField, listScrollPane);
        // Cap the search field at one line of text so the vertical box gives the extra height to
        // the list.
        SwingUtil.setMaximumHeight(mSearchField.getFontMetrics(getFont()).getHeight(), mSearchField);
        add(SwingUtil.vbox(mName, mSearchField, listScrollPane));
    }
}
