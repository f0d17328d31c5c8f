package com.fenvoria.notifier;

/**
 * Outcome callback. Failure reports a message and a trace, both as strings.
 */
public interface ExitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
