/*
 * Lays a fading progress indicator over whatever component the panel holds. Children paint first,
 * then a ProgressPainter is drawn centred on top at the panel's current opacity. A 20 ms Swing
 * timer drives the fade: each tick adds the signed fade step to the opacity, clamped to 0..1, and
 * repaints either the panel or its whole window. Callers such as the transfer adapter only choose
 * the fade direction. Listeners on the visibility delegate hear when the indicator starts to
 * appear and when it has fully faded out.
 */
package com.zaldaza.lib.gui;

import com.zaldaza.lib.event.EventDelegate;
import com.zaldaza.lib.file.TransferListener;
import com.zaldaza.lib.graphics.GeometryUtil;
import com.zaldaza.lib.gui.panels.FJPanel;
import com.zaldaza.lib.gui.window.WindowManager;
import com.zaldaza.lib.i18n.DictKey;
import com.zaldaza.lib.numeric.MathUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.Timer;

public class ProgressOverlayPanel extends FJPanel {
 private ProgressPainter progressPainter;

 /**
  * Keeps running the whole time the indicator is shown, not only while fading, so the spinning
  * petals keep being repainted. It stops one tick after the opacity has reached zero.
  */
 private Timer repaintTimer = new Timer(20, new RepaintHandler());
 private double opacity = 0.0; // start out invisible
 /**
  * Signed opacity change applied on each timer tick, set by setProgressIndicatorVisible to
  * fadeInStep or fadeOutStep. At 0.03 per 20 ms, a fade-in from zero takes 34 ticks, about 0.7 s.
  * At -0.08, a fade-out from one takes 13 ticks.
  */
 private double fade = 0.0;
 private double fadeInStep = 0.03;
 private double fadeOutStep = -0.08;
 /**
  * When true, each tick repaints the enclosing window instead of just this panel.
  */
 private boolean repaintWindow = false;

 private EventDelegate<VisibilityEvent> visibilityDelegate = new EventDelegate<VisibilityEvent>();

 public ProgressOverlayPanel() {
  this(null);
 }

 public ProgressOverlayPanel(Component content) {
  if (content != null) {
   add(content);
  }
  progressPainter = new ProgressPainter();
 }

 public ProgressPainter getProgressPainter() {
  return progressPainter;
 }

 public void setAbsoluteProgress(double completion, double total) {
  progressPainter.setAbsoluteProgress(completion, total);
 }

 public void setProgressIndicatorVisible(boolean visible) {
  // Only the direction is set here; the opacity itself changes on later timer ticks. Hiding does
  // not start the timer, because a stopped timer means the opacity is already zero.
  fade = visible ? fadeInStep : fadeOutStep;
  if (visible && !repaintTimer.isRunning()) {
   repaintTimer.start();
  }
 }

 public void setProgressOpacity(double v) {
  // Clamping first makes a step past either end land exactly on 0 or 1, which the equality tests
  // below depend on.
  v = MathUtil.pin(v, 0, 1);
  // This is reached on the tick after the opacity first hits zero. The timer stops, and listeners
  // are told the indicator is hidden.
  if (opacity == 0 && v == 0 && repaintTimer.isRunning()) {
   repaintTimer.stop();
   visibilityDelegate.dispatch(new VisibilityEvent(this, false));
  }
  if (v == opacity)
   return;
  // Leaving zero starts the timer and reports the indicator as visible, once per appearance.
  if (opacity == 0 && v > 0) {
   repaintTimer.start();
   visibilityDelegate.dispatch(new VisibilityEvent(this, true));
  }
  opacity = v;
 }

 public void setFadeOutStep(double step) {
  this.fadeOutStep = step;
 }

 public boolean isProgressIndicatorVisible() {
  return opacity > 0;
 }

 public void setProgressMessage(DictKey msg) {
  setProgressMessage(msg.lookup());
 }

 public void setProgressMessage(String msg) {
  progressPainter.setMessage(msg);
 }

 public void setRepaintWindow(boolean repaintWindow) {
  this.repaintWindow = repaintWindow;
 }

 public boolean isRepaintWindow() {
  return repaintWindow;
 }

 @Override
 public void paint(Graphics g) {
  super.paint(g);
  if (!isProgressIndicatorVisible()) {
   return;
  }

  Graphics2D g2d = (Graphics2D) g;
  double width = 100;
  double height = 100;

  // center
  double scaling = GeometryUtil.getScalingToFit(width, height, getWidth(), getHeight()) * 0.8;
  // The 100 by 100 design box is scaled by the GeometryUtil fit factor for this panel's size,
  // reduced to 80%, so the indicator keeps a margin.
  width *= scaling;
  height *= scaling;

  // The bounds are taken in this panel's own coordinates, so the centre is correct wherever the
  // panel sits within its parent.
  Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
  int offsetX = (int) (bounds.getCenterX() - width / 2);
  int offsetY = (int) (bounds.getCenterY() - height / 2);
  // The painter draws from its own origin, so the graphics are shifted to the top-left of the
  // centred box and shifted back afterwards.
  g2d.translate(offsetX, offsetY);

  // The painter's opacity is refreshed on every paint so it follows the current fade level.
  progressPainter.setOpacity(opacity);
  progressPainter.paint(g2d, width, height);

  g2d.translate(-offsetX, -offsetY);
 }

 protected class RepaintHandler implements ActionListener {

  @Override
  public void actionPerformed(ActionEvent e) {
   // Advances the fade by one step; setProgressOpacity decides whether the timer stops.
   setProgressOpacity(opacity + fade);
   if (isRepaintWindow()) {
    Window w = WindowManager.findWindow(ProgressOverlayPanel.this);
    if (w != null) {
     w.repaint();
    }
   } else {
    repaint();
   }
  }
 }

 /**
  * Lets a transfer drive the overlay. Each progress report shows the indicator and updates the
  * bar, and completion or failure fades it out. isCancelled always returns false.
  */
 public static class ProgressPanelTransferAdapter extends TransferListener.TransferAdapter {
  private ProgressOverlayPanel progressPanel;

  public ProgressPanelTransferAdapter(ProgressOverlayPanel progressPanel) {
   this.progressPanel = progressPanel;
  }

  @Override
  public void transferComplete(Object source) {
   progressPanel.setProgressIndicatorVisible(false);
  }

  @Override
  public void transferFailed(Object source, Throwable err) {
   progressPanel.setProgressIndicatorVisible(false);
  }

  @Override
  public void transferProgress(Object source, double completion, double total) {
   progressPanel.setProgressIndicatorVisible(true);
   progressPanel.setAbsoluteProgress(completion, total);
  }

  @Override
  public boolean isCancelled() {
   return false;
  }
 }

 public EventDelegate<VisibilityEvent> getVisiblityDelegate() {
  return visibilityDelegate;
 }

 /**
  * Carries whether the indicator has just started appearing (true) or has finished fading out
  * (false).
  */
 public class VisibilityEvent extends EventObject {

  private boolean isVisible;

  public VisibilityEvent(Object source, boolean isVisible) {
   super(source);
   this.isVisible = isVisible;
  }

  public boolean isVisible() {
   return isVisible;
  }
 }
}
