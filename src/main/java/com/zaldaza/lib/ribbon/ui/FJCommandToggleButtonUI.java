package com.zaldaza.lib.ribbon.ui;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Command toggle button UI delegate for the Office Ribbon look.
 */
public class FJCommandToggleButtonUI extends FJCommandButtonUI {
    /**
     * Public and mutable; only buttons created after a change pick up the new value.
     */
    public static Color PRESSED_COLOR = new Color( 0xb9b9b9 );

    /**
     * Creates a new UI delegate for the specified component.
     * 
     * @param c
     *            The component.
     * @return A new UI delegate.
     */
    public static ComponentUI createUI(JComponent c) {
        return new FJCommandToggleButtonUI();
    }

    /**
     * Left empty so the popup action icon is not updated.
     */
    @Override
    protected void updatePopupActionIcon() {
    }

    @Override
    protected boolean isPaintingSeparators() {
        return false;
    }
    
    /**
     * Inherits the painter settings from the parent class and adds the pressed color on top.
     */
    @Override
    protected FJCustomRenderButton createRendererButton() {
    	FJCustomRenderButton btn = super.createRendererButton();
    	btn.getPainter().setPressedColor( PRESSED_COLOR );
    	return btn;
    }
}
