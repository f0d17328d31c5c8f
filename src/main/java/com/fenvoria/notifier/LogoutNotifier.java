package com.fenvoria.notifier;

/**
 * Outcome callback. Success takes no arguments, and failure reports a message and a trace.
 */
public interface LogoutNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
