package com.zaldaza.lib.gui.icons;

import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;

/**
 * Blank placeholder for the template_sample icon, whose artwork is not in the tree: a 128 by 128 icon that
 * draws nothing, resized by setDimension.
 */
public class template_sample extends EmptyResizableIcon {

    public template_sample() {
        // The icon reports 128 pixels square until setDimension is called, and it stays blank at
        // any size.
        super(128);
    }
}
