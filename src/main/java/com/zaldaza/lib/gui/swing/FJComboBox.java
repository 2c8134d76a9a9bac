/*
 * A combo box that draws plain entries beginning with "===" as separator lines and can change its
 * contents or selection without notifying listeners. A quiet flag, set through silent and restore
 * or saved and reset inside the Quietly methods, makes the action, property-change and item-state
 * events return without firing. The paired FJComboBoxModel checks the same flag before firing
 * content changes. Every constructor reaches the model constructor, which links the model back and
 * installs the separator renderer; the enum constructor swaps in a renderer that looks up display
 * text.
 */
package com.zaldaza.lib.gui.swing;

import com.zaldaza.StringDefs;
import com.zaldaza.lib.gui.GuiFactory;
import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.gui.actions.FJAction;
import com.zaldaza.lib.gui.text.FontManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.TextPresentable;
import com.zaldaza.lib.xml.FCMLable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Replacement for JComboBox that handles separators
 */
public class FJComboBox extends JComboBox {
    private static final long serialVersionUID = 1L;

	private String[] modelArr, renderArr;

	public FJComboBox() {
        this(new FJComboBoxModel());
    }

    public FJComboBox(Vector<?> objs) {
		this(new FJComboBoxModel(objs.toArray()));
	}

	public FJComboBox(Object[] items) {
        this(new FJComboBoxModel(items));
    }

    public FJComboBox(Object[] items, Dimension size) {
        this(items);
        GuiFactory.setSizes(this, size);
    }

    public FJComboBox(Dimension size) {
        this();
        GuiFactory.setSizes(this, size);
    }

    public FJComboBox(ActionListener al) {
        this();
        if (al != null)
            addActionListener(al);
    }

    public FJComboBox(List<? extends TextPresentable> items) {
        this(items.toArray());
        installSeparatorRenderer();
    }

    public FJComboBox(FJComboBoxModel model) {
        super(model);

        // The model reads this box's quiet flag whenever it fires a content change, so the link
        // must exist before the model's contents change.
        model.setComboBox(this);

        installSeparatorRenderer();
    }


    public FJComboBox(TextPresentable[] items) {
        this(items, null);
    }


    public FJComboBox(TextPresentable[] items, Dimension dim) {
        this(new FJComboBoxModel(items));

        installSeparatorRenderer();

        setFont(FontManager.getRelativeFont(-2));

        if (dim == null) {
            // With no size given, keeps the preferred width but fixes the height at 26 pixels.
            dim = new Dimension(getPreferredSize().width, 26);
            GuiFactory.setSizes(this, dim);
        }
    }

    /**
     * Convenience constructor for using an enum
     *
     * @param enumValues MyEnum.values()
     */
    public FJComboBox(Enum<?>[] enumValues, FJAction action, Dimension dim) {
        this(new FJComboBoxModel(enumValues));
        // Replaces the separator renderer installed by the model constructor, so enum lists show
        // looked-up names instead of separators.
        setRenderer(new EnumRenderer());

        if (action != null)
            setAction(action);

        setFont(FontManager.getRelativeFont(-2));

        if (dim != null) {
            GuiFactory.setSizes(this, dim);
        }
    }

    /**
     * Renders enum elements by their looked-up display text
     */
    protected class EnumRenderer implements ListCellRenderer {

        private ListCellRenderer fDefaultRenderer;

        public EnumRenderer() {
            // Borrows a fresh combo box's default renderer so cells keep the standard look and
            // only the text is replaced.
            fDefaultRenderer = new JComboBox().getRenderer();
        }

        @Override
        public JLabel getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel lab = (JLabel) fDefaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof TextPresentable) {
                lab.setText(((TextPresentable) value).getPresentationString());
            } else {
                // Values that are not TextPresentable are shown as the dictionary lookup of the
                // key from getLookupCommand.
                lab.setText(new DictKey(getLookupCommand(value)).lookup());
            }

