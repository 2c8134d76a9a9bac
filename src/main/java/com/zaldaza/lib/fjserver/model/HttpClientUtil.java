/*
 * Connects the application to a FensaZa server described by one SElement. It derives the engine,
 * upload and ping URLs from that element's serverURL. ping writes the server's reply (secure URL,
 * trust store, service level, plugin list) back into the same element. sendElementToFensaZaServer
 * calls ping itself before posting XML and returns the parsed XML reply. getHttpClient builds an
 * Apache HttpClient, with a TLS scheme from the HttpUtil's trust file when the upload URL is
 * https, and every client it returns gets the application's proxy settings.
 */
package com.zaldaza.lib.fjserver.model;

import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.engine.HttpUtil;
import com.zaldaza.lib.application.engine.SecureConnector;
import com.zaldaza.lib.crypto.SSLUtil;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.network.ProxyConfig;
import com.zaldaza.lib.xml.SElement;
import com.zaldaza.lib.xml.XMLUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * Creates an HttpClient for accessing a FensaZa (enterprise) Server. 
 */
public class HttpClientUtil implements HostnameVerifier {
    /**
     * Shared by every method; ping rewrites several attributes and the Plugins child in place, so
     * later URL lookups see the updated values. It may be null, which only getServerUrl and
     * toString handle.
     */
    protected SElement fFensaZaServerElement;
    protected HttpUtil fHttpUtil = new HttpUtil();

    public HttpClientUtil(SElement fensaZaServerElement) {
        fFensaZaServerElement = fensaZaServerElement;
    }

    public void setCertificateFolder(File f) {
        fHttpUtil.setTrustFolder(f);
    }

    /**
     * Returns "" with no element. Otherwise the stored URL, after rtrim with "/", gains "/Engine"
     * unless it already ends in it; e.g. a trimmed value ending in /app ends in /app/Engine.
     */
    public String getServerUrl() {
        if (fFensaZaServerElement == null)
            return "";
        String url = fFensaZaServerElement.getString("serverURL");
        url = StringUtil.rtrim(url,"/");
        if (!url.endsWith("/Engine") && !url.endsWith("/Engine/"))
            url += "/Engine";
        return url;
    }

    public SElement getElement() {
        return fFensaZaServerElement; 
    }

    /**
     * With no server element, getServerUrl gives "", so the result is just "/upload", which
     * getHttpClient treats as plain http.
     */
    public String getUploadURL() {
        String url = getServerUrl();
        url = StringUtil.rtrim(url,"/Engine");
        url = StringUtil.rtrim(url,"/Engine/");
        url += "/upload";
        return url;
    }

    /**
     * TLS is set up only when the upload URL, not the engine URL, starts with "https". Without a
     * trust file, or if any SSL step throws, the plain client is returned, still with proxy
     * settings.
     */
    protected HttpClient getHttpClient() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        String serverURL = getUploadURL();
        if(!serverURL.startsWith("https")) {
        	return configureForProxy(httpClient);
        }
        File trustFile = fHttpUtil.getTrustFile();
        if (trustFile == null)
        	return configureForProxy(httpClient);
        String truststorePassword = SSLUtil.getTrustPass();
        SecureConnector secureConnector = new SecureConnector("TLS", trustFile, 
            truststorePassword, null, null);
        try {
            SSLContext sslcontext = SSLContext.getInstance(secureConnector.getSecureSocketProtocol());
            KeyStore keystore = KeyStore.getInstance(secureConnector.getTruststoreType());
            keystore.load(new FileInputStream(trustFile), secureConnector.getTruststorePassword().toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(secureConnector.getTruststoreAlgorithm());
            tmf.init(keystore);

            TrustManager[] trustmanagers = tmf.getTrustManagers();
            sslcontext.init(null, trustmanagers, null);
            SSLSocketFactory sf = new SSLSocketFactory(sslcontext);
            // Host names on these connections are checked by the library's browser-compatible
            // verifier, not by this class's verify method.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            ClientConnectionManager cm = httpClient.getConnectionManager();
            SchemeRegistry schemeRegistry = cm.getSchemeRegistry();
            // The scheme is registered on the first client's connection manager, and the returned
            // client shares that manager and its params, so https requests on port 443 use the
            // truststore-backed factory.
            schemeRegistry.register(new Scheme("https", sf, 443));  //hard-wired port
            return configureForProxy(new DefaultHttpClient(cm, httpClient.getParams()));
        } 
        catch(Exception exc) {
            exc.printStackTrace();
            return configureForProxy(httpClient);
        }
    }

