package com.zaldaza.lib.core;

import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.misc.Uniquenesser;

import java.util.Calendar;

public class NameUtil {
    public static final String SEPARATOR = "-";
    public static final DictKey COPY_SUFFIX = new DictKey("fj.string.copy.suffix");

    /**
     * Return a unique name in the provided scope by appending a unique
     * 'index' of -## at the end - attempting to truncate any already exisiting copy of this index
     * from inName if necessary.
     *
     * @param inName The name we are trying to uniquinize
     * @param checker Used to find if a string is already in the scope or not.
     */
    public static String uniqueName(String inName, Uniquenesser<String> checker) {
        String name = inName;
        if (checker.isUnique(name)) return name;

        int count = 1;
        // check if the name had already been appended with a -#
        // but avoid going too far back just in case the name contains - for some other reason.
        int sepIndex = name.lastIndexOf(SEPARATOR);
        boolean isInt = true;
        // A suffix is stripped only when the separator lies past index 2 and within the last three
        // characters, so at most three digits. For example, "Gate-12" has sepIndex 4 > 2 and 4 >
        // 7-4, so it becomes "Gate". A trailing "-" with no digits is stripped too.
        if ((sepIndex > 2) && (sepIndex > (name.length() - 4))) {
            for (int i = sepIndex + 1; i < name.length(); i++) {
                isInt &= Character.isDigit(name.charAt(i));
            }
            if (isInt) {
                name = name.substring(0, sepIndex);
            }
        }

        //searching for a unique number as the suffix
        while (count < 1000) {
            String attemptedName = name + SEPARATOR + count++;
            if (checker.isUnique(attemptedName)) return attemptedName;
        }

        // fall back to a timestamp suffix when no numbered name is free
        return inName + Calendar.getInstance().getTimeInMillis();

    }

    public static String getCopyName(String name, Uniquenesser<String> checker) {
        if (!name.endsWith(COPY_SUFFIX.lookup())) name += COPY_SUFFIX;
        return uniqueName(name, checker);
    }
}
