package com.fenvoria.notifier;

/**
 * Outcome callback. Failure reports a code and a message, both as strings.
 */
public interface ExitNotifier {
    void onSuccess();
    void onFailed(String code, String message);
}
