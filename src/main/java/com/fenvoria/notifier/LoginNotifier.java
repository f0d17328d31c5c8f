package com.fenvoria.notifier;

import com.fenvoria.entity.UserInfo;

/**
 * Success delivers a UserInfo. Cancel is reported separately from failure, which carries a message
 * and a trace that holds the code, such as "code=30001".
 */
public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onCancel();
    void onFailed(String message, String trace);
}
