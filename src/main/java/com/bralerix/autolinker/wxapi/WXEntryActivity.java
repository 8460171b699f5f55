/*
 * Handles WeChat's login callback: onCreate and onNewIntent pass the incoming intent to the WeChat
 * SDK, which calls back onResp. A successful authorization response sends its code to the
 * sns/oauth2/access_token endpoint through NetworkUtil along with the main-looper handler. The
 * handler's handleMessage turns the JSON reply into a package-limited getAccessToken broadcast
 * with openId, accessToken, refreshToken and scope, then finishes. Any other response shows a
 * toast chosen by errorText and finishes at once; the payment screen reuses errorText.
 */
package com.bralerix.autolinker.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.util.NetworkUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Called by WeChat after a login: trades the code for an access token and broadcasts it as
 * getAccessToken to the fragments.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";
    private IWXAPI api;

    /**
     * Bound to the main looper, so the broadcast and finish run on the UI thread; the reply body
     * is read from the result key of the message data.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject json = new JSONObject(msg.getData().getString("result"));
                Intent intent = new Intent("getAccessToken");
                intent.setPackage(getPackageName());
                // optString with a null fallback makes a missing field a null extra rather than an
                // empty string.
                intent.putExtra("openId", json.optString("openid", null));
                intent.putExtra("accessToken", json.optString("access_token", null));
                intent.putExtra("refreshToken", json.optString("refresh_token", null));
                intent.putExtra("scope", json.optString("scope", null));
                sendBroadcast(intent);
            } catch (JSONException e) {
                // A malformed reply is only logged: no broadcast goes out, but the activity still
                // finishes below.
                Log.e("WXEntryActivity", "JSONException = " + e.getMessage());
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // handleIntent returns false for an intent the SDK does not recognise; finishing then
        // keeps this layout-less activity from staying open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an authorization response with ERR_OK carries a usable code. A non-auth response
        // with ERR_OK still takes the else branch and toasts errcode_success.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The code goes into the query string as is; NetworkUtil gets the URL and the handler,
            // whose handleMessage reads the reply.
            NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    APP_ID, APP_SECRET, ((SendAuth.Resp) resp).code), 1);
        } else {
            Toast.makeText(this, errorText(resp.errCode), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The errcode_* text of a WeChat error code.
     */
    static int errorText(int errCode) {
        // Maps the four known codes to their strings; any other code, e.g. ERR_SENT_FAILED, gets
        // errcode_unknown.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                return R.string.errcode_success;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return R.string.errcode_cancel;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return R.string.errcode_deny;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                return R.string.errcode_unsupported;
            default:
                return R.string.errcode_unknown;
        }
    }
}
