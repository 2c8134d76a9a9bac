/*
 * A label that opens a URI in the desktop browser when clicked, and fades its text colour between
 * 70% and full opacity as the pointer enters and leaves. The constructors parse the URI string,
 * printing a stack trace on a syntax error, and register the label as its own mouse listener. Each
 * fade runs two Trident timelines: one repaints the label in a loop, and the other interpolates
 * the foreground property. The paint timeline's callback stops both when done. isAnimating decides
 * whether setForeground passes a colour through or forces it to the resting opacity.
 */
package com.zaldaza.lib.gui.panels;

import com.zaldaza.lib.gui.color.ColorUtil;
import com.zaldaza.lib.logging.Log;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;

import org.pushingpixels.trident.Timeline;
import org.pushingpixels.trident.callback.TimelineCallback;
import org.pushingpixels.trident.swing.SwingRepaintTimeline;

public class FJLinkLabel extends FJLabel implements MouseMotionListener,
		MouseListener {
	private URI uri;

    public static final float noHoverOpacity = .7f;
    public static final float hoverOpacity = 1;

    private boolean isAnimating = false;

	public FJLinkLabel(String text, String uriStr) {
		// The text goes to FJLabel(String), so it is treated as a dictionary key and looked up.
		super(text);
		try {
			uri = new URI(uriStr);
		} catch (URISyntaxException ex) {
			ex.printStackTrace();
		}
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public FJLinkLabel(final ImageIcon icon, String uriStr) {
		setIcon(icon);

		try {
			uri = new URI(uriStr);

		} catch (URISyntaxException ex) {
			ex.printStackTrace();
		}
		addMouseListener(this);
		addMouseMotionListener(this);
	}

    @Override
	public void setForeground(Color color) {
         // Outside an animation, every colour set by callers is given noHoverOpacity, so the link
         // rests slightly faded. During a fade, the interpolated colours pass through unchanged.
         color = isAnimating ? color : ColorUtil.withAlpha(color, noHoverOpacity);
		super.setForeground(color);
	}


    public void mouseClicked(MouseEvent me) {
		if (Desktop.isDesktopSupported()) {
			try {
				// A uri left null by a failed parse, or any browse failure, lands in the catch and
				// is printed.
				Desktop.getDesktop().browse(uri);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			Log.warn("Unsupported browser");
		}
	}

	public void mouseEntered(MouseEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // The flag is set before the fade starts, so the timeline's setForeground calls keep their
        // interpolated alpha.
        isAnimating=true;
        animateColorChange(ColorUtil.withAlpha(getForeground(), noHoverOpacity), ColorUtil.withAlpha(getForeground(), hoverOpacity));


	}

	public void mouseExited(MouseEvent e) {
		setCursor(Cursor.getDefaultCursor());
        // Runs the reverse fade, from full to resting opacity, using the current foreground's
        // colour.
        animateColorChange(ColorUtil.withAlpha(getForeground(), hoverOpacity), ColorUtil.withAlpha(getForeground(), noHoverOpacity));
    }

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}


    public void setAnimating (boolean b) { isAnimating = b; }

    public void animateColorChange(Color prevColor, Color newColor) {
        // Each call creates new timelines. The repaint timeline loops until the paint timeline
        // reaches DONE.
        final Timeline repaint = new SwingRepaintTimeline(this);
        repaint.playLoop(Timeline.RepeatBehavior.LOOP);

        final Timeline paintTimeline = new Timeline(this);

        paintTimeline.addPropertyToInterpolate("foreground",
                prevColor, newColor);

        // A 200 ms fade, with a 20 ms delay set between cycles.
        paintTimeline.setDuration(200l);
        paintTimeline.setCycleDelay(20l);

        paintTimeline.addCallback(new TimelineCallback() {
            public void onTimelineStateChanged(Timeline.TimelineState oldState, Timeline.TimelineState newState, float durationFraction, float timelinePosition) {
                if (Timeline.TimelineState.DONE == newState) {
                    repaint.cancel();
                    paintTimeline.cancel();
                    FJLinkLabel.this.repaint();
                }

                // A CANCELLED state clears the flag, after which setForeground again forces the
                // resting opacity.
                if (Timeline.TimelineState.CANCELLED == newState) {
                    isAnimating = false;
                }

            }

            public void onTimelinePulse(float durationFraction, float timelinePosition) {
            }
        });
        paintTimeline.replay();
    }
}
