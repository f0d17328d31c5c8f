/*
 * Resolves web requests to local responses. CreateResponse first tries bundled assets through
 * WebResponseUtil, then a download cache under the app's files directory. On a cache miss, Create
 * downloads the file synchronously, saves it, and serves the saved copy. Init must run first: it
 * builds the asset tables, sets the cache directory, and restores the base URL saved by SetURL in
 * url_cache.ini. Two shared static values gate downloads: IS_FULL, which any download IOException
 * sets, and notRes, which remembers URLs that answered 404. SetPipedInputStream is a variant of
 * the download that runs on a thread pool and feeds a pipe.
 */
package com.wellavan.tools;

import android.app.Activity;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebUtil {

    /**
     * Base URL with a trailing slash; null makes Create return null.
     */
    static String RES_URL;

    static String CachePath;


    public static boolean HasNetwork = true;

    /**
     * Full request URLs, query included, that returned 404; Create skips them without retrying.
     */
    static HashMap<String, Boolean> notRes = new HashMap<String, Boolean>();

    static Activity activity;

    /**
     * Starts as PlatformUtil.isFull() and is set true by any IOException during a download. Once
     * true, no download is attempted until Init recomputes it.
     */
    static boolean IS_FULL = false;

    public static void Init(final Activity activity_) {

        // Runs first so the asset and extension tables exist before any request reaches CheckFile
        // or CreateResponse.
        WebResponseUtil.InitContent(activity_);

        activity = activity_;
        IS_FULL = PlatformUtil.isFull();

        // A cache path that is already set is kept when Init runs again.
        if (CachePath == null)
            CachePath = activity.getFilesDir().getAbsolutePath() + File.separator + "fj_game_cache";

        Logger.e(">>>>>>>>>>>>本地缓存目录:" + CachePath);
        try {
            File record = new File(CachePath + File.separator + "url_cache.ini");
            // With no saved record, RES_URL keeps its current value, which is null on a first run.
            if (!record.exists())
                return;
            FileInputStream fins = new FileInputStream(record);
            // Uses available() as the file length and reads it in one call.
            byte[] buffer = new byte[fins.available()];
            fins.read(buffer);
            String res = new String(buffer, "UTF-8");
            Logger.e("记录的URL域名地址:" + res);
            RES_URL = res;
            fins.close();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void SetURL(String url) {
        String path = CachePath + File.separator + "url_cache.ini";
        // The old record is removed first, so an empty url clears the base URL both in memory and
        // on disk.
        FileUtil.delete(path);
        if (url.equals("")) {
            // Only RES_URL is cleared; the prefix given earlier to WebResponseUtil.Init stays.
            RES_URL = null;
            return;
        }

        if (url.charAt(url.length() - 1) != '/')
            url = url + '/';

        RES_URL = url;

        WebResponseUtil.Init(url);

        FileUtil.createDirs(path);
        File record = new File(path);
        try {
            FileOutputStream fos = new FileOutputStream(record);
            fos.write(url.getBytes());
            fos.flush();
            fos.close();
            Logger.e("SetURL " + url + " 写入成功!");
        } catch (Exception e) {
            Logger.e("SetURL " + url + " 写入失败!");
        }


    }

    public static void CleanCache() {
        // Does nothing before Init has set CachePath; url_cache.ini is kept inside this directory.
        if (CachePath == null)
            return;
        FileUtil.deleteDirectory(CachePath);
        Logger.e("==============清理目录" + CachePath + "成功!");
    }

    private static String GetPath(String api_path) {
        // Same prefix stripping as WebResponseUtil.GetPath, but against RES_URL, which the callers
        // have checked for null.
        int dir_pos = api_path.indexOf(RES_URL);
        if (dir_pos > -1)
            api_path = api_path.substring(dir_pos + RES_URL.length());
        return api_path;
    }

    public static WebResourceResponse CreateResponse(String url) {
        // Bundled assets take priority over the download cache; the result is null when neither
        // can serve the URL.
        WebResourceResponse response = WebResponseUtil.Create(url);


        if (response == null)
            response = Create(url);

        return response;
    }

    public static WebResourceResponse Create(final String webURL) {

        if (activity == null)
            return null;
        if (RES_URL == null)
            return null;

        final String cur_path = GetPath(webURL);

        // Local file path that mirrors the URL path under the cache directory.
        String url = CachePath + File.separator + cur_path;

        // A path that still contains "http" means RES_URL was not in the URL, and a "?" means a
        // query remains; neither is cached.
        if (url.indexOf("http") > -1 || url.indexOf("?") > -1)
            return null;

        String fileType = FileUtil.getFileType(url);

        // Only extensions in WebResponseUtil's table, such as ".png", are served or downloaded.
        if (!WebResponseUtil.CheckFile(fileType))
            return null;
        File file = null;
        try {
            file = new File(url);
            // An existing cached copy is served as is, without checking the server again.
            if (file.exists()) {
                Logger.d("本地存在文件:", url);
                return GetFile(fileType, file);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }

        Logger.d("下载本地路径:" + url, " 文件类型:", fileType);

        // These guards run only on a cache miss; a file already on disk is served even when
        // downloads are blocked.
        if (IS_FULL)
            return null;
        if (!HasNetwork)
            return null;
        if (notRes.containsKey(webURL))
            return null;

        try {
            // The download writes to the same File object, so a true result can be served from it
            // at once.
            if (LoadRes(webURL, url, cur_path, file))
                return GetFile(fileType, file);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 同步下载
     */
    private static Boolean LoadRes(final String webURL, final String file_path, final String cur_path, final File down_file) {

        Boolean downloaded = false;

        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection connection = null;

        try {

            URL url = new URL(webURL);

            connection = (HttpURLConnection) url.openConnection();

            // Both timeouts are 15 seconds.
            if (connection == null)
                return downloaded;

            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

            int statusCode = connection.getResponseCode();

            // A 412 is only logged, not recorded, so the same URL is tried again on the next
            // request.
            if (statusCode == HttpURLConnection.HTTP_PRECON_FAILED) {
                Logger.e("网络异常:" + webURL);
                return downloaded;
            }

            // Recording the 404 makes later Create calls for this exact URL return null without a
            // network call.
            if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                notRes.put(webURL, true);
                Logger.e("资源404:" + webURL);
                return downloaded;
            }

            // Any status other than 200, such as 304 or 500, leaves is null and returns false
            // without recording the URL.
            if (statusCode == HttpURLConnection.HTTP_OK)
                is = connection.getInputStream();

            if (is == null)
                return downloaded;


            FileUtil.createDirs(file_path);
            // down_file is the File for file_path, so the bytes land where Create later reads
            // them.
            fos = new FileOutputStream(down_file);
            byte[] bytes = new byte[1024];
            int len = 0;

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(bytes)) != -1)
                fos.write(bytes, 0, len);
            fos.flush();
            fos.close();

            Logger.d(">>>>写入成功:" + cur_path);
            downloaded = true;


            return true;
        } catch (IOException e) {
            // Every IOException, whether from the network or from disk, sets IS_FULL and stops all
            // later downloads. The partial file is deleted so a truncated copy is never served
            // from the cache.
            IS_FULL = true;

            FileUtil.delete(file_path);

            Logger.e(e.getMessage());
            e.printStackTrace();

        } catch (Exception e) {
            // Other exceptions also delete the partial file, but later downloads stay allowed.
            FileUtil.delete(file_path);

            Logger.e(e.getMessage());
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return downloaded;
    }


    /**
     * 异步下载
     */
    private static void SetPipedInputStream(final String webURL, final String file_path, final String cur_path, final File down_file, final PipedOutputStream out) {
        // Runs the same download steps as LoadRes on the thread pool. It then writes the saved
        // file's bytes into out, so the reader of the connected pipe gets the content.
        ThreadPool.getInstance().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("shouldInterceptRequest url=" + webURL + ";threadInfo" + Thread.currentThread());

                        Boolean downloaded = false;

                        InputStream is = null;
                        FileOutputStream fos = null;
                        HttpURLConnection connection = null;

                        try {

                            URL url = new URL(webURL);

                            connection = (HttpURLConnection) url.openConnection();

                            if (connection == null)
                                return;

                            connection.setConnectTimeout(15000);
                            connection.setReadTimeout(15000);

                            int statusCode = connection.getResponseCode();

                            if (statusCode == HttpURLConnection.HTTP_PRECON_FAILED) {
                                Logger.e("网络异常:" + webURL);
                                return;
                            }

                            if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                                notRes.put(webURL, true);
                                Logger.e("资源404:" + webURL);
                                return;
                            }

                            if (statusCode == HttpURLConnection.HTTP_OK)
                                is = connection.getInputStream();

                            if (is == null)
                                return;


                            FileUtil.createDirs(file_path);
                            fos = new FileOutputStream(down_file);
                            byte[] bytes = new byte[1024];
                            int len = 0;

                            while ((len = is.read(bytes)) != -1)
                                fos.write(bytes, 0, len);
                            fos.flush();
                            fos.close();

                            Logger.d(">>>>写入成功:" + cur_path);
                            downloaded = true;

                            // The saved file is read back whole, again using available() as its
                            // size.
                            FileInputStream fileInputStream = new FileInputStream(down_file);
                            byte[] buffer = new byte[fileInputStream.available()];
                            fileInputStream.read(buffer);
                            out.write(buffer);

                            fileInputStream.close();

                        } catch (IOException e) {
                            IS_FULL = true;
                            FileUtil.delete(file_path);
                            downloaded = false;
                            Logger.e(e.getMessage());
                            e.printStackTrace();

                        } catch (Exception e) {
                            FileUtil.delete(file_path);
                            downloaded = false;
                            Logger.e(e.getMessage());
                            e.printStackTrace();
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                            try {
                                // The pipe is closed on every path, including early returns and
                                // failures, so its reader reaches end of stream instead of
                                // waiting.
                                out.close();
                            } catch (Exception e) {
                                Logger.e(e.getMessage());
                                e.printStackTrace();
                            }

                        }
                    }
                }
        );
    }


    /**
     * Ownership of the opened stream passes to the response. A missing file is logged and yields
     * null.
     */
    private static WebResourceResponse GetFile(String fileType, File file) {

        try {
            final InputStream fileInputStream = new FileInputStream(file);
            return WebResponseUtil.Create(fileInputStream, fileType);

        } catch (FileNotFoundException e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    /**
     * Any exception thrown while building the response is logged and turned into null.
     */
    private static WebResourceResponse GetFile(String fileType, InputStream inputStream) {
        try {
            return WebResponseUtil.Create(inputStream, fileType);

        } catch (Exception e) {
            Logger.e(e.getMessage());
            return null;
        }
    }


    /**
     * Loops over indexes 0 to size-1, where size is the number of header names. Keys and values
     * are lowercased, and entries with a null key are skipped; a later duplicate key overwrites an
     * earlier one.
     */
    private static Map<String, String> getResponseHeader(HttpURLConnection conn) {
        int size = conn.getHeaderFields().size();
        Map<String, String> headers = new HashMap<>();

        for (int i = 0; i < size; i++) {
            //获取Header的键的字符串
            String key = conn.getHeaderFieldKey(i);
            //获取Header的键值的字符串
            String value = conn.getHeaderField(i);

            if (key != null && key != "" && !key.equals(null)) {
                headers.put(key.toLowerCase(), value.toLowerCase());
            }
        }

        return headers;
    }


}
