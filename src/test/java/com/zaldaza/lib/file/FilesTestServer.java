/*
 * Starts an HttpServer on the loopback address with a port picked by the system; callers read the
 * port through getAddress and must stop the server themselves. One handler serves every path and
 * picks the status and body from the path and the Authorization header.
 */
package com.zaldaza.lib.file;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The local HTTP server of the file, download and sign-in tests: /a.txt and /b.txt are open,
 * /secret.txt asks for user "ann", password "pw".
 */
public class FilesTestServer
{
	public static HttpServer startServer() throws IOException
	{
		// Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			String body = null;
			int code = 200;
			// The body names the file, such as "content of a.txt"; any path other than these and
			// "/secret.txt" gets a 404 with no body.
			if (path.equals("/a.txt") || path.equals("/b.txt"))
				body = "content of " + path.substring(1);
			else if (!path.equals("/secret.txt"))
				code = 404;
			else if (("Basic " + Base64.getEncoder().encodeToString("ann:pw".getBytes())).equals(auth))
				body = "secret content";
			else
			{
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"test\"");
				code = 401;
			}
			byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells HttpExchange there is no body, which is the case for the 404
			// and 401 answers.
			ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
			// Closing the body stream ends the exchange.
			try (OutputStream os = ex.getResponseBody())
			{
				os.write(bytes);
			}
		});
		server.start();
		return server;
	}
}
