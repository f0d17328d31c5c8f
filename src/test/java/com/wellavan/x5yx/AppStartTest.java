/*
 * Checks under Robolectric that the app's start wires up the SDK, the network receiver and
 * MainActivity, and how the activity reacts to the network and to lifecycle calls. Each test
 * builds the activity through Page.open or Robolectric directly, then reads state back through
 * shadows: registered receivers, loaded URLs, started intents and view visibility. The network
 * tests change the shadow ConnectivityManager's active or per-type NetworkInfo and send
 * CONNECTIVITY_ACTION broadcasts, idling the main looper before each assertion so the posted work
 * has run.
 */
package com.wellavan.x5yx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import com.quatavan.android.core.ActivityTracker;
import com.quatavan.android.event.YWLifecycleListener;
import com.wellavan.tools.WebUtil;
import com.wellavan.sdk.SDKFactory;
import com.wellavan.yw.AdapterFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app starts from its manifest, shows the splash, then the game page;
 * network loss and return; activity callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartLoadsTheChannelAdapterAndTheGamePage() throws Exception {
        // The manifest's Application must be MyApplication or a subclass, as instanceof allows,
        // and its start must already have picked AdapterFactory as the SDK.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof com.torvevex.djsd.MyApplication);
        assertTrue(SDKFactory.GetSDK() instanceof AdapterFactory);
        // ORs a match over every registered receiver, so the check passes if
        // NetworkStatusReceiver's instance was registered at least once, in any position.
        boolean receiver = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            receiver |= w.broadcastReceiver == NetworkStatusReceiver.getInstance();
        assertTrue(receiver);

        // setup drives the activity to resumed, and only then is it expected to be the tracker's
        // current activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.welcomeImage));
        assertEquals(activity, ActivityTracker.getCurrentActivity());
    }

    @Test
    public void mainScreenLoadsGameUrlWithVersionSuffix() throws Exception {
        // Page.open idles two seconds of looper time, so the splash is over and the game URL has
        // been loaded.
        Page page = Page.open();
        String url = page.web().getLastLoadedUrl();
        // Requires a numeric v parameter after the local asset path, for example index.html?v=12;
        // passing url as the message puts the actual URL into the failure text.
        assertTrue(url, url.matches("file:///android_asset/game/index\\.html\\?v=\\d+"));
        // After the splash the login image is gone and takes no space, while the wait image is
        // only invisible.
        assertEquals(View.GONE, page.activity.findViewById(R.id.loginImage).getVisibility());
        assertEquals(View.INVISIBLE, page.activity.findViewById(R.id.waitImage).getVisibility());
    }

    @Test
    public void withoutNetworkTheWaitImageShowsAndItsTapReloadsOnceTheNetworkIsBack() throws Exception {
        // Keeps the connected NetworkInfo so it can be put back later, then clears the active
        // network so the activity starts with none.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager cm = shadowOf(manager);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        cm.setActiveNetworkInfo(null);
        Page page = Page.open();
        View wait = page.activity.findViewById(R.id.waitImage);
        assertEquals(View.VISIBLE, wait.getVisibility());
        // Later checks compare against this count, not a fixed number, because start-up loads
        // vary.
        int loads = page.urls().size();

        // A tap while still offline must neither hide the wait image nor load anything.
        wait.performClick();
        assertEquals(View.VISIBLE, wait.getVisibility());
        assertEquals(loads, page.urls().size());

        // Once the network is back, one tap hides the image and loads exactly one more URL, the
        // game page again.
        cm.setActiveNetworkInfo(connected);
        wait.performClick();
        assertEquals(View.INVISIBLE, wait.getVisibility());
        assertEquals(loads + 1, page.urls().size());
        assertTrue(page.web().getLastLoadedUrl().contains("index.html?v="));
    }

    @Test
    public void losingTheNetworkOpensSettingsOnceAndShowsTheWaitImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        Page page = Page.open();
        // The two Wi-Fi infos differ only in state; the disconnected one is set for both mobile
        // and Wi-Fi so no type reports a connection.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
        // Delivery runs on the main looper, so idle lets the receiver and whatever it posts finish
        // before HasNetwork is read.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Page.idle();

        assertFalse(WebUtil.HasNetwork);
        // getNextStartedActivity removes the intent it returns, which is why the later null check
        // sees only activities started after this point.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(page.activity).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, page.activity.findViewById(R.id.waitImage).getVisibility());

        // Settings open on the change into no network only, not on every such broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Page.idle();
        assertNull(shadowOf(page.activity).getNextStartedActivity());

        // Only Wi-Fi is switched back on while mobile stays down, so HasNetwork turning true shows
        // one connected type is enough.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, up);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Page.idle();
        assertTrue(WebUtil.HasNetwork);
    }

    @Test
    public void activityCallbacksReachTheTrackersListenersThroughTheAdapter() throws Exception {
        // Callbacks are recorded in order, so the final list checks both which callbacks arrived
        // and their order.
        final List<String> heard = new ArrayList<>();
        // Extending EmptyLifecycleListener means only the two callbacks under test need bodies.
        YWLifecycleListener listener = new ActivityTracker.EmptyLifecycleListener() {
            @Override
            public void onActivityPaused(Activity activity) {
                heard.add("paused " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                heard.add("result " + requestCode);
            }
        };
        Page page = Page.open();
        // Added after Page.open, so start-up callbacks are not recorded; only the pause and the
        // result below appear.
        ActivityTracker.getInstance().addListener(listener);
        try {
            page.controller.pause();
            // Pausing the activity must also pause the WebView, seen through the shadow's
            // wasOnPauseCalled flag.
            assertTrue(page.web().wasOnPauseCalled());
            page.controller.resume();
            // Called directly with request code 7 and no data; the listener must receive the code
            // through the adapter.
            page.activity.onActivityResult(7, Activity.RESULT_OK, null);
            assertEquals(Arrays.asList("paused MainActivity", "result 7"), heard);
            assertEquals(page.activity, ActivityTracker.getCurrentActivity());

            // Once the last activity is gone there is none to hand out, and no null is tracked.
            page.controller.pause().stop().destroy();
            // getCurrentActivity is expected to throw NullPointerException once the activity is
            // destroyed; fail runs only if it returns normally.
            try {
                ActivityTracker.getCurrentActivity();
                fail("no activity is left");
            } catch (NullPointerException expected) {
            }
            ActivityTracker.getInstance().finishAll();
        } finally {
            ActivityTracker.getInstance().removeListener(listener);
        }
    }
}
