/*
 * Wraps a Swing component for a ribbon band. The two keyed constructors look up the command key
 * for the caption and the tooltip title, and the key plus ".tooltip" for the tooltip body.
 */
package com.zaldaza.lib.ribbon.view;

import com.zaldaza.lib.i18n.DictKey;

import javax.swing.JComponent;

import org.pushingpixels.flamingo.api.common.RichTooltip;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;
import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;

/**
 * custom ribbon component
 * with a localized caption and rich tooltip looked up from the command
 */

public class FJRibbonComponent extends JRibbonComponent {

    public FJRibbonComponent(ResizableIcon icon, String cmd, JComponent mainComponent) {
        super(icon, cmd, mainComponent);
        String title = new DictKey(cmd).lookup();
        this.setCaption(title);
        this.setRichTooltip(new RichTooltip(title, new DictKey(cmd + ".tooltip").lookup()));
    }

    public FJRibbonComponent(ResizableIcon icon, DictKey cmd, JComponent mainComponent) {
        super(icon, cmd.lookup(), mainComponent);
        String title = cmd.lookup();
        this.setCaption(title);
        // The concatenation uses the DictKey's toString, so the tooltip key depends on how DictKey
        // renders itself.
        this.setRichTooltip(new RichTooltip(title, new DictKey(cmd + ".tooltip").lookup()));
    }


    /**
     * Sets no icon, caption or tooltip, as for the blank-label spacer that FJRibbonBand adds.
     */
    public FJRibbonComponent(JComponent mainComponent) {
        super(mainComponent);
    }
}
