/*
 * Stand-in: the result listener of the SY channel's sign-in and billing SDK, which is not rebuilt
 * in this project. Written from the callbacks LongMaoChannel implements.
 */
package com.pelmetia.sdk.open;

import com.pelmetia.sdk.core.model.SYUserInfo;

public interface ISdkResultListener {
    void onInitSuccess();

    void onInitFailed(String errMsg);

    void onLoginSuccess(String token);

    void onLoginCancel();

    void onLoginFailed(String errMsg);

    void onSwitchAccountSuccess(SYUserInfo syUserInfo);

    void onSwitchAccountCancel();

    void onSwitchAccountFailed(String errMsg);

    void onLogoutSuccess();

    void onLogoutFailed(String errMsg);

    void onExitSuccess();

    void onExitFailed(String errMsg);

    void onSetRoleInfoSuccess();

    void onSetRoleInfoFailed(String errMsg);

    void onPaySuccess(String orderId, String cpOrderId, String extString);

    void onPayCancel(String cpOrderId);

    void onPayFailed(String cpOrderId, String errMsg);
}
