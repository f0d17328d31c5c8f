package com.quatavan.android.core;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.quatavan.android.bean.QuataVanPay;
import com.quatavan.android.bean.QuataVanRole;
import com.quatavan.android.bean.QuataVanState;
import com.quatavan.android.platform.LongMaoChannel;
import com.quatavan.android.platform.QuataVanChannel;
import com.quatavan.android.utils.YWLogger;

/**
 * YW平台入口: the game's calls go to the channel's hooks, and the channel's results come back
 * to the Listener that init was given.
 */
public class QuataVanApi {
    /**
     * Made when the class loads. The application, channel and listener stay null until onAppCreate
     * and init run, so every call that uses them needs both to have run first.
     */
    private static final QuataVanApi instance = new QuataVanApi();

    public static QuataVanApi getInstance() {
        return instance;
    }

    /**
     * What the game hears back from the channel.
     */
    public interface Listener {
        void onInit(boolean succ, String msg);

        /**
         * On success uidOrMsg is the uid, otherwise the reason.
         */
        void onLogin(boolean succ, String uidOrMsg);

        /**
         * state is LOGOUT or SWITCH_ACCOUNT, whichever call asked for the logout.
         */
        void onLogout(QuataVanState state, boolean succ);

        void onUpRole(boolean succ, QuataVanRole role);

        void onPayment(boolean succ, QuataVanPay pay);
    }

    private Application application;
    private QuataVanChannel channel;
    private Listener listener;
    /**
     * Set by logout or switchAccount. takeLogoutState reads it and resets it, so a logout the
     * channel starts by itself later reports LOGOUT.
     */
    private QuataVanState logoutState = QuataVanState.LOGOUT;

    private QuataVanApi() {
    }

    /**
     * From Application.onCreate: tracks every activity and makes the channel, which hears the
     * activity callbacks through the tracker.
     */
    public void onAppCreate(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        channel = new LongMaoChannel();
        // The channel picks its own code from the YW parameters.
        channel.setSdkCode(null, null);
        // The channel hears activity callbacks only from this point on.
        ActivityTracker.getInstance().addListener(channel);
    }

    public Application getApplication() {
        return application;
    }

    public Listener getListener() {
        return listener;
    }

    public void onConfiguration(Configuration configuration) {
        ActivityTracker.getInstance().onConfiguration(configuration);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityTracker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ActivityTracker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The channel first shows its protocol; init follows once it is accepted.
     */
    public void init(Listener listener) {
        YWLogger.d("init %s", channel);
        // The listener must be set before onProtocol. The channel's results reach the game through
        // getListener, and before this it is null.
        this.listener = listener;
        channel.onProtocol();
    }

    public void login() {
        channel.onLogin(false);
    }

    public void logout() {
        // The state is set before onLogout. A result that the channel reports from inside onLogout
        // then already carries the right state.
        logoutState = QuataVanState.LOGOUT;
        channel.onLogout(logoutState);
    }

    public void switchAccount() {
        logoutState = QuataVanState.SWITCH_ACCOUNT;
        channel.onLogout(logoutState);
    }

    /**
     * The state the last logout was asked for; a logout the channel starts by itself is LOGOUT.
     */
    public QuataVanState takeLogoutState() {
        // Reading the state resets it, so each requested state is reported once.
        QuataVanState state = logoutState;
        logoutState = QuataVanState.LOGOUT;
        return state;
    }

    public boolean hasExit() {
        // True once onAppCreate has made the channel.
        return channel != null;
    }

    public void exit() {
        channel.onExit();
    }

    public void upRole(QuataVanRole role) {
        // The role's own event is passed as the state.
        channel.onUpRole(role.getRoleEvent(), role);
    }

    public void pay(QuataVanPay pay) {
        channel.onPayment(pay);
    }
}
