/*
 * Formats doubles, percentages, dates and times, and parses doubles, using the decimal symbols and
 * date styles of a given locale. Numbers follow one of two modes fixed at construction: a set
 * number of decimal places, or a number of significant figures that switches to scientific
 * notation for very large or very small magnitudes. Each format is held in a ThreadLocal and
 * created on a thread's first use, because java.text formats keep mutable state. formattedDouble
 * changes the fraction digits of its thread's decimal format and restores them afterwards.
 */
package com.zaldaza.lib.gui.numberfields;

import com.zaldaza.Prefs;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.i18n.Intl;
import com.zaldaza.lib.numeric.MathUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IntlFormatter implements FJFormatter {
	
	final public static int DEFAULT_MAX_PRECISION = 6;
	
	final private int decimals;
	final private int sigfigs;
	final private boolean isSig;
	private boolean addPercentSign = false;
	private boolean strictPrecision = true;

	private ThreadLocal<DateFormat> shortDateFormat;
	private ThreadLocal<DateFormat> longDateFormat;
	private ThreadLocal<DateFormat> timeFormat;
	private ThreadLocal<NumberFormat> unboundedFormat,sciNotFormat,decFormat;
		
	/************************ constructors *********************************/
	
	public IntlFormatter(boolean isSignificant, int sig, int dec, boolean percentSign) {		
		this(isSignificant,sig,dec,percentSign,Intl.getInstance().getCurrentLocale());
	}
	
	public IntlFormatter(int dec) {		
		// Decimal mode with dec places and the percent sign on. Precision is not strict, so the
		// patterns use '#' digits and drop trailing zeros.
		this(false,dec,dec,true,false,Intl.getInstance().getCurrentLocale());
	}
	
	public IntlFormatter(boolean isSignificant, int sig, int dec, boolean percentSign, Locale loc) {		
		// Strict precision is on here, so the patterns use '0' digits and keep trailing zeros.
		this(isSignificant, sig, dec, percentSign, true, loc);
	}

	public IntlFormatter(boolean isSignificant, int sig, int dec, boolean percentSign, boolean strict, final Locale inLoc) {		
		super();
		// MathUtil.pin takes decimals within 0..DEFAULT_MAX_PRECISION and significant figures
		// within 1..8, and the patterns below are built from those stored values.
		decimals = MathUtil.pin(dec, 0, DEFAULT_MAX_PRECISION);
		sigfigs = MathUtil.pin(sig, 1, 8);
		isSig = isSignificant;
		addPercentSign = percentSign;
		strictPrecision = strict;
		createFormatHolders(inLoc);
	}
	
	protected void createFormatHolders(final Locale inLoc) {
		final DecimalFormatSymbols symbols = Intl.getInstanceDecimalFormatSymbols(inLoc);
		// Each pattern is built inside initialValue, so it is created lazily on each thread's
		// first get, using the final sigfigs and decimals.
		sciNotFormat = new ThreadLocal<NumberFormat>(){
			public NumberFormat initialValue() {
				return new DecimalFormat(sciNotationPatternString(), symbols);
			}
		};		
		decFormat= new ThreadLocal<NumberFormat>(){
			public NumberFormat initialValue() {
				return new DecimalFormat(decPatternString(), symbols);
			}
		};
		unboundedFormat = new ThreadLocal<NumberFormat>(){
			public NumberFormat initialValue() {
				// Used only by parseDouble. Its pattern is independent of the configured
				// precision, so parsing accepts up to ten fraction digits.
				return new DecimalFormat("0.##########",symbols);
			}
		};	
		shortDateFormat = new ThreadLocal<DateFormat>(){
			public DateFormat initialValue() {
				return DateFormat.getDateInstance(DateFormat.SHORT, inLoc);
			}
		};
		longDateFormat = new ThreadLocal<DateFormat>(){
			public DateFormat initialValue() {
				return DateFormat.getDateInstance(DateFormat.LONG, inLoc);
			}
		};
		timeFormat = new ThreadLocal<DateFormat>(){
			public DateFormat initialValue() {
				// Uses a fixed 24-hour pattern with hours 1..24 ('kk') and the default locale, not
				// inLoc.
				return new SimpleDateFormat("kk:mm:ss");
			}
		};		
	}
	/**
	 * Example: sigfigs=3 with strict precision gives "0.00E0", so 1234567 formats as 1.23E6;
	 * without strict precision it gives "0.##E0" and trailing zeros are dropped.
	 */
	private String sciNotationPatternString() {
		StringBuffer p = new StringBuffer("0.");
		p.append(StringUtil.repeat(strictPrecision?"0":"#", sigfigs-1));
		p.append("E0");
		return p.toString();
	}
	/**
	 * Example: decimals=2 gives "0.00" when strict and "0.##" when not; decimals=0 gives "0",
	 * which prints whole numbers only.
	 */
	private String decPatternString() {
		StringBuffer p = new StringBuffer("0");
		if ( decimals > 0) {
			p.append(".");
			p.append(StringUtil.repeat(strictPrecision?"0":"#", decimals));
		}
		return p.toString();
	}
	/************************ methods *********************************/
	@Override
	public String formattedDouble(Double d) {
		return formattedDouble(d, true);
	}

	public String formattedDouble(Double d, boolean allowScientific) {
		// Null becomes an empty string, and negative infinity and NaN become the NA text from
		// Prefs. Positive infinity goes on to normal formatting.
		if (d == null) {
			return "";
		}
		if (d == Double.NEGATIVE_INFINITY || Double.isNaN(d)) {
			return Prefs.getNAString();
		}
		
		String outString = "";

		try {
			if (isSig) {
				// # sig figs for numbers not in "scientific range" above 399999 or below 0.01
				boolean isInScientificRange = Math.abs(d) > 399999 || Math.abs(d) < .01 && d != 0;
				if (allowScientific && isInScientificRange) {
					outString =  sciNotFormat.get().format(d); 
				}
				else {// format normally, with # sig figs after left-of-decimal digits 
					// Example: d=123.456 with sigfigs=5 has 3 integer digits, which leaves 2
					// fraction digits and gives "123.46". When the integer digits exceed sigfigs,
					// setFracDig clamps the negative count to 0.
					int numberOfIntegers = sizeOfIntegerFraction(d);
					NumberFormat decForm = decFormat.get(); 
					setFracDig(decForm, sigfigs - numberOfIntegers);
					outString =  decForm.format(d);   // format for given # sig figs...
					// The format is shared by every later call on this thread, so its fraction
					// digits are put back to the configured decimals.
					setFracDig(decForm, decimals);	  // then set back to decimals
				}
			} else { // not significant, just format using # of decimals desired
				outString =  decFormat.get().format(d); // e.g. #dec=2, d=12.345678 returns 12.35
			}
		} catch (Exception ex) {
			// Any formatting exception falls back to the plain string form of the Double.
			outString = ""+d;
		}
		return outString;
	}
	
	/**
	 * Both helpers clamp a negative count to 0 and set the minimum and maximum together, which
	 * fixes an exact digit count.
	 */
	public static void setIntDig(NumberFormat fmt, int n) {
		n = Math.max(0, n);   // to avoid negative values!
		fmt.setMaximumIntegerDigits(n);
		fmt.setMinimumIntegerDigits(n);		
	}
	public static void setFracDig(NumberFormat fmt, int n) {
		n = Math.max(0, n);   // to avoid negative values!
		fmt.setMaximumFractionDigits(n);
		fmt.setMinimumFractionDigits(n);
	}
	/**
	 * Example: 123.4 gives 1+(int)2.09 = 3, and 0.5 gives 1 because the cast truncates the
	 * negative logarithm toward zero.
	 */
	public static int sizeOfIntegerFraction(double d) { 
		return 1 + (int)Math.log10(Math.abs(d));

	}
	@Override
	public String formattedPercentDouble(double d) {
		// e.g. d = .75 => 75
		d = 100 * d;
		String outString = formattedDouble(d, true);
		if ( addPercentSign) {
			outString = outString + "%";
		}
		return outString;
	}
	@Override
	public double parseDouble(String s) {
		// The parse succeeds only if the whole string is consumed: "12.5" returns 12.5, while
		// "12.5x" stops at index 4 and returns NaN, as does an empty string.
		ParsePosition pp = new ParsePosition(0);
		Number n = unboundedFormat.get().parse(s, pp);
		if (pp.getErrorIndex() == -1 && pp.getIndex() == s.length())
			return n.doubleValue();
		return Double.NaN;
	}
	@Override
	public String formattedShortDate(Date d) {
		return shortDateFormat.get().format(d);
	}
	@Override
	public String formattedLongDate(Date d) {
		return longDateFormat.get().format(d);
	}
	@Override
	public String formattedTime(Date d) {
		return timeFormat.get().format(d);
	}

}
