package com.fenvoria.notifier;

import com.fenvoria.entity.RealNameVerifyInfo;

/**
 * Success delivers a RealNameVerifyInfo, and failure carries a code and a message string.
 */
public interface RealNameVerifyNotifier {
    void onSuccess(RealNameVerifyInfo realNameVerifyInfo);
    void onFailed(String code, String message);
}
