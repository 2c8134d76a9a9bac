package com.zaldaza.lib.ribbon.view;

import org.pushingpixels.flamingo.api.common.icon.EmptyResizableIcon;

/**
 * Blank placeholder for the FJNavLeftIcon icon, whose artwork is not in the tree: a 128 by 128 icon that
 * draws nothing, resized by setDimension.
 */
public class FJNavLeftIcon extends EmptyResizableIcon {

    public FJNavLeftIcon() {
        super(128);
    }
}
