package com.fenvoria.notifier.impl;

import android.util.Log;

import com.fenvoria.User;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.notifier.SwitchAccountNotifier;

/**
 * Switch Account
 * 切换账号回调
 */
public class SwitchAccountNotifierImpl implements SwitchAccountNotifier {
    /**
     * Stores the new user on success and passes each outcome on to the wrapped callback.
     */
    private static String TAG = "SwitchAccountNotifier";

    // Switch account callback proxy
    private SwitchAccountNotifier notifier = null;

    public SwitchAccountNotifierImpl(SwitchAccountNotifier callback) {
        this.notifier = callback;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        Log.d(TAG, "=> onSuccess");
        // The new user is stored before the callback runs.
        User.getInstance().setUserInfo(userInfo);

        if (notifier != null) {
            notifier.onSuccess(userInfo);
        }
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "=> onCancel");
        if (notifier != null) {
            notifier.onCancel();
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
