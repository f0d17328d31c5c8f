/*
 * Drives JsProxy, the object the page calls into, and the WebView client's request interception
 * under Robolectric. The info test checks the values the bridge reports and how asset files are
 * copied out to a path. The cache test runs a JDK HttpServer on a loopback port and counts its
 * hits, so each hit assertion shows whether a request reached the network or was answered locally.
 * The screenshot test looks for the written JPEG in external storage and reads the latest toast.
 */
package com.wellavan.x5yx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewClient;
import com.wellavan.plugs.JsProxy;
import com.wellavan.tools.MD5Util;
import com.wellavan.tools.PlatformUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The page's info calls, the resource cache and the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void infoCallsAnswerFromTheApp() throws Exception {
        // Page.open clears the shell's per-start singletons, so each value here comes from a fresh
        // start.
        JsProxy proxy = Page.open().proxy;
        assertEquals("djsd", proxy.GetAppName());
        assertEquals("1.0", proxy.GetAppVersionName());
        assertEquals(1, proxy.GetAppVersionCode());
        // Under Robolectric the bridge must report a mobile network and a device id of six zeros,
        // and getMobileInfo must repeat both.
        assertEquals("MOBILE", proxy.GetNetworkType());
        assertEquals("000000", proxy.GetDeviceId());
        assertEquals("com.wellavan.x5yx", proxy.GetAppPackageName());
        assertEquals("yw", proxy.GetMetaData("fjwl_channel_name"));
        // A missing key gives null from the bridge, while the integer reader falls back to the
        // default it is passed, 5 here.
        assertNull(proxy.GetMetaData("no_such_key"));
        assertEquals(5, PlatformUtil.GetMetaDataInt("no_such_key", 5));
        assertFalse(new JSONObject(proxy.GetCutout()).getBoolean("isCutout"));
        JSONObject mobile = new JSONObject(proxy.getMobileInfo());
        assertEquals("MOBILE", mobile.getString("networkType"));
        assertEquals("000000", mobile.getString("imei"));
        // InitSDK has not been called on this page, so IsInit is still false.
        assertFalse(proxy.IsInit());
        proxy.Log("from the page");

        // channel.json is among the packaged assets and missing.json is not, so only the first is
        // found and only it gets a path.
        assertTrue(proxy.HasFile("channel.json"));
        assertFalse(proxy.HasFile("missing.json"));
        assertNull(proxy.GetFilePath("missing.json"));
        // The asset is copied out and its path handed back.
        File copy = new File(proxy.GetFilePath("channel.json"));
        // A second Page is opened only to reach the asset manager; the copied bytes must match the
        // packaged asset exactly.
        byte[] asset = Page.open().activity.getAssets().open("channel.json").readAllBytes();
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
        // A copy that can't be written hands back no path.
        assertTrue(new File(copy.getParentFile(), "yw_params.properties/kept").mkdirs());
        assertNull(proxy.GetFilePath("yw_params.properties"));
    }

    @Test
    public void filesUnderTheBaseAreDownloadedOnceThenServedFromTheCache() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port; the handler counts every request, answering 200
        // with a fixed body only for paths ending in /img/a.png and 404 otherwise.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/res/", exchange -> {
            hits.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().endsWith("/img/a.png");
            byte[] body = "PNGDATA".getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer the response has no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found)
                    out.write(body);
            }
        });
        server.start();
        try {
            // The cache only downloads while the device has 1 GiB or more free.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
            Page page = Page.open();
            WebViewClient client = page.activity.mX5WebView.getWebViewClient();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/res";
            // Requests under this base are the ones the client may download, cache or serve from
            // assets.
            page.proxy.SetURL(base);

            // The first request downloads and writes fj_game_cache/img/a.png under the files
            // directory; the second is answered from that file, so the server counts one hit.
            assertEquals("PNGDATA", read(client.shouldInterceptRequest(page.activity.mX5WebView, base + "/img/a.png")));
            File cached = new File(page.activity.getFilesDir(), "fj_game_cache/img/a.png");
            assertTrue(cached.exists());
            assertEquals("PNGDATA", read(client.shouldInterceptRequest(page.activity.mX5WebView, base + "/img/a.png")));
            assertEquals(1, hits.get());

            // A 404 is remembered and not asked for again.
            assertNull(client.shouldInterceptRequest(page.activity.mX5WebView, base + "/img/none.png"));
            assertNull(client.shouldInterceptRequest(page.activity.mX5WebView, base + "/img/none.png"));
            assertEquals(2, hits.get());

            // Packaged assets under the base are served from the app itself.
            WebResourceResponse asset = client.shouldInterceptRequest(page.activity.mX5WebView, base + "/channel.json?v=1");
            assertEquals("application/json", asset.getMimeType());
            asset = client.shouldInterceptRequest(page.activity.mX5WebView, base + "/channel.json?v=1.2");
            assertEquals("application/json", asset.getMimeType());
            assertEquals(2, hits.get());
            // A file's MD5 keeps its leading zeros.
            assertEquals("07ae153a4f9e087201edbdd5a4c12d5e",
                    MD5Util.getMD5(new ByteArrayInputStream("a27".getBytes(StandardCharsets.UTF_8))));

            // CleanCache must delete the downloaded file.
            page.proxy.CleanCache();
            assertFalse(cached.exists());
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    /**
     * Fails the test on a null response, then reads the whole body as UTF-8 and closes the stream.
     */
    private static String read(WebResourceResponse response) throws Exception {
        assertNotNull(response);
        try (InputStream in = response.getData()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void captureScreenWritesAJpegAndSaysSo() throws Exception {
        Page page = Page.open();
        assertTrue(page.proxy.captureScreen());
        // captureScreen must return true and write exactly one djsd_*.jpg, non-empty, into the
        // external storage root; the name filter ignores other files there.
        File[] shots = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("djsd_") && name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        // The toast text is compared exactly as the app shows it.
        assertEquals("游戏账号已生成截图，请在相册中查看！", ShadowToast.getTextOfLatestToast());
    }
}
