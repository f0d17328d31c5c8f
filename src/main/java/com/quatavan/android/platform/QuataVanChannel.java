/*
 * Base for a channel. QuataVanApi calls the abstract hooks, and the channel reports each outcome
 * by calling the matching success or failure method, which forwards it to the Listener that
 * QuataVanApi.init stored. Startup goes onProtocol, then onProtocolEnd, which runs onInit only on
 * agreement. Every reporting method fetches the listener from QuataVanApi at call time, so init
 * must have set one first. Logout results take their state from takeLogoutState, so the logout or
 * switch request that started them decides which case the game hears.
 */
package com.quatavan.android.platform;

import android.app.Activity;
import android.content.Context;

import com.quatavan.android.bean.QuataVanPay;
import com.quatavan.android.bean.QuataVanRole;
import com.quatavan.android.bean.QuataVanState;
import com.quatavan.android.core.QuataVanApi;
import com.quatavan.android.event.YWLifecycleListener;
import com.quatavan.android.utils.YWLogger;

/**
 * 渠道基类: a channel implements the hooks and reports each result through the on...Success /
 * on...Failure calls, which reach the game through QuataVanApi's listener.
 */
public abstract class QuataVanChannel implements YWLifecycleListener {

    /**
     * A channel may replace the code and name the platform gives it; the platform only logs them.
     */
    public void setSdkCode(String sdk, String name) {
        YWLogger.d("setSdkCode %s %s", sdk, name);
    }

    public Activity getActivity() {
        // The activity ActivityTracker last recorded, which can differ from the Application
        // returned by getContext.
        return QuataVanPlatform.getActivity();
    }

    public Context getContext() {
        // Null until QuataVanApi.onAppCreate has stored the Application.
        return QuataVanApi.getInstance().getApplication();
    }

    public abstract void onProtocol();

    public abstract void onInit(QuataVanState state);

    /**
     * auto is false when the game asks through QuataVanApi.login.
     */
    public abstract void onLogin(boolean auto);

    /**
     * state is LOGOUT or SWITCH_ACCOUNT, whichever of logout or switchAccount was called.
     */
    public abstract void onLogout(QuataVanState state);

    public abstract void onExit();

    public abstract void onUpRole(QuataVanState state, QuataVanRole role);

    public abstract void onPayment(QuataVanPay pay);

    public abstract void onFloating(boolean isShow);

    /**
     * Init runs once the protocol is accepted; a refused protocol fails init.
     */
    public void onProtocolEnd(boolean agreed) {
        if (agreed) {
            onInit(QuataVanState.INIT);
        } else {
            // A refusal skips onInit entirely and reports init as failed with this reason.
            onInitFailure("protocol refused");
        }
    }

    public void onInitSuccess() {
        QuataVanApi.getInstance().getListener().onInit(true, null);
    }

    public void onInitFailure(String msg) {
        QuataVanApi.getInstance().getListener().onInit(false, msg);
    }

    public void onLoginSuccess(String uid) {
        QuataVanApi.getInstance().getListener().onLogin(true, uid);
    }

    public void onLoginFailure(String msg) {
        QuataVanApi.getInstance().getListener().onLogin(false, msg);
    }

    public void onLogoutSuccess() {
        // takeLogoutState resets the stored state to LOGOUT. After switchAccount, the first
        // onLogoutSuccess reports SWITCH_ACCOUNT, and a second one, or a logout the channel starts
        // itself, reports LOGOUT.
        QuataVanApi.getInstance().getListener().onLogout(QuataVanApi.getInstance().takeLogoutState(), true);
    }

    public void onLogoutFailure() {
        // A failure consumes the state as well, so a retry has to go through logout or
        // switchAccount again.
        QuataVanApi.getInstance().getListener().onLogout(QuataVanApi.getInstance().takeLogoutState(), false);
    }

    public void onUpRoleSuccess(QuataVanRole role) {
        QuataVanApi.getInstance().getListener().onUpRole(true, role);
    }

    public void onUpRoleFailure(QuataVanRole role) {
        QuataVanApi.getInstance().getListener().onUpRole(false, role);
    }

    public void onPaymentSuccess(QuataVanPay pay) {
        QuataVanApi.getInstance().getListener().onPayment(true, pay);
    }

    public void onPaymentFailure(QuataVanPay pay) {
        QuataVanApi.getInstance().getListener().onPayment(false, pay);
    }
}
