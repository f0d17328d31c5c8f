/*
 * Wraps a logout callback, logging each outcome and forwarding it to the wrapped callback when
 * that is not null.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.User;
import com.fenvoria.notifier.LogoutNotifier;

/**
 * Logout CallBack Notifier
 */
public final class LogoutNotifierImpl implements LogoutNotifier {
    private static String TAG = "LogoutNotifier";

    // Logout callback proxy
    private LogoutNotifier notifier = null;

    public LogoutNotifierImpl(LogoutNotifier callback) {
        this.notifier = callback;
    }

    @Override
    public void onSuccess() {
        Log.d(TAG, "=> onSuccess");
        // On success the user info in User is set to null before the wrapped callback runs.
        User.getInstance().setUserInfo(null);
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
