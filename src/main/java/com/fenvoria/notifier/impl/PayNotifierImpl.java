/*
 * Logs each payment outcome and forwards its arguments unchanged to the wrapped callback, skipping
 * the forward when that callback is null.
 */
package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.notifier.PayNotifier;

/**
 * Pay CallBack Notifier
 */
public class PayNotifierImpl implements PayNotifier {
    private static String TAG = "PayNotifier";

    // Pay callback proxy
    private PayNotifier notifier = null;

    public PayNotifierImpl(PayNotifier callback) {
        this.notifier = callback;
    }

    /**
     * sdkOrderID, cpOrderID and extrasParams pass through as given; only the fact of success is
     * logged, not their values.
     */
    @Override
    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
        Log.d(TAG, "=> onSuccess");
        if (notifier != null) {
            notifier.onSuccess(sdkOrderID, cpOrderID, extrasParams);
        }
    }

    @Override
    public void onCancel(String cpOrderID, String message) {
        Log.d(TAG, "=> onCancel");
        if (notifier != null) {
            notifier.onCancel(cpOrderID, message);
        }
    }

    /**
     * The failure log includes message and trace but not cpOrderID.
     */
    @Override
    public void onFailed(String cpOrderID, String message, String trace) {
        Log.d(TAG, "=> onFailed message = " + message + ", trace = " + trace);
        if (notifier != null) {
            notifier.onFailed(cpOrderID, message, trace);
        }
    }
}
