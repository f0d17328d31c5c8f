/*
 * Wraps android.util.Log so that output depends on the static debug flag. Each level method turns
 * a null message into "" and returns Log's result when debug is true, or NOT_LOGGED when it is
 * false.
 */
package com.fenvoria.utils;

import android.util.Log;

public class CalviFenLog {
    /**
     * Starts false, so nothing is written until something sets it to true.
     */
    public static boolean debug = false;

    /**
     * Returned in place of Log's byte count when debug is off, so callers can tell a skipped call
     * apart.
     */
    private static final int NOT_LOGGED = -1;

    @SuppressWarnings("unused")
    private static int i(String TAG, String msg) { // 一般信息
        int ret;
        if (null == msg) {
            msg = "";
        }
        if (debug) {
            ret = Log.i(TAG, msg);
        } else {
            ret = NOT_LOGGED;
        }
        return ret;
    }

    @SuppressWarnings("unused")
    public static int d(String TAG, String msg) { // 调试信息
        int ret;
        if (null == msg) {
            msg = "";
        }
        if (debug) {
            ret = Log.d(TAG, msg);
        } else {
            ret = NOT_LOGGED;
        }
        return ret;
    }

    @SuppressWarnings("unused")
    private static int e(String TAG, String msg) { // 错误信息
        int ret;
        if (null == msg) {
            msg = "";
        }
        if (debug) {
            ret = Log.e(TAG, msg);
        } else {
            ret = NOT_LOGGED;
        }
        return ret;
    }

    @SuppressWarnings("unused")
    private static int w(String TAG, String msg) { // 警告信息
        int ret;
        if (null == msg) {
            msg = "";
        }
        if (debug) {
            ret = Log.w(TAG, msg);
        } else {
            ret = NOT_LOGGED;
        }
        return ret;
    }
}
