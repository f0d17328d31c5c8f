/*
 * Logs each exit outcome at debug level and forwards it unchanged to the wrapped callback, if one
 * was given; with a null callback the events are only logged.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.notifier.ExitNotifier;

/**
 * Exit CallBack Notifier
 */
public final class ExitNotifierImpl implements ExitNotifier {
    private static String TAG = "ExitNotifier";

    // Exit callback proxy
    private ExitNotifier notifier = null;

    /**
     * The callback may be null; each method checks it before forwarding.
     */
    public ExitNotifierImpl(ExitNotifier callback) {
        this.notifier = callback;
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "=> onSuccess");
        if (notifier != null) {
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
