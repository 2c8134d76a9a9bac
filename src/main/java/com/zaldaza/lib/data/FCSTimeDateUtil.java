/*
 * Builds a Calendar from separate time and date strings and formats the current date and time in
 * fixed US-locale patterns. getTime turns the time into seconds first, parses the date with the
 * default date-time format or two dd-prefixed fallbacks, then adds the seconds to that date.
 */
package com.zaldaza.lib.data;

import com.zaldaza.lib.parsing.ParseUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class FCSTimeDateUtil
{

	public static Calendar getTime(String start, String dateKey)
	{
		Calendar outTime = new GregorianCalendar();
		long seconds = 0;
		if (start != null) {
			String[] components = start.split(":");
			if (components.length > 2) {
				int hour = ParseUtil.getInteger(components[0]);
				int min = ParseUtil.getInteger(components[1]);
				int sec = ParseUtil.getInteger(components[2]);
				// Seconds since the start of the day; "12:30:05" gives 5 + 60 * (30 + 60 * 12) =
				// 45005. Fewer than three colon-separated parts leave it at 0.
				seconds = sec + 60 * (min + 60 * hour);
			}
		}
		if (dateKey == null) {
			// A null date returns null even when a time was given, while an unparseable date still
			// returns a calendar set to the current moment.
			return null;
		}
		DateFormat df = DateFormat.getDateTimeInstance();
		Date d = null;
		try {
			d = df.parse(dateKey);
		} catch (ParseException e) {
			// try using format dd-mm-yyyy
			dateKey = dateKey.trim();
			if ((dateKey.length() == 10) && (dateKey.charAt(2) == '-' && dateKey.charAt(5) == '-')) {
				int day = ParseUtil.getInteger(dateKey.substring(0, 2));
				int month = ParseUtil.getInteger(dateKey.substring(3, 5)) - 1;
				int year = ParseUtil.getInteger(dateKey.substring(6));
				// Date's year argument counts from 1900, so "05-03-2021" becomes day 5, month
				// index 2 (March), year 121.
				year -= 1900;
				if (day > 0 && month >= 0 && year > 0) {
					d = new Date(year, month, day);
				}
			}
			else if ((dateKey.length() == 9 || dateKey.length() == 11) && (dateKey.charAt(2) == '-' && dateKey.charAt(6) == '-')) {
				int day = ParseUtil.getInteger(dateKey.substring(0, 2));
				// Unknown abbreviations map to 0, the same index as JAN.
				int month = findMonth(dateKey.substring(3, 6));
				int year = ParseUtil.getInteger(dateKey.substring(7));
				// we don't know when 00 means 1900 or 2000
				// so if its under 100, add 2000.
				if (year < 100) {
					// "05-Mar-21" and "05-Mar-2021" both end up as year 121 after the 1900 offset
					// below.
					year += 2000;
				}
				year -= 1900;
				if (day > 0 && month >= 0 && year > 0) {
					d = new Date(year, month, day);
				}
			}
		}
		if (d != null) {
			// The time offset is converted to milliseconds and added to whatever instant the date
			// parse produced.
			long sum = d.getTime() + 1000 * seconds;
			Date laterThatDay = new Date(sum);
			outTime.setTime(laterThatDay);
		}
		return outTime;
	}

	static String[] MONTHS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", //
			"JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

	static int findMonth(String s)
	{
		String S = s.toUpperCase();
		for (int i = 0; i < 12; ++i) {
			if (S.equals(MONTHS[i])) {
				return i;
			}
		}
		return 0;
	}

	/************** for FCS 3.0 ***************************/

	public static final String FCS3_TIME_FORMAT_STRING = "HH:mm:ss";
	public static final String FCS3_TIME_DATE_STRING = "dd-MMM-yyyy";

	public static String getCurrentDateString()
	{
		SimpleDateFormat formatter;
		// With Locale.US this yields text such as "05-Mar-2021", a shape that getTime's second
		// fallback accepts.
		formatter = new SimpleDateFormat(FCS3_TIME_DATE_STRING, Locale.US);
		Date currentTime = new Date();
		return formatter.format(currentTime);
	}

	public static String getCurrentTime()
	{
		SimpleDateFormat timeFormatter;
		String timeStr = new String();

		timeFormatter = new SimpleDateFormat(FCS3_TIME_FORMAT_STRING, Locale.US);
		Date now = new Date();
		timeStr = timeFormatter.format(now);
		return timeStr;
	}

}
