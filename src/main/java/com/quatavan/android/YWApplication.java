package com.quatavan.android;

import android.content.Context;
import android.content.res.Configuration;

import com.pelmetia.sdk.core.SYApplication;
import com.quatavan.android.core.QuataVanApi;

/**
 * 用于在AndroidManifest.xml中替换Application
 */
public class YWApplication extends SYApplication {
    @Override
    public void onCreate() {
        // SY setup in super runs first, so QuataVanApi starts after preferences and KyzhSdk are
        // ready.
        super.onCreate();
        QuataVanApi.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on to QuataVanApi, which may hand them to its listeners.
        QuataVanApi.getInstance().onConfiguration(newConfig);
    }
}
