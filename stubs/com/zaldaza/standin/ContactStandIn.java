package com.zaldaza.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * Stand-in, not product code: the contact endpoint and the action-log endpoint, over HTTPS on
 * 127.0.0.1 only, keeping what they receive in a folder.
 * POST /contact takes the multipart contact form (subject, body and recipient are required;
 * stackDump, and the files actionLog, prefs and workspace are optional) and stores it as
 * contact-N/message.txt with the files beside it; a body over the size limit gets 413.
 * POST /actionlog takes the form data=LOG&amp;key=SALT, stores the log as actionlog-N.xml and
 * answers the line "200".
 * The client settings: fensaza.contact.url=https://127.0.0.1:PORT/contact and the action-log URL
 * https://127.0.0.1:PORT/actionlog (ActionLogger.setAppProperties).
 *
 * Run: java -cp ... com.zaldaza.standin.ContactStandIn PORT TLS_DIR RECEIVED_DIR
 */
public class ContactStandIn {

	public static final long MAX_BYTES = 20000000;
	private static final String[] REQUIRED = { "subject", "body", "recipient" };

	private final File folder;
	private HttpsServer server;
	private int received = 0;

	public ContactStandIn(File folder) {
		this.folder = folder;
	}

	/** Listens on 127.0.0.1 (port 0 picks a free one). */
	public void start(int port, SSLContext ssl) throws IOException {
		folder.mkdirs();
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/contact", this::contact);
		server.createContext("/actionlog", this::actionLog);
		server.start();
	}

	public String getBaseUrl() {
		return "https://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void contact(HttpExchange ex) throws IOException {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
		if (!"POST".equals(ex.getRequestMethod()) || !m.find()) {
			answer(ex, 400, "Expected a multipart/form-data POST");
			return;
		}
		byte[] body = readLimited(ex.getRequestBody());
		if (body == null) {
			answer(ex, 413, "The message is larger than " + MAX_BYTES + " bytes");
			return;
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-'))
				break;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n" + new String(delim, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || next < 0) {
				answer(ex, 400, "Malformed multipart body");
				return;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				if (filename.find())
					files.put(name.group(1) + "-" + new File(filename.group(1)).getName(), content);
				else
					fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
		for (String f : REQUIRED) {
			if (fields.get(f) == null || fields.get(f).trim().isEmpty()) {
				answer(ex, 400, "The field " + f + " is required");
				return;
			}
		}
		File dir = new File(folder, "contact-" + (++received));
		dir.mkdirs();
		StringBuilder text = new StringBuilder();
		text.append("To: ").append(fields.remove("recipient")).append('\n');
		text.append("Subject: ").append(fields.remove("subject")).append("\n\n");
		text.append(fields.remove("body")).append('\n');
		for (Map.Entry<String, String> f : fields.entrySet())
			text.append("\n--").append(f.getKey()).append("--\n").append(f.getValue()).append('\n');
		Files.write(new File(dir, "message.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		for (Map.Entry<String, byte[]> f : files.entrySet())
			Files.write(new File(dir, f.getKey()).toPath(), f.getValue());
		answer(ex, 200, "OK");
	}

	private synchronized void actionLog(HttpExchange ex) throws IOException {
		byte[] body = readLimited(ex.getRequestBody());
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (body != null)
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		String data = form.get("data");
		if (!"POST".equals(ex.getRequestMethod()) || data == null || data.isEmpty()) {
			answer(ex, 400, "400");
			return;
		}
		Files.write(new File(folder, "actionlog-" + (++received) + ".xml").toPath(), data.getBytes(StandardCharsets.UTF_8));
		answer(ex, 200, "200");
	}

	/** @return the whole body, or null when it is over MAX_BYTES */
	private static byte[] readLimited(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
			if (out.size() > MAX_BYTES) {
				in.transferTo(OutputStream.nullOutputStream());
				return null;
			}
		}
		return out.toByteArray();
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static void answer(HttpExchange ex, int status, String line) throws IOException {
		byte[] b = (line + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: ContactStandIn PORT TLS_DIR RECEIVED_DIR");
			System.exit(2);
		}
		File tls = new File(args[1]);
		ContactStandIn standIn = new ContactStandIn(new File(args[2]));
		standIn.start(Integer.parseInt(args[0]), StandInTls.serverContext(tls));
		System.out.println("Contact stand-in: -Dfensaza.contact.url=" + standIn.getBaseUrl() + "/contact, action-log URL "
				+ standIn.getBaseUrl() + "/actionlog; trust store "
				+ new File(tls, StandInTls.TRUSTSTORE).getAbsolutePath() + ", password " + StandInTls.PASSWORD
				+ "; received into " + new File(args[2]).getAbsolutePath());
	}
}
