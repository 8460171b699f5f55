/*
 * Shows the account screen: login name and avatar, membership status, policy pages, feedback,
 * settings and a contact-copy entry. Tapping settings or the membership row while no nickname is
 * stored opens a WeChat login popup. The login result comes back as a "getAccessToken" broadcast,
 * and its tokens drive a chain of web calls through MyHandler: check the token, refresh it on
 * failure, fetch the user info, then download the avatar. Nickname and avatar URL are saved under
 * "user_data", which onClick reads to decide whether a login is needed, while onStart reads the
 * membership state from "click_data". The receiver registered in initView is unregistered in
 * onDestroyView.
 */
package com.bralerix.autolinker.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.activity.OpinBackActivity;
import com.bralerix.autolinker.activity.OrderActivity;
import com.bralerix.autolinker.activity.SetActivity;
import com.bralerix.autolinker.activity.WebViewActivity;
import com.bralerix.autolinker.base.BaseFragment;
import com.bralerix.autolinker.util.NetworkUtil;
import com.bralerix.autolinker.util.PreferenceHelper;
import com.bralerix.autolinker.widget.CancelDialog;
import com.bralerix.autolinker.widget.RoundAngleImageView;
import com.bralerix.autolinker.widget.StatusBarCompat;
import com.bralerix.autolinker.widget.WxLoginPopwindow;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides this screen's own rows, onClick handles tv_wx_login and tv_cancel, which initView never
 * binds; tv_wx_login reaches it through the login popup, which is built with this fragment.
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rlClear, rlOpin, rlSetting;
    private ImageView ivVip;
    private TextView tvFw, tvYs, tvEmail, tvDay, tvVip,tvUserName;
    private static final String ruleUrl = "file:///android_asset/ys.html";
    private static final String agreeUrl = "file:///android_asset/yh.html";
    private WxLoginPopwindow popwindow;
    private RelativeLayout rlLogin,rlVip;
    private IWXAPI api;
    private RoundAngleImageView ivHeader;
    /**
     * These token fields are shared between the broadcast receiver, which sets them first, and
     * MyHandler, which replaces them after a refresh and reads them to build the user-info URL.
     */
    private String user_openId,accessToken,refreshToken,scope;
    private MyHandler handler;

/**
 * All four extras are copied before the check, so a broadcast missing the token or openid still
 * overwrites the old values and only leads to message 90, which just logs.
 */
