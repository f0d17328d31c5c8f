/*
 * Stand-in: the SY channel's sign-in and billing SDK, which is not rebuilt in this project. It
 * offers the calls LongMaoChannel makes and answers each through the ISdkResultListener, posted to
 * the main thread like an SDK screen would: login gives a token for this install's account, exit
 * asks for confirmation, and pay never takes money (it answers unpaid unless a test says paid).
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;

import java.util.UUID;

public class SYSDK {
    private static final String TAG = "SYSDK stand-in";
    private static SYSDK instance;

    // Test-only switches; nothing in main code or the start sets them.
    private static String testLoginToken;
    private static boolean testLoginCancel;
    private static boolean testPaid;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ISdkResultListener listener;
    private SYOrderInfo lastOrder;
    private SYRoleInfo lastRole;

    public static synchronized SYSDK getInstance() {
        if (instance == null) {
            instance = new SYSDK();
        }
        return instance;
    }

    /** Test-only: the next logins answer with this token ("" is one the uid service refuses); null for the normal one. */
    public static void setTestLoginToken(String token) {
        testLoginToken = token;
    }

    /** Test-only: logins answer onLoginCancel while set. */
    public static void setTestLoginCancel(boolean cancel) {
        testLoginCancel = cancel;
    }

    /** Test-only: pay answers onPaySuccess while set. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /** The order the last pay call received, or null. */
    public SYOrderInfo getLastOrder() {
        return lastOrder;
    }

    /** The role the last submitRoleInfo call received, or null. */
    public SYRoleInfo getLastRole() {
        return lastRole;
    }

    public void setSdkResultListener(ISdkResultListener listener) {
        this.listener = listener;
    }

    public void initSdk(Activity activity) {
        Log.i(TAG, "initSdk");
        main.post(() -> listener.onInitSuccess());
    }

    /**
     * The token is this install's account id, kept in the activity's preferences, so the uid
     * service gives the same uid on every login.
     */
    public void login(Activity activity) {
        Log.i(TAG, "login");
        if (testLoginCancel) {
            main.post(() -> listener.onLoginCancel());
            return;
        }
        String token = testLoginToken;
        if (token == null) {
            SharedPreferences sp = activity.getSharedPreferences("sy_standin", Context.MODE_PRIVATE);
            token = sp.getString("account", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                sp.edit().putString("account", token).apply();
            }
        }
        String answer = token;
        main.post(() -> listener.onLoginSuccess(answer));
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        main.post(() -> listener.onLogoutSuccess());
    }

    /**
     * Asks first; confirming answers onExitSuccess (whose handler ends the process), cancelling
     * answers onExitFailed.
     */
    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onExitSuccess())
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onExitFailed("cancel"))
                .setCancelable(false)
                .show());
    }

    public void submitRoleInfo(SYRoleInfo roleInfo, Activity activity) {
        Log.i(TAG, "submitRoleInfo " + roleInfo.getRoleId() + " level " + roleInfo.getRoleLevel()
                + " on " + roleInfo.getServerName());
        lastRole = roleInfo;
        main.post(() -> listener.onSetRoleInfoSuccess());
    }

    public void pay(SYOrderInfo orderInfo, Activity activity) {
        Log.i(TAG, "pay " + orderInfo.getMoney() + " yuan, order " + orderInfo.getCpOrderId());
        lastOrder = orderInfo;
        if (testPaid) {
            String orderId = "sy" + System.currentTimeMillis();
            main.post(() -> listener.onPaySuccess(orderId, orderInfo.getCpOrderId(), orderInfo.getExtString()));
        } else {
            main.post(() -> listener.onPayFailed(orderInfo.getCpOrderId(), "unpaid: the stand-in takes no payment"));
        }
    }

    public void showFloatWindow(Activity activity) {
        Log.i(TAG, "showFloatWindow (the stand-in has none)");
    }
}
