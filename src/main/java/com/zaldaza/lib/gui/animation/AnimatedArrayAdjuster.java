package com.zaldaza.lib.gui.animation;

import java.awt.Component;

/**
 * An animated array adjuster - for adjusting array values to specified end values
 *
 */
public class AnimatedArrayAdjuster extends ArrayAnimator {
    private double[] endValues;


    public AnimatedArrayAdjuster(double[] arr, double[] endValues, int fps, int duration, Component component)
    {
        super(arr, fps, duration, component);
        // The array is held by reference, so later changes by the caller alter the targets; its
        // length must be at least that of the animated array.
        this.endValues = endValues;
    }

    public double getEndValue(int index)
    {
        return endValues[index];
    }


}
