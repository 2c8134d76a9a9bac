/*
 * Paints a spinner of rounded petals, a progress bar and an optional message into a box of given
 * width and height, starting at the graphics origin. paint lays the parts out from the width and
 * the radius and padding fractions, then calls drawPetals, drawBar and drawMessage in turn; each
 * restores the composite it changes. Petal brightness comes from the wall clock, so the spin
 * advances only when something repaints. The overall opacity multiplies every alpha, letting a
 * caller fade the whole indicator. A private demo panel and main method show it looping a fake
 * progress value.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.fjml.types.enumerations.LineWeight;
import com.zaldaza.lib.graphics.StrokeFactory;
import com.zaldaza.lib.gui.animation.Easing;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.numeric.MathUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Timer;

/**
 * Draws a circular progress indicator.
 */
public class ProgressPainter {
 /**
  * Spin rate in turns per second: at 0.7 the brightest point goes round once in about 1.43 s.
  */
 private double spinSpeed = 0.7;
 /**
  * Width of the band, a tenth of a turn, in which petals use leadingEase; petals outside it use
  * trailingEase.
  */
 private double spinLeadAngle = 0.6283185307179586;
 /**
  * Both start at -1, meaning no progress yet. drawBar draws nothing until setAbsoluteProgress
  * stores a positive total.
  */
 private double currentProgress = -1;
 private double totalProgress = -1;
 private float opacity = 1.0f;
 private int petals = 20;
 /**
  * Radii are fractions of half the width: with width 100, petals run from 15 to 25 units from the
  * centre.
  */
 private double innerRadius = 0.3;
 private double outerRadius = 0.5;
 /**
  * Share of each petal's slice of the inner circle that the petal fills.
  */
 private double petalWidthProportion = 0.6;
 private Color petalColor = Color.gray;
 private Color barColor = new Color(0x3BAFF7);
 private int barHeight = 3;
 /**
  * Fraction of the width left as margin at the sides and between the parts.
  */
 private double padding = 0.05;
 private String msg;
 private Font msgFont = FontUtil.BoldSerif14;
 private Easing leadingEase = new Easing.QuarticIn();
 private Easing trailingEase = new Easing.QuadraticIn();
 private boolean drawPetals = true;
 private float messageOpacity = 0.6f;
 private boolean drawMessageBackground = false;
 private boolean drawProgressCount = false;

 public void paint(Graphics2D g, double width, double height) {
  g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
  AffineTransform saveTransform = g.getTransform();
  double halfWidth = width / 2;
  double paintWidth = width - width * padding * 2;

  double paddingSize = padding * width;
  double petalLength = halfWidth * outerRadius - halfWidth * innerRadius;
  // For a 100 by 100 box: half width 50, padding 5, petal length 10, and the spinner centre goes
  // to (50, 30).
  g.translate(halfWidth, halfWidth * outerRadius + paddingSize);

  // compute petal width from inner radius
  double petalWidth = width * innerRadius * Math.PI / petals * petalWidthProportion;

  // The petal width above is the inner circle's circumference, pi times width times inner radius,
  // divided per petal and scaled. A width of 100 gives about 2.83 per petal.
  drawPetals(g, halfWidth * innerRadius, petalLength, petalWidth);

  // Moves back to the left margin at the spinner's centre height, so the bar runs across the
  // middle of the ring. For the 100 box the origin is (5, 30) and the bar is 90 wide.
  g.translate(-halfWidth + paddingSize, 0);
  drawBar(g, paintWidth, barHeight);
  // Then moves below the ring to (5, 60). The message gets the height minus three paddings and the
  // ring's diameter, 35 here, but never less than 4% of the paint width.
  g.translate(0, halfWidth * outerRadius + paddingSize);
  double messageHeight = height - paddingSize * 3 - width * outerRadius;
  drawMessage(g, paintWidth, Math.max(messageHeight, paintWidth * 0.04));

  // restore
  g.setTransform(saveTransform);
 }

