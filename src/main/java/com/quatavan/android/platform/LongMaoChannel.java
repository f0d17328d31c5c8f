/*
 * Adapts the QuataVanChannel interface to SYSDK. onInit installs a single ISdkResultListener and
 * starts SYSDK initialization. Login, logout, exit, role and payment requests are then passed to
 * SYSDK with the activity from getActivity(), and SYSDK's results come back through that listener
 * to the base class's success and failure callbacks. SYSDK's login success does not finish a login
 * on its own. The token is stored, requestUid sends it to a server, and login success is reported
 * on the UI thread only when the reply has code 610 and a non-empty uid. Role and payment results
 * always report lastRole and lastPay, the most recent submissions.
 */
package com.quatavan.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pelmetia.sdk.certification.SYCertificationConfig;
import com.pelmetia.sdk.certification.http.HttpCallBack;
import com.pelmetia.sdk.certification.http.HttpUtils;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.open.ISdkResultListener;
import com.pelmetia.sdk.open.SYSDK;
import com.yw.ParamsManager;
import com.quatavan.android.bean.QuataVanPay;
import com.quatavan.android.bean.QuataVanRole;
import com.quatavan.android.bean.QuataVanState;
import com.quatavan.android.event.YWLifecycleListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel adapter that maps the YW channel API onto SYSDK calls and reports SYSDK results back
 * through the QuataVanChannel callbacks.
 */
public class LongMaoChannel extends QuataVanChannel  implements YWLifecycleListener{
    /**
     * Key read from ParamsManager; its value replaces whatever sdk code the caller passes to
     * setSdkCode.
     */
    static final String FLAG = "flag";

    static final String TAG = "SDK 接口日志";
    /**
     * Set by SYSDK login success or account switch, and used both as the POST body and inside the
     * request signature.
     */
    private String userToken;//userToken
    /**
     * Filled only by a successful requestUid reply; every payment order carries it.
     */
    private String uid;//用户唯一标识
    /**
     * Captured in onInit; the account-switch callback uses it to get onto the UI thread.
     */
    private Activity activity;
    /**
     * The role from the latest onUpRole, reported back by the role result callbacks.
     */
    private QuataVanRole lastRole;
    private QuataVanPay lastPay;
    public LongMaoChannel(){
        Log.e(TAG, "LongMaoChannel");
        // Initializes ParamsManager here so that setSdkCode can read FLAG even when nothing else
        // has initialized it.
        if (!ParamsManager.getInstance().isInit()) {
            ParamsManager.getInstance().init(getContext());
        }
    }


