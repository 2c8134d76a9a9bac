package com.zaldaza.lib.net;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens activated links through Help (absolute URLs as they are, others as help pages) and shows
 * the hand cursor over links on the given component.
 */
public class FJHyperlinkListener implements HyperlinkListener {

	private final Component fComponent;

	public FJHyperlinkListener(Component component) {
		fComponent = component;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			// When Swing could make no URL from the href, the description holds the raw link text.
			String link = event.getURL() != null ? event.getURL().toString() : event.getDescription();
			// A scheme (a letter, then letters, digits, +, . or -, then a colon) marks an absolute
			// link.
			if (link.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
				Help.helpFromAbsoluteURL(link);
			} else {
				Help.help(link);
			}
		} else if (fComponent != null) {
			// Events that are not ACTIVATED are ENTERED or EXITED; only ENTERED shows the hand.
			fComponent.setCursor(event.getEventType() == HyperlinkEvent.EventType.ENTERED
					? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
		}
	}
}
