/*
 * Eases a caller-owned double array in place, from its values at construction toward per-index end
 * values that subclasses supply. start() schedules this task on a java.util.Timer. Each run()
 * computes completion from elapsed time, updates every element and repaints the component, and the
 * timer is cancelled once completion reaches 1.
 */
package com.zaldaza.lib.gui.animation;

import java.awt.Component;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Transform a double array to end values in a time
 *
 */
public abstract class ArrayAnimator extends TimerTask {


    protected double[] startValues;
    protected double[] arr;
    private Timer timer;
    private long startTime;
    private double duration = 500;
    private long delay;
    private Component component;

    public ArrayAnimator(double[] arr, int fps, int duration, Component component) {
        this.arr = arr;
        this.component = component;
        setFrameRate(fps);
        setDuration(duration);


        // Tweens always interpolate from this snapshot, not from the array's current contents.
        startValues = new double[arr.length];
        System.arraycopy(arr, 0, startValues, 0, arr.length);
    }

    public void setFrameRate(int fps) {
        // Integer division: 30 fps gives a 33 ms delay, and zero fps throws ArithmeticException.
        delay = 1000 / fps;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void start() {

        timer = new Timer();
        timer.scheduleAtFixedRate(this, delay, delay);
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        if (timer != null) timer.cancel();
        timer = null;

    }

    public abstract double getEndValue(int index);

    public double getTweened(double start, double end, double completion) {
        double x = 1 - completion;

        // 1 - 2x³ + x⁶ equals (1 - x³)², which gives 0 at completion 0 and 1 at completion 1; at
        // 0.5 it is 0.765625, so a tween from 0 to 10 yields 7.65625.
        return start + (end - start) * (1 - 2 * Math.pow(x, 3) + Math.pow(x, 6));
    }

    public synchronized void run() {
        int len = arr.length;
        long currentTime = System.currentTimeMillis();
        double completion = 1.0 * (currentTime - startTime) / duration;
        completion = Math.min(completion, 1.0);
        if (completion == 1.0) {
            // The timer is cancelled first, yet this pass still writes completion 1.0, so the
            // array ends at its exact end values.
            stop();
        }

        // Take the difference between start and end and apply the completion factor
        for (int i = 0; i < len; i++) {
            arr[i] = getTweened(startValues[i], getEndValue(i), completion);
        }
        component.repaint();

    }


}
