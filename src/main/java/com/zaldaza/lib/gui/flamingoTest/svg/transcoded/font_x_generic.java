package com.zaldaza.lib.gui.flamingoTest.svg.transcoded;

import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;

/**
 * Blank placeholder for the font_x_generic icon, whose artwork is not in the tree: a 128 by 128 icon that
 * draws nothing, resized by setDimension.
 */
public class font_x_generic extends EmptyResizableIcon {

    public font_x_generic() {
        // The icon reports 128 pixels square until setDimension is called, and it stays blank at
        // any size.
        super(128);
    }
}
