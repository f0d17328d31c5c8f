package com.fenvoria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenvoria.entity.UserInfo;
import com.fenvoria.exception.CrashCollector;
import com.fenvoria.notifier.SwitchAccountNotifier;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.ChannelAdapter;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * What the fenvoria tests share: one backend stand-in for the run, the SDK started on a fresh
 * activity with its servers pointed at the stand-in, and the process-wide state put back.
 */
public final class FenvoriaSupport {
    public static BackendStandIn backend;

    public static Activity start() throws Exception {
        // Started once and kept for the whole run; reset() leaves it running.
        if (backend == null) {
            backend = BackendStandIn.start(0);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FenvoRia.getInstance().init(activity);
        // These must come after init, which sets both servers from channel.json and would
        // overwrite them.
        AppConfig.getInstance().addConfigValue("sdkApiServer", new JSONArray().put(backend.url()));
        AppConfig.getInstance().setSdkServer(backend.url());
        return activity;
    }

    /**
     * Names the channel as channel.json would and drops the factory ChannelAdapter keeps for the
     * process, so the next getInstance picks again.
     */
    public static IAdapterFactory channel(String name) throws Exception {
        AppConfig.getInstance().addConfigValue("channelName", name);
        forgetChannel();
        return ChannelAdapter.getInstance();
    }

    private static void forgetChannel() throws Exception {
        // Reads a private static field by name, so renaming it makes this throw
        // NoSuchFieldException.
        Field cached = ChannelAdapter.class.getDeclaredField("adapterFactory");
        cached.setAccessible(true);
        // The target is null because the field is static.
        cached.set(null, null);
    }

    /**
     * Leaves no channel picked and no upload throttle behind for the next test class.
     */
    public static void reset() throws Exception {
        forgetChannel();
        CrashCollector.startTimeMillis = 0;
    }

    /**
     * Runs the main looper until done holds, 10 s at most.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s. Main-thread callbacks run only when the looper is
        // idled.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A final idle and check, so a condition met in the last round still passes and a timeout
        // fails the test.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * A game's login listener that writes down what it is told.
     */
    public static class Game implements SwitchAccountNotifier {
        /**
         * Callbacks can come from other threads while the test reads this list.
         */
        public final List<String> heard = new CopyOnWriteArrayList<>();
        public UserInfo user;

        @Override
        public void onSuccess(UserInfo userInfo) {
            user = userInfo;
            heard.add("success " + userInfo.getUid());
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }

        @Override
        public void onFailed(String message, String trace) {
            heard.add("failed " + message + " " + trace);
        }
    }
}
