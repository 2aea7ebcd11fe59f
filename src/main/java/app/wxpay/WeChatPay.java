/*
 * Wraps the WeChat SDK API to send a payment request and route its result to one stored callback.
 * sendPayment keeps the callback, registers the app id (creating a fresh IWXAPI each time), checks
 * that the package is installed and the SDK supports payment, then builds a PayReq and sends it.
 * The outcome comes back separately: onResp is the only place the stored callback fires, so
 * whatever receives the SDK response must pass its code here. Because callback is one shared
 * field, a payment started before the previous response arrives replaces the earlier caller's
 * callback.
 */
package app.wxpay;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.util.List;

/**
 * 微信支付
 */
public class WeChatPay {
    // 未安装
    public static final int CODE_NOT_INSTALLED = 1;
    // 参数异常
    public static final int CODE_BAD_PARAMS = 2;
    // 失败
    public static final int CODE_FAILED = 3;

    /**
     * Shared instance; the context given on the first call is kept for all later calls.
     */
    public static WeChatPay instance;
    /**
     * Null until registerApp runs; isWeChatReady calls methods on it, so registration must come
     * first.
     */
    public IWXAPI api;

    public Context context;

    public WeChatPay(Context context) {
        this.context = context;
    }

    public static WeChatPay getInstance(Context context) {
        if (instance == null) {
            synchronized (WeChatPay.class) {
                if (instance == null) {
                    instance = new WeChatPay(context);
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否能支付
     */
    private boolean isWeChatReady() {
        // Payment needs the package in the installed list, plus the SDK reporting it installed at
        // or above the required API level. api must already be set by registerApp.
        if (isWeChatInstalled()) {
            // 判断 微信是否安装
            if (api.isWXAppInstalled()) {
                // 判断 微信支付是否支持
                if (api.getWXAppSupportAPI() >= 570425345) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断微信是否安装
     */
    public boolean isWeChatInstalled() {
        return isPackageInstalled("com.tencent.mm");
    }

    private boolean isPackageInstalled(String packageName) {
        // Flags 0 asks only for basic package info, which is enough to compare package names.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        boolean isPackageExist = false;
        if (packageInfos == null) {
            return false;
        }
        // 判断是否安装微信
        int size = packageInfos.size();
        for (int i = 0; i < size; i++) {
            // Stops at the first match; with no match or an empty list the result stays false.
            if (packageInfos.get(i).packageName.equals(packageName)) {
                isPackageExist = true;
                break;
            }
        }
        return isPackageExist;
    }

    /**
     * 注册微信
     */
    public void registerApp(String appid) {
        // A new IWXAPI replaces any previous one on each call, so api reflects the latest app id.
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appid);
    }

    /**
     * 返回微信支付对象实例
     */
    public IWXAPI getApi() {
        return api;
    }

    public PayHelper.PayCallback callback;

    public void sendPayment(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign, PayHelper.PayCallback callback) {
        // Stored first, replacing any callback still waiting on an earlier payment; onResp reads
        // it later.
        this.callback = callback;

        // Must run before isWeChatReady, which uses the api created here.
        registerApp(appId);
        if (!isWeChatReady()) {
            if (callback != null) {
                callback.onError(CODE_NOT_INSTALLED, "\u672a\u5b89\u88c5\u5fae\u4fe1\u6216\u8005\u5fae\u4fe1\u7248\u672c\u8fc7\u4f4e");
            }
            return;
        }

        final PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // Fixed value sent with every request; all other fields come straight from the caller.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // Returns right after sending; the result reaches the caller only through onResp.
        api.sendReq(req);
    }

    /**
     * OK and user cancel reach the callback as such, and every other code as an error (code 3).
     * The callback is cleared either way, so a repeated response is ignored.
     */
    public void onResp(int errCode, String errMsg) {
        Log.e("wxpay", "onResp===" + errCode + "==" + errMsg);
        // With no pending callback the response is only logged.
        if (callback == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            callback.onSuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
            // ERR_COMM and any unlisted code both become CODE_FAILED with the SDK's message, e.g.
            // a communication error gives onError(3, errMsg).
            callback.onError(CODE_FAILED, errMsg);
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onError(CODE_FAILED, errMsg);
        }
        callback = null;
    }
}
