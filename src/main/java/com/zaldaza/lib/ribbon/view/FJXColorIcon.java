/*
 * Paints an antialiased X in the inherited color as two crossing strokes. The stroke width is a
 * fifth of the icon width, with optional extra padding on each axis.
 */
package com.zaldaza.lib.ribbon.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 *  Class to create an icon that has the shape of the letter X
 */
public class FJXColorIcon extends FJAbstractColorIcon
{
  public FJXColorIcon(Color c)
  {
    super(c);
  }
  private int xpadding=0;
  private int ypadding=0;


  public int getXPadding()
  {
    return xpadding;
  }

  public int getYPadding()
  {
    return ypadding;
  }

  public void setXPadding(int xpadding)
  {
    this.xpadding=xpadding;
  }

  public void setYPadding(int ypadding)
  {
    this.ypadding=ypadding;
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    Graphics2D g2d=(Graphics2D)g;
    
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    g2d.setColor(color);
    // Integer division: a 20-pixel-wide icon gets a 4-pixel stroke, and icons under 5 pixels wide
    // get 0.
    int strokeSize=getIconWidth()/5;
    g2d.setStroke(new BasicStroke(strokeSize));

    int xpadding=this.xpadding+strokeSize;
    int ypadding=this.ypadding+strokeSize;
    // The far end is inset by twice the padding, so with w=20, x=0 and padding 4 the line runs
    // from 4 to 12.
    g2d.drawLine(x +xpadding, y +ypadding, w + x -xpadding*2, h + y -ypadding*2);
    g2d.drawLine(w + x -xpadding*2, y+ypadding, x+xpadding, h + y -ypadding*2);
  }

}
