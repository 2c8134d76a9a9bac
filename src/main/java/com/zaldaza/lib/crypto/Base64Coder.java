package com.zaldaza.lib.crypto;

import java.util.Base64;

/**
 * Base64 (RFC 4648, no line breaks) between bytes and text.
 */
public class Base64Coder
{

    public static char[] encode(byte[] in)
    {
        // Basic encoder: standard alphabet, "=" padding, no line breaks.
        return Base64.getEncoder().encodeToString(in).toCharArray();
    }

    /**
     * @throws IllegalArgumentException when the text is not valid Base64
     */
    public static byte[] decode(String s)
    {
        // Null throws NullPointerException.
        return Base64.getDecoder().decode(s);
    }

}
