/*
 * Walks through the SDK calls a game makes, in order, against a BackendStandIn. It inits the SDK,
 * points AppConfig at the local server and names the channel. Then it sets the notifiers, inits
 * the channel, logs in, pays, and reports and uploads a crash. Callback results reach the test
 * thread through a BlockingQueue and are printed, with up to 10 s of waiting for each. Nothing is
 * asserted, so a timeout prints null instead of failing. The backend is stopped in finally, even
 * when a step throws.
 */
package com.fenvoria.example;

import android.app.Activity;
import android.app.Application;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.FenvoRia;
import com.fenvoria.baseAdapter.BaseUserAdapter;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.exception.CrashCollector;
import com.fenvoria.exception.CrashFile;
import com.fenvoria.exception.CrashNode;
import com.fenvoria.notifier.InitNotifier;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.ChannelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.BackendStandIn;
import standin.FenvoriaBackend;

/**
 * The game's part of using fenvoria, against the backend stand-in: start the SDK, init the
 * channel, log in, pay, report an error and upload it. Run it with
 * mvn -q test -Dtest=FenvoriaExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenvoriaExample {
    @Test
    public void run() throws Exception {
        BackendStandIn backend = BackendStandIn.start(0);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // init has to come first, because it loads the config that the next lines override.
            FenvoRia.getInstance().init(activity);
            // channel.json's servers, pointed at the stand-in; "demo" is the tests' channel.
            AppConfig.getInstance().addConfigValue("sdkApiServer", new JSONArray().put(backend.url()));
            AppConfig.getInstance().setSdkServer(backend.url());
            // channelName has to be set before the first ChannelAdapter.getInstance call, which
            // picks a factory and keeps it for the process.
            AppConfig.getInstance().addConfigValue("channelName", "demo");

            // A LinkedBlockingQueue lets callbacks that run on any thread hand their text to the
            // test thread safely.
            BlockingQueue<String> results = new LinkedBlockingQueue<>();
            // Both notifiers are set before the calls that trigger them, so no result is missed.
            CalviFenNotifier.getInstance().setInitNotifier(new InitNotifier() {
                @Override
                public void onSuccess() {
                    results.add("init: success");
                }

                @Override
                public void onFailed(String message, String trace) {
                    results.add("init failed: " + message + " (" + trace + ")");
                }
            });
            CalviFenNotifier.getInstance().setLoginNotifier(new LoginNotifier() {
                @Override
                public void onSuccess(UserInfo user) {
                    results.add("login: uid=" + user.getUid() + " userName=" + user.getUserName());
                }

                @Override
                public void onCancel() {
                    results.add("login: cancelled");
                }

                @Override
                public void onFailed(String message, String trace) {
                    results.add("login failed: " + message + " (" + trace + ")");
                }
            });

            // "demo" has only a UserAdapter, so this resolves to BaseAdapterFactory backed by the
            // demo UserAdapter.
            IAdapterFactory channel = ChannelAdapter.getInstance();
            channel.adapterSdk().init(activity);
            // poll blocks for up to 10 s and returns null if init reported nothing in that time.
            System.out.println(results.poll(10, TimeUnit.SECONDS));

            // What the channel SDK's login hands back, checked by the backend.
            ((BaseUserAdapter) channel.adapterUser()).loginSuccess("player-1001", "channel-token-abc");
            // The login result arrives only after the backend has checked the channel token.
            System.out.println(results.poll(10, TimeUnit.SECONDS));

            OrderInfo order = new OrderInfo();
            order.setCpOrderId("cp-0001");
            order.setGoodsName("60 gems");
            order.setAmount(600);
            // attach holds nested JSON text that pay parses into exData. callbackUrl points at the
            // local backend.
            String extras = new JSONObject().put("attach", "{\"gift\":\"first-charge\"}")
                    .put("callbackUrl", backend.url() + "/pay/notify").put("channelSign", "demo-sign").toString();
            // "SDK-ORDER-1" becomes order.sdkOrderId, and the line printed next shows it.
            channel.adapterPay().pay(activity, "SDK-ORDER-1", extras, order, new RoleInfo());
            System.out.println("pay: sdkOrderId=" + order.sdkOrderId + " callback=" + order.sdkCallbackUrl
                    + " channelSign=" + order.channelSign + " exData=" + order.exData);

            CrashCollector.reportError(new IllegalStateException("shop screen failed"), CrashNode.PAY);
            CrashFile crashFile = CrashFile.getInstance(activity);
            // With a single report stored, the trimmed file content parses as one JSON object that
            // has eType and crashNode fields.
            JSONObject stored = new JSONObject(crashFile.getLogFileContent().trim());
            System.out.println("crash stored: " + stored.getString("eType") + " at node " + stored.getString("crashNode"));
            // The size taken before the upload is the index of the entry this upload adds.
            int before = FenvoriaBackend.crashReports().size();
            CrashCollector.uploadExLogContent();
            // Polls for up to 100 × 100 ms = 10 s until the file is empty. Unlike
            // FenvoriaSupport.await, it does not run the main looper.
            for (int i = 0; i < 100 && !crashFile.getLogFileContent().isEmpty(); i++) {
                Thread.sleep(100);
            }
            Map<String, String> uploaded = FenvoriaBackend.crashReports().get(before);
            // A remaining length of 0 means the upload cleared the stored reports.
            System.out.println("crash uploaded: productCode=" + uploaded.get("productCode") + " sign=" + uploaded.get("sign")
                    + ", stored reports left: " + crashFile.getLogFileContent().length());
        } finally {
            backend.stop();
        }
    }
}
