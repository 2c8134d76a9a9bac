/*
 * Builds the root element of an XML action log, named log, with the format version and post URL as
 * attributes. The constructor fills a session section with the log source type and the creation
 * timestamp, and adds empty user and entries sections. The getters return these three sections so
 * other code can fill them in place.
 */
package com.zaldaza.lib.logging;

import com.zaldaza.lib.xml.SElement;

import java.sql.Timestamp;

public class ActionLog extends SElement {
	private static final long serialVersionUID = 1L;
	private static final String LOGGER_XML_VERSION = "1.0";
	private static final String NAME = "log";
	private static final String SOURCE = "source";
	private static final String SESSION_SECTION_TAG = "session";
	private static final String EVENTS_SECTION_TAG = "entries";
	private static final String USER_SECTION_TAG = "user";
	private static final String LOG_STARTED_TAG = "started_at";
	private static final String LOG_VERSION_ATTRIBUTE_KEY = "version";
	private static final String POST_URL_ATTRIBUTE_KEY = "post_url";
	private SElement session, events, user;
	
	
	public ActionLog(ActionLogger.ActionLogType type, String postUrl) {
		// Root is the <log> element
		super(NAME);
		setAttribute(LOG_VERSION_ATTRIBUTE_KEY, LOGGER_XML_VERSION);
		setAttribute(POST_URL_ATTRIBUTE_KEY, postUrl);	
		SElement source = new SElement(SOURCE), logStarted = new SElement(LOG_STARTED_TAG);
		source.setText(type.toString());
		// Timestamp.toString gives the JDBC escape form: the date, then the time with fractional
		// seconds.
		logStarted.setText(new Timestamp(System.currentTimeMillis()).toString());
		session = new SElement(SESSION_SECTION_TAG);
		session.addContent(source); 
		session.addContent(logStarted);
		events = new SElement(EVENTS_SECTION_TAG);		
		user = new SElement(USER_SECTION_TAG);
		// Children are added as user, session, entries, so the document lists them in that order.
		addContent(user);
		addContent(session);
		addContent(events);
	}
	//Element getters
	public SElement getSessionElement() {
		return session;
	}
	public SElement getEventsElement() {
		return events;
	}
	public SElement getUserElement() {
		return user;
	}
	
}
