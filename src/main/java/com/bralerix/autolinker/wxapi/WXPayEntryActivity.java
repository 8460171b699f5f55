/*
 * Shows the outcome of a WeChat payment on the pay_result layout. The intent from onCreate or
 * onNewIntent goes through the WeChat SDK to onResp, which picks the success or failure icon and
 * takes the text from WXEntryActivity.errorText. Only a pay-type response with ERR_OK stores
 * pay_result true and the current time in milliseconds as vip_day in click_data.
 */
package com.bralerix.autolinker.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.util.PreferenceHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Called by WeChat after a payment: shows its result. Only a successful payment makes the user
 * VIP, from now on (vip_day, in ms).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Unlike the login entry, the result of handleIntent is ignored, so the activity stays
        // open with its layout.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Both the pay command type and ERR_OK are required; ERR_OK from another type leaves the
        // preferences unchanged and shows the failure icon, yet the text still reads
        // errcode_success.
        boolean success = resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (success) {
            PreferenceHelper.put(this, "click_data", "pay_result", true);
            PreferenceHelper.put(this, "click_data", "vip_day", String.valueOf(System.currentTimeMillis()));
        }
        ((ImageView) findViewById(R.id.iv_pay_result)).setImageResource(success ? R.mipmap.icon_pay_success : R.mipmap.icon_pay_fail);
        ((TextView) findViewById(R.id.tv_pay_result)).setText(WXEntryActivity.errorText(resp.errCode));
    }
}
