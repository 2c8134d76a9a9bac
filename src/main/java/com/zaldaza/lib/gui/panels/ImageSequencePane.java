/*
 * Plays an array of images as a timed animation on a Swing panel. play starts a Swing timer whose
 * ticks call incrementFrame, which advances currentFrame and the framesElapsed counter, then
 * repaints. paintComponent draws the current frame stretched over the whole pane at the opacity
 * from getCurrentFrameOpacity, which ramps up over the fade-in frames and down toward
 * fadeOutByFrame. Start, stop, completion and fade-out are reported through the event delegate,
 * and dispose hands the frames to MediaImporter and drops them.
 */
package com.zaldaza.lib.gui.panels;

import com.zaldaza.lib.collections.ArrayUtil;
import com.zaldaza.lib.event.EventDelegate;
import com.zaldaza.lib.graphics.MediaImporter;
import com.zaldaza.lib.gui.DpiUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Display an array of consecutive images as an animation.
 */
public class ImageSequencePane extends JPanel {
    /**
     * Black at alpha 50 of 255, a translucent fill colour.
     */
    public static final Color TRANSPARENT_FILL = new Color(0, 0, 0, 50);
    private Image[] frames;
    private int currentFrame = 0;
    /**
     * Counts every tick since play or the last reset, unlike currentFrame, which wraps; the fade
     * timing uses only this count.
     */
    private int framesElapsed = 0;
    /**
     * Elapsed-frame count at which the fade-out ends and playback stops; -1 means no fade-out is
     * scheduled.
     */
    private int fadeOutByFrame = -1;
    private int fadeInFrames = 0;
    private int fadeOutFrames = 38;
    private boolean loop = true;
    private boolean animationDone = false;
    private boolean renderBg = false;
    private Timer timer;
    private EventDelegate<AnimationEvent> events = new EventDelegate<>();

    public ImageSequencePane(Image[] frames) {
        this.frames = frames;
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;

        Rectangle bounds = getImageBounds();

        // clear bg so that translucent bg is cleared each time
        Composite clearingSaveComposite = g2d.getComposite();
        // The Clear composite wipes the area to fully transparent pixels, so a translucent
        // background or a faded frame does not build up over earlier paints.
        g2d.setComposite(AlphaComposite.Clear);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g2d.setComposite(clearingSaveComposite);

        if (renderBg) {
            // pane background
            g2d.setColor(getBackground());
            g2d.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }

        Image frame = ArrayUtil.get(frames, currentFrame);
        if (frame != null) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

            double opacity = getCurrentFrameOpacity();
            Composite saveComposite = null;

            int gradY = DpiUtil.scale(50, g2d);
            int gradW = DpiUtil.scale(200, g2d);
            g2d.setPaint(new GradientPaint(0, gradY, Color.orange, gradW, gradY, new Color(0, 0, 0, 0)));

            if (opacity < 1.0) {
                saveComposite = g2d.getComposite();
                // SRC with an alpha replaces the pixels with the frame scaled by that alpha rather
                // than blending over them; the saved composite is restored right after drawing.
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, (float) opacity));
            }
            g2d.drawImage(frame, bounds.x, bounds.y, bounds.width, bounds.height, null);
            if (saveComposite != null)
                g2d.setComposite(saveComposite);
        }
    }

    public void setRenderBackground(boolean b) {
        renderBg = b;
    }

    public void play(double frameRate, boolean loop) {
        this.loop = loop;
        animationDone = false;
        // A fade-out that has already finished is cleared and the count restarts, so replaying
        // begins at full opacity (or the fade-in) instead of stopping on the first tick.
        if (fadeOutByFrame >= 0 && framesElapsed >= fadeOutByFrame) {
            fadeOutByFrame = -1;
            framesElapsed = 0;
        }
        if (frameRate <= 0)
            frameRate = 24;
        // For example, 30 fps gives a 33 ms delay; a rate of 0 or less falls back to 24 fps, which
        // gives 41 ms.
        int frameDelay = (int) (1000 / frameRate);
        // Each call stops any previous timer before making a new one, so only one timer advances
        // frames.
        if (timer != null)
            timer.stop();
        timer = new Timer(frameDelay, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                incrementFrame();
            }
        });
        timer.start();
        getEventDelegate().dispatch(new AnimationEvent(this, AnimationEvent.STARTED));
    }

    public void stop() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        getEventDelegate().dispatch(new AnimationEvent(this, AnimationEvent.STOPPED));
    }

    public void beginFadeOut(boolean waitForCompletion) {
        // For example, called at framesElapsed 10 with 38 fade-out frames, playback stops at 48.
        // With waitForCompletion and 100 frames, the end moves to 100, so the fade starts only
        // after frame 62.
        fadeOutByFrame = framesElapsed + fadeOutFrames;
        if (waitForCompletion && fadeOutByFrame < frames.length)
            fadeOutByFrame = frames.length;
    }

    public void setFrames(Image[] frames) {
        this.frames = frames;
    }

    public void setCurrentFrame(int index) {
        currentFrame = index;
    }

    public void setFadeInFrames(int frames) {
        fadeInFrames = frames;
    }

    public void setFadeOutFrames(int frames) {
        fadeOutFrames = frames;
    }

    public void setFadeOutBy(int totalFrames) {
        fadeOutByFrame = totalFrames;
    }

    protected void incrementFrame() {
        if (ArrayUtil.isEmpty(frames))
            return;
        currentFrame++;
        framesElapsed++;
        if (currentFrame >= frames.length) {
            if (loop) {
                currentFrame = 0;
            } else {
                // Without looping, the index steps back to the last frame and stays there.
                // ANIMATION_COMPLETE fires only once until play clears animationDone.
                currentFrame--;
                if (!animationDone) {
                    animationDone = true;
                    getEventDelegate().dispatch(new AnimationEvent(this, AnimationEvent.ANIMATION_COMPLETE));
                }
            }
        }
        if (fadeOutByFrame >= 0 && framesElapsed >= fadeOutByFrame) {
            stop();
            getEventDelegate().dispatch(new AnimationEvent(this, AnimationEvent.FADED_OUT));
        }
        repaint();
    }

    public double getCurrentFrameOpacity() {
        // Opacity falls linearly over the last fadeOutFrames ticks. For example, with
        // fadeOutByFrame 48 and fadeOutFrames 38, framesElapsed 20 gives 28/38, about 0.74. The
        // fade-out check comes first, so it wins over the fade-in.
        if (fadeOutByFrame >= 0 && framesElapsed > fadeOutByFrame - fadeOutFrames) {
            return 1.0 * (fadeOutByFrame - framesElapsed) / fadeOutFrames;
        }
        // With fadeInFrames 0 this test is never true, so there is no division by zero.
        if (framesElapsed < fadeInFrames) {
            return 1.0 * framesElapsed / fadeInFrames;
        }
        return 1.0;
    }

    public Rectangle getImageBounds() {
        return new Rectangle(0, 0, getWidth(), getHeight());
    }

    public void dispose() {
        MediaImporter.getInstance().dispose(frames);
        frames = null;
    }

    public EventDelegate<AnimationEvent> getEventDelegate() {
        return events;
    }

    public class AnimationEvent extends EventObject {
        public static final int STARTED = 10;
        public static final int STOPPED = 11;
        public static final int FADED_OUT = 12;
        public static final int ANIMATION_COMPLETE = 13;

        private final int type;

        public AnimationEvent(Object source, int type) {
            super(source);
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
