package com.zaldaza.lib.gui.flamingoTest.svg.transcoded;

import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;

/**
 * Blank placeholder for the edit_select_all icon, whose artwork is not in the tree: a 128 by 128 icon that
 * draws nothing, resized by setDimension.
 */
public class edit_select_all extends EmptyResizableIcon {

    public edit_select_all() {
        // Any size passed to setDimension still paints nothing; 128 is only the width and height
        // reported until then.
        super(128);
    }
}
