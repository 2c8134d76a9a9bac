/*
 * Builds fixed sets of AWT strokes once, with one five-element array per line style ordered by
 * width, and hands out these shared instances. lineToStroke turns a LineWeight into an index and a
 * LineStyle into the array to read. lookupStroke returns one fixed stroke per style. Text
 * conversions fall back to SOLID or a default label, and the nested LineStyle enum keeps one key
 * string for commands, FCML and matching.
 */
package com.zaldaza.lib.graphics;

import com.zaldaza.lib.fjml.types.enumerations.LineWeight;
import com.zaldaza.lib.gui.actions.ActionCommand;
import com.zaldaza.lib.xml.FCMLable;

import java.awt.BasicStroke;
import java.awt.Stroke;

import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;

/**
 * Caches broad but useful range of Strokes.
 */
public class StrokeFactory {
  /**
   * Solid strokes with round caps, indexed 0 to 4 by width. lineToStroke expects every style array
   * to keep these five slots in the same order, so any change must be made to all of them.
   */
  public static BasicStroke[] strokes = new BasicStroke[]{
    new BasicStroke(0.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER),
    new BasicStroke(0.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER),
    new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER),
    new BasicStroke(4.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER),
    new BasicStroke(8.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER)
  };

  /**
   * Dash arrays alternate drawn and skipped lengths, so this draws 10, skips 10 and repeats. All
   * patterned strokes use butt caps, miter limit 10 and phase 0.
   */
  public static float[] dashPattern = new float[]{10, 10, 10, 10};
  public static BasicStroke[] dashedStrokes = new BasicStroke[]{
    new BasicStroke(0.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dashPattern, 0),
    new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dashPattern, 0),
    new BasicStroke(1.8f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dashPattern, 0),
    new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dashPattern, 0),
    new BasicStroke(6.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dashPattern, 0)
  };

  /**
   * Same layout as the dashed set, with 20-unit dashes and gaps.
   */
  public static float[] longDashPattern = new float[]{20, 20, 20, 20};
  public static BasicStroke[] longDashedStrokes = new BasicStroke[]{
    new BasicStroke(0.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, longDashPattern, 0),
    new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, longDashPattern, 0),
    new BasicStroke(1.8f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, longDashPattern, 0),
    new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, longDashPattern, 0),
    new BasicStroke(6.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, longDashPattern, 0)
  };

  public static float[] dotPattern = new float[]{2, 2, 2, 2};
  public static BasicStroke[] dottedStrokes = new BasicStroke[]{
    new BasicStroke(0.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dotPattern, 0),
    new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dotPattern, 0),
    new BasicStroke(1.8f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dotPattern, 0),
    new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dotPattern, 0),
    new BasicStroke(6.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dotPattern, 0)
  };

  /**
   * Draws 2 and skips 10, giving short marks spaced wider than the dotted pattern.
   */
  public static float[] dotDashPattern= new float[]{2, 10, 2, 10};
  public static BasicStroke[] dotDashStrokes = new BasicStroke[]{
    new BasicStroke(0.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dotDashPattern, 0),
    new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dotDashPattern, 0),
    new BasicStroke(1.8f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dotDashPattern, 0),
    new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dotDashPattern, 0),
    new BasicStroke(6.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dotDashPattern, 0)
  };

  /**
   * Alternates a 2-unit and a 5-unit mark, each followed by a 10-unit gap.
   */
  public static float[] complexPattern = new float[]{2, 10, 5, 10};
  public static BasicStroke[] complexStrokes = new BasicStroke[]{
    new BasicStroke(0.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, complexPattern, 0),
    new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, complexPattern, 0),
    new BasicStroke(1.8f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, complexPattern, 0),
    new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, complexPattern, 0),
    new BasicStroke(6.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, complexPattern, 0)
  };

  /**
   * Index starts at 2, the middle width, which any weight not tested below keeps, null included. A
   * SOLID, null or unmatched style reads the solid array. Example: HEAVY with DASHED gives index 3
   * and dashedStrokes[3], which is 3.0 wide.
   */
  public static BasicStroke lineToStroke(LineWeight heavy, LineStyle lineStyle) {
    int index = 2;
    if (heavy == LineWeight.NOLINE) {
      index = 0;
    } else if (heavy == LineWeight.HAIRLINE) {
      index = 1;
    } else if (heavy == LineWeight.HEAVY) {
      index = 3;
    } else if (heavy == LineWeight.VERY_HEAVY) {
      index = 4;
    }
    if (LineStyle.DOTTED == lineStyle) {
      return dottedStrokes[index];
    }
    if (LineStyle.DASHED == lineStyle) {
      return dashedStrokes[index];
    }
    if (LineStyle.LONG_DASHED == lineStyle) {
      return longDashedStrokes[index];
    }
    if (LineStyle.COMPLEX == lineStyle) {
      return complexStrokes[index];
    }
    if (LineStyle.DOTDASH == lineStyle) {
      return dotDashStrokes[index];
    }
    return strokes[index];
  }

  /**
   * Returns line style String
   */
  public static String lineStyleToString(LineStyle lineStyle) {
    // "Long Dashed" keeps its space, which the outer fromString accepts back. Styles not listed,
    // null included, give "Solid".
    if (lineStyle == LineStyle.SOLID) {
      return "Solid";
    }
    if (lineStyle == LineStyle.DOTTED) {
      return "Dotted";
    }
    if (lineStyle == LineStyle.DASHED) {
      return "Dashed";
    }
    if (lineStyle == LineStyle.LONG_DASHED) {
      return "Long Dashed";
    }
    if (lineStyle == LineStyle.COMPLEX) {
      return "Complex";
    }
    return "Solid";
  }

  /**
   * Mostly returns the index-3 width of each style. DASHED reads index 1, and any other value,
   * null included, gets the solid stroke at index 1.
   */
  public static Stroke lookupStroke(LineStyle lineStyle) {
    if (LineStyle.SOLID.equals(lineStyle)) {
      return strokes[3];
    }
    if (LineStyle.DOTTED.equals(lineStyle)) {
      return dottedStrokes[3];
    }
    if (LineStyle.DASHED.equals(lineStyle)) {
      return dashedStrokes[1];
    }
    if (LineStyle.LONG_DASHED.equals(lineStyle)) {
      return longDashedStrokes[3];
    }
    if (LineStyle.COMPLEX.equals(lineStyle)) {
      return complexStrokes[3];
    }
    return strokes[1];
  }

  /**
   * Upper-cases first, so null throws NullPointerException. Fixed labels match case-insensitively;
   * then the raw text is compared with each key, and SOLID is the fallback. Example: "long dashed"
   * becomes "LONG DASHED" and yields LONG_DASHED.
   */
  public static LineStyle fromString(String lineStyle) {
    String upper = lineStyle.toUpperCase();
    if ("SOLID".equals(upper)) {
      return LineStyle.SOLID;
    }
    if ("DOTTED".equals(upper)) {
      return LineStyle.DOTTED;
    }
    if ("DASHED".equals(upper)) {
      return LineStyle.DASHED;
    }
    if ("LONG DASHED".equals(upper)) {
      return LineStyle.LONG_DASHED;
    }
    if ("COMPLEX".equals(upper)) {
      return LineStyle.COMPLEX;
    }
    for (LineStyle lineStyle1 : LineStyle.values()) {
      if (lineStyle1.match(lineStyle)) {
        return lineStyle1;
      }
    }
    return LineStyle.SOLID;
  }

  /**
   * getActionCommand, toFCML and match all read the same key, so text written by toFCML is matched
   * back by find.
   */
  public enum LineStyle implements ActionCommand, FCMLable {
    SOLID("le.linestyle.solid"),
    DOTTED("le.linestyle.dotted"),
    DASHED("le.linestyle.dashed"),
    LONG_DASHED("le.linestyle.longdashed"),
    COMPLEX("le.linestyle.complex"),
    DOTDASH("le.linestyle.dotdash");
    private final String actionCommand;

    LineStyle(String cmd) {
      this.actionCommand = cmd;
    }

    /**
     * Accepts constant-style names such as DOTDASH or LONG_DASHED in any case. Unknown text yields
     * SOLID, and null throws.
     */
    public static LineStyle fromString(String lineWeight) {
      String upper = lineWeight.toUpperCase();
      if ("SOLID".equals(upper)) {
        return LineStyle.SOLID;
      }
      if ("DOTTED".equals(upper)) {
        return LineStyle.DOTTED;
      }
      if ("DASHED".equals(upper)) {
        return LineStyle.DASHED;
      }
      if ("DOTDASH".equals(upper)) {
        return LineStyle.DOTDASH;
      }
      if ("LONG_DASHED".equals(upper)) {
        return LineStyle.LONG_DASHED;
      }
      if ("COMPLEX".equals(upper)) {
        return LineStyle.COMPLEX;
      }
      return LineStyle.SOLID;
    }

    /**
     * Any style not listed above, null included, falls through to "DotDash".
     */
    public static String toString(LineStyle lineStyle) {
      if (lineStyle == LineStyle.SOLID) {
        return "Solid";
      }
      if (lineStyle == LineStyle.DOTTED) {
        return "Dotted";
      }
      if (lineStyle == LineStyle.DASHED) {
        return "Dashed";
      }
      if (lineStyle == LineStyle.LONG_DASHED) {
        return "LongDashed";
      }
      return "DotDash";
    }

    /**
     * Scans the constants in declaration order with an exact, case-sensitive key comparison; SOLID
     * is the fallback.
     */
    public static LineStyle find(String s) {
      for (LineStyle lineStyle : values()) {
        if (lineStyle.match(s)) {
          return lineStyle;
        }
      }
      return SOLID;
    }

    @Override
    public String getActionCommand() {
      return actionCommand;
    }

    @Override
    public ResizableIcon getResizableIcon() {
      return null;
    }

    @Override
    public String toFCML() {
      return getActionCommand();
    }

    /**
     * Keys are non-null literals, so a null cmd simply returns false.
     */
    @Override
    public boolean match(String cmd) {
      return actionCommand.equals(cmd);
    }
  }
}
