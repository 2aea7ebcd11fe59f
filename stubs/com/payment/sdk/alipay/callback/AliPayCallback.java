/*
 * Stand-in for the Alipay wrapper's callback (payment SDK, can't be had).
 */
package com.payment.sdk.alipay.callback;

public interface AliPayCallback {
    void onPaySuccess();

    void onPayCancel();

    void onPayError(int code, String message);
}
