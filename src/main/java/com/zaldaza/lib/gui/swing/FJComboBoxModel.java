/*
 * A DefaultComboBoxModel tied to its FJComboBox so that content-change notifications are dropped
 * while the box is quiet, plus helpers to clear, replace and compare contents.
 */
package com.zaldaza.lib.gui.swing;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultComboBoxModel;

public class FJComboBoxModel extends DefaultComboBoxModel {

    private static final long serialVersionUID = 1L;

    FJComboBox fComboBox;

    public void setComboBox(FJComboBox box) {
        fComboBox = box;
    }

    public FJComboBox getComboBox() {
        return fComboBox;
    }

    public FJComboBoxModel(List<String> strs) {
        super(strs.toArray());
    }

    public FJComboBoxModel(String[] strs) {
        super(strs);
    }

    public FJComboBoxModel(Object[] strs) {
        super(strs);
    }

    public FJComboBoxModel() {
        super();
    }

    // suppress change notifications while the owning combo box is quiet
    protected void fireContentsChanged(Object source, int index0, int index1) {
        // Requires the box to have been linked with setComboBox before any content change fires.
        if (fComboBox.isNoisy())
            super.fireContentsChanged(source, index0, index1);
    }

    public void clear() {
        removeAllElements();
    }

    public void setAll(Object... objects) {
        // Clears before adding, so the result holds exactly the given objects in order.
        clear();
        addAll(Arrays.asList(objects));
    }

    public boolean equalsContent(AbstractListModel obj) {
        if (getSize() != obj.getSize())
            return false;
        for (int i = 0; i < getSize(); i++) {
            if (!getElementAt(i).equals(obj.getElementAt(i)))
                return false;
        }
        return true;
    }

    public boolean equalsContent(Object[] objs) {
        // A null array counts as equal only to an empty model; otherwise sizes must match and each
        // element must equal the one at the same index, e.g. [a, b] against [a] is false on size
        // alone.
        if (objs == null)
            return getSize() == 0;

        if (getSize() != objs.length)
            return false;

        for (int i = 0; i < getSize(); i++) {
            if (!getElementAt(i).equals(objs[i]))
                return false;
        }

        return true;
    }

}
