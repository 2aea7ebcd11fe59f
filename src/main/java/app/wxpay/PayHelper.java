/*
 * Validates six payment fields, given as a JSON string or as separate arguments, and hands them to
 * the WeChatPay singleton to start a payment. payWithJson parses the JSON and checks the same six
 * keys, then delegates to payWithParams, which checks again and calls sendPayment. Every
 * validation failure reports CODE_BAD_PARAMS through the optional callback and returns without
 * touching the SDK. On success nothing is reported here; WeChatPay keeps the callback and calls it
 * from onResp.
 */
package app.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式入口帮助类
 */
public class PayHelper {

    /**
     * Lazily created shared instance; once set, the context passed to later getInstance calls is
     * not used.
     */
    public static PayHelper instance;
    public Context context;

    public PayHelper(Context context) {
        this.context = context;
    }

    public static PayHelper getInstance(Activity context) {
        if (instance == null) {
            synchronized (PayHelper.class) {
                if (instance == null) {
                    // Keeps the application context rather than the activity, so the singleton
                    // does not hold on to the activity.
                    instance = new PayHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void payWithJson(String json, PayCallback callback) {
        JSONObject jsonObject = null;
        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(WeChatPay.CODE_BAD_PARAMS, "\u53c2\u6570\u5f02\u5e38");
                }
                // Malformed JSON ends here after a single error callback.
                return;
            }

            // optString gives an empty value for a missing key, so absent and blank keys fail
            // alike.
            if (TextUtils.isEmpty(jsonObject.optString("appId"))
                    || TextUtils.isEmpty(jsonObject.optString("partnerId"))
                    || TextUtils.isEmpty(jsonObject.optString("prepayId"))
                    || TextUtils.isEmpty(jsonObject.optString("nonceStr"))
                    || TextUtils.isEmpty(jsonObject.optString("timeStamp"))
                    || TextUtils.isEmpty(jsonObject.optString("sign"))
                    ) {
                if (callback != null) {
                    callback.onError(WeChatPay.CODE_BAD_PARAMS, "\u53c2\u6570\u5f02\u5e38");
                }
                return;
            }
            payWithParams(jsonObject.optString("appId"), jsonObject.optString("partnerId"), jsonObject.optString("prepayId"),
                    jsonObject.optString("nonceStr"), jsonObject.optString("timeStamp"), jsonObject.optString("sign"), callback
            );
        } else {
            // A null json string is reported the same way as bad parameters.
            if (callback != null) {
                callback.onError(WeChatPay.CODE_BAD_PARAMS, "\u53c2\u6570\u5f02\u5e38");
            }
        }
    }

    /**
     * Also callable directly, so the six fields are checked here too; TextUtils.isEmpty treats
     * null and empty alike.
     */
    public void payWithParams(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign, PayCallback callback) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(prepayId) ||
                TextUtils.isEmpty(nonceStr) || TextUtils.isEmpty(timeStamp) || TextUtils.isEmpty(sign)) {
            if (null != callback) {
                callback.onError(WeChatPay.CODE_BAD_PARAMS, "\u53c2\u6570\u5f02\u5e38");
            }
            return;
        }
        // The callback is passed on and stored by WeChatPay, which reports the final result from
        // onResp.
        WeChatPay.getInstance(context).sendPayment(appId, partnerId, prepayId, nonceStr, timeStamp, sign, callback);
    }

    /**
     * 回调接口
     */
    public interface PayCallback {
        void onSuccess();

        void onCancel();

        /**
         * err is one of WeChatPay's codes: 2 for bad parameters, 1 when the app is missing or too
         * old, 3 for a failed response.
         */
        void onError(int err, String msg);
    }
}
