/*
 * Swing table listing an explorer's templates in two columns. The first is a fixed-width colour
 * swatch edited with a colour picker; the second is a name column edited in place with a text
 * field. Selecting a row finishes any edit in the explorer and asks it to show the selected
 * template if that differs from the current one. Cell edits go through the value proxies, which
 * write the name or colour back to the template and report renames to the explorer. The name
 * column sizes itself from the parent width and its widest rendered cell, and the table disables
 * itself while a batch runs.
 */
package com.zaldaza.lib.explorer;

import com.zaldaza.lib.event.FJEventListener;
import com.zaldaza.lib.gui.ColorPickerCellEditor;
import com.zaldaza.lib.gui.ColorPickerCellRenderer;
import com.zaldaza.lib.gui.FJTable;
import com.zaldaza.lib.gui.FontUtil;
import com.zaldaza.lib.gui.icons.template_batch;
import com.zaldaza.lib.gui.icons.template_key;
import com.zaldaza.lib.gui.icons.template_panel;
import com.zaldaza.lib.gui.icons.template_sample;
import com.zaldaza.lib.iteration.IterationElement;
import com.zaldaza.lib.iteration.SIteration;
import com.zaldaza.lib.models.ValueProxy;
import com.zaldaza.lib.ribbon.view.FJCircleColorIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public class TemplateList<T extends Template> extends FJTable<T> implements FJEventListener<BatchEvent> {

    private static final long serialVersionUID = 1L;
    /**
     * Used as both the minimum and maximum width of the colour column, and subtracted from the
     * parent width when sizing the name column.
     */
    private static final int COLOR_ICON_WIDTH = 8;
    protected SExplorer<T> fExplorer;
    /**
     * Lets adjustNameColumnWidth find the name column's current index through the column model.
     */
    private static final String NAME_COLUMN_IDENTIFIER = "name";
    private JTextField fTxtEditor;
    private FJTableColumn<T> fColorColumn;
    private FJTableColumn<T> fNameColumn;

    public TemplateList(TemplateListModel<T> model, SExplorer<T> inExplorer) {
        super(model);
        setFillsViewportHeight(true);
        setAutoscrolls(false);
        fExplorer = inExplorer;
        ListSelectionModel selectModel = getSelectionModel();
        // Single selection, matching valueChanged, which reads only getSelectedRow.
        selectModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        fColorColumn = new FJTableColumn<T>(new TemplateColorProxy());
        fColorColumn.setCellRenderer(new ColorPickerCellRenderer());
        fColorColumn.setCellEditor(new ColorPickerCellEditor());
        fColorColumn.setEditable(true);
        fColorColumn.setMinWidth(COLOR_ICON_WIDTH);
        fColorColumn.setMaxWidth(COLOR_ICON_WIDTH);

        fNameColumn = new FJTableColumn<T>(new TemplateNameProxy());
        fNameColumn.setEditable(true);
        fNameColumn.setCellRenderer(new TemplateListCellRenderer());
        fNameColumn.setIdentifier(NAME_COLUMN_IDENTIFIER);

        // Kept in a field so editCellAt can select its whole text when editing starts.
        fTxtEditor = new JTextField();
        fTxtEditor.setFont(FontUtil.SansSerif10);
        fNameColumn.setCellEditor(new DefaultCellEditor(fTxtEditor));

        setShowGrid(false);
        setEditInitiationMode(EditInitiationMode.Easy);
        getColumnModel().addColumn(fColorColumn);
        getColumnModel().addColumn(fNameColumn);

        // Automatic resizing is off, so the table keeps the widths set here instead of
        // redistributing them.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Any model change, such as added, removed or renamed rows, recomputes the name column
        // width.
        getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                adjustNameColumnWidth();
            }
        });
    }

    @Override
    public void doLayout() {
        // The width is computed before super.doLayout so the layout uses it.
        adjustNameColumnWidth();
        super.doLayout();
    }

    private void adjustNameColumnWidth() {
        TableColumn tableColumn = fNameColumn;
        // Starting point is the parent width minus the swatch, but never below the column minimum;
        // for example, a parent of 200 gives 192.
        int preferredWidth = Math.max(getParent().getWidth() - COLOR_ICON_WIDTH, tableColumn.getMinWidth());
        int maxWidth = tableColumn.getMaxWidth();
        for (int row = 0; row < getRowCount(); row++) {
            int index = getColumnModel().getColumnIndex(NAME_COLUMN_IDENTIFIER);
            TableCellRenderer cellRenderer = getCellRenderer(row, index);
            Component c = prepareRenderer(cellRenderer, row, index);
            // A row's width is its rendered component's preferred width plus the intercell
            // spacing.
            int width = c.getPreferredSize().width + getIntercellSpacing().width;
            preferredWidth = Math.max(preferredWidth, width);
            //  if the max width is already hit, further searching is pointless
            if (preferredWidth >= maxWidth) {
                // For example, with a maximum of 300, a row rendering at 350 clamps the width to
                // 300 and skips the remaining rows.
                preferredWidth = maxWidth;
                break;
            }
        }
        tableColumn.setPreferredWidth(preferredWidth);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events fired while the selection is still being changed are ignored.
        if (e.getValueIsAdjusting()) return;
        // Any pending edit is finished before the displayed template may change.
        fExplorer.finalizeEdit();
        super.valueChanged(e);
        this.setSize(this.getPreferredSize());
        T currentTemplate = fExplorer.getCurTemplate();
        T selectedTemplate = getTemplateListModel().get(getSelectedRow());
        // Reference comparison; the explorer switches only when a different template object is
        // selected.
        if (currentTemplate != selectedTemplate)
            fExplorer.changeDisplayedTemplate();

        Rectangle cellRect = getCellRect(getSelectedRow(), 0, true);
        // Uses the visible rectangle's x so scrolling brings the row into view without changing
        // the horizontal position.
        cellRect.setLocation(getVisibleRect().x, cellRect.y);
        scrollRectToVisible(cellRect);
    }

    @Override
    public boolean editCellAt(int row, int col) {
        boolean ok = super.editCellAt(row, col);
        // Selecting all the editor text lets typing replace the whole name.
        fTxtEditor.selectAll();
        return ok;
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        int rowIndex = rowAtPoint(e.getPoint());
        // A point outside any row returns null, so no tooltip is shown.
        if (rowIndex >= 0) {
            TemplateListModel<T> model = getTemplateListModel();
            T template = model.get(rowIndex);
            return template.getName();
        }
        return null;
    }

    public List<T> getSelectedValues() {
        int[] idxs = getSelectedIndices();
        List<T> obs = new ArrayList<T>(idxs.length);
        TemplateListModel<T> model = getTemplateListModel();
        // Returns an empty list when the table or the selection is empty.
        if (getColumnCount() > 0 && getRowCount() > 0 && idxs.length > 0) {
            for (int i = 0; i < idxs.length; i++) {
                T template = model.get(idxs[i]);
                obs.add(template);
            }
        }
        return obs;
    }

    /**
     * Renderer for the name column that shows an icon for the template's iteration kind, and an
     * italic font plus the batch icon for batch templates.
     */
    class TemplateListCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        private ResizableIcon spacerIcon = new FJCircleColorIcon(Color.GRAY, false);

        private ResizableIcon batchIcon;
        private ResizableIcon sampleIterIcon;
        private ResizableIcon panelIterIcon;
        private ResizableIcon keyIterIcon;

        public TemplateListCellRenderer() {
            batchIcon = new template_batch();
            sampleIterIcon = new template_sample();
            panelIterIcon = new template_panel();
            keyIterIcon = new template_key();
            Dimension size = new Dimension(12, 12);
            batchIcon.setDimension(size);
            sampleIterIcon.setDimension(size);
            panelIterIcon.setDimension(size);
            keyIterIcon.setDimension(size);
            spacerIcon.setDimension(size);
        }

        @Override
        public Component getTableCellRendererComponent(JTable list, Object value, boolean isSelected, boolean cellHasFocus, int row, int col) {
            Component comp = super.getTableCellRendererComponent(list, value, isSelected, cellHasFocus, row, col);

            Object o = null;
            if (list instanceof TemplateList) {
                o = ((TemplateList) list).getModel().get(row);
            }

            // Rows whose template is not an IterationElement keep the default rendering of value.
            IterationElement template = o instanceof IterationElement ? (IterationElement) o : null;

            if (template != null) {
                SIteration iteration = template.getIteration();
                if (iteration != null) {
                    // The first matching iteration kind decides the icon.
                    if (iteration.isSampleIteration())
                        setIcon(sampleIterIcon);
                    else if (iteration.isPanelIteration())
                        setIcon(panelIterIcon);
                    else if (iteration.isKeyIteration())
                        setIcon(keyIterIcon);
                    else if (iteration.isIterationOff()) {
                        setIcon(spacerIcon);
                    }
                }
                // Set after the iteration icon, so for batch templates the batch icon replaces it.
                if (template.isBatch()) {
                    Font font = getFont();
                    font = new Font(font.getName(), Font.ITALIC, font.getSize());
                    setFont(font);
                    setIcon(batchIcon);
                }
                setText(template.getName());
            }
            return comp;
        }
    }

    public TemplateListModel<T> getTemplateListModel() {
        //noinspection unchecked
        return (TemplateListModel<T>) getModel();
    }

    public void selectRow(int i) {
        getSelectionModel().setSelectionInterval(i, i);
    }

    public boolean isSelectionEmpty() {
        return getSelectedRowCount() == 0;
    }

    public boolean hasSingleSelection() {
        return getSelectedRowCount() == 1;
    }

    public int getSelectedIndex() {
        return getSelectedRow();
    }

    public int[] getSelectedIndices() {
        return getSelectedRows();
    }

    @Override
    public void fjEvent(BatchEvent event) {
        // Disabled from BATCH_STARTED until BATCH_ENDED; other event types are ignored.
        if (BatchEvent.BatchEventType.BATCH_STARTED == event.getType()) {
            setEnabled(false);
        } else if (BatchEvent.BatchEventType.BATCH_ENDED == event.getType()) {
            setEnabled(true);
        }
    }

    protected class TemplateNameProxy implements ValueProxy<T, Object> {
        @Override
        public String extract(T template) {
            return template.getName();
        }

        @Override
        public void install(T template, Object o) {
            // Non-string values are ignored; the old name is read before renaming so the explorer
            // receives both names.
            if (o instanceof String) {
                String oldName = template.getName();
                String newName = (String) o;
                template.setName(newName);
                fExplorer.templateNameChanged(oldName, newName);
            }
        }
    }

    protected class TemplateColorProxy implements ValueProxy<T, Object> {
        @Override
        public Color extract(T template) {
            return template.getColor();
        }

        @Override
        public void install(T template, Object o) {
            // Values that are not Color are ignored.
            if (o instanceof Color) {
                template.setColor((Color) o);
            }
        }
    }
}
