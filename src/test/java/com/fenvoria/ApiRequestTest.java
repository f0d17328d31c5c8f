/*
 * Tests ApiRequest and HttpClient against the local backend from FenvoriaSupport and against
 * throwaway servers. The server-list tests write sdkApiServer into AppConfig and call
 * updateServerList before each request, so the list decides which servers are tried and in what
 * order. tearDown calls FenvoriaSupport.reset after every test.
 */
package com.fenvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.net.ApiRequest;
import com.fenvoria.net.ApiResult;
import com.fenvoria.net.HttpClient;
import com.fenvoria.utils.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Backend calls over HttpClient, walking the server list past servers that fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiRequestTest {
    @After
    public void tearDown() throws Exception {
        FenvoriaSupport.reset();
    }

    @Test
    public void orderIsCreatedAndFoundPastADeadAndABrokenServer() throws Exception {
        Activity activity = FenvoriaSupport.start();
        // Binding port 0 takes a free port, and closing the socket right away leaves nothing
        // listening there, so connecting to it is refused. That port serves as the dead server.
        int dead;
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        String live = FenvoriaSupport.backend.url();
        AppConfig.getInstance().addConfigValue("sdkApiServer",
                new JSONArray().put("http://127.0.0.1:" + dead).put(live + "/none").put(live));
        ApiRequest api = new ApiRequest();
        api.updateServerList();

        UserInfo user = new UserInfo();
        user.setUid("42");
        OrderInfo order = new OrderInfo();
        order.update("{\"sdkCallbackUrl\":\"\",\"channelSign\":\"\",\"sdkOrderId\":\"\",\"cpOrderID\":\"cp-9\","
                + "\"count\":1,\"amount\":600,\"callbackUrl\":\"\",\"goodsID\":\"g1\",\"goodsName\":\"gems\","
                + "\"goodsDesc\":\"60 gems\",\"extParams\":\"x\",\"attachParams\":\"\",\"sign\":\"s\"}");
        RoleInfo role = new RoleInfo().update("{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3,"
                + "\"vipLevel\":1,\"serverID\":\"s1\",\"serverName\":\"one\",\"chapter\":\"\",\"rolePower\":\"99\"}");
        // The amount 600 from the order is expected back as money "600", and cpOrderID as
        // cp_order.
        ApiResult created = api.setOrder(activity, user, order, role, "");
        assertEquals("600", created.getBody().getString("money"));
        assertEquals("cp-9", created.getBody().getString("cp_order"));

        String orderId = created.getBody().getString("order_id");
        // Looks up the id the backend generated. A fresh order reports status "created", while an
        // unknown id must not succeed.
        ApiResult found = api.checkOrderResult("{\"order_id\":\"" + orderId + "\"}");
        assertEquals("created", found.getBody().getString("status"));
        assertFalse(api.checkOrderResult("{\"order_id\":\"none\"}").isSuccess());
    }

    @Test
    public void anErrorStatusWithNoBodyIsReportedWithItsCode() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 401 with no body, so the client has to build its message
            // from the status code alone.
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.start();
        try {
            new HttpClient().get("http://127.0.0.1:" + server.getAddress().getPort() + "/android/init");
            fail("401");
        } catch (Exception expected) {
            // The expected message is the code, a "|" and a fixed text for 401.
            assertEquals("401|Authentication credentials were missing or incorrect.", expected.getMessage());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void afterAWrapRoundFailOverACallWithEveryServerDownFails() throws Exception {
        FenvoriaSupport.start();
        String up = FenvoriaSupport.backend.url();
        String down = up + "/none";
        ApiRequest api = new ApiRequest();
        // A answers; A down, B answers; B down, A answers again past the end of the list.
        for (String[] servers : new String[][] {{up, down}, {down, up}, {up, down}}) {
            // The same api object is reused across rounds, which lets a fail-over in one round
            // carry into the next.
            AppConfig.getInstance().addConfigValue("sdkApiServer", new JSONArray().put(servers[0]).put(servers[1]));
            api.updateServerList();
            // An unknown order id must come back as an unsuccessful result rather than as an
            // exception.
            assertFalse(api.checkOrderResult("{\"order_id\":\"none\"}").isSuccess());
        }
        AppConfig.getInstance().addConfigValue("sdkApiServer", new JSONArray().put(down).put(down));
        api.updateServerList();
        // The call runs on a daemon thread with a 30-second limit. A call that keeps cycling over
        // dead servers then fails the test with a timeout instead of hanging it, and the thread
        // cannot keep the JVM alive.
        FutureTask<ApiResult> call = new FutureTask<>(() -> api.checkOrderResult("{\"order_id\":\"none\"}"));
        Thread thread = new Thread(call);
        thread.setDaemon(true);
        thread.start();
        try {
            call.get(30, TimeUnit.SECONDS);
            // Returning normally fails the test. Only an ExecutionException, meaning
            // checkOrderResult threw, counts as a pass.
            fail("every server is down");
        } catch (ExecutionException expected) {
        }
    }
}
