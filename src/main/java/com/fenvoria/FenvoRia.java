package com.fenvoria;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.fenvoria.exception.CrashCollector;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.DeviceInfo;

/**
 * SDK entry point. The game calls init with its main activity before any other SDK call; the SDK
 * then shows its dialogs and toasts on that activity.
 */
public class FenvoRia {
    private static FenvoRia instance;
    /**
     * The singleton keeps this activity until init is called with another one; the lint warning
     * about a static activity is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private Activity activity;

    public static FenvoRia getInstance() {
        if (null == instance) {
            instance = new FenvoRia();
        }
        return instance;
    }

    /**
     * Keeps the activity, loads assets/channel.json into AppConfig, reads the device facts the
     * requests send, and installs the crash handler.
     */
    public void init(Activity activity) {
        // Stored before the other steps, so getActivity returns it even if a later step throws.
        this.activity = activity;
        AppConfig.getInstance().init(activity);
        DeviceInfo.getInstance().initDeviceInfo(activity);
        DeviceInfo.getInstance().initBaseData(activity);
        // The crash handler gets the application context rather than the activity, so it does not
        // keep the activity.
        CrashCollector.init(activity.getApplicationContext());
    }

    /**
     * The activity given to init, null before it.
     */
    public Activity getActivity() {
        return activity;
    }
}
