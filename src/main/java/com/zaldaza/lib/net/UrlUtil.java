package com.zaldaza.lib.net;

import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.file.uri.UriUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Static helpers for URLs.
 */
public class UrlUtil {

    /**
     * See UriUtil.getConnection(URL): the proxy of the prefs is used.
     */
    public static HttpURLConnection getConnection(URL url) throws IOException {
        return UriUtil.getConnection(url);
    }

    /**
     * URL-encodes as a form value (UTF-8, spaces as "+").
     */
    public static String urlEncode(String s) {
        // The Charset overload declares no checked exception, so no try is needed.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * True when the file name has an extension an ImageIO reader is registered for, e.g. "a.png".
     */
    public static boolean looksLikeImage(String filename) {
        // The suffixes come from the ImageIO readers present at run time, so reader plug-ins add
        // to them.
        return FileUtil.hasValidExtension(filename, ImageIO.getReaderFileSuffixes());
    }
}
