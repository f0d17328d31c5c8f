/*
 * Reports a payment outcome, and every callback carries the order id and the product name.
 */
package com.fenvoria.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String price, String productName);
    void onCancel(String orderId, String productName);
    void onFailed(String orderId, String code, String productName);
}
