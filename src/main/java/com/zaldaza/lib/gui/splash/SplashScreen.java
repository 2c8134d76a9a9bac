/*
 * Shows an undecorated, transparent-backed frame that plays a sequence of images and hides itself
 * when its animation pane reports a particular event. The pane is built from the frame array
 * during construction, play starts it with the stored rate and repeat flag, and hiding a visible
 * splash tears down both the frame and the pane.
 */
package com.zaldaza.lib.gui.splash;

import com.zaldaza.lib.event.FJEventListener;
import com.zaldaza.lib.gui.FJFrame;
import com.zaldaza.lib.gui.panels.ImageSequencePane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;

import javax.swing.SwingUtilities;

public class SplashScreen extends FJFrame {
    private Image[] frames;
    private double frameRate;
    private boolean loop;
    private ImageSequencePane pane;

    public SplashScreen(Image[] frames, Dimension size, double frameRate) {
        super("FensaZa Startup");
        setUndecorated(true);
        setBackground(ImageSequencePane.TRANSPARENT_FILL);

        // The frames must be stored before makeSplashPane runs, because it reads them through
        // getFrameArray.
        this.frames = frames;
        this.frameRate = frameRate;

        pane = makeSplashPane();
        pane.setPreferredSize(size);
        setContentPane(pane);
        pack();

        setOpacity(1.0f);
    }

    public Image[] getFrameArray() {
        return frames;
    }

    public ImageSequencePane makeSplashPane() {
        ImageSequencePane pane = new ImageSequencePane(getFrameArray());
        pane.setBackground(ImageSequencePane.TRANSPARENT_FILL);
        pane.getEventDelegate().add(new FJEventListener<ImageSequencePane.AnimationEvent>() {
            public void fjEvent(ImageSequencePane.AnimationEvent event) {
                // hide the splash once the animation reports it is done
                if (event.getType() == 12) {
                    setVisible(false);
                }
            }
        });
        return pane;
    }

    public ImageSequencePane getAnimationPane() {
        return pane;
    }

    public void play() {
        // The repeat flag is read here, so setRepeats only affects playback if it is called before
        // play.
        pane.play(frameRate, loop);
    }

    public void closeWhenReady() {
        pane.beginFadeOut(true);
    }

    public void setRepeats(boolean b) {
        loop = b;
    }

    public void setVisible(final boolean b) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Teardown runs only when a visible frame is hidden, so a second hide does nothing
                // more; afterwards pane is null, so play, closeWhenReady and getAnimationPane must
                // not be relied on.
                boolean wasVisible = SplashScreen.super.isVisible();
                SplashScreen.super.setVisible(b);
                if (b == false && wasVisible) {
                    SplashScreen.this.dispose();
                    SplashScreen.this.pane.stop();
                    SplashScreen.this.pane.dispose();
                    SplashScreen.this.pane = null;
                }
            }
        });
    }

    public void setLocationRelativeTo(Component c) {
        super.setLocationRelativeTo(c);
        Point l = getLocation();
        // Lifts the centred frame by an eighth of its height, e.g. a 400-pixel-tall splash sits 50
        // pixels above centre.
        l.y -= getHeight() / 8;
        setLocation(l);
    }
}
