/*
 * Lists plot display types. Each type has a dictionary key for its name, a dimension count of 1 or
 * 2, and optional legacy names. fromString resolves text to a type: empty text gives Pseudocolor,
 * other text gives the first constant that matches. The predicates combine identity checks and
 * dimensions into default smoothing and foreground rules, plus which display options a type
 * allows.
 */
package com.zaldaza.lib.fjml.types;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.fjml.types.enumerations.ContourLevel;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.i18n.TextPresentable;

public enum DisplayType implements TextPresentable
{
	Contour("Contour", 2),
	Density("Density", 2),
	Zebra("Zebra", 2),
	
	Pseudocolor("Pseudocolor", 2),
	/**
	 * DotPlot also accepts the legacy name "Dot Plot" when matching.
	 */
	DotPlot("DotPlot", 2, "Dot Plot"), Histogram("Histogram", 1), TimeSeries("Timeseries", 1), CDF("CDF", 1),
	
	HeatmapStatistic("Heatmap Statistic", 2);

	

	/**
	 * This set leaves out TimeSeries.
	 */
	public static final DisplayType[]	gwTypes	=
	{ Contour, Density, Zebra, Pseudocolor, HeatmapStatistic, DotPlot, Histogram, CDF };
	
	public static final ContourLevel[] AllContourLevels = 
	{ ContourLevel.TenPercent, ContourLevel.FivePercent, ContourLevel.TwoPercent, ContourLevel.Logarithmic };

	private int mDimensions = 0;
	private DictKey mKey = null;
	private String[] mLegacyKeys = null;

	public final int getDimensions()
	{
		return mDimensions;
	}

	public final String getName()
	{
		return mKey.getKeyString();
	}

	@Override
	public final String toString()
	{
		return getName();
	}

	/**
	 * The key comparison ignores case, so "CONTOUR" matches Contour. Legacy names are then checked
	 * through StringUtil.
	 */
	public boolean match(String s)
	{
		return mKey.getKeyString().equalsIgnoreCase(s) || StringUtil.containsIgnoreCase(s, mLegacyKeys);
	}

	@Override
	public String getPresentationString()
	{
		return mKey.lookup();
	}

	public final boolean isCDF()
	{
		return this == CDF;
	}
	
	public final boolean is1D()
	{
		return mDimensions==1;
	}
	
	public final boolean is2D()
	{
		return mDimensions==2;
	}
	
	public final boolean isContour()
	{
		return this == Contour;
	}

	public final boolean isDotPlot()
	{
		return this == DotPlot;
	}
	
	public boolean isZebra()
	{
		return this == Zebra;
	}
	public boolean isPseudocolor()
	{
		return this == Pseudocolor;
	}
	public boolean isDensity()
	{
		return this == Density;
	}
	
	public boolean isHistogram()
	{
		return this == Histogram;
	}
	public boolean isTimeSeries()
	{
		return this == TimeSeries;
	}
	

	public boolean isHeatmapStatistic()
	{
		return this == HeatmapStatistic;
	}

	/**
	 * Null or empty input gives Pseudocolor. Otherwise the constants are tried in declaration
	 * order and the first match wins. Unknown text returns null.
	 */
	public static DisplayType fromString(String s)
	{
		if (StringUtil.isEmpty(s))
			return Pseudocolor;

		for (DisplayType type : values())
			if (type.match(s))
				return type;
		return null;
	}

	DisplayType(String inKey, int inDimensions, String... inLegacyKeys)
	{
		mKey = new DictKey(inKey);
		mDimensions = inDimensions;
		mLegacyKeys = inLegacyKeys;
	}

	/**
	 * Default smoothing for display type:  Contour, Zebra, Density and 1D types (all on).  
	 */
	public boolean isSmoothedByDefault()
	{
		// For example, Histogram (1D) is smoothed by default and Pseudocolor is not.
		return isContour() || isZebra() || isDensity() || is1D();
	}

	/**
	 * Default foreground black:
	 * 1D types, Contour, Dot Plot (all on).
	 */
	public boolean isForegroundBlackByDefault()
	{
		return is1D() || isContour() || isDotPlot();
	}

	/**
	 * True unless Dot Plot/Contour/Timeseries/Heatmap Statistic
	 */
	public boolean canSmooth()
	{
		// Histogram and CDF can be smoothed, while Contour cannot.
		return !(isDotPlot() || isContour() || isTimeSeries() || isHeatmapStatistic());
	}
	
	
	public boolean canShowOutliers(final boolean isSmoothed)
	{
		// Contour always qualifies. Zebra, Density and Pseudocolor qualify only when smoothed.
		return isContour() || (isSmoothed && (isZebra() || isDensity() || isPseudocolor()));
	}
	public boolean canShowLargeDots(final boolean isSmoothed)
	{
		// DotPlot and HeatmapStatistic qualify whether or not they are smoothed.
		return isDotPlot() || canShowOutliers(isSmoothed) || isHeatmapStatistic();
	}
	public boolean canScaleY()
	{
		return isHistogram() || isTimeSeries();
	}
}
