package com.zaldaza.lib.file.uri;

import com.zaldaza.Prefs;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.application.SApplication;
import com.zaldaza.lib.data.StringUtil;
import com.zaldaza.lib.net.UrlUtil;
import com.zaldaza.lib.network.ProxyConfig;
import com.zaldaza.lib.parsing.ParseUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Static helpers for URIs: names, schemes, files, percent-encoding and connections.
 */
public class UriUtil {

    /**
     * Opens an HTTP(S) connection through the proxy of the application's prefs, if one is
     * configured.
     */
    public static HttpURLConnection getConnection(URL url) throws IOException {
        // Without an application or prefs, the connection is direct.
        SApplication<?> app = ApplicationInfo.getApplication();
        Prefs prefs = app == null ? null : app.getPrefs();
        return getConnection(url, prefs == null ? null : prefs.getProxy(), false);
    }

    /**
     * Opens an HTTP(S) connection, through the proxy when it names a host and a positive port,
     * sending its user name and password as basic proxy credentials when a user name is set.
     *
     * @param doOutput whether the connection will send a request body
     */
    public static HttpURLConnection getConnection(URL url, ProxyConfig proxyConfig, boolean doOutput) throws IOException {
        HttpURLConnection connection;
        // A host without a positive port, or a port without a host, also gives a direct
        // connection.
        if (proxyConfig != null && !StringUtil.isEmpty(proxyConfig.getHost()) && proxyConfig.getPortInt() > 0) {
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyConfig.getHost(), proxyConfig.getPortInt()));
            connection = (HttpURLConnection) url.openConnection(proxy);
            if (!StringUtil.isEmpty(proxyConfig.getUsername())) {
                // Basic credentials are "user:password" in Base64, sent as a header on this
                // connection only.
                connection.setRequestProperty("Proxy-Authorization",
                        "Basic " + ParseUtil.base64Encode(proxyConfig.getUsername() + ":" + proxyConfig.getPassword()));
            }
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        // Must be set before the connection connects; openConnection has not connected it yet.
        connection.setDoOutput(doOutput);
        return connection;
    }

    /**
     * "host:port", with the scheme's default port when the URI has none, e.g. "example.org:443"
     * for "https://example.org/a". This is the key HttpAuthenticator stores credentials under.
     */
    public static String hostPortString(URI uri) {
        int port = uri.getPort();
        // Only http and https get a default port. Other schemes keep -1 and give the host alone.
        if (port < 0) {
            if (schemeIs(uri, "https"))
                port = 443;
            else if (schemeIs(uri, "http"))
                port = 80;
        }
        return hostPortString(uri.getHost(), port);
    }

    /**
     * A negative port is left out.
     */
    public static String hostPortString(String host, int port) {
        return port < 0 ? host : host + ":" + port;
    }

    /**
     * Percent-encodes text for use in a URI path, spaces as "%20".
     */
    public static String encode(String s) {
        if (s == null)
            return null;
        // A "+" from encoding a space becomes "%20", so "a b" gives "a%20b".
        return UrlUtil.urlEncode(s).replace("+", "%20");
    }

    /**
     * Undoes percent-encoding; a "+" stays a "+", and text that is not validly encoded is
     * returned unchanged.
     */
    public static String decode(String s) {
        if (s == null)
            return null;
        try {
            // Escaping "+" first stops URLDecoder from reading it as a space, so "a+b" stays
            // "a+b".
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // A malformed escape such as "%zz" makes URLDecoder throw; the text is then kept as
            // given.
            return s;
        }
    }

    /**
     * Removes a leading http, https or fjref scheme with its host, e.g. "http://host:80/Data/a"
     * gives "/Data/a".
     */
    public static String stripHttpsOrHttpOrFJRef(String s) {
        if (s == null)
            return null;
        // The scheme is matched case-insensitively and the authority is optional, so "fjref:a"
        // gives "a". Only a match at the start is removed.
        return s.replaceFirst("^(?i)(https?|fjref):(//[^/]*)?", "");
    }

    /**
     * "key=value" pairs joined by "&", both sides URL-encoded.
     */
    public static String urlEncodeMap(Map<String, String> map) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (query.length() > 0)
                query.append('&');
            query.append(UrlUtil.urlEncode(entry.getKey())).append('=');
            // A null value gives "key=" with nothing after it.
            if (entry.getValue() != null)
                query.append(UrlUtil.urlEncode(entry.getValue()));
        }
        return query.toString();
    }

    public static String nameFromUri(URI uri) {
        return nameFromUri(uri, false);
    }

    /**
     * The decoded last path segment. With whole, or for a URI without a path (such as
     * "envoyref:x"), the encoded scheme-specific part without its leading slashes instead, e.g.
     * "id/a%20b" for "envoyref://id/a%20b".
     */
    public static String nameFromUri(URI uri, boolean whole) {
        if (uri == null)
            return "";
        if (whole || uri.getPath() == null) {
            // Raw, so escapes stay encoded.
            String ssp = uri.getRawSchemeSpecificPart();
            int start = 0;
            // Strips every leading slash, so "///x" gives "x".
            while (start < ssp.length() && ssp.charAt(start) == '/')
                start++;
            return ssp.substring(start);
        }
        return new File(uri.getPath()).getName();
    }

    /**
     * True for the file scheme and for URIs without a scheme, which are taken as file paths.
     */
    public static boolean isFile(URI uri) {
        // Relative URIs such as "a/b.xml" have no scheme and count as files.
        return uri.getScheme() == null || schemeIs(uri, "file");
    }

    public static boolean isHttp(URI uri) {
        return schemeIs(uri, "http") || schemeIs(uri, "https");
    }

    public static boolean schemeIs(URI uri, String scheme) {
        // Called on the given scheme, so a URI without a scheme gives false instead of throwing.
        return scheme.equalsIgnoreCase(uri.getScheme());
    }

    /**
     * The file a file URI names; a URI without a scheme gives its path, relative or not, and a
     * host part is kept as a network path ("//host/share/a").
     */
    public static File toFile(URI uri) {
        if (uri == null)
            return null;
        // new File(URI) rejects a URI with an authority, so the host is kept as a "//host" network
        // path.
        if (uri.getAuthority() != null)
            return new File("//" + uri.getAuthority() + uri.getPath());
        // new File(URI) only accepts absolute, hierarchical URIs.
        if (uri.isAbsolute() && !uri.isOpaque())
            return new File(uri);
        // Opaque URIs have no path, so the scheme-specific part is used instead.
        return new File(uri.getPath() != null ? uri.getPath() : uri.getSchemeSpecificPart());
    }

    /**
     * The URI with its parts decoded, for display, e.g. "file:/a/b c.xml"; null gives "".
     */
    public static String toDecodedString(URI uri) {
        if (uri == null)
            return "";
        StringBuilder s = new StringBuilder();
        if (uri.getScheme() != null)
            s.append(uri.getScheme()).append(':');
        // The parts are decoded, so the result may not parse back as a URI.
        s.append(uri.getSchemeSpecificPart());
        if (uri.getFragment() != null)
            s.append('#').append(uri.getFragment());
        return s.toString();
    }

    /**
     * Null when the text is not a valid URI.
     */
    public static URI fromString(String s) {
        try {
            // A null string throws NullPointerException rather than returning null.
            return new URI(s);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
