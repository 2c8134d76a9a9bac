/*
 * Animates each element of the shared array from its starting value to zero by returning zero as
 * every index's end value.
 */
package com.zaldaza.lib.gui.animation;

import java.awt.Component;

/**
 * An animated array zeroer
 * 
 */
public class AnimatedArrayZeroer extends ArrayAnimator
{


    public AnimatedArrayZeroer(double[] arr, int fps, int duration, Component component)
    {
        super(arr, fps, duration, component);
    }

    public double getEndValue(int index)
    {
        return 0;
    }


}
