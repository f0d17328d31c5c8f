package com.fenvoria.notifier;

import com.fenvoria.entity.UserInfo;

/**
 * Success delivers a UserInfo. Cancel is reported separately from failure, which carries a code
 * and a message.
 */
public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String code, String message);
}
