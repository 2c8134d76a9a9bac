package com.zaldaza.lib.net;

import com.zaldaza.lib.application.workspace.SWorkspace;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JProgressBar;

/**
 * Sends a contact message (with the action log, the preferences and optionally a workspace
 * attached) to the contact endpoint, whose URL is the setting (system property)
 * fensaza.contact.url. The endpoint mails it on to the recipient.
 */
public class PHPEmailer {

	private static final String ENDPOINT_SETTING = "fensaza.contact.url";

	private final ContactPostRequest fPostTask;

	/**
	 * @param ws	the workspace to attach, or null
	 * @param actionLog	the action log file, or null
	 * @param prefs	the preferences file, or null
	 * @param stackDump	the stack trace of the error being reported, or null
	 * @param progressBar	shows the sending progress
	 */
	public PHPEmailer(String subject, String body, String recipient, SWorkspace ws, File actionLog, File prefs,
			String stackDump, JProgressBar progressBar) {
		// Linked maps keep the form parts in the order they are put.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("subject", subject);
		fields.put("body", body);
		fields.put("recipient", recipient);
		if (stackDump != null) {
			fields.put("stackDump", stackDump);
		}
		Map<String, File> files = new LinkedHashMap<String, File>();
		// Null files stay as entries; the request leaves them out when posting.
		files.put("actionLog", actionLog);
		files.put("prefs", prefs);
		// The setting is read now; when it is unset the task fails in the background and done()
		// logs it.
		fPostTask = new ContactPostRequest(System.getProperty(ENDPOINT_SETTING), fields, files, ws, progressBar);
	}

	/**
	 * @return the background task that posts the message; add listeners before send()
	 */
	public ContactPostRequest getPostTask() {
		return fPostTask;
	}

	/**
	 * Starts posting in the background.
	 */
	public void send() {
		fPostTask.execute();
	}
}