            return lab;
        }

        /**
         * Returns the dictionary key used to look up the display text of a value.
         * Subclasses may override.
         */
        protected String getLookupCommand(Object value) {
            // Checks ActionCommand before FCMLable, so a value implementing both is keyed by its
            // action command; anything else falls back to toString.
            if (value instanceof ActionCommand)
                return ((ActionCommand) value).getActionCommand();
            if (value instanceof FCMLable)
                return ((FCMLable) value).toFCML();
            return value.toString();
        }
    }

    private boolean quiet = false;

    public boolean isQuiet() {
        return quiet;
    }

    public boolean isNoisy() {
        return !quiet;
    }

    /**
     * Turns quiet on and returns the previous value, which the caller must hand back to restore so
     * nested quiet sections leave the flag as they found it.
     */
    public synchronized boolean silent() {
        boolean q = quiet;
        quiet = true;
        return q;
    }

    /**
     * Assigns the argument straight to the quiet flag, so it expects the value silent returned,
     * not its inverse.
     */
    public void restore(boolean noisy) {
        quiet = noisy;
    }

    public synchronized void setSelectedIndexQuietly(int idx) {
        boolean qSave = quiet;
        quiet = true;

        // Out-of-range indexes, including -1, change nothing but still get the flag restored and a
        // repaint.
        if (idx >= 0 && idx < getItemCount()) {
            setSelectedIndex(idx);

            // keep the editor component showing the selected item
            Component c = getEditor().getEditorComponent();
            if (c instanceof JTextComponent)
            {
                ((JTextComponent) c).setText(getSelectedItem().toString());
            }
        }

        quiet = qSave;

        repaint();
    }

    public synchronized void setSelectedItemQuietly(Object item, boolean addIfMissing) {
        boolean qSave = quiet;
        try {
            quiet = true;

            int index = findItem(item);

            // Missing items are appended only when asked and only if non-null and not the empty
            // string; the search is then repeated to get the new index.
            if (index < 0 && addIfMissing) {
                FJComboBoxModel model = (FJComboBoxModel) getModel();
                if (model != null && item != null && !"".equals(item)) {
                    model.addElement(item);
                    index = findItem(item);
                }
            }

            if (index >= 0) {
                // The nested call saves and restores quiet as true, and the finally block then
                // returns the flag to its value on entry, even if selection throws.
                setSelectedIndexQuietly(index);
            }
        } finally {
            quiet = qSave;
        }
    }

    public void setSelectedItem(Object anObject) {
        Object oldSelection = getSelectedItem();
        // Skips reselecting an equal item, so choosing "A" while "A" is selected fires nothing; a
        // null current selection always goes through.
        if (oldSelection == null || !oldSelection.equals(anObject)) {
            super.setSelectedItem(anObject);
        }
    }

    public void addAll(Collection<? extends TextPresentable> items) {
        for (TextPresentable item : items) {
            addItem(item);
        }
    }

    public void removeAllItemsQuietly() {
        boolean q = silent();
        removeAllItems();
        restore(q);
    }


    public void addItemQuietly(Object s) {
        boolean q = silent();
        addItem(s);
        restore(q);
    }


    /**
     * A null item is replaced by a fixed underscore line rather than added as null.
     */
    public void addItem(TextPresentable item) {
        if (item == null)
            addItem("_______________");
        else
            super.addItem(item);
    }

    public String getString() {
        String s = getSelectedItem() == null ? "" : getSelectedItem().toString();

        // the current-group placeholder reads as empty
        if (StringDefs.CURGROUP.equals(s))
            s = "";

        return s;
    }

    public void setString(String s) {
        // Does not add unknown strings, so a value absent from the list leaves the selection
        // unchanged.
        setSelectedItemQuietly(s, false);
    }

    /**
     * Replaces all entries with the given strings with the box quiet, so its own action, property
     * and item events are suppressed during the clear and the adds.
     */
    public void populate(String[] strs) {
        boolean q = silent();

        // Assumes the model is an FJComboBoxModel, as installed by every constructor.
        FJComboBoxModel dataModel = getFJModel();

        dataModel.clear();

        for (String s : strs) {
            dataModel.addElement(s);
        }

        restore(q);
    }

    FJComboBoxModel getFJModel() {
        return (FJComboBoxModel) getModel();
    }

    /**
     * Linear search by equals returning the first matching index, or -1 when nothing matches or
     * there is no model.
     */
    private int findItem(Object item) {

        FJComboBoxModel model = getFJModel();

        if (model != null) {
            int z = model.getSize();

            for (int i = 0; i < z; ++i) {
                if (model.getElementAt(i).equals(item)) {
                    return i;
                }
            }
        }

        return -1;
    }


    public void installSeparatorRenderer() {
        setRenderer(new com.zaldaza.lib.gui.swing.FJComboBox.SeparatorRenderer());
    }

    private class SeparatorRenderer extends JLabel implements ListCellRenderer {

        private JSeparator separator = new JSeparator(javax.swing.SwingConstants.HORIZONTAL);

        public SeparatorRenderer() {
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            String str;
            if (value instanceof TextPresentable) {
                str = ((TextPresentable) value).getPresentationString();
            } else {
                str = (value == null) ? "" : value.toString();
                // Only plain values are tested for the "===" prefix; a TextPresentable whose
                // presentation string starts that way is drawn as text. All separator rows share
                // one JSeparator instance.
                if (str.startsWith("===")) {
                    return separator;
                }
            }
            // Sets the list's selection or normal colours on each call because this one label is
            // reused for every cell.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setFont(list.getFont());

            setText(str);
            return this;
        }
    }


    // component name ~ action command

    @Override
    protected void configurePropertiesFromAction(Action a) {

        if (a == null)
            return;

        super.configurePropertiesFromAction(a);

        // The combo box's name becomes the dictionary lookup of the action's command, when the
        // action has one.
        Object prop = a.getValue(Action.ACTION_COMMAND_KEY);
        if (prop != null)
            setName(DictKey.lookup((String) prop));
    }

    @Override
    public void setAction(Action a) {
        super.setAction(a);
        configurePropertiesFromAction(a);
    }

    @Override
    protected void fireActionEvent() {
        if (quiet)
            return;
        super.fireActionEvent();
    }

    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (quiet)
            return;
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    @Override
    protected void fireItemStateChanged(ItemEvent e) {
        if (quiet)
            return;
        super.fireItemStateChanged(e);
    }

    @Override
    public String toString() {
        // Formats as the component name, " = ", and the model's selected item, e.g. "size = 12".
        return getName() + " = " + getModel().getSelectedItem();
    }
}
