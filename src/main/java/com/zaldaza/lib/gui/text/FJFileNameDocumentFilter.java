/*
 * Filters edits to a text field's document so that a file name stays within a length limit and
 * loses the characters /?<>\*|": wherever they are typed or pasted. Insertions and replacements
 * both drop any edit that would push the field past the limit. The remaining text has the listed
 * characters stripped out. Both cases run a shared feedback routine that calls the look-and-feel
 * error feedback and briefly flashes the field's background red.
 */
package com.zaldaza.lib.gui.text;

import com.zaldaza.lib.data.StringUtil;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.pushingpixels.trident.Timeline;
import org.pushingpixels.trident.callback.TimelineCallback;
import org.pushingpixels.trident.swing.SwingRepaintTimeline;

// DocumentFilter to restrict file names to a maximum length and strip characters not allowed in file names
public class FJFileNameDocumentFilter extends DocumentFilter {

    /**
     * Limit used by the one-argument constructor.
     */
    public static final int DEFAULT_MAX_FILENAME_LENGTH = 255;

    private int maxFilenameLength;
    private JTextField errorFeedbackComponent;
    /**
     * Background read once at construction; every flash ends by setting the field back to this
     * color.
     */
    private Color prevColor;

    public FJFileNameDocumentFilter(JTextField errorFeedbackComponent, int maxFilenameLength) {
        this.maxFilenameLength = maxFilenameLength;
        this.errorFeedbackComponent = errorFeedbackComponent;
        prevColor = errorFeedbackComponent.getBackground();
    }

    public FJFileNameDocumentFilter(JTextField errorFeedbackComponent) {
        this(errorFeedbackComponent, DEFAULT_MAX_FILENAME_LENGTH);
    }

    @Override
    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text,
            AttributeSet attrs) throws BadLocationException {
        // Length is judged on the field's current text plus the incoming text minus the replaced
        // span, before stripping. With a 255 limit, 250 existing characters and 10 typed over 3
        // selected give 257, so the whole edit is dropped rather than truncated.
        if (text == null || (errorFeedbackComponent.getText().length() + text.length() - length) > maxFilenameLength) {
            handleErrorFeedback();
            return;
        }
        StringBuilder strippedChars = new StringBuilder();
        String sanitizedText = StringUtil.stripChars(text, "/?<>\\*|\":", strippedChars);
        // Stripped characters only trigger feedback; the edit still goes ahead with the cleaned
        // text.
        if (strippedChars.toString().length() > 0 ) {
            handleErrorFeedback();
        }
        super.replace(fb, offset, length, sanitizedText, attrs);
    }

    @Override
    public void insertString(DocumentFilter.FilterBypass fb, int offset,
            String text, AttributeSet attr) throws BadLocationException {

        // don't add text if it exceeds max filename length
        if (text == null || (errorFeedbackComponent.getText().length() + text.length()) > maxFilenameLength) {
            // Same rule as replace, but with no replaced span to subtract.
            handleErrorFeedback();
            return;
        }
        StringBuilder strippedChars = new StringBuilder();
        String sanitizedText = StringUtil.stripChars(text, "/?<>\\*|\":", strippedChars);
        if (strippedChars.toString().length() > 0 ) {
            handleErrorFeedback();
        }
        super.insertString(fb, offset, sanitizedText, attr);
    }

    private void handleErrorFeedback() {
        UIManager.getLookAndFeel().provideErrorFeedback(errorFeedbackComponent);
        // A looping repaint timeline keeps the field redrawing while its color animates; the color
        // timeline's callback cancels it on completion.
        final Timeline repaint = new SwingRepaintTimeline(errorFeedbackComponent);
        repaint.playLoop(Timeline.RepeatBehavior.LOOP);

        final Timeline paintTimeline = new Timeline(errorFeedbackComponent);
        paintTimeline.addPropertyToInterpolate("background", prevColor, Color.red);
        paintTimeline.setDuration(50);
        paintTimeline.addCallback(new TimelineCallback() {
            public void onTimelinePulse(float durationFraction, float timelinePosition) {
            }

            public void onTimelineStateChanged(
                    org.pushingpixels.trident.Timeline.TimelineState oldState,
                    org.pushingpixels.trident.Timeline.TimelineState newState,
                    float durationFraction, float timelinePosition) {

                if (Timeline.TimelineState.DONE == newState) {
                    repaint.cancel();
                    errorFeedbackComponent.setBackground(prevColor);
                }
                errorFeedbackComponent.repaint();
            }
        });

        // Played in reverse, the 50 ms timeline runs from red back to the saved color. On DONE the
        // callback stops the repaint loop and sets the saved color explicitly.
        paintTimeline.replayReverse();
    }
}
