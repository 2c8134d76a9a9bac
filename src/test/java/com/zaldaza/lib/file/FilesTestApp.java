package com.zaldaza.lib.file;

import com.sun.net.httpserver.HttpServer;
import com.zaldaza.Prefs;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.application.workspace.SWorkspace;

import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * The smallest registered application the file, download and sign-in tests need, and their local
 * HTTP server: /a.txt and /b.txt are open, /secret.txt asks for user "ann", password "pw".
 */
public class FilesTestApp extends SApplication<SWorkspace>
{
	public boolean headless;

	public FilesTestApp(boolean headless)
	{
		super(new String[0]);
		this.headless = headless;
	}

	public static FilesTestApp register(boolean headless)
	{
		FilesTestApp app = new FilesTestApp(headless);
		app.initIconUtil();
		ApplicationInfo.setApplication(app);
		return app;
	}

	public static HttpServer startServer() throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			String body = null;
			int code = 200;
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
			ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream os = ex.getResponseBody())
			{
				os.write(bytes);
			}
		});
		server.start();
		return server;
	}

	@Override
	public boolean isHeadless()
	{
		return headless;
	}

	@Override
	public List<Image> getCornerIconImages()
	{
		return null;
	}

	@Override
	public String getCompany()
	{
		return "test";
	}

	@Override
	public String getAppName()
	{
		return "test";
	}

	@Override
	public String getEngineLibraryName()
	{
		return null;
	}

	@Override
	public String getAppShippingUrl()
	{
		return null;
	}

	@Override
	public String getDownloadUrl()
	{
		return null;
	}

	@Override
	public void earlyExit(String message, int code)
	{
		throw new IllegalStateException(message);
	}

	@Override
	public SWorkspace openWorkspace(FJFileRef fref)
	{
		return null;
	}

	@Override
	public String getVersion()
	{
		return "1.0.0";
	}

	@Override
	public void savePrefs()
	{
	}

	@Override
	protected Prefs makePrefs()
	{
		return null;
	}
}
