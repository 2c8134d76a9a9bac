/*
 * Enumerates chart fill levels from none to fully filled, each with an opacity between 0 and 1 and
 * a key string. The key serves as the action command, the toString and FCML text, and the
 * dictionary key that find also accepts in translated form; asTint applies a level's opacity to a
 * colour.
 */
package com.zaldaza.lib.graphics;

import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.gui.color.ColorUtil;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.xml.FCMLable;

import java.awt.Color;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

public enum ChartFill implements ActionCommand, FCMLable {
    NONE("le.chartfill.none", 0f),
    TINTED_20("le.chartfill.tinted.20", 0.2f),
    TINTED_40("le.chartfill.tinted.40", 0.4f),
    TINTED_60("le.chartfill.tinted.60", 0.6f),
    TINTED_80("le.chartfill.tinted.80", 0.8f),
    FILLED("le.chartfill.filled", 1f);


    /**
     * Fill level used as the default tint, 40 percent opacity.
     */
    public static final ChartFill DEFAULT_TINT = TINTED_40;
    private String actionCommand;
    private float fAlpha = 0;

    ChartFill(String actionCommand, float alpha) {
        this.actionCommand = actionCommand;
        this.fAlpha = alpha;
    }

    public float getAlpha() {
        return fAlpha;
    }

    public boolean match(String s) {
        return getActionCommand().equals(s);
    }

    public String getActionCommand() {
        return actionCommand;
    }

    /**
     * No icon is provided for any fill level.
     */
    public ResizableIcon getResizableIcon() {
        return null;
    }

    public String toString() {
        return getActionCommand();
    }

    /**
     * Accepts either the raw key or its dictionary-translated text. toString and match both
     * compare against the key, so only the DictKey lookup adds the translated form. Returns null
     * when no constant matches, including for a null argument.
     */
    public static ChartFill find(String s) {
        for (ChartFill cf : ChartFill.values()) {
            if (cf.toString().equals(s) || new DictKey(cf.getActionCommand()).lookup().equals(s) || cf.match(s))
                return cf;
        }
        return null;
    }

    public String toFCML() {
        return getActionCommand();
    }

    /**
     * Same colour with this level's opacity, e.g. TINTED_60 gives alpha 0.6.
     */
    public Color asTint(Color tintColor) {
        return ColorUtil.withAlpha(tintColor, getAlpha());
    }
}
