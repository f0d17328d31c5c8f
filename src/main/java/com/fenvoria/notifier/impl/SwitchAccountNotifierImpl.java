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
     * Whatever the outcome, the wrapped callback is only ever told onCancel.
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
        // The new user is stored before the callback runs, even though the callback then receives
        // onCancel and not the user.
        User.getInstance().setUserInfo(userInfo);

        if (notifier != null) {
            notifier.onCancel();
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
            notifier.onCancel();
        }
    }
}
