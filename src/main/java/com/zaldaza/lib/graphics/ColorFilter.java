package com.zaldaza.lib.graphics;

import com.jhlabs.image.PointFilter;

public class ColorFilter extends PointFilter {
    //paints with a solid color, leaving the original alpha intact
    protected int color = 0;

    public ColorFilter(int c) {
        // The alpha byte is masked off so that filterRGB can take it from each source pixel.
        color = c & 0x00FFFFFF;
    }

    @Override
    public int filterRGB(int x, int y, int rgb) {
        int a = rgb & 0xFF000000;
        return a | color;
    }
}
