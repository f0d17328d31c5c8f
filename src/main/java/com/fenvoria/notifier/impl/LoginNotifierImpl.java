/*
 * Wraps a login callback. On success it records the user in User and in the user cache before
 * forwarding. On failure it may show the message as a toast instead of forwarding it. Cancellation
 * is only logged and forwarded, and each forward is skipped when the wrapped callback is null.
 */
package com.fenvoria.notifier.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenvoria.FenvoRia;
import com.fenvoria.User;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.utils.UserCacheUtils;

/**
 * Login CallBack Notifier
 */
public final class LoginNotifierImpl implements LoginNotifier {
    private static String TAG = "KYLoginNotifier";

    // Login callback proxy
    private LoginNotifier notifier = null;

    public LoginNotifierImpl(LoginNotifier callback) {
        this.notifier = callback;
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        Log.d(TAG, "=> onSuccess");
        // User information storage
        User.getInstance().setUserInfo(userInfo);
        // The cache gets the uid and three empty strings and is obtained with the activity held by
        // FenvoRia; userInfo must be non-null here, or getUid throws.
        UserCacheUtils.getInstance(FenvoRia.getInstance().getActivity())
                .setCacheInfo(userInfo.getUid(), "", "", "");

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
    public void onFailed(final String message, String trace) {
        Log.d(TAG, "=> onFailed message = " + message + ", trace = " + trace);
        // When the code after "=" in trace is 30001, the message is shown directly as a toast
        final Activity activity = FenvoRia.getInstance().getActivity();
        // The trace must be non-null, not the text "null" in any letter case, and non-empty; the
        // same three checks guard message below.
        if (null != trace && !trace.equalsIgnoreCase("null") && !TextUtils.isEmpty(trace)) {
            int indexOf = trace.indexOf("=");
            if (indexOf != -1) {
                // Everything after the first "=" is compared with 30001. For example, trace
                // "code=30001" with a usable message posts a long toast on the UI thread and
                // returns, so the wrapped callback never receives that failure.
                if (trace.substring(indexOf + 1, trace.length()).equals("30001")
                        && null != message && !message.equalsIgnoreCase("null")
                        && !TextUtils.isEmpty(message)) {
                    Log.d(TAG, "=> onFailed enter if");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
            }
        }
        Log.d(TAG, "=> onFailed enter else");
        if (notifier != null) {
            Log.d(TAG, "=> onFailed enter if");
            notifier.onFailed(message, trace);
        }
    }
}
