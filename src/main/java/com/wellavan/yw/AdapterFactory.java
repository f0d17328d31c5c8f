package com.wellavan.yw;

import android.content.Intent;
import android.content.res.Configuration;

import com.quatavan.android.bean.QuataVanPay;
import com.quatavan.android.bean.QuataVanRole;
import com.quatavan.android.bean.QuataVanState;
import com.quatavan.android.core.QuataVanApi;
import com.wellavan.sdk.SDKBase;
import com.wellavan.tools.Logger;

/**
 * The shell's adapter for the YW platform, loaded by SDKFactory for fjwl_channel_name "yw". The
 * page's calls go to QuataVanApi; the channel's results come back through QuataVanApi.Listener
 * and reach the page as SDKMgs messages.
 */
public class AdapterFactory extends SDKBase implements QuataVanApi.Listener {

    /**
     * The splash shows first; the game page loads after it and asks for InitSDK itself.
     */
    @Override
    public boolean HasSplash() {
        return true;
    }

    @Override
    public void InitSDK() {
        // This adapter is the listener, so every channel result comes back to the methods below.
        QuataVanApi.getInstance().init(this);
    }

    @Override
    public void Login() {
        QuataVanApi.getInstance().login();
    }

    @Override
    public void Logout() {
        QuataVanApi.getInstance().logout();
    }

    @Override
    public void SwitchUser() {
        QuataVanApi.getInstance().switchAccount();
    }

    @Override
    public boolean HasExit() {
        return QuataVanApi.getInstance().hasExit();
    }

    /**
     * The page hears doExit, then the channel runs its own exit flow.
     */
    @Override
    public void Exit() {
        // The page hears doExit before the channel's exit flow starts.
        Notifier.DoExit();
        QuataVanApi.getInstance().exit();
    }

    @Override
    public void onPay() {
        // Built from role's fields as they are at the time of the call.
        QuataVanPay pay = new QuataVanPay();
        pay.setOrderNum(role.cpOrderNo);
        pay.setProductId(role.goodId);
        pay.setProductName(role.goodName);
        pay.setProductDesc(role.desc);
        // RoleInfo.amount is in fen; the channel turns it into yuan.
        pay.setProductPrice(String.valueOf(role.amount));
        pay.setRoleId(role.roleId);
        pay.setRoleName(role.roleName);
        // Numbers become decimal strings. For example, level 3 becomes "3".
        pay.setRoleLevel(String.valueOf(role.roleLevel));
        pay.setServerId(String.valueOf(role.serverId));
        pay.setServerName(role.serverName);
        pay.setCreateTime(createTime());
        QuataVanApi.getInstance().pay(pay);
    }

    @Override
    public void onSubmitCreateRole() {
        QuataVanApi.getInstance().upRole(toRole(QuataVanState.CREATE_ROLE));
    }

    @Override
    public void onSubmitLogin() {
        QuataVanApi.getInstance().upRole(toRole(QuataVanState.ENTER_GAME));
    }

    @Override
    public void onSubmitLevelUp() {
        QuataVanApi.getInstance().upRole(toRole(QuataVanState.LEVEL_UP));
    }

    /**
     * The event comes from the caller. Every other field is copied from role, with numbers turned
     * into decimal strings.
     */
    private QuataVanRole toRole(QuataVanState event) {
        QuataVanRole r = new QuataVanRole();
        r.setRoleEvent(event);
        r.setServerId(String.valueOf(role.serverId));
        r.setServerName(role.serverName);
        r.setRoleId(role.roleId);
        r.setRoleName(role.roleName);
        r.setRoleLevel(String.valueOf(role.roleLevel));
        r.setBalance(String.valueOf(role.totalYB));
        r.setVipLevel(String.valueOf(role.vipLevel));
        r.setCreateTime(createTime());
        r.setRolePower(String.valueOf(role.power));
        r.setPartyId(String.valueOf(role.guildId));
        r.setPartyName(role.guildName);
        return r;
    }

    /**
     * "" when the page gave no creation time, so the channel uses the current time.
     */
    private String createTime() {
        // For example, crTime 0 gives "" and crTime 12345 gives "12345".
        return role.crTime == 0 ? "" : String.valueOf(role.crTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reaches the channel through QuataVanApi and ActivityTracker.
        QuataVanApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        QuataVanApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        QuataVanApi.getInstance().onConfiguration(newConfig);
    }

    // ---------------- QuataVanApi.Listener: the channel's results ----------------

    @Override
    public void onInit(boolean succ, String msg) {
        // Logged at error level so it shows even when IsDebug is off.
        Logger.e("YW init", String.valueOf(succ), msg);
        if (succ)
            initSuccess();
        else
            initFailed();
    }

    /**
     * The channel hands back only the uid the uid service made from its token, so it stands for
     * the user name and the access token too. A failed or cancelled login shows the login image,
     * whose tap logs in again.
     */
    @Override
    public void onLogin(boolean succ, final String uidOrMsg) {
        if (succ) {
            loginSuccess(uidOrMsg, uidOrMsg, uidOrMsg);
            return;
        }
        Logger.e("YW login failed", uidOrMsg);
        // addLoginListener runs on the UI thread, whatever thread the channel reports from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.addLoginListener();
            }
        });
    }

    @Override
    public void onLogout(QuataVanState state, boolean succ) {
        // Any state other than SWITCH_ACCOUNT is reported as a logout, including a logout the
        // channel started itself.
        if (state == QuataVanState.SWITCH_ACCOUNT)
            Notifier.DoSwitchUser(succ);
        else
            Notifier.DoLogout(succ);
    }

    @Override
    public void onUpRole(boolean succ, QuataVanRole r) {
        // Role reports are only logged; the page is not told about them.
        Logger.e("YW role report", r.getRoleEvent().name(), String.valueOf(succ));
    }

    @Override
    public void onPayment(boolean succ, QuataVanPay pay) {
        // The page gets the result together with the order number it sent.
        Notifier.DoPay(succ, pay.getOrderNum());
    }
}
