/*
 * Builds named color gradients for heat maps once, in a single eagerly created instance, and hands
 * them out by name. Each palette is made by chaining linear gradients between successive colors
 * and concatenating their tables in order, so a four-color palette such as blue, green, yellow,
 * red joins three tables. Palettes live in a TreeMap, so getHeatMapColors lists their names in
 * alphabetical order.
 */
package com.fensaza.lib.parameters;

import com.zaldaza.lib.gui.color.ColorGradientGenerator;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HeatMapColorUtil
{
	public static final String DEFAULT = "Default (blue,green,yellow,red)";
	public static final String greenWhiteRed = "Green White Red";
	public static final String greenBlackRed = "Green Black Red";
	public static final String greenRed = "Green Red";
	public static final String yellowRed = "Yellow Red";
	public static final String yellowBlackRed = "Yellow Black Red";
	public static final String yellowWhiteRed = "Yellow White Red";
	public static final String blueWhiteRed = "Blue White Red";
	public static final String whiteYellowRedBlack = "White Yellow Red Black";
	/**
	 * The key is the display name constant, and the value is the full concatenated color list for
	 * that palette.
	 */
	private Map<String, List<Color>> fHeatMapColors = new TreeMap<>();
	private static final HeatMapColorUtil gInstance = new HeatMapColorUtil();


	public static HeatMapColorUtil getInstance()
	{
		return gInstance;
	}

	private HeatMapColorUtil()
	{
		// Every two-color band in every palette is built with this same count.
		int numBandEntries = 20;
		// default color
		ColorGradientGenerator gen1 = new ColorGradientGenerator(Color.blue, Color.green, numBandEntries);
		ColorGradientGenerator gen2 = new ColorGradientGenerator(Color.green, Color.yellow, numBandEntries);
		ColorGradientGenerator gen3 = new ColorGradientGenerator(Color.yellow, Color.red, numBandEntries);
		updateColorMap(DEFAULT, gen1, gen2, gen3);

		// green white red
		gen1 = new ColorGradientGenerator(Color.green, Color.white, numBandEntries);
		gen2 = new ColorGradientGenerator(Color.white, Color.red, numBandEntries);
		updateColorMap(greenWhiteRed, gen1, gen2);

		// green black red
		gen1 = new ColorGradientGenerator(Color.green, Color.black, numBandEntries);
		gen2 = new ColorGradientGenerator(Color.black, Color.red, numBandEntries);
		updateColorMap(greenBlackRed, gen1, gen2);

		// green red
		gen1 = new ColorGradientGenerator(Color.green, Color.red, numBandEntries);
		updateColorMap(greenRed, gen1);

		// yellow_black_red
		gen1 = new ColorGradientGenerator(Color.yellow, Color.black, numBandEntries);
		gen2 = new ColorGradientGenerator(Color.black, Color.red, numBandEntries);
		updateColorMap(yellowBlackRed, gen1, gen2);

		// yellow_white_red
		gen1 = new ColorGradientGenerator(Color.yellow, Color.white, numBandEntries);
		gen2 = new ColorGradientGenerator(Color.white, Color.red, numBandEntries);
		updateColorMap(yellowWhiteRed, gen1, gen2);

		// blue_white_red
		gen1 = new ColorGradientGenerator(Color.blue, Color.white, numBandEntries);
		gen2 = new ColorGradientGenerator(Color.white, Color.red, numBandEntries);
		updateColorMap(blueWhiteRed, gen1, gen2);

		// yellow_red
		gen1 = new ColorGradientGenerator(Color.yellow, Color.red, numBandEntries);
		updateColorMap(yellowRed, gen1);

		// white_yellow_red_black
		gen1 = new ColorGradientGenerator(Color.white, Color.yellow, numBandEntries);
		gen2 = new ColorGradientGenerator(Color.yellow, Color.red, numBandEntries);
		gen3 = new ColorGradientGenerator(Color.red, Color.black, numBandEntries);
		updateColorMap(whiteYellowRedBlack, gen1, gen2, gen3);

	}

	/**
	 * Each generator's table is generated with linear interpolation before it is read, and the
	 * tables are appended in argument order, so the first generator's colors come first in the
	 * list.
	 */
	private void updateColorMap(String name, ColorGradientGenerator... gens)
	{
		List<Color> colors = new ArrayList<>();
		for (ColorGradientGenerator gen : gens)
		{
			gen.generateColorTable("linear");
			colors.addAll(Arrays.asList(gen.getColorTable()));
		}
		fHeatMapColors.put(name, colors);
	}

	public Set<String> getHeatMapColors()
	{
		// Returns the map's live key view, not a copy.
		return fHeatMapColors.keySet();
	}

	/**
	 * An unknown name falls back to the default palette; the returned list is the stored one, so
	 * changes to it alter the palette for later callers.
	 */
	public List<Color> getHeatMapColors(String name)
	{
		List<Color> result = fHeatMapColors.get(name);
		if (result == null)
		{
			result = fHeatMapColors.get(DEFAULT);
		}
		return result;
	}
}
