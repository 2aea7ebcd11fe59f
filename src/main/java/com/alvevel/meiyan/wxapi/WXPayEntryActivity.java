/*
 * Receives payment results through the open SDK. Each incoming intent goes to an IWXAPI built with
 * the stored app id, which then calls onResp. onResp forwards the error code and text to WeChatPay
 * and closes the screen.
 */
package com.alvevel.meiyan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.KvStore;
import app.wxpay.WeChatPay;

/**
 * WeChat returns here after a payment; the result is handed to WeChatPay, which calls the pay
 * callback.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, KvStore.INSTANCE.getString("wechat.appid"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatPay.getInstance(this).onResp(resp.errCode, resp.errStr);
        // The activity sets no layout and only receives the result, so it finishes right after
        // forwarding.
        finish();
    }
}
