/*
 * Resolves URIs to local files. File URIs are returned directly unless caching is forced; other
 * URIs are downloaded over HTTP into a cache directory and remembered in a static URI-to-file
 * table, so later requests reuse the copy. getFile leads to cacheUri, which consults the table and
 * otherwise calls reCacheUri and copyToLocal before recording the result. The cache directory is
 * chosen once and recreated on demand. Reverse lookups map a cached file back to its URI.
 */
package com.zaldaza.lib.file.uri;

import com.zaldaza.lib.Debug;
import com.zaldaza.lib.application.ApplicationInfo;
import com.zaldaza.lib.auth.SessionManager;
import com.zaldaza.lib.crypto.HashUtil;
import com.zaldaza.lib.file.FileUtil;
import com.zaldaza.lib.file.TransferListener;
import com.zaldaza.lib.gui.SoundUtil;
import com.zaldaza.lib.misc.CommandLineArgProcessor;
import com.zaldaza.lib.net.UrlUtil;
import com.zaldaza.lib.prefs.HomeEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

public class UriManager {

    private static final String CACHE_DIR_NAME = "FensaZaRemoteFileCache";
    private static final String OSX_HOME = System.getProperty("user.home") + "/Library/Caches/com.fensaza.flowjovx";
    /**
     * On macOS the cache sits under the user's Library/Caches folder; elsewhere it sits under the
     * home folder reported by HomeEnv.
     */
    private static final String HOME = HomeEnv.isMac() ? OSX_HOME : HomeEnv.getInstance().getUserHomeFolder();

    private static File cacheDir = null;

    /**
     * Shared by all callers; keys are source URIs and values are their downloaded copies.
     */
    private static Hashtable<URI, File> cachedFiles = new Hashtable<URI, File>();

    /**
     * Resolved lazily and stored. The download-folder option wins only if that folder exists after
     * mkdirs; otherwise the path falls back to HOME plus CACHE_DIR_NAME.
     */
    public static File getCacheDir () {
        if (cacheDir == null) {
            CommandLineArgProcessor cmdLine = ApplicationInfo.getApplication().getStartupCommands();
            String arg = cmdLine == null ? null : cmdLine.getStringArgValue(CommandLineArgProcessor.downloadFolderOption);
            if (arg != null && !arg.isEmpty()) {
                File dlFolder = new File(arg);

                dlFolder.mkdirs();
                if (dlFolder.exists()) {
                    cacheDir = dlFolder;
                }
            }
            if (cacheDir == null) {
                cacheDir = new File(HOME + File.separator + CACHE_DIR_NAME + File.separator);
            }
        }
        // Checked on every call, so a deleted directory is recreated. It is marked for deletion at
        // exit only when created here and the application does not ask to keep it.
        if (!cacheDir.exists() && cacheDir.mkdirs()) {
             if (!ApplicationInfo.getApplication().keepCacheDir()) {
                 cacheDir.deleteOnExit();
            }
        }

        return cacheDir;
    }

    public static void removeCacheDir () {
        if (getCacheDir().exists() && !ApplicationInfo.getApplication().keepCacheDir()) {

            FileUtil.deleteDir(getCacheDir());
        }
    }

    /**
     * The folder name joins an MD5 of the URI text with the encoded name, so the same name from
     * different URIs lands in distinct folders under cache/zip.
     */
    public static String getLocalUnpackingPath (URI uri, String name) {
        String subdir = HashUtil.md5(""+uri) + "-" + UriUtil.encode(name);
        return FileUtil.concat(getCacheDir(),"zip",subdir);
    }

    public static HashMap<URI, File> getFiles (Set<URI> uriSet) throws UnsupportedSchemeException, Exception {
        return getFiles(uriSet, false, false);
    }

    /**
     * Each URI is resolved independently; the first failure throws, and the partly filled map is
     * discarded.
     */
    public static HashMap<URI, File> getFiles (Set<URI> uriSet, boolean alwaysCache, boolean forceReload) throws UnsupportedSchemeException, Exception {
        HashMap<URI, File> fileTable = new HashMap<URI, File>();

        for (URI uri : uriSet) {
            fileTable.put(uri, getFile(uri, alwaysCache, forceReload, null));
        }

        return fileTable;
    }

    public static File getFile (String uri) throws UnsupportedSchemeException, Exception, URISyntaxException {
        return getFile(new URI(uri), false, false, null);
    }

    public static File getFile (URI uri) throws UnsupportedSchemeException, IOException {
        return getFile(uri, false, false, null);
    }

    public static File getFile (String uri, TransferListener l) throws UnsupportedSchemeException, IOException, URISyntaxException {
        return getFile(new URI(uri), false, false, l);
    }

    public static File getFile (URI uri, TransferListener l) throws UnsupportedSchemeException, Exception {
        return getFile(uri, false, false, l);
    }

