package com.zaldaza.lib.parsing;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lenient, locale-independent conversions between text and numbers, booleans and attribute lists.
 */
public class ParseUtil {

    private static final String[] BYTE_UNITS = { "bytes", "KB", "MB", "GB", "TB" };

    /**
     * Group 1 is the name; the value is in group 2 (double-quoted), 3 (single-quoted) or 4 (bare).
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"']+))");

    /**
     * Only the five named entities and decimal or hex references match; any other &...; text is
     * left as it is.
     */
    private static final Pattern ENTITY = Pattern.compile("&(lt|gt|amp|quot|apos|#[0-9]+|#[xX][0-9a-fA-F]+);");

    /**
     * Text that is not an integer is read as a number and truncated; text that is no number gives 0.
     */
    public static int getInteger(String s) {
        if (s == null) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // The cast truncates toward zero and clamps to the int range: "2.7" gives 2, "-2.7"
            // gives -2, "1e10" gives 2147483647.
            return (int) getDouble(s, 0);
        }
    }

    public static double getDouble(String s) {
        return getDouble(s, 0);
    }

    public static double getDouble(String s, double def) {
        if (s == null) return def;
        try {
            // Java number syntax applies, so "1e3", "NaN", "Infinity" and a trailing d or f all
            // parse.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean isNumber(String s) {
        if (s == null) return false;
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean getBool(String s) {
        return getBool(s, false);
    }

    /**
     * Reads "true"/"false", "1"/"0", "yes"/"no" and "on"/"off" in any case; other text gives def.
     */
    public static boolean getBool(String s, boolean def) {
        if (s == null) return def;
        String v = s.trim().toLowerCase();
        if (v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on")) return true;
        if (v.equals("false") || v.equals("0") || v.equals("no") || v.equals("off")) return false;
        return def;
    }

    /**
     * A plain decimal form with no exponent, no grouping and no trailing zeros, e.g. 1000.0 gives
     * "1000" and 0.25 gives "0.25", as the expression parser reads numbers.
     */
    public static String engineFormat(double d) {
        // NaN and the infinities have no plain decimal form and come out as Java prints them.
        if (Double.isNaN(d) || Double.isInfinite(d)) return Double.toString(d);
        // Zero, -0.0 included, gives "0".
        if (d == 0) return "0";
        // valueOf goes through Double.toString, so the digits are the shortest that read back as
        // d: 0.1 gives "0.1", not its binary expansion.
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    /**
     * e.g. 512 gives "512 bytes" and 1536 gives "1.5 KB".
     */
    public static String byteCountToString(long bytes) {
        // Below 1024 the count is shown exactly, with no decimal.
        if (Math.abs(bytes) < 1024) return bytes + " " + BYTE_UNITS[0];
        double value = bytes;
        int unit = 0;
        // Stops at TB, so larger counts show as many TB, e.g. "2048.0 TB".
        while (Math.abs(value) >= 1024 && unit < BYTE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format("%.1f %s", value, BYTE_UNITS[unit]);
    }

    /**
     * Replaces the five XML entities and numeric character references with the characters they
     * stand for.
     */
    public static String unescapeXmlText(String s) {
        // Text with no '&' comes back as it is, null included.
        if (s == null || s.indexOf('&') < 0) return s;
        Matcher m = ENTITY.matcher(s);
        StringBuilder sb = new StringBuilder(s.length());
        int last = 0;
        while (m.find()) {
            // Copies the text between matches unchanged.
            sb.append(s, last, m.start());
            String name = m.group(1);
            // name is the text between & and ;, e.g. "amp", "#65" or "#x41", the last two both
            // giving A; charAt(1) tells hex from decimal.
            if (name.equals("lt")) sb.append('<');
            else if (name.equals("gt")) sb.append('>');
            else if (name.equals("amp")) sb.append('&');
            else if (name.equals("quot")) sb.append('"');
            else if (name.equals("apos")) sb.append('\'');
            else if (name.charAt(1) == 'x' || name.charAt(1) == 'X') sb.appendCodePoint(Integer.parseInt(name.substring(2), 16));
            else sb.appendCodePoint(Integer.parseInt(name.substring(1)));
            // Text after the last match is copied once the loop ends.
            last = m.end();
        }
        sb.append(s, last, s.length());
        return sb.toString();
    }

    public static String base64Encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Encodes the UTF-8 bytes of the text.
     */
    public static String base64Encode(String s) {
        return base64Encode(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the name=value pairs of a tag body such as: val name="x" digits='2' (values quoted
     * with " or ', or unquoted). Words with no '=' are skipped. The map keeps the order of the text.
     */
    public static Map<String, String> parseAttributes(String s) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        if (s == null) return attributes;
        Matcher m = ATTRIBUTE.matcher(s);
        while (m.find()) {
            // Exactly one value group matches; a quoted empty value gives "", not null.
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            // A repeated name keeps its first position but takes the last value.
            attributes.put(m.group(1), value);
        }
        return attributes;
    }

    /**
     * The inverse of parseAttributes: name="value" pairs separated by spaces; a value holding a
     * double quote is quoted with single quotes.
     */
    public static String toAttributeString(Map<String, String> attributes) {
        StringBuilder sb = new StringBuilder();
        if (attributes == null) return "";
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            if (sb.length() > 0) sb.append(' ');
            // A null value is written as empty, so it reads back as "".
            String value = e.getValue() == null ? "" : e.getValue();
            char quote = value.indexOf('"') >= 0 ? '\'' : '"';
            sb.append(e.getKey()).append('=').append(quote).append(value).append(quote);
        }
        return sb.toString();
    }
}
