/*
 * Logs each initialization outcome at debug level and passes it on unchanged to the wrapped
 * callback, skipping the forward when that callback is null.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.notifier.InitNotifier;

/**
 * Init CallBack Notifier
 */
public final class InitNotifierImpl implements InitNotifier {
    private static String TAG = "InitNotifier";

    // Init callback proxy
    private InitNotifier notifier = null;

    public InitNotifierImpl(InitNotifier callback) {
        this.notifier = callback;
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "=> onSuccess");
        if (notifier != null) {
            // This second log line marks that a callback existed; if only the first line appears,
            // no callback was set.
            Log.d(TAG, "=> onSuccess this.notifier != null");
            notifier.onSuccess();
        }
    }

    @Override
    public void onFailed(String message, String trace) {
        Log.d(TAG, "=> onFailed message = " + message + ", trace = " + trace);
        if (notifier != null) {
            notifier.onFailed(message, trace);
        }
    }
}
