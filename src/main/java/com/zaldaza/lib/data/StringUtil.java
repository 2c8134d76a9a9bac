package com.zaldaza.lib.data;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.graphics.GeometryUtil;
import com.zaldaza.lib.i18n.FormatKey;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.parsing.ParseUtil;
import com.zaldaza.lib.parsing.interpreter.CSVReader;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A list of functions to help with string manipulation.
 */
public final class StringUtil {

	public static final String DEFAULT_CHARSET = "UTF-8";

	public static final String STRING_ARRAY_DELIM = "^^";

	public static final String UNSAFE_FILENAME_CHARS = "/?<>\\*|\":";

	private static final char NEWLINE = '\n';

	public static String getDateFileName() {
		return FCSTimeDateUtil.getCurrentDateString();
	}

	/**
	 * Returns true if any of the elements in strings is equal ignoring case to
	 * inName.
	 *
	 * @param inName
	 *            the name to match
	 * @param strings
	 *            an array of strings to match with the name
	 * @return true if inName is equalsIgnoreCase to one or more of strings
	 */
	public static boolean containsIgnoreCase(String inName, String[] strings) {
		if (inName == null) {
			return false;
		}
		if (strings == null) {
			return false;
		}

		for (String s : strings) {
			if (inName.equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Find the index of the string in the array, ignoring case. Returns -1 if
	 * the array does not contain this string.
	 *
	 */
	public static int indexOfArray(String f, String[] sa) {
		if (f == null) {
			return -1;
		}
		// Both sides are trimmed and lower-cased before comparing. A null element in sa throws.
		String s = f.trim().toLowerCase();
		int z = sa.length;
		for (int i = 0; i < z; ++i) {
			if (s.equals(sa[i].trim().toLowerCase())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Replaces html special characters in a string with escape characters:
	 * <br>
	 * &amp: with &amp;amp; <br>
	 * > with &amp;gt; <br>
	 * < with &amp;lt; <br>
	 * / with &amp;#47; <br>
	 */
	public static String cleanHTML(String inStr) {
		if (isEmpty(inStr)) {
			return inStr;
		}

		String newLine = inStr;
		// & must be escaped first. Done later, it would turn the & of each &gt;, &lt; and &#47;
		// into &amp;.
		newLine = newLine.replaceAll("&", "&amp;");
		newLine = newLine.replaceAll(">", "&gt;");
		newLine = newLine.replaceAll("<", "&lt;");
		newLine = newLine.replaceAll("/", "&#47;");
		return newLine;
	}

	/**
	 * Returns true if the string contains a new line character.
	 */
	public static boolean isMultiline(String s) {
		return s.indexOf('\n') >= 0;
	}

	/**
	 * Returns the number of lines in the specified string.
	 */
	public static int lineCount(String s) {
		int ct = 1;
		// Stops one short of the end so a trailing newline adds no line: "a\nb" and "a\nb\n" both
		// give 2, and "" gives 1.
		for (int i = 0; i < s.length()-1; i++ ) {
			if (s.charAt(i) == '\n') {
				ct ++;
			}
		}
		return ct;
	}

	public static String truncateToColons(String in) {
		return truncateToColons(in, false);
	}

	public static String truncateToColons(String in, boolean reverse) {
		if (in == null) {
			return "";
		}

		int idx = reverse ? in.lastIndexOf("::") : in.indexOf("::");
		String result = null;
		// idx > 0 means a "::" at position 0 is not a split point, and the whole string is
		// returned, trimmed. Example: "a :: b :: c" gives "a", or "c" when reversed.
		if (idx > 0) {
			result = reverse ? in.substring(idx + 2, in.length()) : in
					.substring(0, idx);
		} else {
			result = in;
		}
		return result.trim();
	}

	/**
	 * URL encode a string
	 *
	 * @throws NullPointerException
	 *             on null input, throws {@link RuntimeException} if encoding
	 *             not supported
	 * @return An encoded string in the UTF-8 format
	 */
	public static String urlEncode(String str) {
		try {
			return URLEncoder.encode(str, StringUtil.DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Encoding " + StringUtil.DEFAULT_CHARSET
					+ " required");
		}
	}

	/**
	 * URL decode a string
	 *
	 * @throws NullPointerException
	 *             on null input, throws {@link RuntimeException} if encoding
	 *             not supported
	 */
	public static String urlDecode(String str) {
		try {
			return URLDecoder.decode(str, StringUtil.DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Encoding " + StringUtil.DEFAULT_CHARSET
					+ " required");
		}
	}

	public static String encodeStringArray(String[] arr) {
		return encodeStringArray(Arrays.asList(arr));
	}

	public static String encodeStringArray(String[] arr, String separator) {
		return encodeStringArray(Arrays.asList(arr), separator);
	}

	public static String encodeStringArray(Collection<String> arr) {
		return encodeStringArray(arr, StringUtil.STRING_ARRAY_DELIM);
	}

	public static String encodeStringArray(Collection<String> arr,
			String separator) {
		if (arr == null) {
			return null;
		}

		String retVal = "";
		int index = 0;

		// Each element is URL-encoded, so a '^' inside an element becomes %5E and the delimiter
		// cannot occur within an element. A null element throws from urlEncode.
		for (String el : arr) {
			if (index > 0) {
				retVal += separator;
			}

			retVal += StringUtil.urlEncode(el);
			index++;
		}

		return retVal;
	}

	public static List<String> decodeStringArray(String target) {
		return decodeStringArray(target, StringUtil.STRING_ARRAY_DELIM);
	}

	public static List<String> decodeStringArray(String target, String delim) {
		ArrayList<String> list = new ArrayList<String>();
		// StringTokenizer splits on any single char of delim and skips empty tokens, so empty
		// elements are lost: ["a", "", "b"] encodes to "a^^^^b" and decodes to [a, b].
		StringTokenizer tokenizer = new StringTokenizer(target, delim);

		while (tokenizer.hasMoreTokens()) {
			list.add(StringUtil.urlDecode(tokenizer.nextToken()));
		}

		return list;
	}

	/**
	 * Replaces all occurrences of pattern in the string with replace.
	 *
	 * @param str
	 *            the string to replace
	 * @param pattern
	 *            substring to replace
	 * @param replace
	 *            replacement text
	 * @return the modified string
	 */
	@Deprecated
	public static String replace(String str, String pattern, String replace) {
		int s = 0;
		int e = 0;
		if (pattern == null || replace == null) {
			return str;
		}
		StringBuffer result = new StringBuffer();

		while ((e = str.indexOf(pattern, s)) >= 0) {
			result.append(str.substring(s, e));
			result.append(replace);
			s = e + pattern.length();
		}
		result.append(str.substring(s));
		return result.toString();
	}

	public static String lowerCaseFirstChar(String s) {
		if (isEmpty(s)) {
			return s;
		}

		return s.substring(0, 1).toLowerCase() + s.substring(1);
	}

	/**
	 * Takes a bit of text that is either comma separated or tab separated, and
	 * returns it as an array[row][col].
	 *
	 */
	public static String[][] parseTabOrCsvString(String input)
			throws IOException {
		assert input != null;

		CSVReader csvReader = new CSVReader(new StringReader(input));

		List<String[]> csvLinesList = csvReader.readAll();
		String[][] csvLines = new String[csvLinesList.size()][];
		csvLines = csvLinesList.toArray(csvLines);
		boolean tryTabs = true;
		int columnCount = 0;

		/*
		 * try to parse as a csv. If each row has the same number of tokens, it
		 * must be a csv. otherwise, it's a tab separated file
		 */
		if (csvLines.length >= 1) {
			columnCount = csvLines[0].length;
			tryTabs = false;
			for (String[] line : csvLines) {
				if (line.length != columnCount) {
					tryTabs = true;
					break;
				}
			}
		}

		// A single CSV column may still be tab-separated text, so it gets the tab attempt too.
		if (tryTabs || columnCount == 1) {
			// split drops trailing empty strings, so a trailing newline adds no row.
			String[] lines = input.split("\n");
			String[][] tabLines = new String[lines.length][];

			for (int i = 0; i < lines.length; i++) {
				tabLines[i] = lines[i].split("\t");
			}

			// The tab result is kept only if every line has the same field count. Otherwise the
			// CSV rows are returned as read.
			if (tabLines.length >= 1) {
				int tabCount = tabLines[0].length;

				for (String[] line : tabLines) {
					if (line.length != tabCount) {
						return csvLines;
					}
				}

				return tabLines;
			}
		}

		return csvLines;
	}

	/**
	 * Parse out the first floating point number from this junky garbage
	 * string.
	 */
	public static double skimStrToDouble(String inStr) {
		// end stays at the full length unless a char other than a digit or period follows the
		// first digit. Text before the first digit stays in the substring handed to ParseUtil.
		// Empty input gives 0.
		int end = inStr.length();
		int i;
		for (i = 0; i < inStr.length(); i++) {
			char c = inStr.charAt(i);
			if (c >= '0' && c <= '9') {
				break;
			}
		}
		boolean seenDot = false;
		for (; i < inStr.length(); i++) {
			char c = inStr.charAt(i);
			if (c == '.') {
				if (seenDot) {
					break;
				} else {
					seenDot = true;
				}
			}
			if ((c < '0' || c > '9') && c != '.') {
				end = i;
				break;
			}
		}
		if (end > 0 && end <= inStr.length()) {
			String sub = inStr.substring(0, end);
			return ParseUtil.getDouble(sub);
		} else {
			return 0;
		}
	}

	public static String cDigitChars = "0123456789";

	public static String cUnsignedFloatingChars = "0123456789.";

	static char kPeriod = '.';

	// Compares strings so that embedded numbers are ordered by their numeric value
	public static int macStyleCompare(String str1, String str2) {
		// Case-sensitive by default. Digit runs compare by value, so "file9" sorts before
		// "file10".
		return macStyleCompare(str1, str2, true);
	}

	public static int macStyleCompare(String str1, String str2,
			boolean inCaseSensitive) {
		// Any exception falls back to plain String comparison with the same case rule. One case is
		// Double.valueOf rejecting a run that is a lone ".", as in ".a" against ".b".
		try {
			return macStyleCompare(str1, str1.length(), str2, str2.length(),
					inCaseSensitive);
		} catch (Exception e) {
			// Fall back to this if there's some weirdness in the string
			return inCaseSensitive ? str1.compareTo(str2) : str1
					.compareToIgnoreCase(str2);
		}
	}

	private static int macStyleCompare(String str1, int len1, String str2,
			int len2, boolean inCaseSensitive) {
		if (len1 == 0) {
			return (len2 == 0 ? 0 : -1);
		}
		if (len2 == 0) {
			return 1;
		}
		boolean doingNumberComponent;
		String firstChar = str1.substring(0, 1);
		boolean num1 = IsOneOf(firstChar, cUnsignedFloatingChars), num2 = IsOneOf(
				str2.substring(0, 1), cUnsignedFloatingChars);
		// Number mode starts only when both strings begin with a digit or a period. When just one
		// does, the first characters are compared as plain chars.
		doingNumberComponent = (num1 != num2) ? false : num1;
		int idx1 = 0, idx2 = 0;
		boolean inNumber1 = false, inNumber2 = false;
		while (true) {
			if (doingNumberComponent) {
				// First accumulate each number
				String numComponent1 = "", numComponent2 = "";
				// A run takes digits and periods up to its first period, then digits only, so
				// "1.2.3" yields the run "1.2".
				while (idx1 < len1
						&& IsOneOf(str1.substring(idx1, idx1 + 1),
								inNumber1 ? cDigitChars
										: cUnsignedFloatingChars)) {
					inNumber1 |= str1.charAt(idx1) == kPeriod;
					numComponent1 += str1.substring(idx1, idx1 + 1);
					idx1++;
				}
				while (idx2 < len2
						&& IsOneOf(str2.substring(idx2, idx2 + 1),
								inNumber2 ? cDigitChars
										: cUnsignedFloatingChars)) {
					inNumber2 |= str2.charAt(idx2) == kPeriod;
					numComponent2 += str2.substring(idx2, idx2 + 1);
					idx2++;
				}

				/* If the values are too big to fit in integers, do a floating point
				 * compare.  Limit this to 9 digits.
				 */
				if (!inNumber1 && !inNumber2 && numComponent1.length() <= 9
						&& numComponent2.length() <= 9) {
					// Nine digits always fit an int (at most 999999999), so shorter runs without a
					// period compare as integers. Longer runs, or runs with a period, compare as
					// doubles.
					long iVal1 = Integer.valueOf(numComponent1), iVal2 = Integer
							.valueOf(numComponent2);
					if (iVal1 > iVal2) {
						return 1;
					}
					if (iVal1 < iVal2) {
						return -1;
					}
				} else {
					double val1 = Double.valueOf(numComponent1), val2 = Double
							.valueOf(numComponent2);
					if (val1 > val2) {
						return 1;
					}
					if (val1 < val2) {
						return -1;
					}
				}

				// Runs of equal value but different spelling compare equal, and scanning resumes
				// after each one, so "x07" and "x7" return 0.
				if (idx1 == len1 && idx2 == len2) {
					return 0;
				}
				if (idx1 == len1) {
					return -1;
				}
				if (idx2 == len2) {
					return 1;
				} else {
					doingNumberComponent = false;
				}
			} else {
				if (inCaseSensitive) {
					if (str1.charAt(idx1) > str2.charAt(idx2)) {
						return 1;
					}
					if (str1.charAt(idx1) < str2.charAt(idx2)) {
						return -1;
					}
				} else {
					char up1 = str1.substring(idx1, idx1 + 1).toUpperCase()
							.charAt(0);
					char up2 = str2.substring(idx2, idx2 + 1).toUpperCase()
							.charAt(0);
					if (up1 > up2) {
						return 1;
					}
					if (up1 < up2) {
						return -1;
					}
				}

				idx1++;
				idx2++;
				if (idx1 == len1 && idx2 == len2) {
					return 0;
				}
				if (idx1 == len1) {
					return -1;
				}
				if (idx2 == len2) {
					return 1;
				} else {
					num1 = IsOneOf(str1.substring(idx1, idx1 + 1), cDigitChars);
					num2 = IsOneOf(str2.substring(idx2, idx2 + 1), cDigitChars);
					// Once the texts match up to here, a digit on only one side decides the order.
					// The side without a digit sorts first, so "ab" comes before "a1".
					if (num1 || num2) {
						if (!num1) {
							return -1;
						}
						if (!num2) {
							return 1;
						}
						doingNumberComponent = true;
					}
				}
			}
		}
	}

	private static boolean IsOneOf(String c, String string) {
		return string.contains(c);
	}

	public static String format(FormatKey control, Object... args) {
		return String.format(Intl.getInstance().getCurrentLocale(), control.lookup(),
				args);
	}

	public static String truncateText(FontMetrics fm, String text, int boxWidth) {
		if (text == null || text.length() < 3) { return text; }

		int chars = text.length();
		String truncatedText = text;
		int count = 1;

		// Drops one more char per pass and measures again. It stops at "..." alone even if that is
		// still wider than boxWidth. Text under 3 chars is returned as is.
		while (fm.stringWidth(truncatedText) > boxWidth && count <= chars) {
			truncatedText = text.substring(0, chars - count) + "...";
			count++;
		}

		return truncatedText;
	}

	/**
	 * Character-count variant of truncateText(FontMetrics, String, int)
	 *
	 * @param text
	 * @param lengthPlusEllipsis
	 *            maximum length including the ellipsis
	 * @return The string truncated to length-3 chars... with "..." appended
	 */
	public static String truncateText(String text, int lengthPlusEllipsis) {
		if (text == null || text.length() <= 3) { return text; }

		int chars = text.length();
		String result = text;
		// Example: "abcdefgh" with 6 gives "abc...". lengthPlusEllipsis must be at least 3 when
		// text is longer, or substring gets a negative index.
		if (chars > lengthPlusEllipsis) {
			result = text.substring(0, lengthPlusEllipsis - 3) + "...";
		}
		return result;
	}

	/**
	 * Just {@link Object#equals(Object)} except that when both are null,
	 * returns true
	 */
	public static boolean areEqual(Object s1, Object s2) {
		if (s1 != null && s2 != null) {
			return s1.equals(s2);
		}
		return s1 == s2;
	}

	public static boolean areEqual(String s1, String s2) {
		// null and "" count as equal here, unlike in the Object overload.
		if (isEmpty(s1)) {
			return isEmpty(s2);
		}
		return s1.equals(s2);
	}

	/**
	 * Returns s repeated the given number of times
	 */
	public static String repeat(String s, int times) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < times; i++) {
			sb.append(s);
		}
		return sb.toString();
	}

	public static boolean isWhiteSpace(String s) {
		int len = s.length();
		// An empty string is not white space. A null one throws.
		if (len == 0) { return false; }
		for (int i = 0; i < len; i++) {
			if (!Character.isWhitespace(s.charAt(i))) { return false; }
		}
		return true;
	}

	public static String lpad(String s, String padStr, int length) {
		if (s.length() >= length) { return s; }

		StringBuilder sb = new StringBuilder(s);
		// padStr is inserted whole, so a multi-char pad can overshoot: lpad("7", "ab", 4) gives
		// "abab7".
		while (sb.length() < length) {
			sb.insert(0, padStr);
		}
		return sb.toString();
	}

	static int secondsPerMin = 60;
	static int minutesPerHour = 60;
	static int hoursPerDay = 24;
	/**
	 * Declared in this order because each initializer reads the fields above it: 60 * 60 = 3600
	 * per hour, 3600 * 24 = 86400 per day.
	 */
	static int secondsPerHour = secondsPerMin * minutesPerHour;
	static int secondsPerDay = secondsPerHour * hoursPerDay;

	/**
	 * Returns a representative timestamp string, given a Date object and the
	 * overall timespan described by min and max.
	 */
	public static String getTimeString(Date val, double min, double max) {
		SimpleDateFormat format;

		// min and max are in seconds. A range over 4 days (345600) shows the date only, over 2
		// hours the 12-hour clock time, and over 2 minutes minutes and seconds; otherwise only
		// seconds.
		double range = max - min;

		if (range > 4 * secondsPerDay) {
			format = new SimpleDateFormat("dd-MM-yyyy");
		} else if (range > 2 * secondsPerHour) {
			format = new SimpleDateFormat("hh:mm:ss");
		} else if (range > 2 * secondsPerMin) {
			format = new SimpleDateFormat("mm:ss");
		} else {
			format = new SimpleDateFormat("ss");
		}

		return format.format(val);
	}

	/**
	 * Returns a representative timestamp string, given a Calendar object and
	 * the overall timespan described by min and max.
	 */
	public static String getTimeString(Calendar val, double min, double max) {
		SimpleDateFormat format;

		double range = max - min;

		if (range > 4 * secondsPerDay) {
			format = new SimpleDateFormat("dd-MM-yyyy");
		} else if (range > 2 * secondsPerHour) {
			format = new SimpleDateFormat("hh:mm:ss");
		} else if (range > 2 * secondsPerMin) {
			format = new SimpleDateFormat("mm:ss");
		} else {
			format = new SimpleDateFormat("ss");
		}

		// getTime throws IllegalArgumentException for a non-lenient Calendar with invalid fields,
		// and that case yields "n/a".
		try {
			return format.format(val.getTime());
		} catch (IllegalArgumentException e) {
			return "n/a";
		}
	}

	public static <T> String join(String separator, Collection<T> arr) {
		if (arr == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (T item : arr) {
			if (first) {
				first = false;
			} else {
				sb.append(separator);
			}
			// A null item adds nothing, but its separator still appears: [a, null, b] with ","
			// gives "a,,b".
			if (item != null) {
				sb.append(item.toString());
			}
		}
		return sb.toString();
	}

	public static <T> String join(String separator, T... arr) {
		if (arr == null) {
			return "";
		}

		return join(separator, Arrays.asList(arr));
	}

	public static String join(String separator, int... arr) {
		if (arr == null) {
			return "";
		}

		return join(separator, ArrayUtil.toList(arr));
	}

	/**
	 * Join with separator, removing empty string elements
	 *
	 * @param separator
	 *            Separator to join
	 * @param arr
	 *            join these elements
	 * @return joined string
	 */
	public static String ensureSeparator(String separator, String... arr) {
		return ensureSeparator(separator, true, arr);
	}

	/**
	 * Join with separator
	 *
	 * @param separator
	 *            Separator to join
	 * @param ignoreEmpty
	 *            When true, remove empty items
	 * @param arr
	 *            join these elements
	 * @return joined string
	 */
	public static String ensureSeparator(String separator, boolean ignoreEmpty, String... arr) {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String item : arr) {
			if (item != null && (!ignoreEmpty || !item.isEmpty())) {
				if (first) {
					first = false;
				} else if (!endsWith(sb, separator) && !item.startsWith(separator)) {
					sb.append(separator);
				}
				sb.append(item.toString());
			}
		}
		return sb.toString();
	}

	/**
	 * Trim each of the strings in strs, optionally removing strings that are
	 * empty
	 *
	 * @param removeEmpty
	 *            Whether to remove empty strings after trimming
	 * @param strs
	 *            Calls {@link String#trim()} on each string in this aray
	 * @return trimmed array of strings
	 */
	public static String[] trim(boolean removeEmpty, String... strs) {
		if (strs == null) {
			return null;
		}

		List<String> trimmed = new ArrayList<String>(strs.length);
		for (String s : strs) {
			// A null element throws here.
			s = s.trim();
			if (!removeEmpty || !s.isEmpty()) {
				trimmed.add(s);
			}
		}
		return trimmed.toArray(new String[trimmed.size()]);
	}

	/**
	 * Prepend the given prefix if the string does not start with it
	 *
	 * @param str
	 *            String to check
	 * @param prefix
	 *            Prefix to ensure
	 * @return Unmodified original string if it already starts with prefix, or a
	 *         new str with prefix prepended.
	 */
	public static String ensurePrefix(String str, String prefix) {
		return str.startsWith(prefix) ? str : prefix + str;
	}

	/**
	 * Add this suffix if not already there
	 */
	public static String ensureSuffix(String str, String suffix) {
		return str.endsWith(suffix) ? str : str + suffix;
	}

	public static String rtrim(String str, String totrim) {
		return rtrim(str, totrim, 0);
	}

	public static String rtrim(String str, String totrim, int maxCount) {
		StringBuilder sb = new StringBuilder(str);
		// maxCount <= 0 means no limit: rtrim("a//", "/") gives "a", and with maxCount 1 it gives
		// "a/".
		for (int cnt = 0; endsWith(sb, totrim) && (maxCount <= 0 || cnt < maxCount); cnt++) {
			sb.delete(sb.length() - totrim.length(), sb.length());
		}
		return sb.toString();
	}

	public static String ltrim(String str, String totrim) {
		return ltrim(str, totrim, 0);
	}

	public static String ltrim(String str, String totrim, int maxCount) {
		StringBuilder sb = new StringBuilder(str);
		for (int cnt = 0; startsWith(sb, totrim) && (maxCount <= 0 || cnt < maxCount); cnt++) {
			sb.delete(0, totrim.length());
		}
		return sb.toString();
	}

	public static String stripChars(String input, String filter, StringBuilder removed) {
		StringBuilder stripped = new StringBuilder();
		for (char c : input.toString().toCharArray()) {
			if (filter.indexOf(c) == -1) {
				stripped.append(c);
			} else if (removed != null) {
				removed.append(c);
			}
		}
		return stripped.toString();
	}

	public static String stripChars(String input, String filter) {
		return stripChars(input, filter, null);
	}

	public static boolean endsWith(StringBuilder sb, String str) {
		if (sb.length() < str.length()) {
			return false;
		}

		return str.equals(sb.substring(sb.length() - str.length()));
	}

	public static boolean startsWith(StringBuilder sb, String str) {
		if (sb.length() < str.length()) {
			return false;
		}

		return str.equals(sb.substring(0, str.length()));
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isEmptyOrWhite(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static int surroundWithWhitepace(StringBuilder text, int pos) {
		char space = ' ';
		int len = text.length();
		if (pos < 0 || pos >= len) {
			return pos;
		}

		if (pos > 0 && !Character.isWhitespace(text.charAt(pos - 1))) {
			text.insert(pos, space);
			pos++;
		}

		// Adds a space after pos when pos is last or the next char is not white space. Example:
		// "a+b" with pos 1 becomes "a + b", and 2 is returned, the new index of '+'.
		if (text.length() == pos + 1 || !Character.isWhitespace(text.charAt(pos + 1))) {
			text.insert(pos + 1, space);
		}

		return pos;
	}

	@SuppressWarnings("UnusedDeclaration")
	public static String parenthesize(String s) {
		return "(" + s + ")";
	}

	public static <T> T getFirstNonNull(T... objects) {
		for (T o : objects) {
			if (o != null) {
				return o;
			}
		}
		return null;
	}

	public static String getFirstNotEmpty(String... values) {
		for (String s : values) {
			if (!isEmpty(s)) {
				return s;
			}
		}
		return null;
	}

	public static String notNull(String s) {
		if (s == null) {
			return "";
		}
		return s;
	}

	public static String[] splitLines(String str) {
		// split drops trailing empty lines, and any "\r" stays in the lines.
		return str.split("\n");
	}

	public static Rectangle2D calculateMultilineStringBounds(Graphics g,
			String text) {
		Rectangle2D r = null;
		FontMetrics fm = g.getFontMetrics();
		for (String line : StringUtil.splitLines(text)) {
			Rectangle2D bounds = fm.getStringBounds(line, g);
			if (r == null) {
				r = bounds;
			} else {
				r = r.createUnion(bounds);
			}
		}

		// Text made only of newlines splits into no lines at all, leaving r null. An empty
		// rectangle is returned then.
		if (r == null) {
			return new Rectangle2D.Double();
		}

		return r;
	}

	public static void drawRotatedString(Graphics2D g, String text,
			double degrees, double x, double y) {
		Graphics2D g2 = g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// The transform is restored so the rotation about (x, y) does not carry over to the
		// caller. The antialiasing hint stays set.
		AffineTransform transform = g2.getTransform();

		g2.translate(x, y);
		g2.rotate(Math.toRadians(degrees));
		g2.drawString(text, 0, 0);
		g2.setTransform(transform);
	}

	/**
	 * @return new y value
	 */
	public static double drawMultilineString(Graphics2D g, String text,
			double x, double y) {
		FontMetrics fm = g.getFontMetrics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		for (String line : StringUtil.splitLines(text)) {
			LineMetrics lineMetrics = fm.getLineMetrics(line, g);
			// y is the top of each line. Ascent is added first because drawString takes the
			// baseline, and descent plus leading come after, so the return value is the top of the
			// next line.
			y += lineMetrics.getAscent();
			g.drawString(line, (int) x, (int) y);
			y += (lineMetrics.getDescent() + lineMetrics.getLeading());
		}

		return y;
	}

	public static Rectangle drawToSize(Graphics2D g, String text, double width,
			double height) {
		Rectangle2D bounds = StringUtil.calculateMultilineStringBounds(g, text);
		double scaling = GeometryUtil.getScalingToFit(bounds.getWidth(),
				bounds.getHeight(), width, height);
		AffineTransform saveTransform = g.getTransform();

		// Centers the scaled text in the width by height box. The returned rectangle is in g's
		// coordinates as they were on entry.
		double offsetX = (width - bounds.getWidth() * scaling) / 2.0;
		double offsetY = (height - bounds.getHeight() * scaling) / 2.0;

		g.translate(offsetX, offsetY);
		g.scale(scaling, scaling);

		StringUtil.drawMultilineString(g, text, 0, 0);
		g.setTransform(saveTransform);
		return new Rectangle((int) offsetX, (int) offsetY,
				(int) (bounds.getWidth() * scaling),
				(int) (bounds.getHeight() * scaling));
	}

	public static void drawInBounds(Graphics2D g, String text,
			Rectangle bounds, Insets insets) {
		int x = bounds.x + insets.left;
		int y = bounds.y + insets.top;
		// Clamped to 1 so insets larger than the bounds never give a zero or negative box to fit
		// into.
		double width = Math.max(1, bounds.width - insets.left - insets.right);
		double height = Math.max(1, bounds.height - insets.top - insets.bottom);

		g.translate(x, y);
		StringUtil.drawToSize(g, text, width, height);
		// Undoes the translate so g is left as it was.
		g.translate(-x, -y);
	}

	public static int indexOfFirstDiff(String x, String y) {
		// If one string is a prefix of the other, or they are equal, the shorter length is
		// returned.
		int smallerLength = Math.min(x.length(), y.length());
		int i;
		for (i = 0; i < smallerLength; i++) {
			if (x.charAt(i) != y.charAt(i)) {
				return i;
			}
		}
		return i;
	}

	public static String replaceFancyCharacters(String s) {
		StringBuilder result = new StringBuilder(s);

		// Each case swaps one char for a single ASCII char, so length and indices stay unchanged.
		for (int isb = 0; isb < result.length(); isb++) {
			char c = result.charAt(isb);

			switch (c) {
			case 732:
				result.setCharAt(isb, '~');
				break;
			case 8211:
				result.setCharAt(isb, '-');
				break;
			case 8212:
				result.setCharAt(isb, '-');
				break;
			case 8216:
				result.setCharAt(isb, '\'');
				break;
			case 8217:
				result.setCharAt(isb, '\'');
				break;
			case 8218:
				result.setCharAt(isb, '\'');
				break;
			case 8220:
				result.setCharAt(isb, '"');
				break;
			case 8221:
				result.setCharAt(isb, '"');
				break;
			case 8222:
				result.setCharAt(isb, '"');
				break;
			case 8249:
				result.setCharAt(isb, '\'');
				break;
			case 8250:
				result.setCharAt(isb, '\'');
				break;
			}
		}

		return result.toString();
	}

	public static final String getCopyrightSymbol() {
		return Character.toString('\u00a9');
	}

	public static final String getRegisteredSymbol() {
		return Character.toString('\u00ae');

	}

	// Returns a copy of s with every '/' replaced by '_'
	public static String replaceSlashesWithUnderscore(String s) {
		if (s.indexOf('/') > -1) {
			StringBuffer slashBuffer = new StringBuffer(s);
			int nextIndex = 1;

			while ((nextIndex = slashBuffer.indexOf("/")) > -1) {
				slashBuffer.setCharAt(nextIndex, '_');
			}

			return slashBuffer.toString();
		} else {
			return s;
		}
	}

	/**
	 * Given a string array representing a path, convert it back to a string
	 * with '/' delimiters.
	 */
	public static String pathToString(List<String> path) {
		StringBuffer buf = new StringBuffer();
		if (path != null) {
			for (String s : path) {
			    // Slashes inside an element become '_' so stringToPath gives back the same number
			    // of elements: [a/b, c] gives "a_b/c".
			    s = replaceSlashesWithUnderscore(s);
				buf.append(s + '/');
			}
			if (buf.length() > 0)
				buf.deleteCharAt(buf.length() - 1);
		}
		return buf.toString();
	}

	/**
	 * Given a path-like entity separated by forward slashes (ie. a file path),
	 * returns an ArrayList containing the various tokens that would be
	 * separated.
	 *
	 * Strips leading and trailing slashes
	 *
	 * @param pathString
	 *            String representing a path, separated by slashes
	 */
	public static List<String> stringToPath(String pathString) {
		if (pathString == null || pathString.length() == 0)
			return null;

		int ln = pathString.length();
		char firstChar = pathString.charAt(0);
		char lastChar = pathString.charAt(ln - 1);

		if (lastChar == '/') {
			// substring(0, ln) keeps the trailing slash; only ln drops by one, which keeps the
			// final add below from going past it. "/a/b/" gives [a, b], "a//b" gives [a, , b], and
			// "/" gives an empty list.
			pathString = pathString.substring(0, ln--);
		}

		int index = (firstChar == '/' ? 1 : 0); // skip leading slash
		int nextIndex = 0;
		List<String> result = new ArrayList<String>();

		while ((nextIndex = pathString.indexOf('/', index)) >= 0) {
			result.add(pathString.substring(index, nextIndex));
			index = nextIndex + 1;
		}

		if (index < ln) { // at least one char after last slash
			result.add(pathString.substring(index, ln));
		}

		return result;
	}

	/**
	 * Removes the element after the last slash
	 */
	public static String removeLastPathElement(String pathStr) {
		// A null or empty string gives null. Otherwise the leading slash is lost: "/a/b/" gives
		// "a".
		List<String> path = stringToPath(pathStr);
		if (path == null)
			return null;
		if (!path.isEmpty())
			path.remove(path.size() - 1);
		return StringUtil.pathToString(path);
	}

	public static boolean equalPaths(List<String> path1, List<String> path2) {
		if ((path1 == null) && (path2 == null))
			return true;
		if (path1 == null || path2 == null)
			return false;
		if (path1.size() != path2.size())
			return false;
		int z = path1.size();
		for (int i = 0; i < z; i++) {
			String c1 = path1.get(i);
			String c2 = path2.get(i);
			// A null element in path1 throws here.
			if (!c1.equals(c2))
				return false;
		}
		return true;
	}
	public static String removeSpaces(String string) {
		StringBuilder sb = new StringBuilder(string);
		int j = 0;
		for (int i = 0; i < sb.length(); i++) {
			// Compacts in place with j as the write index. Only ' ' is removed, not tabs or other
			// white space.
			if (' ' != sb.charAt(i))
				sb.setCharAt(j++, sb.charAt(i));
		}
		sb.delete(j, sb.length());
		return sb.toString();
	}
}
