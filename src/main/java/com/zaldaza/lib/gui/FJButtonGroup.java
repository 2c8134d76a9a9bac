/*
 * Button group that adds the given radio buttons at construction, making them mutually exclusive.
 */
package com.zaldaza.lib.gui;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class FJButtonGroup extends ButtonGroup {

    public FJButtonGroup(JRadioButton... buttons) {
        for (JRadioButton b : buttons)
            add(b);
    }

}
