/*
 * Exercises the channel calls the page makes through JsProxy, from init and login to role reports,
 * payment and exit, and checks the replies that reach the page as FJWLASCallJSMsg URLs. One
 * BackendStandIn serves the whole class, and SYCertificationConfig.MAKE_URL is pointed at its
 * /sy/uid path before each page opens, so login turns a token into a uid there. Each test starts
 * from a page that has already called InitSDK and LoadOver. The SYSDK test switches a test sets
 * are cleared after it, so the next test starts with no token and no payment.
 */
package com.wellavan.x5yx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.pelmetia.sdk.certification.SYCertificationConfig;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.open.SYSDK;
import com.wellavan.plugs.JsProxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import standin.BackendStandIn;

/**
 * The page's init, login, logout, role, pay and exit calls through the YW platform,
 * LongMaoChannel and the SY stand-in, back to the page as FJWLASCallJSMsg messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFlowTest {
    private static BackendStandIn backend;
    private Page page;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void openGame() throws Exception {
        // Points the uid request at this backend before the page opens.
        SYCertificationConfig.MAKE_URL = backend.url() + "/sy/uid";
        page = Page.open();
        // LoadOver comes after InitSDK, so the init reply is released to the page before any test
        // body runs.
        page.proxy.InitSDK();
        page.proxy.LoadOver();
        Page.idle();
    }

    @After
    public void resetStandIn() {
        // Clears the login token and paid flag a test may have set, so the next test's login and
        // pay start from their defaults.
        SYSDK.setTestLoginToken(null);
        SYSDK.setTestPaid(false);
    }

    /**
     * The uid a login reply must carry: the token's String hash read as an unsigned 32-bit number,
     * so a hash of -1 becomes 4294967295.
     */
    private static String uidFor(String token) {
        return Long.toString(token.hashCode() & 0xffffffffL);
    }

    @Test
    public void initIsQueuedUntilThePageCallsLoadOver() throws Exception {
        // This page has not called LoadOver, so IsInit turns true at once while neither doInit nor
        // the doSwitchUser reply reaches the WebView.
        Page fresh = Page.open();
        fresh.proxy.InitSDK();
        Page.idle();
        assertTrue(fresh.proxy.IsInit());
        fresh.proxy.SwitchUser();
        Page.idle();
        assertNull(fresh.last("doInit"));

        // The queued messages reach the page in the order they came.
        fresh.proxy.LoadOver();
        // There is no idle after LoadOver, so LoadOver itself must send both queued replies,
        // doInit first.
        assertEquals("doInit", fresh.messages().get(0).getString("type"));
        assertEquals("doSwitchUser", fresh.messages().get(1).getString("type"));
        assertTrue(fresh.last("doInit").getBoolean("succ"));
    }

    @Test
    public void loginSendsTheUidTheUidServiceMadeFromTheToken() throws Exception {
        // The token set here is what the next login returns.
        SYSDK.setTestLoginToken("token-1");
        page.proxy.Login();

        // The uid comes back from another thread, so await polls for up to ten seconds instead of
        // idling once.
        JSONObject login = page.await("doLogin");
        assertTrue(login.getBoolean("succ"));
        assertEquals(uidFor("token-1"), login.getJSONObject("data").getString("uid"));
        // A successful login leaves the login image gone.
        assertEquals(View.GONE, page.activity.findViewById(R.id.loginImage).getVisibility());
    }

    /**
     * MainActivity as a build that asks for permissions would have it.
     */
    public static class AskingActivity extends MainActivity {
        /**
         * Asks for two permissions, so a test can grant one and leave the other missing.
         */
        @Override
        protected String[] GetPermissions() {
            return new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }
    }

    @Test
    public void loginWaitsUntilEveryPermissionIsGranted() throws Exception {
        // Only CAMERA is granted before the activity starts; RECORD_AUDIO stays missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        // Page.open builds MainActivity, not this subclass, so the two-second splash is idled here
        // by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Reaches the proxy the way Page does, through the JavaScript interface on the underlying
        // WebView.
        JsProxy proxy = (JsProxy) shadowOf((android.webkit.WebView) activity.mX5WebView.getView())
                .getJavascriptInterface(X5WebView.JS_INTERFACE);
        // With cancel on, a login that did run would show the login image; it is cleared in
        // finally so later tests log in normally.
        SYSDK.setTestLoginCancel(true);
        try {
            proxy.Login();
            Page.idle();
            // No login, which would show the login image on this cancel, while one is missing.
            assertEquals(View.GONE, activity.findViewById(R.id.loginImage).getVisibility());
            // Only the missing permission is listed as unauthorized, while the request still names
            // both permissions.
            assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), activity.unauthorizedPermissions);
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        } finally {
            SYSDK.setTestLoginCancel(false);
        }
    }

    @Test
    public void refusedLoginShowsTheLoginImageAndItsTapLogsInAgain() throws Exception {
        // An empty token makes the login fail.
        SYSDK.setTestLoginToken("");
        page.proxy.Login();
        View loginImage = page.activity.findViewById(R.id.loginImage);
        // The failure arrives from another thread, so the loop idles and sleeps up to 100 times,
        // about ten seconds, until the login image shows.
        for (int i = 0; i < 100 && loginImage.getVisibility() != View.VISIBLE; i++) {
            Page.idle();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, loginImage.getVisibility());
        // A failed login sends no doLogin message to the page.
        assertNull(page.last("doLogin"));

        SYSDK.setTestLoginToken("token-2");
        // The tap starts a new login with token-2, whose uid must come back, and the image ends up
        // invisible rather than gone.
        loginImage.performClick();
        JSONObject login = page.await("doLogin");
        assertEquals(uidFor("token-2"), login.getJSONObject("data").getString("uid"));
        assertEquals(View.INVISIBLE, loginImage.getVisibility());
    }

    @Test
    public void switchUserAndLogoutReachThePage() throws Exception {
        // SwitchUser alone sends doSwitchUser but no doLogout.
        page.proxy.SwitchUser();
        Page.idle();
        assertTrue(page.last("doSwitchUser").getBoolean("succ"));
        assertNull(page.last("doLogout"));

        page.proxy.Logout();
        Page.idle();
        assertTrue(page.last("doLogout").getBoolean("succ"));
    }

    @Test
    public void roleReportsReachTheSyChannel() throws Exception {
        // A create report carries the full role, and the SY channel's last role must keep its id
        // and server name.
        page.proxy.SubmitInfo("{\"type\":\"create\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":1,\"serverId\":3,\"serverName\":\"S3\"}");
        Page.idle();
        assertEquals("r1", SYSDK.getInstance().getLastRole().getRoleId());
        assertEquals("S3", SYSDK.getInstance().getLastRole().getServerName());

        // The level-up fields are read under the type the page sends, "lvUp" or 3.
        page.proxy.SubmitInfo("{\"type\":\"lvUp\",\"roleLevel\":7}");
        Page.idle();
        // The numeric roleLevel 7 arrives as the string "7" in the SY role.
        assertEquals("7", SYSDK.getInstance().getLastRole().getRoleLevel());
        // With type "3" the level is taken from userRoleLevel, not roleLevel.
        page.proxy.SubmitInfo("{\"type\":\"3\",\"userRoleLevel\":8}");
        Page.idle();
        assertEquals("8", SYSDK.getInstance().getLastRole().getRoleLevel());
    }

    @Test
    public void payGoesToTheSyChannelInYuanAndComesBackUnpaidUnlessPaid() throws Exception {
        page.proxy.Pay("{\"cpOrderNo\":\"o-1\",\"amount\":600,\"subject\":\"gems\",\"goodsId\":\"g1\"}");
        Page.idle();
        SYOrderInfo order = SYSDK.getInstance().getLastOrder();
        // The amount is divided by 100 on its way to the SY order, so 600 becomes "6.0".
        assertEquals("6.0", order.getMoney());
        assertEquals("o-1", order.getCpOrderId());
        JSONObject pay = page.last("doPay");
        // Without setTestPaid the reply is unsuccessful but still carries the order number as msg.
        assertFalse(pay.getBoolean("succ"));
        assertEquals("o-1", pay.getString("msg"));

        // With paid set, an order with only an order number and an amount of 100 comes back
        // successful with its own number.
        SYSDK.setTestPaid(true);
        page.proxy.Pay("{\"cpOrderNo\":\"o-2\",\"amount\":100}");
        Page.idle();
        assertTrue(page.last("doPay").getBoolean("succ"));
        assertEquals("o-2", page.last("doPay").getString("msg"));
    }

    @Test
    public void backKeyStartsTheChannelsExitFlow() throws Exception {
        // onKeyDown is called directly with a back key press; the page must get a doExit message
        // and a dialog must be left showing.
        page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Page.idle();
        assertNotNull(page.last("doExit"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }
}
