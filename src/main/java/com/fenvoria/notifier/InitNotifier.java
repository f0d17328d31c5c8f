package com.fenvoria.notifier;

/**
 * Outcome callback. Success takes no arguments, and failure reports a code and a message.
 */
public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String message);
}
