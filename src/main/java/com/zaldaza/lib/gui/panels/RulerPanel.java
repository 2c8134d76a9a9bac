/*
 * Paints ruler scales along the top and left edges of the panel, drawing tick marks and digit
 * labels at DPI-scaled spacings. It works on a copy of the Graphics so the rendering hints and
 * colour do not reach the caller's context.
 */
package com.zaldaza.lib.gui.panels;

import com.zaldaza.lib.gui.DpiUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import org.pushingpixels.flamingo.internal.utils.RenderingUtils;

public class RulerPanel extends JPanel {
   private static final long serialVersionUID = 1L;

   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2d = (Graphics2D) g.create();
      RenderingUtils.installDesktopHints(g2d);
      g2d.setColor(Color.gray);
      int tick = DpiUtil.scale(10, g2d);
      int majorTick = tick * 10;
      int halfTick = tick * 5;
      int offset = DpiUtil.scale(20, g2d);
      int shortMin = DpiUtil.scale(9, g2d);
      int shortMax = DpiUtil.scale(11, g2d);
      int medMin = DpiUtil.scale(7, g2d);
      int medMax = DpiUtil.scale(13, g2d);
      int labelPos = DpiUtil.scale(15, g2d);
      int labelXOffset = DpiUtil.scale(2, g2d);
      int labelYOffset = DpiUtil.scale(4, g2d);
      // If DpiUtil.scale leaves values unchanged, tick is 10, majorTick 100 and offset 20. Short
      // ticks then fall at 30 through 110 and at 130 onward, and every major position (20, 120,
      // ...) is skipped there because it gets a label instead.
      for (int i = offset; i < getWidth(); i += tick) {
         if ((i - offset) % majorTick != 0)
            g2d.drawLine(i, shortMin, i, shortMax);
      }
      // Medium ticks sit halfway between majors, for example at 70, 170 and so on.
      for (int i = offset + halfTick; i < getWidth(); i += majorTick)
         g2d.drawLine(i, medMin, i, medMax);
      for (int i = offset; i < getWidth(); i += majorTick) {
         // Labels cycle through single digits: the majors at 20, 120, ... 920 show 0 to 9, and
         // 1020 shows 0 again.
         int c = ((i - offset) / majorTick) % 10;
         g2d.drawString(c + "", i - labelXOffset, labelPos);
      }
      // The same scheme is repeated down the left edge, with the label drawn at a fixed scaled x
      // of 8 and shifted down by labelYOffset to sit beside its position.
      for (int i = offset; i < getHeight(); i += tick) {
         if ((i - offset) % majorTick != 0)
            g2d.drawLine(shortMin, i, shortMax, i);
      }
      for (int i = offset + halfTick; i < getHeight(); i += majorTick)
         g2d.drawLine(medMin, i, medMax, i);
      for (int i = offset; i < getHeight(); i += majorTick) {
         int c = ((i - offset) / majorTick) % 10;
         g2d.drawString(c + "", DpiUtil.scale(8, g2d), i + labelYOffset);
      }
      g2d.dispose();
   }
}
