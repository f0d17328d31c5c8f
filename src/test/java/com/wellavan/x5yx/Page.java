package com.wellavan.x5yx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellavan.plugs.JsProxy;
import com.wellavan.sdk.SDKMgs;
import com.wellavan.tools.WebUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The page's side of the shell under Robolectric: starts MainActivity, waits out the splash,
 * takes the JsProxy that X5WebView registered and reads what the WebView was sent.
 */
public class Page {
    /**
     * Messages reach the page as loadUrl("javascript:FJWLASCallJSMsg(<json>)").
     */
    static final String MSG_PREFIX = "javascript:FJWLASCallJSMsg(";

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final JsProxy proxy;
    /**
     * How many URLs newUrls has already handed out.
     */
    private int seen;

    private Page(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        // The proxy is null if X5WebView registered no interface under this name.
        this.proxy = (JsProxy) web().getJavascriptInterface(X5WebView.JS_INTERFACE);
    }

    /**
     * MainActivity through its whole start, the 2 s splash included. Robolectric keeps static
     * fields from test to test where a device starts a new process, so the shell's singletons
     * that hold per-start state are cleared first.
     */
    public static Page open() throws Exception {
        // Nulling these makes the next access build them fresh for this start.
        reset(SDKMgs.class, "ins");
        reset(WebUtil.class, "CachePath");
        reset(WebUtil.class, "RES_URL");
        // The URL list is static and shared, so it is cleared to leave this page only its own
        // loads.
        RecordingWebView.URLS.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The looper clock is advanced without any real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return new Page(controller);
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // A null target sets the static field.
        f.set(null, null);
    }

    public ShadowWebView web() {
        return shadowOf((android.webkit.WebView) activity.mX5WebView.getView());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every URL the WebView has loaded, oldest first (tests run with RecordingWebView).
     */
    public List<String> urls() {
        return new ArrayList<>(RecordingWebView.URLS);
    }

    /**
     * The URLs loaded since the last call.
     */
    public List<String> newUrls() {
        List<String> urls = urls();
        // min() covers a list cleared by a later open(): with seen 5 and size 2 the start is 2,
        // giving an empty list.
        List<String> fresh = new ArrayList<>(urls.subList(Math.min(seen, urls.size()), urls.size()));
        seen = urls.size();
        return fresh;
    }

    /**
     * The message a FJWLASCallJSMsg URL carries, null for any other URL.
     */
    public static JSONObject message(String url) throws Exception {
        if (!url.startsWith(MSG_PREFIX))
            return null;
        // Drops the prefix and the closing ")", so "javascript:FJWLASCallJSMsg({...})" gives
        // "{...}".
        return new JSONObject(url.substring(MSG_PREFIX.length(), url.length() - 1));
    }

    /**
     * The messages the page has received so far, oldest first.
     */
    public List<JSONObject> messages() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (String url : urls()) {
            JSONObject msg = message(url);
            if (msg != null)
                messages.add(msg);
        }
        return messages;
    }

    /**
     * The last message of the given type, null when none came.
     */
    public JSONObject last(String type) throws Exception {
        JSONObject found = null;
        for (JSONObject msg : messages())
            if (type.equals(msg.optString("type")))
                found = msg;
        return found;
    }

    /**
     * Idles the main looper until a message of the type arrives, for replies that come back
     * from another thread; null after 10 s.
     */
    public JSONObject await(String type) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            JSONObject msg = last(type);
            if (msg != null)
                return msg;
            // A real sleep, since the reply thread runs on wall time, not on the looper's clock.
            Thread.sleep(100);
        }
        return null;
    }
}
