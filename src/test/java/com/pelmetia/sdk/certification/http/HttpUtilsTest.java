/*
 * Checks HttpUtils.doPost against a local backend at SyBackend.UID_PATH. A signed token gets a
 * uid, an empty token fails with code 400, and a port with no server fails with code -1.
 * SYCertificationConfig.MAKE_URL is a static shared by the process. setUp points it at the
 * backend, and tearDown puts back the value captured when the test instance was built.
 */
package com.pelmetia.sdk.certification.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelmetia.sdk.certification.SYCertificationConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.BackendStandIn;
import standin.SyBackend;

/** The SY part of login: the token POST to the uid service, as LongMaoChannel sends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilsTest {
    /**
     * This is captured when the instance is built, before setUp changes the static.
     */
    private final String defaultUrl = SYCertificationConfig.MAKE_URL;
    private BackendStandIn backend;
    private boolean succeeded;
    private String answer;
    private int code;

    @Before
    public void setUp() throws Exception {
        backend = BackendStandIn.start(0);
        SYCertificationConfig.MAKE_URL = backend.url() + SyBackend.UID_PATH;
    }

    @After
    public void tearDown() {
        backend.stop();
        SYCertificationConfig.MAKE_URL = defaultUrl;
    }

    /**
     * Sends one token POST and blocks until either callback runs. The token is URL-encoded here,
     * once, while x-sign is computed over the raw token followed by the fixed x-time value.
     */
    private void postToken(String token) throws Exception {
        String time = "1700000000";
        Map<String, String> params = new HashMap<>();
        params.put("token", URLEncoder.encode(token, "utf-8"));
        Map<String, String> headers = new HashMap<>();
        headers.put("x-time", time);
        // Because the sign covers the unencoded token, the server has to decode exactly once for
        // the signs to match.
        headers.put("x-sign", HttpUtils.digest(token + time));
        CountDownLatch done = new CountDownLatch(1);
        HttpUtils.doPost(SYCertificationConfig.MAKE_URL, params, headers, "test", new HttpCallBack() {
            @Override
            public void doSuccess(String t) {
                succeeded = true;
                answer = t;
                done.countDown();
            }

            @Override
            public void doFailure(String message, int c) {
                answer = message;
                code = c;
                done.countDown();
            }
        });
        // Fails the test if neither callback ran within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void signedTokenGetsUid() throws Exception {
        // Characters that need encoding: a second encoding in doPost would break the sign check.
        postToken("a+b/c= d");
        // answer is passed as the assertion message, so a failure shows the server's text.
        assertTrue(answer, succeeded);
        JSONObject obj = new JSONObject(answer);
        // The body is JSON with code 610 and a non-empty data.uid.
        assertEquals(610, obj.getInt("code"));
        assertFalse(obj.getJSONObject("data").getString("uid").isEmpty());
    }

    @Test
    public void emptyTokenIsRefused() throws Exception {
        postToken("");
        assertFalse(succeeded);
        // The refusal arrives through doFailure with code 400.
        assertEquals(400, code);
    }

    @Test
    public void noServerIsFailure() throws Exception {
        int port;
        // The socket is closed before the post, so no server is expected to listen on this port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        SYCertificationConfig.MAKE_URL = "http://127.0.0.1:" + port + SyBackend.UID_PATH;
        postToken("t");
        assertFalse(succeeded);
        // A failed connection is reported as code -1 rather than as an HTTP status.
        assertEquals(-1, code);
    }
}
