package com.zaldaza.lib.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * A focus listener that selects all text in its field whenever the field gains focus; a null field
 * is ignored.
 */
public class FocusSelector implements FocusListener {
        private JTextComponent fField;

        public FocusSelector(JTextComponent inFld) {
                fField = inFld;
        }
        public void focusGained(FocusEvent evt) {
                if (fField != null)
                fField.selectAll();
        }

        public void focusLost(FocusEvent evt) {}
}
