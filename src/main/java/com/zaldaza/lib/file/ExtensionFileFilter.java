/*
 * Filters files by extension, optionally passing every directory, and unless set strict also
 * passes any name ending in a dot and three digits.
 */
package com.zaldaza.lib.file;

import com.zaldaza.lib.i18n.TextPresentable;

import java.io.File;
import java.io.FilenameFilter;

public final class ExtensionFileFilter extends FJFileFilter implements FilenameFilter
{
    private boolean mAllowDirectories = false;
    /**
     * Off by default, so the numbered-extension rule applies until setStrict(true) is called.
     */
    private boolean strict = false;
    public ExtensionFileFilter(String[] inExtensions, TextPresentable inDescription, boolean inAllowDirectories)
    {
        super(inDescription, inExtensions);
        mAllowDirectories = inAllowDirectories;
    }

    public ExtensionFileFilter(TextPresentable inDescription, boolean inAllowDirectories, String... inExtensions)
    {
        this(inExtensions, inDescription, inAllowDirectories);
    }

    /**
     * Directories pass only when allowed; otherwise the base check runs, which calls the
     * overridden name test below.
     */
    public boolean accept(File inFile)
    {
        if ( mAllowDirectories && inFile.isDirectory() )    // allow all directories
            return true;
        return super.accept(inFile);
    }

    public boolean accept(String name)
    {
        // An extension match from the base filter is accepted even in strict mode.
        if ( super.accept(name) )
            return true;
        {
            if(strict)
                return false;

            // Check for non-strict .XXX extension
            if(name != null)
            {
                name = name.toLowerCase();
                int len = name.length();
                // Length must exceed four, so scan.001 passes but a bare .001 does not;
                // lowercasing has no effect on the digit test.
                if(len > 4)
                {
                    String last4 = name.substring(len - 4,len);
                    char[] chars = last4.toCharArray();
                    if(chars[0] == '.' && isDigit(chars[1]) && isDigit(chars[2]) && isDigit(chars[3]))
                    {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    boolean isDigit(char c)
    {
        return c >= '0' && c <= '9';
    }

    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }
}
