package com.zaldaza.lib.prefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;

/**
 * The user's platform and folders: home, documents, and the preferences folder (%APPDATA%\Zaldaza
 * on Windows, ~/Library/Preferences/Zaldaza on a Mac, ~/.zaldaza elsewhere), made on first use.
 */
public class HomeEnv {

	private static final String OS = System.getProperty("os.name", "").toLowerCase();
	private static final String PREFS_NAME = "Zaldaza";

	private static HomeEnv instance;

	public static synchronized HomeEnv getInstance() {
		if (instance == null)
			instance = new HomeEnv();
		return instance;
	}

	public static boolean isMac() {
		return OS.startsWith("mac");
	}

	public static boolean isWindows() {
		return OS.startsWith("windows");
	}

	public static boolean isLinux() {
		return OS.startsWith("linux");
	}

	/**
	 * 64 or 32: the operating system's, which a 32-bit JVM on 64-bit Windows does not show in
	 * os.arch.
	 */
	public static int getBitness() {
		String arch = System.getProperty("os.arch", "");
		if (isWindows()) {
			String wow = System.getenv("PROCESSOR_ARCHITEW6432");
			if (wow != null)
				arch = wow;
		}
		return arch.contains("64") ? 64 : 32;
	}

	public String getUserHomeFolder() {
		return System.getProperty("user.home");
	}

	/**
	 * The Documents folder in the home folder, or the home folder when there is none.
	 */
	public String getUserDocumentsFolder() {
		File docs = new File(getUserHomeFolder(), "Documents");
		return docs.isDirectory() ? docs.getPath() : getUserHomeFolder();
	}

	public String getUserPrefsFolder() {
		File folder;
		String appData = System.getenv("APPDATA");
		if (isWindows() && appData != null)
			folder = new File(appData, PREFS_NAME);
		else if (isMac())
			folder = new File(getUserHomeFolder(), "Library" + File.separator + "Preferences" + File.separator + PREFS_NAME);
		else
			folder = new File(getUserHomeFolder(), "." + PREFS_NAME.toLowerCase());
		folder.mkdirs();
		return folder.getPath();
	}

	public URI getUserPrefsURI() {
		return new File(getUserPrefsFolder()).toURI();
	}

	/**
	 * Reads a stream (such as a process's output) to its end on its own thread; getResult gives
	 * the text read once the thread has ended.
	 */
	public static class StreamPumper extends Thread {

		private final InputStream in;
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		public StreamPumper(InputStream in) {
			this.in = in;
			setDaemon(true);
		}

		@Override
		public void run() {
			byte[] buf = new byte[4096];
			try {
				for (int n; (n = in.read(buf)) != -1;)
					out.write(buf, 0, n);
			} catch (IOException e) {
			}
		}

		public String getResult() {
			return new String(out.toByteArray(), Charset.defaultCharset());
		}
	}
}
