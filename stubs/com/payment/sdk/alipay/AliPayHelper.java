/*
 * Stand-in for the Alipay wrapper (payment SDK, can't be had): billing is not rebuilt, so every
 * payment ends unpaid, reported as an error on the main thread.
 */
package com.payment.sdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payment.sdk.alipay.callback.AliPayCallback;

public class AliPayHelper {
    private AliPayHelper() {
    }

    public static AliPayHelper getInstance(Activity activity) {
        return new AliPayHelper();
    }

    public void pay(String orderString, AliPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayError(-1, "支付不可用"));
    }
}
