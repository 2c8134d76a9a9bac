/*
 * Builds tables of colors that blend from a begin color to an end color, with either equal
 * per-channel steps or geometrically growing steps, and picks a color from such a table for a
 * value within a range. A generator is built with its endpoints and entry count.
 * generateColorTable then fills per-channel step arrays and adds them up from the begin color into
 * the table, which getColorTable and getColorString read afterward. createColors and
 * getImmediateColorTable chain several generators into longer palettes.
 */
package com.zaldaza.lib.gui.color;

import java.awt.Color;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorGradientGenerator {
    private Color fBeginColor, fEndColor;
    private Color[] fColorTable;
    private int fNumEntries;
    private double redSteps[];
    private double greenSteps[];
    private double blueSteps[];
    /**
     * Length of the createColors palette, split into three bands of 20.
     */
    private final static int gNumColors = 60;

    /**
     * Leaves every field null; getImmediateColorTable does not read them, since it builds its own
     * generators.
     */
    public ColorGradientGenerator() {

    }

    public ColorGradientGenerator(Color beginColor, Color endColor, int numEntries) {
        fBeginColor = beginColor;
        fEndColor = endColor;
        fNumEntries = numEntries;
        fColorTable = new Color[fNumEntries];
    }

    public Color[] getColorTable() {
        return fColorTable;
    }

    private void initialize() {
        redSteps = new double[fNumEntries];
        greenSteps = new double[fNumEntries];
        blueSteps = new double[fNumEntries];
    }

    public void generateColorTable(String type) {
        initialize();
        if ("log".equals(type))
            generateLogSteps();
        else
            generateLinearSteps();

        float red = (float) fBeginColor.getRed();
        float green = (float) fBeginColor.getGreen();
        float blue = (float) fBeginColor.getBlue();
        // Entry i gets the running sum rounded to ints, and step i is added only afterward, so
        // entry 0 is exactly the begin color.
        for (int i = 0; i < fNumEntries; i++) {
            fColorTable[i] = new Color(Math.round(red), Math.round(green), Math.round(blue));
            red += redSteps[i];
            green += greenSteps[i];
            blue += blueSteps[i];
        }
        // Sets the exact end color, since the accumulated sum stops short of it in both step
        // modes.
        fColorTable[fNumEntries - 1] = fEndColor;
    }

    public String getColorString() {
        StringWriter writer = new StringWriter();
        for (Color color : fColorTable)
            writer.append(String.format("%06X", 0xFFFFFF & color.getRGB()));
        return writer.toString();
    }

    private void generateLogSteps() {
        int startRed = fBeginColor.getRed();
        int startGreen = fBeginColor.getGreen();
        int startBlue = fBeginColor.getBlue();
        int endRed = fEndColor.getRed();
        int endGreen = fEndColor.getGreen();
        int endBlue = fEndColor.getBlue();

        // shift by one so log10 never sees zero
        startRed++;
        startGreen++;
        startBlue++;
        endRed++;
        endGreen++;
        endBlue++;

        // Values from getVal are shifted by one, but only their differences are stored, so the
        // shift cancels once the steps are added to the unshifted begin color.
        double prevRed = getVal(0, startRed, endRed);
        double prevGreen = getVal(0, startGreen, endGreen);
        double prevBlue = getVal(0, startBlue, endBlue);
        for (int i = 1; i < fNumEntries; i++) {
            double red = getVal(i, startRed, endRed);
            double green = getVal(i, startGreen, endGreen);
            double blue = getVal(i, startBlue, endBlue);

            redSteps[i - 1] = (red - prevRed);
            greenSteps[i - 1] = (green - prevGreen);
            blueSteps[i - 1] = (blue - prevBlue);

            prevRed = red;
            prevGreen = green;
            prevBlue = blue;
        }
    }

    /**
     * Geometric interpolation, start * (end/start)^(i/fNumEntries); for start 1, end 256 and 20
     * entries, i = 10 gives 10^(2.408*10/20) = 16.
     */
    private double getVal(int i, int startVal, int endVal) {
        double minDecade = Math.log10(startVal);
        double maxDecade = Math.log10(endVal);
        double nDec = maxDecade - minDecade;
        double power = Math.pow(10, i * nDec / fNumEntries);
        double range = Math.pow(10, minDecade);
        return power * range;
    }

    private void generateLinearSteps() {
        // Each step is the channel difference over fNumEntries, so entry 19 of a 20-entry
        // black-to-red table sums to 242.25 before generateColorTable replaces it with the end
        // color.
        double deltaRed = (double) (fEndColor.getRed() - fBeginColor.getRed()) / (double) fNumEntries;
        double deltaGreen = (double) (fEndColor.getGreen() - fBeginColor.getGreen()) / (double) fNumEntries;
        double deltaBlue = (double) (fEndColor.getBlue() - fBeginColor.getBlue()) / (double) fNumEntries;
        for (int i = 0; i < fNumEntries; i++) {
            redSteps[i] = deltaRed;
            greenSteps[i] = deltaGreen;
            blueSteps[i] = deltaBlue;
        }
    }

    public static void main(String[] args) {
        System.out.println(new ColorGradientGenerator().getImmediateColorTable());
    }

    /**
     * Concatenates two 20-entry log gradients, white to blue and then red to white, into one
     * 240-character string of 40 hex groups.
     */
    public String getImmediateColorTable() {
        String colorTable = "";
        int entries = 20;

        Color start = Color.white;
        Color end = Color.blue;

        ColorGradientGenerator gen = new ColorGradientGenerator(start, end, entries);
        gen.generateColorTable("log");

        colorTable += gen.getColorString();

        start = Color.red;
        end = Color.white;
        gen = new ColorGradientGenerator(start, end, entries);
        gen.generateColorTable("log");

        colorTable += gen.getColorString();

        return colorTable;
    }

    public static Color getStatColor(double val, double minStat, double maxStat, List<Color> colors) {
        double statRange = maxStat - minStat;
        // percent is 0 at minStat and 1 at maxStat; index is round(size * percent) - 1, clamped at
        // 0, so with 60 colors a halfway value gives 30 - 1 = 29.
        double percent = (val - minStat) / statRange;

        Color color = colors.get(0);
        int numColors = colors.size();
        int index = (int) Math.round(numColors * percent);
        if (--index < 0) index = 0;
        // An index at or past the end keeps the first color.
        if (index < numColors) {
            color = colors.get(index);
        }
        return color;
    }

    public static List<Color> createColors() {
        List<Color> colors = new ArrayList<Color>();

        int numBandEntries = gNumColors / 3;
        ColorGradientGenerator[] colorGradients =
                {
                        new ColorGradientGenerator(Color.blue, Color.green, numBandEntries),
                        new ColorGradientGenerator(Color.green, Color.yellow, numBandEntries),
                        new ColorGradientGenerator(Color.yellow, Color.red, numBandEntries)
                };

        // Band joins repeat colors, because the green that ends the first band is followed by the
        // green that starts the second, and likewise for yellow.
        for (ColorGradientGenerator gen : colorGradients) {
            gen.generateColorTable("linear");
            colors.addAll(Arrays.asList(gen.getColorTable()));
        }
        return colors;
    }
}
