package com.zaldaza.lib.net;

import com.zaldaza.lib.application.workspace.SWorkspace;
import com.zaldaza.lib.xml.XMLUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * Posts a contact message as a multipart form (text fields and file attachments, the chosen
 * workspace packed as a file) in the background. Listeners see the worker's "state" change to
 * DONE when it ends, whether it was sent, cancelled, refused as too big or failed.
 */
public class ContactPostRequest extends SwingWorker<Void, Void> {

	/** The largest workspace file that is sent */
	private static final long MAX_WORKSPACE_BYTES = 10000000;
	/**
	 * HTTP Payload Too Large: the endpoint refused the size, reported like an oversized workspace.
	 */
	private static final int HTTP_TOO_LARGE = 413;

	private final String fEndpoint;
	private final Map<String, String> fFields;
	private final Map<String, File> fFiles;
	private final SWorkspace fWorkspace;
	private final JProgressBar fProgressBar;

	/**
	 * Volatile: stopSend sets these on the caller's thread while the worker thread reads them.
	 */
	private volatile boolean fStopped = false;
	private volatile boolean fTooBig = false;
	private volatile boolean fComplete = false;
	/**
	 * Kept so stopSend can disconnect a transfer that is blocked writing or reading.
	 */
	private volatile HttpURLConnection fConnection;

	/**
	 * @param endpoint	the URL the form is posted to
	 * @param fields	form field name to text
	 * @param files	form field name to the file attached under it; missing files are left out
	 * @param ws	the workspace to attach as "workspace", or null
	 * @param progressBar	shows the progress in percent, or null
	 */
	public ContactPostRequest(String endpoint, Map<String, String> fields, Map<String, File> files, SWorkspace ws, JProgressBar progressBar) {
		fEndpoint = endpoint;
		fFields = fields;
		fFiles = files;
		fWorkspace = ws;
		fProgressBar = progressBar;
		if (progressBar != null) {
			addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if ("progress".equals(evt.getPropertyName())) {
						// SwingWorker fires progress changes on the event dispatch thread, so the
						// bar is updated there.
						fProgressBar.setValue((Integer) evt.getNewValue());
					}
				}
			});
		}
	}

	@Override
	protected Void doInBackground() throws Exception {
		// Thrown in the background, so done() sees it as an ExecutionException.
		if (fEndpoint == null || fEndpoint.isEmpty()) {
			throw new IOException("No contact endpoint is set");
		}
		if (fWorkspace != null) {
			File wsFile = packWorkspace();
			// An oversized workspace ends the task with nothing posted; wsWasTooBig reports it.
			if (wsFile.length() > MAX_WORKSPACE_BYTES) {
				fTooBig = true;
				return null;
			}
			// Put into the caller's map, replacing any file already under "workspace".
			fFiles.put("workspace", wsFile);
		}
		// Packing can take long; a stop during it skips the post.
		if (fStopped) {
			return null;
		}
		post();
		return null;
	}

	/**
	 * @return the workspace packed by its zipper, or its file (written out if it was never saved)
	 */
	private File packWorkspace() throws IOException {
		File wsFile = fWorkspace.getDoc().getLocalFileRef();
		if (wsFile == null || !wsFile.exists()) {
			wsFile = File.createTempFile("workspace", ".wsp");
			wsFile.deleteOnExit();
			new XMLUtil().write(fWorkspace.getElement(false), wsFile);
		}
		String zip = fWorkspace.createZipper(wsFile, false, fProgressBar).createFile();
		return zip == null ? wsFile : new File(zip);
	}

	private void post() throws IOException {
		// Progress counts file bytes only; text fields and part headers are not in the total.
		long total = 0;
		for (File f : fFiles.values()) {
			if (f != null && f.exists()) {
				total += f.length();
			}
		}

		// A random suffix makes it unlikely the boundary also occurs inside a part.
		String boundary = "----FensaZaContact" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = UrlUtil.getConnection(new URL(fEndpoint));
		fConnection = conn;
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		// Chunked streaming sends the body as it is written, with no need to know its length or
		// hold it all in memory.
		conn.setChunkedStreamingMode(8192);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		OutputStream out = conn.getOutputStream();
		try {
			for (Map.Entry<String, String> field : fFields.entrySet()) {
				writeText(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
				// A null value is sent as an empty field.
				writeText(out, field.getValue() == null ? "" : field.getValue());
				writeText(out, "\r\n");
			}
			long sent = 0;
			byte[] buf = new byte[8192];
			for (Map.Entry<String, File> part : fFiles.entrySet()) {
				File f = part.getValue();
				// Skipped the same way as when the total was summed, so progress can reach 100.
				if (f == null || !f.exists()) {
					continue;
				}
				writeText(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
						+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(f);
				try {
					int n;
					while ((n = in.read(buf)) > 0) {
						// Checked per buffer so a stop ends the upload between writes; the
						// response is then never read.
						if (fStopped) {
							return;
						}
						out.write(buf, 0, n);
						sent += n;
						// Multiplying before dividing keeps integer precision; max avoids dividing
						// by 0 when every file is empty, and min keeps setProgress within 0 to
						// 100. E.g. 4096 sent of 8192 gives 50.
						setProgress((int) Math.min(100, 100 * sent / Math.max(total, 1)));
					}
				} finally {
					in.close();
				}
				writeText(out, "\r\n");
			}
			writeText(out, "--" + boundary + "--\r\n");
		} finally {
			out.close();
		}

		// Reading the response code waits for the endpoint's answer to the finished body.
		int code = conn.getResponseCode();
		if (code == HTTP_TOO_LARGE) {
			fTooBig = true;
		} else if (code / 100 == 2) {
			setProgress(100);
			// A stop that arrived after the body was sent still leaves the task not complete.
			fComplete = !fStopped;
		} else {
			throw new IOException("Contact endpoint answered " + code + " " + conn.getResponseMessage());
		}
	}

	private static void writeText(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	protected void done() {
		// A cancelled task has no result; get() would throw CancellationException.
		if (!isCancelled()) {
			try {
				get();
			} catch (InterruptedException e) {
			} catch (ExecutionException e) {
				// Failures are only logged; callers learn of them through isComplete().
				System.err.println("Contact message not sent: " + e.getCause());
			}
		}
	}

	/**
	 * Stops the sending; the task then ends as cancelled.
	 */
	public void stopSend() {
		fStopped = true;
		HttpURLConnection conn = fConnection;
		if (conn != null) {
			// Disconnecting ends network I/O in progress; cancel(true) then also interrupts the
			// worker.
			conn.disconnect();
		}
		cancel(true);
	}

	public boolean wasCancelled() {
		// Also true when cancel failed because the task had already ended.
		return fStopped || isCancelled();
	}

	/**
	 * @return true if the workspace was too big to send (it was not sent)
	 */
	public boolean wsWasTooBig() {
		return fTooBig;
	}

	/**
	 * @return true if the endpoint accepted the message
	 */
	public boolean isComplete() {
		return fComplete;
	}
}
