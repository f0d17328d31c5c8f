package com.fenvoria.notifier;

/**
 * Outcome callback. Success takes no arguments, and failure reports a message and a trace.
 */
public interface InitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
