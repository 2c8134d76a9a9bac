/*
 * Checked exception carrying a message and, optionally, the cause behind it.
 */
package com.zaldaza.lib.file;

public class FJFileRefException extends Exception
{
    public FJFileRefException(String msg)
    {
        super(msg);
    }

    public FJFileRefException(String msg, Throwable cause)
    {
        super(msg,cause);
    }
}
