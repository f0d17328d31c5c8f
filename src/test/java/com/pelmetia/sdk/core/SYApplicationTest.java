package com.pelmetia.sdk.core;

import static org.junit.Assert.assertEquals;

import com.tellerel.sdk2.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SY part of the app start: it sets up the SY preferences, the shipped config and sdk2. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SYApplication.class)
public class SYApplicationTest {
    @Test
    public void startReadsShippedConfigAndStartsSdk2() {
        // @Config runs SYApplication before the test. valueOf makes the check hold whether the
        // value is stored as a number or a string.
        assertEquals("1001", String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("cp_game_id")));
        // sdk2's app name is the application's package name.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), SdkConfig.appAndroid);
    }
}
