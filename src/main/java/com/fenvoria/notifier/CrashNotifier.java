/*
 * Two callbacks without arguments, one for success and one for failure.
 */
package com.fenvoria.notifier;

public interface CrashNotifier {
    void onSuccess();
    void onFailed();
}