    @Override
    public void setSdkCode(String sdk, String name) {
        if (!ParamsManager.getInstance().isInit()) {
            Log.e(TAG, "setSdkCode init");
            ParamsManager.getInstance().init(getContext());
        }
        // Both arguments are ignored: with a stored flag of "lm", the base class receives ("lm",
        // "lm_sdk"). If no flag is stored, Java string concatenation turns the second value into
        // "null_sdk".
        String flag = ParamsManager.getInstance().getStringParam(FLAG);
        Log.e(TAG, "flag:"+flag);
        super.setSdkCode(flag, flag+"_sdk");
    }
    @Override
    public void onProtocol(){
        Log.e(TAG, "onProtocol");
        // Reports the protocol as accepted straight away, with no dialog shown.
        onProtocolEnd(true);
    }
    /**
     * 初始化
     */
    @Override
    public void onInit(QuataVanState state) {
        // Stored before the listener is installed, because onSwitchAccountSuccess later
        // dereferences this field.
        activity = getActivity();
        SYSDK.getInstance().setSdkResultListener(new ISdkResultListener() {
            @Override
            public void onInitSuccess() {
                LogUtils.i(TAG, "初始化成功");
                LongMaoChannel.this.onInitSuccess();
            }

            @Override
            public void onInitFailed(final String errMsg) {
                LogUtils.i(TAG, "初始化失败");
                LongMaoChannel.this.onInitFailure(errMsg);
            }

            @Override
            public void onLoginSuccess(String token) {
                LogUtils.i(TAG, "登录成功");
                userToken = token;
                // Login success is not reported here; it depends on the uid request that follows.
                requestUid();
            }

            @Override
            public void onLoginCancel() {
                LogUtils.i(TAG, "登录取消");
                // A cancelled login is reported as a failure with the message "cancel".
                onLoginFailure("cancel");
            }

            @Override
            public void onLoginFailed(final String errMsg) {
                LogUtils.i(TAG, "登录失败:errMsg_" + errMsg);
                onLoginFailure(errMsg);
            }

            @Override
            public void onSwitchAccountSuccess(final SYUserInfo syUserInfo) {//切换回来时需要先登出在登录
                LogUtils.i(TAG, "切换成功");
                // The work runs on the UI thread because new Handler() binds to the calling
                // thread's Looper, and the delayed re-login needs one.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        userToken = syUserInfo.getToken();
                        // Reports a logout first; 2000 ms later onLogin(true) starts a new SYSDK
                        // login, whose success stores its own token and requests the uid again.
                        LongMaoChannel.this.onLogoutSuccess();
                        //延迟需要2秒钟
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LongMaoChannel.this.onLogin(true);
                            }
                        }, 2000);
                    }
                });
            }

            @Override
            public void onSwitchAccountCancel() {
                // A cancelled switch, like a failed one, is only logged; the base class gets no
                // callback.
                LogUtils.i(TAG, "切换取消");
            }

            @Override
            public void onSwitchAccountFailed(final String errMsg) {
                LogUtils.i(TAG, "切换失败:errMsg_" + errMsg);
            }

            @Override
            public void onLogoutSuccess() {
                LogUtils.i(TAG, "注销成功");
                LongMaoChannel.this.onLogoutSuccess();
            }

            @Override
            public void onLogoutFailed(final String errMsg) {
                LogUtils.i(TAG, "注销失败:errMsg_" + errMsg);
                LongMaoChannel.this.onLogoutFailure();
            }

            @Override
            public void onExitSuccess() {
                // Exit success ends the whole process through System.exit(0); exit failure is only
                // logged.
                LogUtils.i(TAG, "退出成功");
                //渠道退出成功后释放内存
                System.exit(0);
            }

            @Override
            public void onExitFailed(final String errMsg) {
                LogUtils.i(TAG, "退出失败:errMsg_" + errMsg);
            }

            @Override
            public void onSetRoleInfoSuccess() {
                LogUtils.i(TAG, "设置角色信息成功");
                // Reports lastRole and not a role from SYSDK, so if onUpRole runs twice before a
                // callback arrives, both callbacks report the second role.
                LongMaoChannel.this.onUpRoleSuccess(lastRole);
            }

            @Override
            public void onSetRoleInfoFailed(final String errMsg) {
                LogUtils.i(TAG, "设置角色信息失败:errMsg_" + errMsg);
                LongMaoChannel.this.onUpRoleFailure(lastRole);
            }

            @Override
            public void onPaySuccess(String orderId, String cpOrderId, String extString) {
                LogUtils.i(TAG, "支付成功:orderId_" + orderId + ":cpOrderId_" + cpOrderId + ":extString_" + extString);
                // Like the role callbacks, this reports lastPay and not the order named
                // by orderId.
                LongMaoChannel.this.onPaymentSuccess(lastPay);
            }

            @Override
            public void onPayCancel(String cpOrderId) {
                LogUtils.i(TAG, "支付取消:cpOrderId_" + cpOrderId);
                LongMaoChannel.this.onPaymentFailure(lastPay);
            }

            @Override
            public void onPayFailed(String cpOrderId, String errMsg) {
                LogUtils.i(TAG, "支付失败:cpOrderId_" + cpOrderId + ":errMsg_" + errMsg);
                LongMaoChannel.this.onPaymentFailure(lastPay);
            }
        });
        SYSDK.getInstance().initSdk(getActivity());
    }

    // 用登录token向服务端换取uid
    private void requestUid() {
        // The token is URL-encoded and posted to MAKE_URL with signed headers. Every failure path,
        // whether HTTP, parsing or a bad code, ends in onLoginFailure with a message.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("token", URLEncoder.encode(userToken, "utf-8"));
            HttpUtils.doPost(SYCertificationConfig.MAKE_URL, params, getMakeHead(), "Pelmetia", new HttpCallBack() {

                @Override
                public void doFailure(String message, int code) {
                    onLoginFailure(message);
                }

                @Override
                public void doSuccess(String t) {
                    LogUtils.i(TAG, "获取uid：" + t);
                    try {
                        JSONObject obj = new JSONObject(t);
                        int code = obj.getInt("code");
                        // Only code 610 counts as success; any other code, or a missing data
                        // object, gives "获取uid失败".
                        if (code == 610) {
                            if (obj.has("data")) {
                                JSONObject dataObj = obj.getJSONObject("data");
                                uid = dataObj.getString("uid");
                                // A present but empty uid is reported separately as "获取uid为空".
                                if (TextUtils.isEmpty(uid)){
                                    onLoginFailure("获取uid为空");
                                }else{

                                    // The HTTP callback may run off the UI thread, so both login
                                    // success and showing the float window are posted to the
                                    // platform's activity.
                                    QuataVanPlatform.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onLoginSuccess(uid);
                                            SYSDK.getInstance().showFloatWindow(QuataVanPlatform.getActivity());
                                        }
                                    });

                                }
                            } else {
                                onLoginFailure("获取uid失败");
                            }
                        } else {
                            onLoginFailure("获取uid失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onLoginFailure("获取uid出错");
                    }
                }

            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onLoginFailure("获取uid出错");
        }
    }
    /**
     * The signature is the digest of the token followed by the time in seconds: with token "abc"
     * and time 100, it is digest("abc100"). x-time sends the same seconds value that went into the
     * digest.
     */
    private Map<String, String> getMakeHead() {
        Map<String, String> headers = new HashMap<>();
        long time = System.currentTimeMillis() / 1000;
        StringBuffer sbf = new StringBuffer();
        sbf.append(userToken).append(time);
        String sign = HttpUtils.digest(sbf.toString());
        try {
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            headers.put("x-fx-app-id",URLEncoder.encode("YOUR_APP_ID","utf-8"));
            headers.put("x-fx-app-secret",URLEncoder.encode("YOUR_APP_SECRET","utf-8"));
            headers.put("x-time", String.valueOf(time));
            headers.put("x-sign", sign);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * 登录
     */
    @Override
    public void onLogin(boolean auto) {
        Log.e(TAG, "onLogin:" + auto);
        // The auto flag is only logged; SYSDK login is called the same way for auto and manual
        // logins.
        SYSDK.getInstance().login(getActivity());
    }

    /**
     * 登出
     */
    @Override
    public void onLogout(QuataVanState state) {
        Log.e(TAG, "onLogout:" + state.toString());
        SYSDK.getInstance().logout(getActivity());
    }

    /**
     * 退出
     */
    @Override
    public void onExit() {
        Log.e(TAG, "onExit");
        SYSDK.getInstance().exit(getActivity());
    }

    /**
     * Turns null or empty into "无", so SYSDK receives a non-empty string for required role fields.
     */
    private String fmtNull(String str) {
        return TextUtils.isEmpty(str) ? "无" : str;
    }

    /**
     * The same check with a caller-chosen default, used for numeric role fields.
     */
    private String fmtNull(String str, String def) {
        return TextUtils.isEmpty(str) ? def : str;
    }
    /**角色上报 设置默认参数
     */
    @Override
    public void onUpRole(QuataVanState state, QuataVanRole sdkRole) {
        Log.e(TAG, "onUpRole:" + sdkRole.toString());
        // Stored before submitting so that the asynchronous result callbacks can report this role.
        lastRole=sdkRole;

        String serverId = fmtNull(sdkRole.getServerId());
        String serverName = fmtNull(sdkRole.getServerName());
        String roleName = fmtNull(sdkRole.getRoleName());
        String roleID = fmtNull(sdkRole.getRoleId());
        // Missing level, balance and VIP default to "1", "0" and "0"; a missing create time
        // defaults to the current time in seconds.
        String roleLevel = fmtNull(sdkRole.getRoleLevel(), "1");
        String balance = fmtNull(sdkRole.getBalance(), "0");
        String vipLevel = fmtNull(sdkRole.getVipLevel(), "0");


        String createTime = fmtNull(sdkRole.getCreateTime(),
                (System.currentTimeMillis() / 1000) + "");

        fmtNull(sdkRole.getRoleEvent().value() + "");

        SYRoleInfo syRoleInfo = new SYRoleInfo();
        syRoleInfo.setRoleId(roleID);              //角色Id
        syRoleInfo.setRoleName(roleName);            //角色名
        syRoleInfo.setRoleLevel(roleLevel);          //角色等级
        syRoleInfo.setServerId(serverId);            //游戏区服Id
        syRoleInfo.setServerName(serverName);          //游戏区服名称
        syRoleInfo.setRoleCreateTime(createTime);   //角色创建时间 单位秒
        // Power and party fields are passed through without defaults, so they may be empty.
        syRoleInfo.setFightValue(sdkRole.getRolePower());//游戏战力
        syRoleInfo.setMoneyNum(balance);//余额
        syRoleInfo.setVip(vipLevel);//vip等级
        syRoleInfo.setPartyId(sdkRole.getPartyId());
        syRoleInfo.setPartyName(sdkRole.getPartyName());
        SYSDK.getInstance().submitRoleInfo(syRoleInfo, getActivity());
    }

    /**充值 设置默认参数
     */
    @Override
    public void onPayment(QuataVanPay pay) {
        Log.e(TAG, "onPayment:" + pay.toString());
        // Stored before paying so that the payment callbacks, which receive only SYSDK's order
        // ids, can report this order.
        lastPay = pay;
        // The price is taken to be in cents: "650" becomes 6.5f, giving "6.5", and "600" gives
        // "6.0". A non-numeric price throws NumberFormatException before SYSDK is called.
        String money = String.valueOf(Float.parseFloat(pay.getProductPrice())/100.0f);
        // The game's order number is sent both as the extension string and as the cp order id.
        String extString = lastPay.getOrderNum();

        String productDesc = lastPay.getProductDesc();
        String productId = lastPay.getProductId();
        String productName = lastPay.getProductName();
        String cpOrderId = lastPay.getOrderNum();
        String roleId = lastPay.getRoleId();
        String roleName = lastPay.getRoleName();
        String serverId = lastPay.getServerId();
        String serverName = lastPay.getServerName();
        String createTime = lastPay.getCreateTime();
        if (TextUtils.isEmpty(createTime)) {
            createTime = (System.currentTimeMillis() / 1000) + "";
        }
        // A literal "null" string counts as empty, and the product name is used as the description
        // instead.
        if (TextUtils.isEmpty(productDesc) || productDesc.equals("null")) {
            productDesc = productName;
        }
        SYOrderInfo orderInfo = new SYOrderInfo();
        // uid stays null until a login has completed through requestUid.
        orderInfo.setUid(uid);
        // The app id is the "cp_game_id" entry of ConfigInfo, converted to a string.
        orderInfo.setAppId(String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("cp_game_id")));
        orderInfo.setServerId(serverId);                                    //服务器id
        orderInfo.setServerName(serverName);                                //服务器名字
        orderInfo.setRoleId(roleId);                                        //角色id
        orderInfo.setRoleName(roleName);
        orderInfo.setRoleLevel(lastPay.getRoleLevel());
        orderInfo.setCpOrderId(cpOrderId);                                 //cp订单号
        orderInfo.setMoney(money);                               //金额，单位元
        orderInfo.setProductId(productId);                        //商品id
        orderInfo.setProductName(productName);                              //商品名称
        orderInfo.setProductDesc(productDesc);                                       //商品描述
        // Each order is sent as one unit, with "个" as the unit word.
        orderInfo.setCount("1");                                          //商品数量
        orderInfo.setQuantifier("个");                               //商品数量单位
        orderInfo.setTime(createTime);
        orderInfo.setExtString(extString);
        SYSDK.getInstance().pay(orderInfo, getActivity());
    }

    @Override
    public void onFloating(boolean isShow) {
        // Only logs the request; the float window is shown after a successful login instead.
        Log.e(TAG, "onFloating");
    }

    private void channelToast(String str) {
    }

    /**
     * Activity#onCreate
     *
     * @param activity       Activity
     * @param savedInstState Bundle
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstState) {

    }

    /**
     * Activity#onStart
     *
     * @param activity Activity
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Activity#onResume
     *
     * @param activity Activity
     */
    @Override
    public void onActivityResumed(Activity activity) {

    }

    /**
     * Activity#onPause
     *
     * @param activity Activity
     */
    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * Activity#onStop
     *
     * @param activity Activity
     */
    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Activity#onSaveInstanceState
     *
     * @param activity     Activity
     * @param outInstState Bundle
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outInstState) {

    }

    /**
     * Activity#onDestroy
     *
     * @param activity Activity
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Activity#onActivityResult
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Activity#onRequestPermissionsResult
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Activity#onConfigurationChanged
     *
     * @param configuration Configuration
     */
    @Override
    public void onConfiguration(Configuration configuration) {

    }
}
