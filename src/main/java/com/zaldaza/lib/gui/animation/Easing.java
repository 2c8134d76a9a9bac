/*
 * Easing curves map normalized time, expected in 0..1, to progress. Each nested class is one
 * curve, and every curve here returns 0 at 0 and 1 at 1.
 */
package com.zaldaza.lib.gui.animation;

public interface Easing
{

    public double getValue(double time);

    public class Linear implements Easing
    {

        public double getValue(double time)
        {
            return time;
        }

    }

    public class QuadraticInOut implements Easing
    {

        public double getValue(double t)
        {

            // Doubling t splits the range at 0.5: t=0.25 becomes 0.5 and returns 0.125.
            t *= 2;
            if (t < 1)
            {
                return 0.5 * t * t;
            }
            // In the second half, t=0.75 becomes 1.5 and then 0.5, returning 0.875.
            t--;
            return -0.5 * (t * (t - 2) - 1);
        }

    }

    public class QuadraticIn implements Easing
    {
        public double getValue(double t)
        {
            return t * t;
        }
    }

    public class QuadraticOut implements Easing
    {
        public double getValue(double t)
        {
            // The out curve mirrors the in curve around t=1: t=0.5 becomes -0.5 and returns 0.75.
            t--;
            return -(t * t - 1);
        }

    }

    public class CubicIn implements Easing
    {

        public double getValue(double t)
        {
            return t * t * t;
        }

    }

    public class CubicOut implements Easing
    {

        public double getValue(double t)
        {
            t--;
            return t * t * t + 1;
        }

    }

    public class CubicInOut implements Easing
    {

        public double getValue(double t)
        {
            t *= 2;
            if (t < 1)
            {
                return 0.5 * t * t * t;
            } else
            {
                // Shifts t into -1..0 so the second half rises to 1: t=0.75 gives 0.5*(-0.125+2) =
                // 0.9375.
                t -= 2;
                return 0.5 * (t * t * t + 2);
            }
        }
    }

    public class QuarticIn implements Easing
    {

        public double getValue(double t)
        {
            return t * t * t * t;
        }
    }

    public class QuarticOut implements Easing
    {

        public double getValue(double t)
        {
            t--;
            return -(t * t * t * t - 1);
        }
    }

}