    // alwaysCache means a local file is also copied into the cache dir
    public static File getFile (URI uri, boolean alwaysCache, boolean forceReload, TransferListener l) throws UnsupportedSchemeException, IOException {
        if (UriUtil.isFile(uri)) {
            if (alwaysCache) {
                return cacheUri(uri, forceReload, l); // copy local file to cache dir
            } else {
                return UriUtil.toFile(uri);
            }
        }

        // Remote URIs always go through the cache table; forceReload downloads again even when an
        // entry exists.
        return cacheUri(uri, forceReload, l);
    }

    public static void rename (URI uri, String newName) {
        throw new RuntimeException("Not implemented");
    }

    /**
     * The name is the whole URI URL-encoded, plus the extension of its last path segment. This
     * keeps it the same for a given URI: a URI ending in report.csv always maps to one file ending
     * in .csv.
     */
    public static File getCacheFile (URI uri) {
        return new File(getCacheDir(), UrlUtil.urlEncode(""+uri)+"."+fileExtFromUri(uri));
    }

    public static String nameFromUri (URI uri) {
        if (uri == null) {
            return "";
        }
        if ("fjref".equalsIgnoreCase(uri.getScheme())) {
            SoundUtil.cowbell();
        }
        if ("netref".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath().substring(1, uri.getPath().length());
        } else {
            return new File(uri.getPath()).getName();
        }
    }

    public static String fileExtFromUri (URI uri) {
        return FileUtil.extFromFileName(nameFromUri(uri));
    }

    private static File cacheUri (URI remoteFileUri, boolean forceReload, TransferListener l) throws UnsupportedSchemeException, IOException  {
        // If we previously cached the file, then just return the file again
        if (forceReload || !cachedFiles.containsKey(remoteFileUri)) {
            // On a miss or forced reload the file is fetched again and the table entry replaced.
            File cacheFile = reCacheUri(remoteFileUri, l);
            addToCacheTable(remoteFileUri, cacheFile);
            return cacheFile;
        } else {
            Debug.println("Retrieving previously cached remote uri: " + remoteFileUri);
            return cachedFiles.get(remoteFileUri);
        }
    }

    private static File reCacheUri (URI uri, TransferListener l) throws UnsupportedSchemeException, IOException {
        System.out.println("UriManager: caching " + uri);
        File cacheFile = getCacheFile(uri);
        // Downloaded copies are marked for deletion at exit whether or not keepCacheDir is set.
        cacheFile.deleteOnExit();
        copyToLocal(uri, cacheFile, l);
        return cacheFile;
    }

    /**
     * Compares against table values, so only files fetched through cacheUri count. isInCacheFolder
     * checks location alone.
     */
    public static boolean isCacheFile (File inFile) {
        return cachedFiles.containsValue(inFile);
    }

    public static boolean isInCacheFolder (File inFile) {
        if (inFile == null) {
            return false;
        }
        // Only direct children match; files under the zip subfolder have a different parent.
        return getCacheDir().equals(inFile.getParentFile());
    }

    /**
     * Linear scan of the table that returns the first URI whose file equals localCache, or null.
     */
    public static URI getUriForCache (File localCache) {
        for (URI uri : cachedFiles.keySet()) {
            if (cachedFiles.get(uri).equals(localCache)) {
                return uri;
            }
        }
        return null;
    }

    /**
     * Files not found in the table are ignored without error.
     */
    public static void updateRemoteContents (File localCache) throws Exception {
        URI uri = getUriForCache(localCache);
        if (uri == null) {
            return;
        }
        copyToRemote(localCache, uri);
    }

    public static void copyToRemote (File srcFile, URI dstUri) throws Exception {

    }

    /**
     * A local file is copied; an http(s) file is fetched as an HttpFile, which asks the session's
     * sign-in front end for credentials when the server wants them.
     */
    public static void copyToLocal (URI src, File dst, TransferListener l) throws UnsupportedSchemeException, IOException {
        if (UriUtil.isFile(src)) {
            FileUtil.transfer(new FileInputStream(UriUtil.toFile(src)), new FileOutputStream(dst), l);
            return;
        }
        // Every non-file URI takes this HttpFile path.
        HttpFile remote = new HttpFile(src, getCacheDir());
        InputStream is = remote.getRemoteStream(SessionManager.getInstance().getAuther());
        // The listener is wrapped together with the source URI and the server's size estimate
        // before the transfer.
        FileUtil.transfer(is, new FileOutputStream(dst), new TransferListener.Wrapper(l, src, remote.getRemoteSizeEstimate()));
    }

    /**
     * These writes are synchronized on the class; reads elsewhere rely on Hashtable's own per-call
     * locking.
     */
    private static synchronized void addToCacheTable (URI uri, File file) {
        cachedFiles.put(uri, file);
    }

    private static synchronized void deleteFromCacheTable (URI uri) {
        cachedFiles.remove(uri);
    }
}