private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            user_openId = intent.getStringExtra("openId");
            accessToken = intent.getStringExtra("accessToken");
            refreshToken = intent.getStringExtra("refreshToken");
            scope = intent.getStringExtra("scope");
            if (accessToken != null && user_openId != null) {
                // The reply to this token check comes back to MyHandler as message 2.
                String url = String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, user_openId);
                NetworkUtil.sendWxAPI(handler, url, 2);
            } else {
                handler.sendEmptyMessage(90);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        setStatusBarColor(view, R.id.tv_status_bar, 0);
        StatusBarCompat.setStatusTextColor(true, getActivity());
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The same api instance is later used for the install check, sendReq and unregisterApp, so
        // it must exist before any click arrives.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
        // A Handler built with no arguments binds to the looper of the thread running initView,
        // here the main thread during onCreateView, so handleMessage and the runnables it posts
        // can touch views.
        handler = new MyHandler();
        rlClear = view.findViewById(R.id.rl_clear);
        rlOpin = view.findViewById(R.id.rl_help);
        tvFw = view.findViewById(R.id.tv_fw);
        tvYs = view.findViewById(R.id.tv_ys);
        rlLogin = view.findViewById(R.id.rl_login);
        tvUserName = view.findViewById(R.id.tv_username);
        ivHeader = view.findViewById(R.id.iv_header);
        rlVip = view.findViewById(R.id.rl_vip);
        ivVip = view.findViewById(R.id.iv_vip_level);
        tvDay = view.findViewById(R.id.tv_day);
        tvVip = view.findViewById(R.id.tv_vip);
        tvEmail = view.findViewById(R.id.tv_email);

        rlSetting = view.findViewById(R.id.rl_setting);
        rlSetting.setOnClickListener(this);
        rlOpin.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        tvFw.setOnClickListener(this);
        tvYs.setOnClickListener(this);
        rlLogin.setOnClickListener(this);
        rlVip.setOnClickListener(this);
        tvEmail.setOnClickListener(this);

        // From API 33 the not-exported flag limits delivery to broadcasts sent from within the
        // app; older versions have only the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, new IntentFilter("getAccessToken"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, new IntentFilter("getAccessToken"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens on every onCreateView, so unregistering here keeps at most one live
        // registration per view.
        mContext.unregisterReceiver(mReceiver);
    }

    @Override
    public void onStart() {
        // This runs each time the screen becomes visible, so a purchase made in OrderActivity
        // shows up on return. With pay_result true, save_data 0, 1 and 2 pick month, year and
        // lifetime labels; any other value leaves tvDay with whatever text it already had.
        super.onStart();
        Log.e("devuser","onStart");
        if(PreferenceHelper.get(mContext,"click_data","pay_result",false)){
            ivVip.setVisibility(View.VISIBLE);
            tvVip.setText("我的会员");
            tvDay.setVisibility(View.VISIBLE);
            int temp = PreferenceHelper.get(mContext,"click_data","save_data",0);
            if(temp == 0){
                tvDay.setText("月会员");
            }else if(temp == 1){
                tvDay.setText("年会员");
            }else if(temp == 2){
                tvDay.setText("永久会员");
            }
        }else{
            ivVip.setVisibility(View.GONE);
            tvDay.setVisibility(View.GONE);
            tvVip.setText("开通会员");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The nickname is read once per click, and an empty value is treated as not logged in.
        String nickname = PreferenceHelper.get(mContext,"user_data","nickname","");
        if(id==R.id.tv_ys){
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("url",ruleUrl);
            intent.putExtra("title", "隐私协议");
            startActivity(intent);
        }else if(id==R.id.tv_fw){
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("url",agreeUrl);
            intent.putExtra("title", "服务政策");
            startActivity(intent);
        }else if(id==R.id.rl_help){//意见反馈
            startActivity(new Intent(mActivity, OpinBackActivity.class));

        }else if(id==R.id.tv_email){
            // android.content.ClipboardManager extends this older android.text class, so the cast
            // holds and setText is available.
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("user@mail.example");
            Toast.makeText(mContext,"复制成功",Toast.LENGTH_LONG).show();
        }else if(id==R.id.rl_setting){
            if (TextUtils.isEmpty(nickname)) {
                popwindow = new WxLoginPopwindow(getActivity(), this);
                popwindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popwindow.backgroundAlpha(getActivity(), 1.0f);
                    }
                });
            } else {
                startActivity(new Intent(getActivity(),SetActivity.class));
            }
        }else if(id==R.id.rl_login){
            // Storing loginType 0 means a login finished afterwards will not open OrderActivity at
            // message 4.
            PreferenceHelper.put(mContext,"user_data","loginType",0);
            Log.e("devuser","nickname = "+nickname);
        }else if(id==R.id.tv_wx_login){
            // popwindow is only ever assigned by the settings or membership branches, which show
            // the popup this button lives in.
            popwindow.dismiss();
            if (api.isWXAppInstalled() == false) {
                Toast.makeText(getActivity(), "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                final SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope is what allows the later /sns/userinfo call; the login
                // result returns to this fragment only through the broadcast handled by mReceiver.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
            }
        }else if(id==R.id.rl_vip){
            // The decision rests on the label set in onStart, so a member (label "我的会员") tapping
            // this row gets no action.
            String temp = tvVip.getText().toString();
            if("开通会员".equals(temp)){
                // loginType 1 tells message 4 to open OrderActivity once login completes.
                PreferenceHelper.put(mContext,"user_data","loginType",1);
                nickname = PreferenceHelper.get(mContext,"user_data","nickname","");
                if (TextUtils.isEmpty(nickname)) {
                    popwindow = new WxLoginPopwindow(getActivity(), this);
                    popwindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popwindow.backgroundAlpha(getActivity(), 1.0f);
                        }
                    });
                }else{
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                }
            }
        }else if(id==R.id.tv_cancel){
            CancelDialog dialog = new CancelDialog(mContext, new CancelDialog.DialogListener() {
                @Override
                public void onConfirmClick(Dialog dialog) {
                    // Clearing the nickname and avatar URL makes the next settings or membership
                    // tap show the login popup again.
                    api.unregisterApp();
                    PreferenceHelper.put(mContext,"user_data","nickname","");
                    PreferenceHelper.put(mContext,"user_data","headimgurl","");
                    tvUserName.setText("未登录");
                    ivHeader.setImageResource(R.mipmap.icon_header);
                    Toast.makeText(mContext,"账号已注销",Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onCancelClick(Dialog dialog) {

                }
            });
            dialog.show();
        }
    }

    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // Each what value is the request code handed to NetworkUtil, so the response body is
            // read from "result", or from "imgdata" for the image.
            int result = msg.what;
            Bundle data = msg.getData();
            try {
                if (result == 2) {
                    JSONObject json = new JSONObject(data.getString("result"));
                    // errcode 0 means the token is still valid, so user info is fetched directly;
                    // any other code goes through a refresh first.
                    int errcode = json.getInt("errcode");
                    Log.e("devuser", "errcode = " + errcode);
                    if (errcode == 0) {
                        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, user_openId);
                        NetworkUtil.sendWxAPI(handler, url, 4);
                    } else {
                        // The refresh reply comes back as message 3.
                        String url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", "YOUR_WX_REFRESH_APP_ID", refreshToken);
                        NetworkUtil.sendWxAPI(handler, url, 3);
                    }
                } else if (result == 3) {
                    JSONObject json = new JSONObject(data.getString("result"));
                    // Overwriting the shared fields makes the user-info call below, and any later
                    // one, use the refreshed token.
                    user_openId = json.getString("openid");
                    accessToken = json.getString("access_token");
                    refreshToken = json.getString("refresh_token");
                    scope = json.getString("scope");
                    String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, user_openId);
                    NetworkUtil.sendWxAPI(handler, url, 4);
                } else if (result == 4) {
                    JSONObject json = new JSONObject(data.getString("result"));
                    Log.e("devuser", "json = " + json);
                    String headimgurl = json.getString("headimgurl");
                    PreferenceHelper.put(mContext, "user_data", "headimgurl", headimgurl);
                    NetworkUtil.getImage(handler, headimgurl, 5);
                    // getcode names a charset in which the nickname survives encoding and
                    // decoding, and its bytes are then read as UTF-8. For "abc", GB2312 matches
                    // first and its bytes 61 62 63 decode to "abc" unchanged.
                    String code = getcode(json.getString("nickname"));
                    final String nickname = new String(json.getString("nickname").getBytes(code), "utf-8");
                    PreferenceHelper.put(mContext, "user_data", "nickname", nickname);
                    // Posting to the same handler runs the label update and the possible
                    // OrderActivity launch on a later pass of the main looper.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tvUserName.setText(nickname);
                            int loginType = PreferenceHelper.get(mContext,"user_data","loginType",0);
                            if(loginType == 1){
                                startActivity(new Intent(getActivity(),OrderActivity.class));
                            }
                        }
                    });
                } else if (result == 5) {
                    // Missing image bytes leave bitmap null, and setImageBitmap(null) clears the
                    // avatar view.
                    byte[] imgData = data.getByteArray("imgdata");
                    Bitmap bitmap = null;
                    if (imgData != null) {
                        bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    }
                    final Bitmap finalBitmap = bitmap;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ivHeader.setImageBitmap(finalBitmap);
                        }
                    });
                } else if (result == 90) {
                    Log.e("devuser", "code未获取");
                }
            } catch (JSONException e) {
            } catch (UnsupportedEncodingException e) {
            }
        }
    }

    /**
     * Tries the charsets in array order and returns the first in which encoding and then decoding
     * gives back an equal string. A charset that throws is skipped, and an empty name is returned
     * when none matches.
     */
    private static String getcode(String str) {
        String encodes[] = {"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
        for (int i = 0; i < encodes.length; i++)
            try {
                if (str.equals(new String(str.getBytes(encodes[i]), encodes[i])))
                //判断是该编码生成的字符串
                {
                    return encodes[i];
                }
            } catch (Exception e) {
            }
        return "";
    }

}
