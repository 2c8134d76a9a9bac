/*
 * Computes SHA-256, MD5 and CRC-32 checksums by streaming a file in 8 KB blocks, and MD5 of a
 * string's UTF-8 bytes. Digest results pass through toHex, which gives two lower-case hex digits
 * per byte, so a SHA-256 result is 64 characters and an MD5 one 32. A missing or unreadable file
 * raises IOException, and the stream is closed in either case.
 */
package com.zaldaza.lib.crypto;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/**
 * Checksums of files and strings; digests are given as lower-case hex.
 */
public class HashUtil
{

    /**
     * SHA-256 of the file's contents.
     */
    public static String calculateSHA2(String path) throws IOException
    {
        return toHex(digestFile(path, "SHA-256"));
    }

    public static String calculateMD5(String path) throws IOException
    {
        return toHex(digestFile(path, "MD5"));
    }

    /**
     * CRC-32 of the file's contents.
     */
    public static long calculateCRC(String path) throws IOException
    {
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                crc.update(buffer, 0, n);
            }
        }
        // The CRC is an unsigned 32-bit value held in a long, from 0 to 4294967295.
        return crc.getValue();
    }

    /**
     * MD5 of the UTF-8 bytes of the text.
     */
    public static String md5(String s)
    {
        return toHex(getDigest("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] digestFile(String path, String algorithm) throws IOException
    {
        // Each call gets its own MessageDigest, since an instance keeps state between updates and
        // must not be shared between threads.
        MessageDigest digest = getDigest(algorithm);
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        return digest.digest();
    }

    private static MessageDigest getDigest(String algorithm)
    {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // every Java platform must provide MD5 and SHA-256
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The shift sign-extends negative bytes, so the mask is needed: for b = -86, b >> 4 is
            // -6 and -6 & 0xF is 10, giving 'a', and b & 0xF is 10 again, so the byte prints as
            // "aa".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

}
