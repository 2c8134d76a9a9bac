/*
 * Classifies keywords by matching their attribute against a dollar-P, digits, letters pattern; a
 * name keyword ends in a single n or N, such as $P3N.
 */
package com.zaldaza.lib.fcs;

import com.zaldaza.lib.fjml.types.Keyword;

import java.util.regex.Matcher;

public class KeywordUtil
{
    /**
     * quoteReplacement escapes the dollar sign so the regex matches it literally; $P12R matches
     * this pattern but not the name pattern.
     */
    private static final String PARAMETER_KEY_REGEX = Matcher.quoteReplacement("$P[0-9]+[a-zA-Z]+");
    private static final String PARAMETER_NAME_KEY_REGEX = Matcher.quoteReplacement("$P[0-9]+[nN]");

    public static boolean isParameterKeyword(Keyword inKey)
    {
        return inKey.getAttribute().matches(PARAMETER_KEY_REGEX);
    }

    public static boolean isParameterNameKeyword(Keyword inKey)
    {
        return inKey.getAttribute().matches(PARAMETER_NAME_KEY_REGEX);
    }
}
