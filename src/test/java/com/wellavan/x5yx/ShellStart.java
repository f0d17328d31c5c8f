package com.wellavan.x5yx;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.torvevex.djsd.MyApplication;
import com.wellavan.plugs.JsProxy;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.BackendStandIn;

/**
 * The app's start: Robolectric hosts the manifest's Application and MainActivity, the backend
 * stand-in runs on 127.0.0.1:18080, and this class does the page's part and no more. It reads the
 * bridge calls in the file named by -Dcalls (a JsProxy method name and its argument, if any, one
 * per line; # starts a comment), calls each on the JsProxy that X5WebView registered, idles the
 * main looper, and prints the call's return value, every message the page gets through
 * FJWLASCallJSMsg, each URL the WebView loads and each dialog or toast shown.
 * Run: mvn -q test -Dtest=ShellStart -Dcalls=samples/calls.txt -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ShellStart {
    private static BackendStandIn backend;
    private int dialogs;
    private int toasts;

    @BeforeClass
    public static void startBackend() throws Exception {
        // A fixed port, so the backend address is known before the calls file runs.
        backend = BackendStandIn.start(18080);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        // With no file, an empty name, or one starting with "$", the test does nothing and still
        // passes.
        if (calls == null || calls.isEmpty() || calls.startsWith("$"))
            return;
        Page page = Page.open();
        show(page);
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            // The line is split at the first space only; the rest, spaces kept, is the argument:
            // "SubmitInfo {"a": 1}" gives name SubmitInfo and arg {"a": 1}.
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String arg = space < 0 ? null : line.substring(space + 1).trim();
            Object result = call(page.proxy, name, arg);
            Page.idle();
            // Background replies (the uid service) post back to the main looper.
            Thread.sleep(300);
            Page.idle();
            System.out.println("> " + name + (arg == null ? "()" : "(" + arg + ")") + " = " + result);
            show(page);
        }
    }

    private static Object call(JsProxy proxy, String name, String arg) throws Exception {
        for (Method m : JsProxy.class.getMethods()) {
            // The first public method with the name and 0 or 1 parameters is chosen, and the
            // argument is always passed as a String.
            if (m.getName().equals(name) && m.getParameterCount() == (arg == null ? 0 : 1))
                return arg == null ? m.invoke(proxy) : m.invoke(proxy, arg);
        }
        throw new NoSuchMethodException("JsProxy." + name);
    }

    private void show(Page page) throws Exception {
        for (String url : page.newUrls()) {
            JSONObject msg = Page.message(url);
            System.out.println(msg != null ? "  page message: " + msg : "  load url: " + url);
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // dialogs persists between calls, so only dialogs shown since the last call are printed.
        for (; dialogs < shown.size(); dialogs++) {
            Dialog d = shown.get(dialogs);
            if (d instanceof AlertDialog) {
                ShadowAlertDialog s = shadowOf((AlertDialog) d);
                System.out.println("  dialog: " + s.getTitle() + " / " + s.getMessage());
            } else {
                System.out.println("  dialog: " + d.getClass().getSimpleName());
            }
        }
        // Only the latest toast is printed, even if several were shown since the last call.
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
