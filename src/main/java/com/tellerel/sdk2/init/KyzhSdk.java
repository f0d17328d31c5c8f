package com.tellerel.sdk2.init;

import android.app.Application;
import android.text.TextUtils;

import com.tellerel.sdk2.SdkConfig;

/**
 * Starts sdk2 with the application (SYApplication.onCreate).
 */
public class KyzhSdk {
    /**
     * The app's own package stands as appAndroid until resolveServer gives the server's value.
     */
    public static void init(Application application) {
        // Only an empty value is filled, so an appAndroid set earlier is kept.
        if (TextUtils.isEmpty(SdkConfig.appAndroid)) {
            SdkConfig.appAndroid = application.getPackageName();
        }
    }
}
