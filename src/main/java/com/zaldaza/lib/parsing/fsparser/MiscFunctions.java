/*
 * Computes the maximum and minimum of a variable-length argument list. Each class calls
 * super.evaluate() and reads arguments by index through getValue. When the returned OutValue is
 * flagged as a string, text is compared with compareToIgnoreCase; otherwise doubles are compared.
 * The winning value is written back into that same OutValue, along with its string flag.
 */
package com.zaldaza.lib.parsing.fsparser;

public class MiscFunctions
{

    class MaxFunction extends ComplexFunctionParser
    {
        public MaxFunction(Parser arguments) throws Exception
        {
            super(arguments);
        }

        @Override
        public OutValue evaluate() throws Exception
        {
            // Allow max functions on text
            OutValue out = super.evaluate();
            if (out.isString())
            {
                // Only a strictly greater comparison moves the index, so ties keep the earliest
                // argument; e.g. "apple" and "Banana" give "Banana" because case is ignored.
                int indexOfMax = 0;
                for (int iValue = 1; iValue < fValues.size(); iValue++)
                {
                    if (getValue(iValue).getString().compareToIgnoreCase(getValue(indexOfMax).getString()) > 0)
                    {
                        indexOfMax = iValue;
                    }
                }

                out.setString(getValue(indexOfMax).getString());
                out.setIsString(true);
            }
            else
            {
                // Example: 3, 7 and 5 give 7. Any comparison with NaN is false, so a NaN in the
                // first position stays the result and later NaNs are skipped.
                double max = getValue(0).getDouble();
                for (int iValue = 1; iValue < fValues.size(); iValue++)
                {
                    if (max < getValue(iValue).getDouble())
                    {
                        max = getValue(iValue).getDouble();
                    }
                }
                out.setIsString(false);
                out.setDouble(max);
            }
            return out;
        }
    }

    class MinFunction extends ComplexFunctionParser
    {
        public MinFunction(Parser arguments) throws Exception
        {
            super(arguments);
        }

        public OutValue evaluate() throws Exception
        {
            OutValue out = super.evaluate();
            if (out.isString())
            {
                // Mirrors MaxFunction with a strict less-than, so the earliest of equal strings
                // wins; e.g. "b" and "A" give "A".
                int indexOfMin = 0;
                for (int iValue = 1; iValue < fValues.size(); iValue++)
                {
                    if (getValue(iValue).getString().compareToIgnoreCase(getValue(indexOfMin).getString()) < 0)
                    {
                        indexOfMin = iValue;
                    }
                }

                out.setString(getValue(indexOfMin).getString());
                out.setIsString(true);
            }
            else
            {
                // Example: 3, 7 and 5 give 3. NaN behaves as in the max case: it is kept only when
                // it comes first.
                double min = getValue(0).getDouble();
                for (int iValue = 1; iValue < fValues.size(); iValue++)
                {
                    if (min > getValue(iValue).getDouble())
                    {
                        min = getValue(iValue).getDouble();
                    }
                }

                out.setIsString(false);
                out.setDouble(min);
            }
            return out;
        }
    }


}
