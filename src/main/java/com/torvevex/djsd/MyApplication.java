/*
 * Extends YWApplication and passes onCreate, attachBaseContext, onConfigurationChanged and
 * onTerminate to a GameApplication. Each call goes to the superclass first, so the SY and QuataVan
 * setup runs before the game's.
 */
package com.torvevex.djsd;

import android.content.Context;
import android.content.res.Configuration;

import com.wellavan.x5yx.GameApplication;
import com.quatavan.android.YWApplication;

public class MyApplication extends YWApplication {
    /**
     * Built in a field initializer with this Application, so it already exists when
     * attachBaseContext calls into it.
     */
    public GameApplication x5App = new GameApplication(this);
    @Override
    public void onCreate() {
        super.onCreate();
        x5App.onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        x5App.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        x5App.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        x5App.onTerminate();
    }
}
