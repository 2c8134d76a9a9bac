/*
 * Checked exception that carries only a message string.
 */
package com.zaldaza.lib.data;

public class DataQualityException extends Exception
{

    public DataQualityException(String msg)
    {
        super(msg);
    }

}
