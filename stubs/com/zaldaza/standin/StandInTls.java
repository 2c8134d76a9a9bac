package com.zaldaza.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in support, not product code: the self-signed certificate of the local HTTPS stand-ins.
 * In a folder it makes (once, with the JDK's keytool) standin-keystore.p12 holding a key for
 * localhost / 127.0.0.1, and standin-truststore.p12 holding only its certificate, which a client
 * names with -Djavax.net.ssl.trustStore=... -Djavax.net.ssl.trustStorePassword=changeit.
 */
public class StandInTls {

	public static final String PASSWORD = "changeit";
	public static final String KEYSTORE = "standin-keystore.p12";
	public static final String TRUSTSTORE = "standin-truststore.p12";
	private static final String ALIAS = "standin";

	/**
	 * @return the server context for the key store in dir, made first if it is missing
	 */
	public static SSLContext serverContext(File dir) throws IOException, GeneralSecurityException {
		KeyStore ks = ensureStores(dir);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASSWORD.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/**
	 * @return a client context trusting only the trust store in dir (what the trustStore
	 * properties give a whole run)
	 */
	public static SSLContext clientContext(File dir) throws IOException, GeneralSecurityException {
		ensureStores(dir);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(load(new File(dir, TRUSTSTORE)));
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, tmf.getTrustManagers(), null);
		return ctx;
	}

	/** Locked on a file in dir, since two stand-ins may start at once with the same folder. */
	private static synchronized KeyStore ensureStores(File dir) throws IOException, GeneralSecurityException {
		dir.mkdirs();
		try (FileChannel ch = FileChannel.open(new File(dir, "standin.lock").toPath(), StandardOpenOption.CREATE,
				StandardOpenOption.WRITE); FileLock lock = ch.lock()) {
			return makeStores(dir);
		}
	}

	private static KeyStore makeStores(File dir) throws IOException, GeneralSecurityException {
		File keyFile = new File(dir, KEYSTORE);
		if (!keyFile.exists()) {
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
					"-validity", "30", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
					"-storetype", "PKCS12", "-keystore", keyFile.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
					.redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			try {
				if (p.waitFor() != 0)
					throw new IOException("keytool failed: " + out);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
		KeyStore ks = load(keyFile);
		File trustFile = new File(dir, TRUSTSTORE);
		if (!trustFile.exists()) {
			KeyStore ts = KeyStore.getInstance("PKCS12");
			ts.load(null, null);
			ts.setCertificateEntry(ALIAS, ks.getCertificate(ALIAS));
			try (OutputStream out = new FileOutputStream(trustFile)) {
				ts.store(out, PASSWORD.toCharArray());
			}
		}
		return ks;
	}

	private static KeyStore load(File f) throws IOException, GeneralSecurityException {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(f)) {
			ks.load(in, PASSWORD.toCharArray());
		}
		return ks;
	}
}
