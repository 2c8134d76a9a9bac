package com.zaldaza.lib.gui.icons;

import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;

/**
 * Blank placeholder for the edit_find icon, whose artwork is not in the tree: a 128 by 128 icon that
 * draws nothing, resized by setDimension.
 */
public class edit_find extends EmptyResizableIcon {

    public edit_find() {
        // Any size passed to setDimension still paints nothing; 128 is only the width and height
        // reported until then.
        super(128);
    }
}
