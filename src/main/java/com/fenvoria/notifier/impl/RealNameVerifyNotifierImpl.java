/*
 * Forwards real-name verification results to the wrapped callback when it is not null; unlike the
 * other notifiers in this package, it writes nothing to the log.
 */
package com.fenvoria.notifier.impl;

import com.fenvoria.entity.RealNameVerifyInfo;
import com.fenvoria.notifier.RealNameVerifyNotifier;

/**
 * Real Name Verify CallBack Notifier
 */
public class RealNameVerifyNotifierImpl implements RealNameVerifyNotifier {
    private static String TAG = "KYRealNameVerifyNotifier";

    // Real Name callback proxy
    private RealNameVerifyNotifier notifier = null;

    public RealNameVerifyNotifierImpl(RealNameVerifyNotifier callback) {
        this.notifier = callback;
    }

    /**
     * verifyInfo reaches the callback exactly as given, including null.
     */
    @Override
    public void onSuccess(RealNameVerifyInfo verifyInfo) {
        if (notifier != null) {
            notifier.onSuccess(verifyInfo);
        }
    }

    @Override
    public void onFailed(String message, String trace) {
        if (notifier != null) {
            notifier.onFailed(message, trace);
        }
    }
}
