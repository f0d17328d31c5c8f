/*
 * Application class that forwards its creation, context attachment, configuration and termination
 * callbacks to one GameApplication, each after the framework's own handling.
 */
package com.wellavan.x5yx;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

public class MyApplication extends Application {
    GameApplication x5App;

    public MyApplication() {
        super();
        // Built in the constructor so it already exists when attachBaseContext, the framework's
        // first callback, runs.
        x5App = new GameApplication(this);
    }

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
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        x5App.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        x5App.onTerminate();
    }
}
