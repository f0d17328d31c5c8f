/*
 * Base for channel user adapters. Subclasses implement onLogin, initSDK and onPay, and report the
 * login result by calling loginSuccess, loginCancel or loginFailed. login only forwards to
 * onLogin. loginSuccess writes the channel user id and token into this adapter's ChannelUser and
 * passes it to Connect for the login request. getChannelUser returns that same object. The other
 * IUserAdapter methods are empty defaults for subclasses to override.
 */
package com.fenvoria.baseAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.FenvoRia;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.sdkadapter.IUserAdapter;

public abstract class BaseUserAdapter implements IUserAdapter {
    private static BaseUserAdapter instance = null;
    /**
     * One ChannelUser per adapter, overwritten on each loginSuccess. getChannelUser returns this
     * same object, so a holder of it sees later logins.
     */
    private ChannelUser channelUser = new ChannelUser();
    private static final String TAG = "UserAdapter.Base";


    @Override
    public void login(final Activity activity) {
        onLogin(activity);
    }


    /**
     * 实际登录方法, 子类实现
     *
     * @param activity
     */
    public abstract void onLogin(final Activity activity);

    public void loginSuccess(String uin, String session) {
        // The two-argument form passes an empty sign.
        loginSuccess(uin, session, "");
    }

    public void normalExit(final Activity activity) {
        // Confirm finishes the given activity, and cancel with a null listener only closes the
        // dialog. Showing a dialog needs the activity's UI thread.
        new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }

        }).setNegativeButton("取消", null).show();
    }

    public void loginSuccess(String uin, String session, String sign) {
        // Null arguments become empty strings, so none of the three is passed on as null. Example:
        // loginSuccess(null, "t", null) stores user id "" and token "t", and sends sign "".
        if (uin == null)
            uin = "";

        if (session == null)
            session = "";

        if (sign == null)
            sign = "";

        channelUser.setUserId(uin);
        channelUser.setToken(session);
        // Uses the activity held by FenvoRia, not a caller's activity; the result goes to the
        // login listener, which must already be registered.
        Connect.getInstance().login(FenvoRia.getInstance().getActivity(), channelUser, CalviFenNotifier.getInstance().getLoginNotifier(), sign);
    }


    public void loginCancel() {
        // Assumes a login listener is registered; a null notifier would throw NullPointerException
        // here.
        CalviFenNotifier.getInstance().getLoginNotifier().onCancel();
    }

    public void loginFailed() {
        // The failure is reported with empty message and trace.
        CalviFenNotifier.getInstance().getLoginNotifier().onFailed("", "");
    }


    @Override
    public ChannelUser getChannelUser(Activity activity) {
        return channelUser;
    }

    @Override
    public void realNameVerify(Activity activity) {
        // Only logs. No verification result is reported to any listener.
        Log.d(TAG, "realNameVerify called");
    }

    /**
     * 实现获取角色信息
     *
     * @param activity
     * @param roleInfo
     * @param isCreateRole 是否是创建角色，否则进入游戏
     */
    @Override
    public void setRole(Activity activity, RoleInfo roleInfo, boolean isCreateRole) {

    }

    @Override
    public void gameStart(Activity activity) {

    }

    @Override
    public void logout(Activity activity) {

    }

    public void onExit(Activity activity) {
    }

    public boolean showSelfExit() {
        // False means the channel shows no exit dialog of its own; BaseSdkAdapter.isShowExitDialog
        // returns this value.
        return false;
    }

    /**
     * 初始化SDK方法, 子类实现
     *
     * @param activity
     */
    public abstract void initSDK(final Activity activity);

    /**
     * 实际充值方法, 子类实现
     *
     * @param activity
     * @param orderInfo
     * @param roleInfo
     */
    public abstract void onPay(final Activity activity, final OrderInfo orderInfo, final RoleInfo roleInfo);


}
