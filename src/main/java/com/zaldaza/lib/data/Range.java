/*
 * Holds an interval of doubles with scaling, tolerant comparisons and SElement persistence; ends
 * are stored as given and never reordered, and isEmpty treats max <= min as empty.
 */
package com.zaldaza.lib.data;

import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.xml.SElement;

public class Range
{

    private double fMin;
    private double fMax;

    public Range(SElement elm)
    {
        try {
            fMin = elm.getDouble("min");
            fMax = elm.getDouble("max");
        } catch (Exception ex) {
            fMax = 0;
            fMin = 0;
        }
    }

    public Range(IntRange inIntRange)
    {
        fMin = inIntRange.getMin();
        fMax = inIntRange.getMax();
    }

    /**
     * Creates an empty range at zero.
     * 
     */
    public Range()
    {
        fMax = 0;
        fMin = 0;
    }

    public Range(Range r)
    {
        fMin = r.getMin();
        fMax = r.getMax();
    }

    public Range(Range r, double scalar)
    {
        this(r);
        // Scales both ends, so 2..5 with scalar 3 becomes 6..15.
        this.times(scalar);
    }

    public Range(double min, double max)
    {
        set(min, max);
    }

    public void setMin(double min)
    {
        fMin = min;
    }

    public void setMax(double max)
    {
        fMax = max;
    }

    public void set(double min, double max)
    {
        fMin = min;
        fMax = max;
    }

    public void set(double a)
    {
        fMin = a;
        fMax = a;
    }

    public void set(Range r)
    {
        fMin = r.getMin();
        fMax = r.getMax();
    }

    public void divBy(double a)
    {
        fMin /= a;
        fMax /= a;
    }

    public void times(double a)
    {
        fMin *= a;
        fMax *= a;
    }

    public double getMin()
    {
        return fMin;
    }

    public double getMax()
    {
        return fMax;
    }

    public double getWidth()
    {
        return fMax - fMin;
    }

    public double getCenter()
    {
        return (fMin + fMax) / 2;
    }

    public double normalize(double value)
    {
        // Maps min to 0 and max to 1, e.g. 15 in 10..20 gives 0.5; zero width gives an infinite or
        // NaN result, not an exception.
        return (value - getMin()) / getWidth();
    }

    // using a relative tolerance of 0.0001 on each end
    public boolean encloses(double in)
    {
        // Strict bounds with slack relative to each end: for 10..20, 9.9995 is enclosed but 9.998
        // is not, and an end at 0 gets no slack.
        return (in > getMin() - Math.abs(getMin()) * 0.0001) && (in < getMax() + Math.abs(getMax()) * 0.0001);
    }

    public boolean encloses(Range in)
    {
        // True when either range has an end inside the other, so 0..10 and 5..20 overlap, as does
        // a range wholly inside another.
        return (in.encloses(fMin) || in.encloses(fMax)) || this.encloses(in.fMin)
                                || this.encloses(in.fMax);
    }

    /**
     * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is Range; the two ends may differ by a combined 0.00001.
     */
    public boolean equals(Range r)
    {
        if (r == null) {
            return false;
        }
        return (Math.abs(fMin - r.getMin()) + Math.abs(fMax - r.getMax())) < .00001;
    }

    /**
     * @param inVal
     * @return a version of val which has been limited to be inside the Range
     */
    public double pin(double inVal)
    {
        if (inVal < fMin) {
            return fMin;
        }
        if (inVal > fMax) {
            return fMax;
        }
        return inVal;
    }

    public boolean isEmpty()
    {
        return (fMax <= fMin);
    }

    public double width()
    {
        return fMax - fMin;
    }

    public SElement stateToElement()
    {
        SElement e = new SElement("Range");

        e.setDouble("min", fMin);
        e.setDouble("max", fMax);

        return e;
    }

    @Override
    public String toString()
    {
        String s;
        if (width() > 100) {
            // Wide ranges show truncated integer ends, e.g. 0.5..200.7 prints as "[0 - 200]".
            s = "[" + (int) fMin + " - " + (int) fMax + "]";
        } else {
            s = "[" + toSimpleString() + "]";
        }
        return s;
    }

    public String toSimpleString()
    {
        return ParseUtil.engineFormat(getMin()) + " - " + ParseUtil.engineFormat(getMax());
    }
}
