/*
 * Turns text into a UUID, giving null instead of throwing when StringUtil.isEmpty reports the text
 * empty or UUID.fromString rejects it.
 */
package com.zaldaza.lib.crypto;

import com.zaldaza.lib.data.StringUtil;

import java.util.UUID;

public class UUIDUtil
{

    public static UUID fromString(String uuidStr)
    {
        if (StringUtil.isEmpty(uuidStr)) {
            return null;
        } else {
            try {
                return UUID.fromString(uuidStr);
            } catch (IllegalArgumentException ex) {
                // fall through.
            }
        }
        return null;
    }

}
