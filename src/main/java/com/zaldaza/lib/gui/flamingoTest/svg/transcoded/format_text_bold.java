package com.zaldaza.lib.gui.flamingoTest.svg.transcoded;

import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;

/**
 * Blank placeholder for the format_text_bold icon, whose artwork is not in the tree: a 128 by 128 icon that
 * draws nothing, resized by setDimension.
 */
public class format_text_bold extends EmptyResizableIcon {

    public format_text_bold() {
        // Any size passed to setDimension still paints nothing; 128 is only the width and height
        // reported until then.
        super(128);
    }
}
