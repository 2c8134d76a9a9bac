package com.zaldaza.lib.gui.flamingoTest.svg.transcoded;

import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;

/**
 * Blank placeholder for the help_browser icon, whose artwork is not in the tree: a 128 by 128 icon that
 * draws nothing, resized by setDimension.
 */
public class help_browser extends EmptyResizableIcon {

    public help_browser() {
        // Any size passed to setDimension still paints nothing; 128 is only the width and height
        // reported until then.
        super(128);
    }
}
