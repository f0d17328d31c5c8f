package com.fenvoria.notifier;

import com.fenvoria.entity.RealNameVerifyInfo;

/**
 * Success delivers a RealNameVerifyInfo, and failure carries a message and a trace string.
 */
public interface RealNameVerifyNotifier {
    void onSuccess(RealNameVerifyInfo realNameVerifyInfo);
    void onFailed(String message, String trace);
}
