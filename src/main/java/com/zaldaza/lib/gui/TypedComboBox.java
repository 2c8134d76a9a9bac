/*
 * A combo box whose selection is read back as the element type given at construction;
 * setSelectedItemByKey selects an item by its FCML text.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.gui.swing.FJComboBox;
import com.zaldaza.lib.i18n.TextPresentable;
import com.zaldaza.lib.xml.FCMLable;

import java.awt.Dimension;

public class TypedComboBox<T extends TextPresentable> extends FJComboBox {
  private static final long serialVersionUID = 1L;

  public TypedComboBox(T... values) {
    super(values);
  }

  public TypedComboBox(Dimension size, T... values) {
    super(values, size);
  }

  @SuppressWarnings("unchecked")
  @Override
  public T getSelectedItem() {
    // The cast is unchecked and holds only while every item added is a T.
    return (T) super.getSelectedItem();
  }

  public void setSelectedItemByKey(String fcmlKey) {
    // A null key is ignored. The scan covers all items, so the last match wins, and with no match
    // the selection stays as it was.
    if (fcmlKey == null)
      return;

    int cnt = getItemCount();
    for (int i = 0; i < cnt; i++) {
      Object item = getItemAt(i);
      if (item instanceof FCMLable) {
        String itemFCML = ((FCMLable) item).toFCML();
        if (fcmlKey.equals(itemFCML)) {
          super.setSelectedItem(item);
        }
      }
    }
  }
}
