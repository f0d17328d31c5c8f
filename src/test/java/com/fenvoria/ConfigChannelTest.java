/*
 * Checks that starting the SDK loads the shipped channel config into AppConfig, and that
 * ChannelAdapter picks a channel's own factory when there is one and falls back to
 * BaseAdapterFactory when there is not. AppConfig, ChannelAdapter and CalviFenNotifier are
 * process-wide singletons, so each test's state carries over unless it is reset. The second test
 * records every init success through an InitNotifier that reads whichever channel is cached at
 * that moment, so the order of the init calls decides what the list holds.
 */
package com.fenvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.fenvoria.baseAdapter.BaseAdapterFactory;
import com.fenvoria.baseAdapter.BaseUserAdapter;
import com.fenvoria.notifier.InitNotifier;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.sdkadapter.IUserAdapter;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.ChannelAdapter;
import com.fenvoria.utils.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The config read from assets/channel.json, and the channel adapters it picks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigChannelTest {
    @After
    public void tearDown() throws Exception {
        // Without this, the factory cached by one test would be handed back by
        // ChannelAdapter.getInstance in the next one.
        FenvoriaSupport.reset();
    }

    @Test
    public void initReadsChannelJsonWithItsServerListAhead() {
        // The getters below return nothing useful until init has read the config from the
        // activity's assets.
        FenvoRia.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
        AppConfig config = AppConfig.getInstance();
        // The local server comes first in the list, and the assertion checks that order as well as
        // the contents.
        assertEquals(Arrays.asList("http://127.0.0.1:18080", "http://api.game-sdk.example"), config.getApiServerList());
        assertEquals(1001, config.getKyAppid());
        assertEquals("djsd", config.getProductCode());
        // The SDK server is expected to equal the first entry of the API server list.
        assertEquals("http://127.0.0.1:18080", config.getSdkServer());
        // The CPU is named from the model line, never by the index line "processor : 0".
        assertFalse(DeviceInfo.getInstance().getCpuType().matches("\\d+"));
    }

    @Test
    public void channelPicksItsFactoryElseTheBaseOneAndEitherInitReportsSuccess() throws Exception {
        Activity activity = FenvoriaSupport.start();
        // Each success notes how often the demo channel's SDK had been started by then.
        List<Integer> startsAtSuccess = new ArrayList<>();
        // The notifier is set before either init call, so both successes are recorded.
        CalviFenNotifier.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // At the first success "test" is cached, and its user adapter is not the demo
                // class, so 0 is recorded. At the second success "demo" is cached and its started
                // count is read.
                IUserAdapter user = ChannelAdapter.getInstance().adapterUser();
                startsAtSuccess.add(user instanceof com.fenvoria.sdkadapter.demo.UserAdapter
                        ? ((com.fenvoria.sdkadapter.demo.UserAdapter) user).started : 0);
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });
        // channel() sets channelName and clears the cached factory, so getInstance chooses again.
        IAdapterFactory test = FenvoriaSupport.channel("test");
        assertEquals("com.fenvoria.sdkadapter.test.AdapterFactory", test.getClass().getName());
        test.adapterSdk().init(activity);
        // [0] shows that the test channel's init reported success while no demo adapter was
        // involved.
        assertEquals(Arrays.asList(0), startsAtSuccess);

        IAdapterFactory demo = FenvoriaSupport.channel("demo");
        assertTrue(demo instanceof BaseAdapterFactory);
        assertTrue(demo.adapterUser() instanceof com.fenvoria.sdkadapter.demo.UserAdapter);
        // The demo init has run initSDK once before success is reported, so started is already 1
        // and the list becomes [0, 1].
        demo.adapterSdk().init(activity);
        assertEquals(Arrays.asList(0, 1), startsAtSuccess);

        // test.UserAdapter is no BaseUserAdapter: the base factory falls back to an empty one.
        AppConfig.getInstance().addConfigValue("channelName", "test");
        // A fresh BaseAdapterFactory skips the cache and reads channelName "test" directly.
        assertTrue(new BaseAdapterFactory().adapterUser() instanceof BaseUserAdapter);
    }
}
