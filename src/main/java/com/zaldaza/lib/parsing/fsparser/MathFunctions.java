/*
 * Implements the parser's math functions as expression-tree nodes that produce a numeric OutValue.
 * The one-argument functions extend FunctionParser and share one evaluate pattern: refresh fValue
 * from the argument subexpression fNext when there is one, throw pNumericValueRequired when
 * elementIsString() reports a string, then apply a single java.lang.Math operation to a new
 * OutValue. Average, standard deviation, coefficient of variation and normal random extend
 * ComplexFunctionParser: they call super.evaluate() and then reduce the list fValues.
 * RandomFunction and NormRandFunction return false from isConstant, and NormRandFunction also
 * carries a cached value from one evaluate call to the next.
 */
package com.zaldaza.lib.parsing.fsparser;

/**
 * Implements math functions found in the Parser.
 */
public class MathFunctions
{

    /**
     * Sine of an argument in radians, as Math.sin takes it; e.g. sin(0) gives 0. The comments here
     * on the shared evaluate steps hold for every one-argument class below.
     */
    class SinFunction extends FunctionParser
    {
        public SinFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            // A new OutValue is built on each call, so the result is a separate object from the
            // stored argument value fValue.
            OutValue out = new OutValue(false);
            // A subexpression argument is evaluated again on every call, so the result follows its
            // current value; when fNext is null, the fValue already stored in the node is used as
            // it stands.
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            // The string test comes before getDouble is read, so a text argument ends in
            // pNumericValueRequired and no number is computed from it.
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(Math.sin(fValue.getDouble()));
            return out;
        }
    }

    /**
     * Cosine of an argument in radians; e.g. cos(0) gives 1.
     */
    class CosFunction extends FunctionParser
    {
        public CosFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(Math.cos(fValue.getDouble()));
            return out;
        }
    }


    /**
     * Math.tan does not throw near odd multiples of pi/2; it returns very large magnitudes there.
     */
    class TanFunction extends FunctionParser
    {
        public TanFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(Math.tan(fValue.getDouble()));
            return out;
        }
    }

    /**
     * Math.exp overflows to positive infinity for arguments above about 709.78 and underflows to 0
     * for large negative ones.
     */
    class ExpFunction extends FunctionParser
    {
        public ExpFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(Math.exp(fValue.getDouble()));
            return out;
        }
    }

    /**
     * Natural log with no range check, so Math.log returns NaN for a negative argument and
     * negative infinity for zero.
     */
    class LnFunction extends FunctionParser
    {
        public LnFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(Math.log(fValue.getDouble()));
            return out;
        }
    }

    /**
     * Base-10 log; unlike LnFunction, this class checks the range of its argument before
     * computing.
     */
    class LogFunction extends FunctionParser
    {
        public LogFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            // Zero is rejected along with negatives because the test is <= 0; e.g. log(0) throws
            // pLogNegNumber, while log(100) returns 2.
            if (fValue.getDouble() <= 0)
            {
                throw new Parser.pLogNegNumber(this);
            }
            out.setDouble(Math.log10(fValue.getDouble()));
            return out;
        }
    }

    /**
     * There is no range check, so a negative argument yields NaN from Math.sqrt.
     */
    class SqrtFunction extends FunctionParser
    {
        public SqrtFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(Math.sqrt(fValue.getDouble()));
            return out;
        }
    }

    class AbsFunction extends FunctionParser
    {
        public AbsFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(Math.abs(fValue.getDouble()));
            return out;
        }
    }


    /**
     * The unary minus works on the double, so negating 0 gives -0.0 and negating 3 gives -3.
     */
    class NegFunction extends FunctionParser
    {
        public NegFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(-fValue.getDouble());
            return out;
        }
    }


    class ArcSinFunction extends FunctionParser
    {
        public ArcSinFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            double v = fValue.getDouble();
            // Values outside [-1, 1] throw pArcSinOutOfBounds instead of reaching Math.asin, which
            // would return NaN for them; e.g. 1.0 passes and gives about 1.5708, while 1.0001
            // throws.
            if (v > 1.0 || v < -1.0)
            {
                throw new Parser.pArcSinOutOfBounds(this);
            }
            out.setDouble(Math.asin(v));
            return out;
        }
    }

    class ArcCosFunction extends FunctionParser
    {
        public ArcCosFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            double v = fValue.getDouble();
            // Uses the same [-1, 1] domain test as arcsine but throws pArcCosOutOfBounds; e.g.
            // -1.0 gives about 3.1416.
            if (v > 1.0 || v < -1.0)
            {
                throw new Parser.pArcCosOutOfBounds(this);
            }
            out.setDouble(Math.acos(v));
            return out;
        }
    }

    /**
     * Math.atan accepts any double, so no range check is needed; results lie in [-pi/2, pi/2].
     */
    class ArcTanFunction extends FunctionParser
    {
        public ArcTanFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(Math.atan(fValue.getDouble()));
            return out;
        }
    }

    /**
     * Hyperbolic sine, cosine and tangent follow the same evaluate pattern with Math.sinh,
     * Math.cosh and Math.tanh.
     */
    class HSinFunction extends FunctionParser
    {
        public HSinFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(Math.sinh(fValue.getDouble()));
            return out;
        }
    }

    class HCosFunction extends FunctionParser
    {
        public HCosFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(Math.cosh(fValue.getDouble()));
            return out;
        }
    }

    class HTanFunction extends FunctionParser
    {
        public HTanFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            out.setDouble(Math.tanh(fValue.getDouble()));
            return out;
        }
    }

    /**
     * Returns the argument scaled by a uniform random factor. Unlike the other one-argument
     * classes, its constructor parses its own argument.
     */
    class RandomFunction extends FunctionParser
    {
        /**
         * Reports the node as non-constant even when its argument is constant, because each
         * evaluation draws a new random number.
         */
        @Override
        public boolean isConstant()
        {
            return false;
        }

        public RandomFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
            // After trimming, a start index still at or before the end means an argument is
            // present and gets parsed. Otherwise the node has no argument, and fValue gets a
            // default-constructed OutValue.
            parseInfo.trimString();
            if (parseInfo.getStart() <= parseInfo.getEnd())
            {
                fNext = parseInfo.parse();
            }
            else
            {
                fNext = null;
                fValue = new OutValue();
            }

            // A constant argument is evaluated once at construction and fNext is cleared, so
            // evaluate reuses the stored fValue and only the random factor changes between calls.
            if (fNext != null && fNext.isConstant())
            {
                fValue = fNext.evaluate();
                if (fNext.isString())
                {
                    throw new Parser.pNumericValueRequired();
                }
                fNext = null;
            }
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
                // Here the check uses fValue.isString() on the value just computed, not
                // elementIsString().
                if (fValue.isString())
                {
                    throw new Parser.pNumericValueRequired();
                }
            }
            // Math.random() lies in [0, 1), so an argument of 10 gives a value from 0 up to but
            // not including 10.
            out.setDouble(fValue.getDouble() * Math.random());
            return out;
        }
    }

    class RoundFunction extends FunctionParser
    {
        public RoundFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            // Math.round rounds half up to a long, which is widened back to double; e.g. 2.5 gives
            // 3 and -2.5 gives -2.
            out.setDouble(Math.round(fValue.getDouble()));
            return out;
        }
    }

    class CeilFunction extends FunctionParser
    {
        public CeilFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            // Rounds toward positive infinity; e.g. ceil(-1.5) is -1 and ceil(1.2) is 2.
            out.setDouble(Math.ceil(fValue.getDouble()));
            return out;
        }
    }

    class FloorFunction extends FunctionParser
    {
        public FloorFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            if (fNext != null)
            {
                fValue = fNext.evaluate();
            }
            if (elementIsString())
            {
                throw new Parser.pNumericValueRequired();
            }
            // Rounds toward negative infinity; e.g. floor(-1.5) is -2 and floor(1.7) is 1.
            out.setDouble(Math.floor(fValue.getDouble()));
            return out;
        }
    }

    /**
     * Arithmetic mean of all arguments, computed after the arguments are checked to be numeric.
     */
    class AvgFunction extends ComplexFunctionParser
    {
        public AvgFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        public void checkParametersSelf() throws Exception
        {
            if (isString())
            {
                throw new Parser.pNumericValueRequired();
            }
            // Beyond checking the node's own string flag, the element list is also asked to accept
            // numeric elements only.
            fElements.numericElementsOnly();
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            // super.evaluate() runs before fValues is read, and the OutValue it returns is reused
            // as the result.
            OutValue out = super.evaluate();
            checkParametersSelf();

            double sum = 0;
            for (int iValue = 0; iValue < fValues.size(); iValue++)
            {
                OutValue val = (OutValue) fValues.get(iValue);
                sum += val.getDouble();
            }
            // Example: the values 2, 4 and 9 sum to 15, which divided by 3 gives 5. With no values
            // this becomes 0.0 / 0, which is NaN.
            sum /= fValues.size();
            out.setDouble(sum);
            return out;
        }
    }

    /**
     * Sample standard deviation, using n - 1 as the divisor.
     */
    class SDFunction extends ComplexFunctionParser
    {
        public SDFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        void checkParametersSelf() throws Exception
        {
            // Fewer than two arguments throws pWrongNumberArguments, because with a single value
            // the n - 1 divisor below would be zero.
            if (fElements.size() < 2)
            {
                throw new Parser.pWrongNumberArguments(this);
            }
            if (isString())
            {
                throw new Parser.pNumericValueRequired();
            }
        }

        public OutValue evaluate() throws Exception
        {
            checkParametersSelf();
            OutValue out = new OutValue(false);
            super.evaluate();

            int n = fValues.size();
            double sum = 0;
            for (int iValue = 0; iValue < n; iValue++)
            {
                OutValue val = (OutValue) fValues.get(iValue);
                sum += val.getDouble();
            }
            double avg = sum / n;
            double sumOfSquares = 0;
            for (int iValue = 0; iValue < n; iValue++)
            {
                OutValue val = (OutValue) fValues.get(iValue);
                double diff = val.getDouble() - avg;
                sumOfSquares += (diff * diff);
            }
            // sample standard deviation
            sum = Math.sqrt(sumOfSquares / (n - 1));
            // Example: for 1 and 3 the mean is 2, the squared deviations are 1 + 1 = 2, and 2 / (2
            // - 1) = 2, so the result is sqrt(2), about 1.414.
            out.setDouble(sum);
            return out;
        }
    }


    /**
     * Coefficient of variation: the sample standard deviation, computed as in SDFunction, divided
     * by the mean.
     */
    class CVFunction extends ComplexFunctionParser
    {
        public CVFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        void checkParametersSelf() throws Exception
        {
            if (fElements.size() < 2)
            {
                throw new Parser.pWrongNumberArguments(this);
            }
            if (isString())
            {
                throw new Parser.pNumericValueRequired();
            }
        }

        public OutValue evaluate() throws Exception
        {
            OutValue out = super.evaluate();
            // Here the argument-count and string checks run after super.evaluate(), whose returned
            // OutValue becomes the result.
            checkParametersSelf();

            int n = fValues.size();
            double sum = 0;
            for (int iValue = 0; iValue < n; iValue++)
            {
                OutValue val = (OutValue) fValues.get(iValue);
                sum += val.getDouble();
            }
            double avg = sum / n;
            double sumOfSquares = 0;
            for (int iValue = 0; iValue < n; iValue++)
            {
                OutValue val = (OutValue) fValues.get(iValue);
                double diff = val.getDouble() - avg;
                sumOfSquares += (diff * diff);
            }
            // sample standard deviation divided by the mean
            sum = Math.sqrt(sumOfSquares / (n - 1));
            // A mean of 0 turns this into infinity or NaN. Example: for 1 and 3 the SD is about
            // 1.414 and the mean is 2, giving about 0.707.
            sum /= avg;
            out.setDouble(sum);
            return out;
        }
    }

    /**
     * Draws a normally distributed number from two arguments: the first is added as the mean and
     * the second multiplies as the standard deviation. Normals are produced in pairs, and the
     * second of each pair is kept for the next call.
     */
    class NormRandFunction extends ComplexFunctionParser
    {
        public NormRandFunction(Parser parseInfo) throws Exception
        {
            super(parseInfo);
        }

        /**
         * Never constant, so each evaluation produces a new draw.
         */
        @Override
        public boolean isConstant()
        {
            return false;
        }

        void checkParametersSelf() throws Exception
        {
            // Exactly two arguments are required, because getVal(0) and getVal(1) are both read on
            // every path.
            if (fElements.size() != 2)
            {
                throw new Parser.pWrongNumberArguments(this);
            }
            if (isString())
            {
                throw new Parser.pNumericValueRequired();
            }
        }

        /**
         * Reads argument i from fValues as a double. Valid only after super.evaluate() has run in
         * the current call.
         */
        double getVal(int i)
        {
            return ((OutValue) fValues.get(i)).getDouble();
        }


        /**
         * Per-instance state shared across evaluate calls: useZ2 marks that nrf_z2 holds an unused
         * standard normal, so calls alternate between drawing a pair and returning the stored
         * value.
         */
        boolean useZ2 = false;
        double nrf_z2;

        public OutValue evaluate() throws Exception
        {
            OutValue out = new OutValue(false);
            checkParametersSelf();
            // The cached value is scaled using the current arguments, which are evaluated again on
            // this path.
            if (useZ2)
            {
                super.evaluate();
                if (super.isString())
                {
                    throw new Parser.pNumericValueRequired();
                }
                // second value of the previous Marsaglia polar pair
                useZ2 = false;
                // Example: with arguments 10 and 2 and a cached value of 0.5, the result is 0.5 *
                // 2 + 10 = 11.
                out.setDouble(nrf_z2 * getVal(1) + getVal(0));
                return out;
            }

            super.evaluate();
            if (super.isString())
            {
                throw new Parser.pNumericValueRequired();
            }


            // s starts at 2 so the loop runs at least once. Points (v1, v2), uniform in [-1, 1) on
            // each axis, are redrawn until s = v1² + v2² is at most 1, i.e. the point lies inside
            // the unit circle.
            double s = 2, v1 = 1, v2 = 1;
            while (s > 1)
            {
                double u1 = Math.random();
                double u2 = Math.random();
                v1 = 2 * u1 - 1;
                v2 = 2 * u2 - 1;
                s = v1 * v1 + v2 * v2;
            }

            // Both standard normals share the factor sqrt(-2 ln s / s), applied to v1 and v2. The
            // second is stored, and useZ2 is set so the next call returns it without drawing
            // again.
            double z1 = Math.sqrt(-2 * Math.log(s) / s) * v1;
            nrf_z2 = Math.sqrt(-2 * Math.log(s) / s) * v2;
            useZ2 = true;
            out.setDouble(z1 * getVal(1) + getVal(0));
            return out;
        }
    }
}
