package com.zaldaza.lib.application.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Opens HTTPS connections that trust the certificates of a given trust store (and, if given,
 * present the key of a client key store).
 */
public class SecureConnector {

	/**
	 * Used for the client key store as well as the trust store, since loadStore asks
	 * getTruststoreType for both.
	 */
	private static final String gStoreType = "JKS";

	private final String fProtocol;
	private final File fTrustFile;
	private final String fTrustPass;
	private final File fKeyFile;
	private final String fKeyPass;
	private boolean fVerbose = false;
	/**
	 * Built on first use and then shared by every connection; the store fields are final, so it
	 * never goes stale.
	 */
	private SSLContext fContext;

	/**
	 * @param protocol	the secure socket protocol, e.g. "TLS"
	 * @param trustFile	the trust store holding the server certificates
	 * @param trustPass	its password
	 * @param keyFile	a client key store, or null
	 * @param keyPass	its password, or null
	 */
	public SecureConnector(String protocol, File trustFile, String trustPass, File keyFile, String keyPass) {
		fProtocol = protocol;
		fTrustFile = trustFile;
		fTrustPass = trustPass;
		fKeyFile = keyFile;
		fKeyPass = keyPass;
	}

	public void setVerbose(boolean b) {
		fVerbose = b;
	}

	public String getSecureSocketProtocol() {
		return fProtocol;
	}

	public String getTruststoreType() {
		return gStoreType;
	}

	public String getTruststorePassword() {
		// Null becomes "" because loadStore calls toCharArray on the password.
		return fTrustPass == null ? "" : fTrustPass;
	}

	public String getTruststoreAlgorithm() {
		return TrustManagerFactory.getDefaultAlgorithm();
	}

	/**
	 * @return a connection to url whose TLS handshake trusts the trust store
	 */
	public HttpsURLConnection openSecureConnection(URL url) throws IOException, GeneralSecurityException {
		HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
		// The first call loads the stores, so missing files or bad passwords surface here as
		// exceptions.
		connection.setSSLSocketFactory(getContext().getSocketFactory());
		if (fVerbose) {
			System.out.println("SecureConnector.openSecureConnection url=" + url + " trustStore=" + fTrustFile);
		}
		return connection;
	}

	private synchronized SSLContext getContext() throws IOException, GeneralSecurityException {
		// A failed build leaves fContext null, so the next call tries again.
		if (fContext == null) {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(getTruststoreAlgorithm());
			tmf.init(loadStore(fTrustFile, getTruststorePassword()));

			KeyManager[] keyManagers = null;
			if (fKeyFile != null) {
				// The same password opens the key store and unlocks its keys; null means an empty
				// password.
				char[] pass = fKeyPass == null ? new char[0] : fKeyPass.toCharArray();
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(loadStore(fKeyFile, fKeyPass == null ? "" : fKeyPass), pass);
				keyManagers = kmf.getKeyManagers();
			}

			SSLContext context = SSLContext.getInstance(fProtocol);
			// Null key managers present no client key; a null SecureRandom takes the platform
			// default.
			context.init(keyManagers, tmf.getTrustManagers(), null);
			fContext = context;
		}
		return fContext;
	}

	private KeyStore loadStore(File file, String password) throws IOException, GeneralSecurityException {
		KeyStore store = KeyStore.getInstance(getTruststoreType());
		// A missing file throws FileNotFoundException; the finally closes the stream even when
		// load fails.
		InputStream in = new FileInputStream(file);
		try {
			store.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		if (fVerbose) {
			System.out.println("SecureConnector loaded " + store.size() + " entries from " + file);
		}
		return store;
	}
}
