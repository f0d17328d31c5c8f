package com.quatavan.android.event;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity生命周期监听: the Application's activity callbacks plus the three that an Application
 * does not deliver, which the adapter passes on through QuataVanApi.
 */
public interface YWLifecycleListener extends Application.ActivityLifecycleCallbacks {

    /**
     * Passed on from the activity by the adapter, through QuataVanApi and ActivityTracker.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Receives the new configuration from the activity's onConfigurationChanged.
     */
    void onConfiguration(Configuration configuration);
}