    /**
     * Joins all lines with the line breaks dropped, decoding with the platform default charset; if
     * reading fails midway, the text read so far is returned.
     */
    protected String getResponseString(InputStream in) {
        StringBuffer buf = new StringBuffer();
        try {
            // BufferedReader untangles the multi-bytes into readable Strings
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = br.readLine()) != null) {
                buf.append(line);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * setCertificateFolder only configured the previous instance, so it must be called again after
     * a reset if a trust folder is needed.
     */
    public void resetHttpUtil() {
        fHttpUtil = new HttpUtil();
    }

    /**
     * Requires a non-null element and does nothing once fHttpUtil reports a ping. Otherwise the
     * address is the stored "ping" value, or the engine URL when that is empty, with Engine
     * trimmed and /ping appended only if missing.
     */
    public void ping() throws IOException {
        if (fHttpUtil.isPinged())
            return;
        String ping = fFensaZaServerElement.getString("ping");
        if (ping.isEmpty()) {
            ping = getServerUrl();
        }
        ping = StringUtil.rtrim(ping,"/Engine");
        ping = StringUtil.rtrim(ping,"/Engine/");
        if (!ping.endsWith("/ping")) {
            ping += "/ping";
        }
        SElement se = fHttpUtil.ping(ping);
        // Stored before the reply is checked, so the timestamp records the attempt even when no
        // element came back.
        fFensaZaServerElement.setLong("lastPingTimestamp",System.currentTimeMillis());
        if (se == null)
            return;

        fFensaZaServerElement.setString("serverURL", se.getString("serverURL"));
        String url = se.getString("secureServerURL");
        // When a secure URL is announced, the current ping address is kept, so later pings go
        // there instead of being derived from the new serverURL, which becomes the secure URL plus
        // /Engine.
        if(!url.isEmpty()) {
            fFensaZaServerElement.setString("ping",ping);
            url += "/Engine";
            fFensaZaServerElement.setString("serverURL", url);
            fFensaZaServerElement.setString("trustStore", se.getString("trustStore"));
            fFensaZaServerElement.setString("serverCertificateURL", se.getString("serverCertificateURL"));
        }
        fHttpUtil.determineServiceLevel(se);
        fFensaZaServerElement.setInt("serviceLevel", fHttpUtil.getServiceLevel());
        // update plugin list
        fFensaZaServerElement.removeChild("Plugins");
        SElement ple = se.getChild("Plugins");
        if (ple != null) {
            fFensaZaServerElement.addContent(new SElement(ple));
        }
    }

    public String toString() {
        if (fFensaZaServerElement == null)
            return "<none>"; 
        return "URL:"+getServerUrl();
    }

    /**
     * Accepts any hostname that appears as a substring of the stored serverURL; the SSLSession is
     * not consulted.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        String serverURL = fFensaZaServerElement.getString("serverURL");
        return serverURL.contains(hostname);
    }

    /**
     * A ping IOException comes back as a ServletResponse whose msg holds the error. The method
     * returns null when there is no URL or no connection.
     */
    public SElement sendElementToFensaZaServer(SElement elementToSend) {
        try {
            ping();
        }
        catch (IOException e1) {
            SElement b = new SElement("ServletResponse");
            b.setString("msg", e1.getMessage());
            return b;
        }
        String urlString = getServerUrl();
        if (urlString.isEmpty())
            return null;
        StringBuffer result = new StringBuffer();
        String sResponse = "";

        if (elementToSend != null && urlString != null && urlString.length() > 0) {
            InputStream is = null;
            URLConnection conn = null;

            try {
                conn = fHttpUtil.getConnection(urlString);
            }
            catch (IOException e) {
                e.printStackTrace();
            }

            if (conn == null) {
                return null;
            }

            PrintWriter out = null;
            String outElem = elementToSend.getXMLString();
            try {
                // Closing the writer in finally completes the request body before the reply is
                // read. A write failure is reported as a ServletResponse with msg.
                out = new PrintWriter(conn.getOutputStream());

                String encodedXML = URLEncoder.encode(outElem, "UTF-8");
                out.println(encodedXML);
            }
            catch (IOException e) {
                SElement b = new SElement("ServletResponse");
                b.setString("msg", e.getMessage());
                return b;
            }
            finally {
                if (out != null) {
                    out.close();
                }
            }

            // Read errors are only printed, so whatever was read before the failure, possibly
            // nothing, is still parsed.
            try {
                is = conn.getInputStream();
                // BufferedReader untangles the multi-bytes into
                // readable Strings
                BufferedReader br = new BufferedReader(new InputStreamReader(is));

                String line = null;
                while ((line = br.readLine()) != null) {
                    result.append(line);
                }
            }
            catch (IOException e) {
                e.printStackTrace();

            }
            finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            sResponse = result.toString();
        }
        return new XMLUtil().stringToElement(sResponse);
    }

    /*
     * Parses comment text of the form
     * "Date:... Input folder:... User:... HWA:... OtherHWA:..."
     */
    static public SElement extractACSCommentInfo(String s) {
        // Markers are found in the fixed order Date, Input folder, User, HWA, OtherHWA, each in
        // the text left after the previous one, and a later marker counts only above index 0. E.g.
        // "Date: d1 Input folder: in User: u1 HWA: aa OtherHWA: bb" gives "d1", "in", "u1" and "aa
        // " with a trailing space, because the OtherHWA cut comes after the trim.
        String date = "Date:";
        String folder = "Input folder:";
        String user = "User:";
        String hwa = "HWA:";
        String otherHWA = "OtherHWA:";
        SElement ret = new SElement("ACSInfo");
        String sDate = "";
        String sFolder = "";
        String sUser = "";
        String sHWA = "";
        int dstart = s.indexOf(date);
        // Without "Date:", an attribute-less ACSInfo is returned. Otherwise all four attributes
        // are set; a missing marker leaves its field empty, and the field before it keeps the
        // untrimmed remainder.
        if (dstart >= 0) {
            sDate = s.substring(dstart+date.length());
            int fstart = sDate.indexOf(folder);
            if (fstart > 0) {
                sFolder = sDate.substring(fstart+folder.length());
                sDate = sDate.substring(0,fstart).trim();
                int ustart = sFolder.indexOf(user);
                if (ustart > 0) {
                    sUser = sFolder.substring(ustart+user.length());
                    sFolder = sFolder.substring(0,ustart).trim();
                    int hstart = sUser.indexOf(hwa);
                    if (hstart > 0) {
                        sHWA = sUser.substring(hstart+hwa.length()).trim();
                        sUser = sUser.substring(0,hstart).trim();
                        int ostart = sHWA.indexOf(otherHWA);
                        if (ostart > 0)
                            sHWA = sHWA.substring(0, ostart);
                    }
                }
            }
            ret.setString("date", sDate);
            ret.setString("uploadFolder", sFolder);
            ret.setString("user", sUser);
            ret.setString("hwAddress", sHWA);
        }
        return ret;
    }

    // configure for system-wide proxy (if any)
    private DefaultHttpClient configureForProxy(DefaultHttpClient httpclient) {
        // Returns the client it was given. The client is changed only when prefs hold a proxy
        // whose host and port strings are both non-empty.
        ProxyConfig pc = ApplicationInfo.getApplication().getPrefs().getProxy();
        if(pc != null) {
            String host = pc.getHost();
            String port = pc.getPort();
            int portInt = pc.getPortInt();
            if(!host.isEmpty() && !port.isEmpty()) {
                HttpHost proxy = new HttpHost(host, portInt);
                httpclient.getParams().setParameter("http.route.default-proxy", proxy);

                //credentials if any
                String username = pc.getUsername();
                String password = pc.getPassword();
                // Credentials are added only when both username and password are non-empty, scoped
                // to the proxy's host and port.
                if(!username.isEmpty() && !password.isEmpty()) {
                    AuthScope authScope = new AuthScope(host, portInt);
                    UsernamePasswordCredentials upCreds = new UsernamePasswordCredentials(username, password);
                    CredentialsProvider credsProvider = httpclient.getCredentialsProvider();
                    credsProvider.setCredentials(authScope, upCreds);
                }
                httpclient.getParams().setParameter("socksProxyHost", host);
                httpclient.getParams().setParameter("socksProxyPort", port);
            }
        }
        return httpclient;
    }
}
