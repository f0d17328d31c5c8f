package com.pelmetia.sdk.core.utils;

import android.util.Log;

/**
 * Log helper of the SY classes.
 */
public class LogUtils {
    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into "null", so Log.i never receives null.
        Log.i(tag, String.valueOf(msg));
    }
}
