/*
 * Receives the WeChat SDK's payment result. The activity passes its intent to IWXAPI.handleIntent
 * and reports the outcome to the page through the static Callback. The callback is then cleared
 * and the screen always closes. Whoever starts a payment must set callback before the result
 * arrives, or the result is dropped.
 */
package com.quaralia.mobileframenew.mshield.upperversion.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.core.config.PrefsUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付结果页：把支付结果交给发起支付的页面回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static and shared, so only one payment can wait for an answer at a time; a second assignment
     * replaces the first.
     */
    public static Callback callback;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is read from the setting "wx_pay_app_id".
        api = WXAPIFactory.createWXAPI(this, PrefsUtil.get("wx_pay_app_id"));
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when the activity is reused for a new result.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent the SDK does not handle closes the screen at once.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && callback != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.applySuccess();
            } else {
                Map<String, Object> map = new HashMap<>();
                // The failure carries the SDK's error code as text under "code", with errStr as
                // msg and status 0 (FAIL).
                map.put("code", "" + resp.errCode);
                callback.apply(0, resp.errStr, map);
            }
            // Cleared so that a later result cannot reach a page that has already had its answer.
            callback = null;
        }
        finish();
    }
}