 public void drawPetals(Graphics2D g, double petalInnerRadius, double petalLength, double petalWidth) {
  if (!drawPetals) {
   return;
  }
  AffineTransform saveTransform = g.getTransform();
  Composite saveComposite = g.getComposite();
  g.setColor(petalColor);

  // Each petal lies along the positive x axis and the graphics are rotated one step after it.
  // angle tracks the same rotation, so getPetalOpacity sees the petal's real direction; 20 petals
  // sit 18 degrees apart.
  double deltaAngle = 2 * Math.PI / petals;
  double angle = 0;
  // Corner arcs as wide as the petal round its ends fully.
  double arcRadius = petalWidth;
  for (int i = 0; i < petals; i++) {
   float opacity = (float) getPetalOpacity(angle);
   RoundRectangle2D petal = new RoundRectangle2D.Double(petalInnerRadius, -petalWidth / 2, petalLength,
     petalWidth, arcRadius, arcRadius);
   g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
   g.fill(petal);
   g.rotate(deltaAngle);
   angle += deltaAngle;
  }
  g.setComposite(saveComposite);
  g.setTransform(saveTransform);
 }

 public void drawBar(Graphics2D g, double width, double height) {
  // Skips the bar until a valid progress pair has been set.
  if (currentProgress < 0 || totalProgress <= 0) {
   return;
  }
  // Fraction done: 25 of 100 gives 0.25, and with width 90 the fill is (90 - 2) * 0.25 = 22 wide.
  double currentProgressPercent = currentProgress / totalProgress;
  Composite saveComposite = g.getComposite();
  // Three layers share one shape: a faint grey outline at full bar height, a half-opaque fill two
  // thirds as tall and inset by one pixel, and a faint brighter glow twice as tall.
  RoundRectangle2D r = new RoundRectangle2D.Double(0, -height / 2, width, height, height, height);
  g.setColor(Color.gray);
  g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f * opacity));
  g.draw(r);

  g.setColor(barColor);
  r.setRoundRect(1, -height / 3, (width - 2) * currentProgressPercent, height / 1.5, height, height);
  g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f * opacity));
  g.fill(r);

  g.setColor(barColor.brighter());
  r.setRoundRect(1, -height, (width - 2) * currentProgressPercent, height * 2, height * 2, height * 2);
  g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f * opacity));
  g.fill(r);

  if (drawProgressCount) {
   g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f * opacity));
   g.setColor(Color.black);
   //TODO add localization and place in FCMLconstants
   String progressString = (int) currentProgress + " / " + (int) totalProgress + " completed";
   int stringWidth = g.getFontMetrics().stringWidth(progressString + "");
   g.drawString(progressString + "", (int) (width / 2 - stringWidth / 2), (int) (height + 5));
  }
  g.setComposite(saveComposite);
 }

 public void drawMessage(Graphics2D g, double width, double height) {
  // When there is no message nothing is drawn, not even the background box.
  if (StringUtil.isEmpty(msg)) {
   return;
  }

  Composite saveComposite = g.getComposite();
  g.setFont(msgFont);

  // message is drawn fainter than the stuff on top
  g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, messageOpacity * opacity));
  g.setColor(petalColor);
  if (drawMessageBackground) {
   // the text is measured on a clipped copy first so the box can lie beneath it
   Graphics2D measure = (Graphics2D) g.create();
   // The zero-sized clip makes the measuring pass draw nothing visible, while drawToSize still
   // returns the text's rectangle for the box.
   measure.setClip(0, 0, 0, 0);
   drawMessageBackground(g, StringUtil.drawToSize(measure, msg, width, height));
   measure.dispose();
   // drawMessageBackground leaves its own grey set, so the text colour is restored before the real
   // pass.
   g.setColor(petalColor);
  }
  Rectangle msgDim = StringUtil.drawToSize(g, msg, width, height);
  g.setComposite(saveComposite);
 }

 protected void drawMessageBackground(Graphics2D g, Rectangle r) {
  // Box alpha follows the overall opacity: at 0.5 it is 60 of 255.
  g.setColor(new Color(212, 212, 212, (int) (120 * opacity)));
  // The box extends 8 pixels beyond the measured text on every side.
  final int padding = 8;
  g.fillRoundRect(r.x - padding, r.y - padding, r.width + padding * 2, r.height + padding * 2, 30, 30);
  g.setStroke(StrokeFactory.lineToStroke(LineWeight.HEAVY, StrokeFactory.LineStyle.SOLID));
  g.setColor(new Color(75, 75, 75, (int) (120 * opacity)));
  g.drawRoundRect(r.x - padding, r.y - padding, r.width + padding * 2, r.height + padding * 2, 30, 30);
 }

 protected double getPetalOpacity(double angle) {
  // Wall-clock seconds drive the spin, so painters with equal settings stay in step with each
  // other.
  double time = System.currentTimeMillis() / (double) 1000;
  double primaryAngle = time * spinSpeed * 2 * Math.PI;
  double deltaAngle = 2 * Math.PI - MathUtil.positiveAngularDifference(primaryAngle, angle);
  double leadStartAngle = 2 * Math.PI - spinLeadAngle;

  double opacity;
  // A petal whose deltaAngle falls in the top band, from 2*pi minus spinLeadAngle up to 2*pi,
  // takes leadingEase of its position across that band. Every other petal takes trailingEase of
  // its position between the band's start and zero.
  if (deltaAngle > leadStartAngle) {
   opacity = leadingEase.getValue(MathUtil.completion(deltaAngle, leadStartAngle, 2 * Math.PI));
  } else {
   opacity = trailingEase.getValue(MathUtil.completion(deltaAngle, leadStartAngle, 0));
  }
  // Eased values are clamped to 0..1 before the overall opacity scales them.
  return MathUtil.pin(opacity, 0, 1) * this.opacity;
 }

 public void setOpacity(double opacity) {
  this.opacity = (float) opacity;
 }

 public void setMessageOpacity(double messageOpacity) {
  this.messageOpacity = (float) messageOpacity;
 }

 public void setDrawPetals(boolean drawPetals) {
  this.drawPetals = drawPetals;
 }

 public void setDrawMessageBackground(boolean drawMessageBackground) {
  this.drawMessageBackground = drawMessageBackground;
 }

 public void setPetalColor(Color petalColor) {
  this.petalColor = petalColor;
 }

 public void setAbsoluteProgress(double progress, double total) {
  // A total of zero or below is ignored and the previous pair is kept. Progress is clamped into
  // 0..total, so 150 of 100 is stored as 100.
  if (total <= 0) {
   return;
  }
  totalProgress = total;
  currentProgress = MathUtil.pin(progress, 0, totalProgress);
 }

 public void setMessage(String msg) {
  this.msg = msg;
 }

 public int getBarHeight() {
  return barHeight;
 }

 public void setBarHeight(int barHeight) {
  this.barHeight = barHeight;
 }

 //TODO add to FCML constants
 public boolean isDrawProgressCount() {
  return drawProgressCount;
 }

 //TODO add to FCML constants
 public void setDrawProgressCount(boolean drawProgressCount) {
  this.drawProgressCount = drawProgressCount;
 }

 /**
  * Demo panel: every 20 ms the progress grows by 0.01 and wraps at 1, so the bar refills about
  * every 2 s. The whole window is repainted each time, which also animates the petals.
  */
 private static class ProgressPanel extends FJPanel {
  Timer timer;
  ProgressPainter painter;
  double progress = 0;

  public ProgressPanel() {
   painter = new ProgressPainter();
   painter.setMessage("Loading...");
   timer = new Timer(20, new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
     progress = (progress + 0.01) % 1;
     painter.setAbsoluteProgress(progress, 1.0);
     WindowManager.findWindow(ProgressPanel.this).repaint();
    }
   });
   timer.start();
   setOpaque(true);
  }

  @Override
  public void paintComponent(Graphics g) {
   Graphics2D g2d = (Graphics2D) g;
   // Paints the indicator at the panel's full size, with no centring or scaling.
   painter.paint(g2d, getWidth(), getHeight());
  }
 }

 public static void main(String[] args) {
  // Opens the demo in a 400 by 400 content area centred on the screen.
  FJFrame frame = new FJFrame();
  frame.add(new ProgressPanel());
  frame.setDefaultCloseOperation(FJFrame.EXIT_ON_CLOSE);
  frame.getContentPane().setPreferredSize(new Dimension(400, 400));
  frame.pack();
  frame.setLocationRelativeTo(null);
  frame.setVisible(true);
 }

}
