/*
 * Tests SdkInit.checkUpdate against a local backend, where the outcome depends on the app version
 * and app name stored through SPUtils. In these cases, success comes when the stored version
 * equals the current one and the stored name differs from the server's, and success sets
 * SdkInit.h5Url. Also covers the local-server branch of resolveServer and getAppVersion. setUp
 * points SdkConfig.baseUrl and appId at the backend and clears h5Url. tearDown restores the
 * SdkConfig statics saved at construction and turns useLocalServer off, because these statics
 * outlive each test.
 */
package com.tellerel.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.BackendStandIn;

/** The update check against the stand-in, the local server branch, the app version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkInitTest {
    /**
     * These initializers run before setUp, so they hold the values from before any test changed
     * them.
     */
    private final String savedBaseUrl = SdkConfig.baseUrl;
    private final String savedAppAndroid = SdkConfig.appAndroid;
    private final String savedAppId = SdkConfig.appId;
    private BackendStandIn backend;
    private Context context;
    private SPUtils sp;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        SdkConfig.baseUrl = backend.url() + "/";
        SdkConfig.appId = "a7";
        context = RuntimeEnvironment.getApplication();
        sp = new SPUtils(context);
        SdkInit.h5Url = "";
    }

    @After
    public void tearDown() {
        backend.stop();
        SdkConfig.baseUrl = savedBaseUrl;
        SdkConfig.appAndroid = savedAppAndroid;
        SdkConfig.appId = savedAppId;
        SdkInit.useLocalServer = false;
    }

    /**
     * Calls checkUpdate and runs the main looper every 50 ms, up to 200 times (about 10 s), until
     * a listener fires. It asserts that one did and returns whether that listener was success.
     */
    private boolean checkUpdate() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean ok = new AtomicBoolean();
        SdkInit.checkUpdate(context, new InitListener() {
            @Override
            public void success() {
                ok.set(true);
                done.countDown();
            }

            @Override
            public void error() {
                done.countDown();
            }
        });
        for (int i = 0; i < 200 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, done.getCount());
        return ok.get();
    }

    @Test
    public void changedAppNameSucceedsAndSetsH5Url() throws Exception {
        // Storing the current version means only the name comparison decides the result.
        sp.putString(SPUtils.KYZH_VERSION, SdkInit.getAppVersion(context));
        sp.putString(SPUtils.KYZH_APPNAME, "old name");
        assertTrue(checkUpdate());
        assertTrue(SdkInit.h5Url, SdkInit.h5Url.startsWith("file:///android_asset/game/index.html"));
    }

    @Test
    public void firstCheckStoresAppNameThenSameNameErrors() throws Exception {
        // With nothing stored the check errors, but it stores the server's app name.
        assertFalse(checkUpdate());
        assertFalse(sp.getString(SPUtils.KYZH_APPNAME, "").isEmpty());
        // The second check meets the same name, errors again and leaves h5Url as setUp set it.
        assertFalse(checkUpdate());
        assertEquals("", SdkInit.h5Url);
    }

    @Test
    public void afterAnUpgradeTheFirstCheckLearnsTheNameAndALaterRenameSucceeds() throws Exception {
        // "0.9" differs from the app's version "1", so this check errors and records the server's
        // name.
        sp.putString(SPUtils.KYZH_VERSION, "0.9");
        sp.putString(SPUtils.KYZH_APPNAME, "old name");
        assertFalse(checkUpdate());
        SdkConfig.appId = "a8";
        // With appId "a8" the stored name no longer matches, so the check succeeds, and h5Url ends
        // with the new appId.
        assertTrue(checkUpdate());
        assertTrue(SdkInit.h5Url, SdkInit.h5Url.endsWith("appid=a8"));
    }

    @Test
    public void unreachableServerErrors() throws Exception {
        // The port is released before the check runs, so the connection is expected to fail.
        try (ServerSocket s = new ServerSocket(0)) {
            SdkConfig.baseUrl = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        assertFalse(checkUpdate());
    }

    @Test
    public void localServerResolvesTrue() {
        // With useLocalServer on, resolveServer reports true and sets baseUrl to a fixed host
        // without contacting a server.
        SdkInit.useLocalServer = true;
        AtomicBoolean result = new AtomicBoolean();
        SdkInit.resolveServer(result::set);
        assertTrue(result.get());
        assertEquals("http://api.sdkhost.example/", SdkConfig.baseUrl);
    }

    @Test
    public void appVersionIsManifestVersionCode() {
        // The expected "1" is the versionCode of the test manifest, returned as a string.
        assertEquals("1", SdkInit.getAppVersion(context));
    }
}
