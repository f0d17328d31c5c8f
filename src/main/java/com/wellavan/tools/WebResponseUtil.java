/*
 * Serves web requests from files bundled in the app's assets. InitContent walks the whole asset
 * tree once to record every asset path, then builds a table from file extension to MIME type,
 * encoding and headers. Init stores a URL prefix, and Create(String) strips that prefix from a
 * request URL, takes the extension found before any query string, and opens the asset only if its
 * path was recorded. Create(InputStream, String) then wraps the stream in a 200 response.
 * InitContent must run before either Create, and Create(String) returns null until Init has set
 * the prefix.
 */
package com.wellavan.tools;

import android.app.Activity;
import android.content.res.AssetManager;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;

public class WebResponseUtil {

    /**
     * Asset paths relative to the asset root, joined with File.separator; the value is always
     * true, and only key membership is used.
     */
    private static HashMap<String, Boolean> fileCache;

    private static Activity activity;
    private static HashMap<String, FileTypeInfo> fileTypes;
    private static AssetManager assetManager;

    /**
     * Prefix removed from request URLs; while it is null, Create(String) serves nothing.
     */
    private static String URL;

    public static void Init(String uri) {
        URL = uri;
    }

    /**
     * Recursive walk: names containing a dot are recorded as files and other names are listed
     * again as subdirectories. An IOException from list silently skips that subtree.
     */
    private static void ListAssets(String dirName) {
        String dirRelPrefix = dirName;

        String[] list = null;
        try {
            list = assetManager.list(dirName);
        } catch (IOException e) {
            return;
        }

        // The root is listed as "", so top-level names get no leading separator; "img" plus
        // "a.png" becomes "img/a.png", which is the form Create(String) looks up.
        if (dirName.length() > 0)
            dirRelPrefix += File.separator;

        for (String file : list) {
            if (file.contains("."))
                fileCache.put(dirRelPrefix + file, true);
            else {
                ListAssets(dirRelPrefix + file);
            }

        }
    }

    public static void InitContent(Activity activity_) {
        activity = activity_;
        assetManager = activity.getAssets();
        fileCache = new HashMap<String, Boolean>();

        // Joins every recorded path with newlines, only for the log line below.
        String nameList = "";
        ListAssets("");
        Iterator<String> iter = fileCache.keySet().iterator();
        while (iter.hasNext())
            nameList += "\n" + iter.next();

        Logger.e("========================!!", nameList);
        fileTypes = new HashMap<String, FileTypeInfo>();
        // One FileTypeInfo instance is shared by several extensions, so changing it changes all of
        // them.
        FileTypeInfo info = new FileTypeInfo();
        info.setMimeType("image/png");
        fileTypes.put(".png", info);
        fileTypes.put(".pnge", info);

        info = new FileTypeInfo();
        info.setMimeType("image/jpeg");
        fileTypes.put(".jpg", info);
        fileTypes.put(".jpge", info);

        info = new FileTypeInfo();
        info.setMimeType("application/json", false);
        info.Encoding = "UTF-8";
        fileTypes.put(".json", info);
        fileTypes.put(".fnt", info);

        info = new FileTypeInfo();
        info.setMimeType("text/html", false);
        info.Encoding = "UTF-8";
        fileTypes.put(".txt", info);

        info = new FileTypeInfo();
        info.setMimeType("application/octet-stream");
        info.Encoding = "gzip";
        fileTypes.put(".dzf", info);
        fileTypes.put(".jpgk", info);
        fileTypes.put(".pngk", info);

        info = new FileTypeInfo();
        info.setMimeType("audio/mpeg");
        fileTypes.put(".mp3", info);

        info = new FileTypeInfo();
        info.setMimeType("audio/wav");
        fileTypes.put(".wav", info);
    }

    /**
     * The key includes the leading dot, as in ".png", and the match is case-sensitive, so ".PNG"
     * is not found.
     */
    public static boolean CheckFile(String ex) {
        return fileTypes.containsKey(ex);
    }

    private static String GetPath(String api_path) {
        int dir_pos = api_path.indexOf(URL);
        if (dir_pos > -1)
            api_path = api_path.substring(dir_pos + URL.length());
        return api_path;
    }

    public static WebResourceResponse Create(InputStream stream, String ex) {
        // On an unknown extension no response is built, and the stream is left for the caller to
        // close.
        if (!fileTypes.containsKey(ex))
            return null;

        FileTypeInfo info = fileTypes.get(ex);
        WebResourceResponse response = new WebResourceResponse();
        response.setMimeType(info.getMimeType());
        if (info.Encoding != null)
            response.setEncoding(info.Encoding);
        response.setData(stream);
        response.setStatusCodeAndReasonPhrase(HttpURLConnection.HTTP_OK, "ok");
        response.setResponseHeaders(info.Headers);
        return response;
    }

    public static WebResourceResponse Create(String url) {
        if (URL == null)
            return null;

        String cur_path = GetPath(url);

        // The extension is looked for before the query, which may hold dots of its own.
        int query = cur_path.indexOf("?");
        // With "img/a.png?v=1.2", query is 9 and the backward search starts there, so extStart is
        // 5 and ex is ".png?v=1.2" before trimming.
        int extStart = cur_path.lastIndexOf(".", query > -1 ? query : cur_path.length());

        // Rejects paths with no dot and paths whose only dot is at index 0, such as ".txt".
        if (extStart < 1)
            return null;

        String ex = cur_path.substring(extStart);

        // Any found dot lies before the query, so ex holds the "?" whenever a query exists; both
        // the extension and the lookup path are cut at it, giving ".png" and "img/a.png".
        int pos = ex.indexOf("?");
        if (pos > -1) {
            ex = ex.substring(0, pos);
            cur_path = cur_path.substring(0, query);
        }

        if (!fileCache.containsKey(cur_path))
            return null;

        Logger.d("Find Assets file " + cur_path);

        InputStream is;
        try {
            is = assetManager.open(cur_path);
            WebResourceResponse response = Create(is, ex);
            // Create returns null for an unmapped extension, and the opened asset is then closed
            // here.
            if (response == null)
                is.close();
            return response;
        } catch (IOException ioe) {
            Logger.e("WebResponseUtil IOException not find file path :" + cur_path + "  " + ioe.getMessage());
        } catch (Exception e) {
            Logger.e("WebResponseUtil Exception not find file path :" + cur_path + "  " + e.getMessage());
        }
        return null;
    }

}
