/*
 * Exercises string helpers from the data package and from core, parsing and util with fixed inputs
 * and expected outputs. Each test builds its input inline, calls a static helper or a fresh
 * object, and compares the result. The tests therefore share no state and can run in any order.
 */
package com.zaldaza.lib.data;

import static org.junit.jupiter.api.Assertions.*;

import com.zaldaza.lib.core.NameUtil;
import com.zaldaza.lib.parsing.StringMatchFinder;
import com.zaldaza.lib.util.FJVersion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CoreStringsTest {

	/** Job 30: sample names sort by their numbers, and a taken name gets the next free suffix. */
	@Test
	void sortAndUniqueNames() {
		List<String> names = new ArrayList<String>(Arrays.asList("file10", "File9", "file9b", "file2.5", "alpha"));
		names.sort(new BetterStrComparator());
		// Digit runs compare as numbers, so 2.5 comes before 9 and 9 before 10. File9 sorts
		// between the lowercase names, so letter case does not move it.
		assertEquals(Arrays.asList("alpha", "file2.5", "File9", "file9b", "file10"), names);

		Set<String> used = new HashSet<String>(Arrays.asList("Gate", "Gate-1", "Gate copy"));
		// Gate and Gate-1 are taken, so the next free suffix is 2. Starting from Gate-1 also gives
		// Gate-2 and not Gate-1-1.
		assertEquals("Gate-2", NameUtil.uniqueName("Gate", s -> !used.contains(s)));
		assertEquals("Gate-2", NameUtil.uniqueName("Gate-1", s -> !used.contains(s)));
		assertEquals("Lymph", NameUtil.uniqueName("Lymph", s -> !used.contains(s)));
		// Gate copy is taken, so the copy name gets the same free-suffix search and becomes Gate
		// copy-1.
		assertEquals("Gate copy-1", NameUtil.getCopyName("Gate", s -> !used.contains(s)));
	}

	@Test
	void stringHelpers() {
		// 07 and 7 are equal as numbers, so x07 and x7 compare as 0. In this comparison a letter
		// sorts after a digit.
		assertTrue(StringUtil.macStyleCompare("x07", "x7") == 0 && StringUtil.macStyleCompare("ab", "a1") < 0);
		// The flag changes the order of letter case: with false, B follows a as in the alphabet;
		// without it, B comes first.
		assertTrue(StringUtil.macStyleCompare("B", "a", false) > 0 && StringUtil.macStyleCompare("B", "a") < 0);
		// Elements holding a caret, a space and a comma must come back unchanged from the encoded
		// form.
		String enc = StringUtil.encodeStringArray(new String[] { "a^b", "c d", "e,f" });
		assertEquals(Arrays.asList("a^b", "c d", "e,f"), StringUtil.decodeStringArray(enc));
		// Only the text before the first :: is kept, or with true only the text after the last
		// one, with the spaces around it removed.
		assertEquals("a", StringUtil.truncateToColons("a :: b :: c"));
		assertEquals("c", StringUtil.truncateToColons("a :: b :: c", true));
		assertEquals(Arrays.asList("a", "b"), StringUtil.stringToPath("/a/b/"));
		// A slash inside one element becomes an underscore, so it can't be read as a path
		// separator.
		assertEquals("a_b/c", StringUtil.pathToString(Arrays.asList("a/b", "c")));
		assertEquals("a", StringUtil.removeLastPathElement("/a/b/"));
		assertEquals(12.5, StringUtil.skimStrToDouble("12.5kg"));
		assertEquals("007", StringUtil.lpad("7", "0", 3));
		assertEquals("a/b/c", StringUtil.ensureSeparator("/", "a", "", "b/", "c"));
		// The slash is encoded too, as &#47;, besides the three usual entities.
		assertEquals("&lt;a&gt; &amp; &#47;", StringUtil.cleanHTML("<a> & /"));
		// The limit of 6 includes the dots: 3 letters plus ... make 6.
		assertEquals("abc...", StringUtil.truncateText("abcdefgh", 6));
		// A null element gives an empty field between two separators.
		assertEquals("a,,b", StringUtil.join(",", "a", null, "b"));
		assertEquals("\"x\" - 'y'", StringUtil.replaceFancyCharacters("\u201cx\u201d \u2013 \u2018y\u2019"));
		// A trailing newline does not count as a third line.
		assertEquals(2, StringUtil.lineCount("a\nb\n"));
	}

	@Test
	void matchFinder() {
		StringMatchFinder f = new StringMatchFinder();
		f.setQueryWordDelimeterPattern("\\s+");
		f.addIgnoreQueryWordPattern("stop");
		List<String> found = new ArrayList<String>();
		for (IntRange r : f.findOccurrences("cd4 co-op stop CD8", "CD4+ and coop CD4 CD8"))
			found.add(r.getSpecString());
		// 0-3 and 14-17 are the two CD4s, matched without regard to case and without the plus
		// sign. 9-13 is coop, found for the query word co-op.
		assertEquals(Arrays.asList("0-3", "9-13", "14-17"), found);
		// An empty text gives an empty list, not null.
		assertTrue(f.findOccurrences("x", "").isEmpty());
		// With true, 0-6 is kept because 2-4 lies inside it and 5-8 overlaps it, which leaves one
		// range.
		List<IntRange> kept = StringMatchFinder.removeOverlappingRanges(Arrays.asList(new IntRange(2, 4), new IntRange(0, 6), new IntRange(5, 8)), true);
		assertEquals(1, kept.size());
		assertEquals("0-6", kept.get(0).getSpecString());
	}

	/** FCS dates come as dd-MMM-yyyy (or yy) and dd-mm-yyyy, with an hh:mm:ss start time. */
	@Test
	void fcsDatesAndVersions() {
		Calendar c = FCSTimeDateUtil.getTime("10:20:30", "15-MAR-2021");
		assertEquals(Arrays.asList(2021, Calendar.MARCH, 15, 10, 20, 30), Arrays.asList(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
		// The month name is matched whatever its case, and the two-digit year 19 becomes 2019.
		c = FCSTimeDateUtil.getTime(null, "05-dec-19");
		assertEquals(Arrays.asList(2019, Calendar.DECEMBER, 5), Arrays.asList(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
		// An all-numeric date is read as day-month-year, so 05-03-2021 is in March.
		c = FCSTimeDateUtil.getTime(null, "05-03-2021");
		assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
		// Without a date there is no result, even when a time is given.
		assertNull(FCSTimeDateUtil.getTime("10:00:00", null));
		assertTrue(FCSTimeDateUtil.getCurrentTime().matches("\\d\\d:\\d\\d:\\d\\d"));
		assertTrue(StringUtil.getDateFileName().matches("\\d\\d-[A-Z][a-z][a-z]-\\d{4}"));

		// Version parts compare as numbers, so 10.2.1 is below 10.10 because 2 is less than 10.
		assertTrue(new FJVersion("10.2.1", ".").compareTo(new FJVersion("10.10", ".")) < 0);
		// The trailing letter and the zero part of 3.0b don't count for equality with 3.
		assertTrue(new FJVersion("3.0b", ".").equals(new FJVersion("3", ".")));
		// Both . and _ split the first version, so 9_9 reads as 9.9, which is below 10.
		assertTrue(new FJVersion("9_9", "._").isSmallerVersionThan(new FJVersion("10", ".")));
	}
}
