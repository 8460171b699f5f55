/*
 * Runs the clicker's main screen: it shows whether the accessibility service and overlay
 * permission are granted, and lets the user start or clear the clicker by broadcast once both are
 * on. Paid status is read from the "click_data" preferences. After a fixed cutoff date, unpaid
 * users get one free start, then a dialog leading to OrderActivity, plus a red-packet dialog
 * posted a few seconds after the view opens. A receiver takes WeChat login tokens, and MyHandler
 * chains web calls by message id (2 check token, 3 refresh, 4 profile, 5 avatar), storing the
 * nickname and avatar URL under "user_data". The receiver is registered in initView and must be
 * unregistered in onDestroyView.
 */
package com.bralerix.autolinker.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.activity.OrderActivity;
import com.bralerix.autolinker.activity.QuestionActivity;
import com.bralerix.autolinker.activity.SettingActivity;
import com.bralerix.autolinker.activity.TeachingActivity;
import com.bralerix.autolinker.activity.UIActivity;
import com.bralerix.autolinker.ad.ADManager;
import com.bralerix.autolinker.base.BaseFragment;
import com.bralerix.autolinker.service.StatusAccessibilityService;
import com.bralerix.autolinker.util.DateUtil;
import com.bralerix.autolinker.util.NetworkUtil;
import com.bralerix.autolinker.util.PreferenceHelper;
import com.bralerix.autolinker.util.ToolsUtil;
import com.bralerix.autolinker.widget.RedDialog;
import com.bralerix.autolinker.widget.StatusBarCompat;
import com.bralerix.autolinker.widget.WxLoginPopwindow;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 点击fragment
 * */
public class ClickFragment extends BaseFragment implements View.OnClickListener {
    /**
     * tvOpen1 and tvOpen2 show the accessibility and overlay permission states; tvStart and
     * tvClose start and clear the clicker.
     */
    private TextView tvClose, tvOpen1, tvOpen2, tvStart;
    private RelativeLayout rlNew, rlP1, rlP2, rlSet, rlQuestion, rlUI;
    /**
     * p1 is the accessibility permission and p2 the overlay permission; isOpen is true only when
     * both are granted. isStart lives only in memory, so it resets to false whenever the fragment
     * is recreated.
     */
    private boolean p1 = false, p2 = false, isOpen = false, isStart = false;
    private IWXAPI api;
    private WxLoginPopwindow popwindow;
    /**
     * These four token fields are filled by mReceiver and may be replaced by the refresh step, so
     * later requests in MyHandler always use the newest pair.
     */
    private String user_openId;
    private String accessToken;
    private String refreshToken;
    private String scope;
    /**
     * handler receives the web responses started by mReceiver and by its own steps; it is created
     * in initView before the receiver is registered, so onReceive never sees it null.
     */
    private MyHandler handler;
    private ADManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_click, container, false);
        setStatusBarColor(view, R.id.tv_status_bar, 0);//状态栏文字改变随着状态栏颜色
        StatusBarCompat.setStatusTextColor(true, getActivity());
        initView(view);
        return view;
    }

    private void initView(View view) {
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
        handler = new MyHandler();
        tvClose = view.findViewById(R.id.tv_close);
        rlNew = view.findViewById(R.id.rl_new);
        rlP1 = view.findViewById(R.id.rl_p1);
        rlP2 = view.findViewById(R.id.rl_p2);
        rlSet = view.findViewById(R.id.rl_set);
        rlQuestion = view.findViewById(R.id.rl_question);
        tvStart = view.findViewById(R.id.tv_start);
        rlUI = view.findViewById(R.id.rl_ui);
        tvOpen1 = view.findViewById(R.id.tv_open_1);
        tvOpen2 = view.findViewById(R.id.tv_open_2);


        tvClose.setOnClickListener(this);
        rlUI.setOnClickListener(this);
        rlNew.setOnClickListener(this);
        rlP1.setOnClickListener(this);
        rlP2.setOnClickListener(this);
        rlSet.setOnClickListener(this);
        rlQuestion.setOnClickListener(this);
        tvStart.setOnClickListener(this);
        // From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits the "getAccessToken" action to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, new IntentFilter("getAccessToken"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, new IntentFilter("getAccessToken"));
        }

        // initVip runs after the views are bound because the delayed message it may post ends in
        // showRed, which needs mContext and mActivity.
        initVip();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call in initView; without it the receiver would outlive
        // the view and leak the context.
        mContext.unregisterReceiver(mReceiver);
        // Drops a pending red-packet message so showRed cannot open a dialog after the view is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Re-checks paid status on each view creation. The "save_data" type picks the plan: 2 never
     * expires, 1 lasts 360 days, 0 lasts 30 days, each counted from the stored "vip_day" start in
     * milliseconds. Unpaid users past the cutoff date get the red-packet dialog scheduled instead.
     */
    private void initVip() {
        boolean vip = PreferenceHelper.get(mContext, "click_data", "pay_result", false);
        if (vip) {
            // "vip_day" is stored as a string of epoch milliseconds and parsed here.
            long vip_day = Long.parseLong(PreferenceHelper.get(mContext, "click_data", "vip_day", ""));
             int type = PreferenceHelper.get(mContext, "click_data", "save_data", 0);
            long today = System.currentTimeMillis();

            if (type == 2) {
                PreferenceHelper.put(mContext, "click_data", "pay_result", true);
            } else if (type == 1) {
                // 86400000 ms is one day, so 86400000 * 30 * 12 = 31,104,000,000 ms, which is 360
                // days. A purchase 361 days old exceeds it, and the paid flag is cleared.
                if ((today - vip_day) > (86400000L * 30 * 12)) {
                    PreferenceHelper.put(mContext, "click_data", "pay_result", false);
                }
            }else if(type == 0){
                Log.e("clicker"," today = "+today +"   , vipDay = "+ vip_day);
                // 86400000 * 30 = 2,592,000,000 ms, or 30 days. For example, a start 31 days ago
                // gives a difference of 2,678,400,000, which exceeds it, so the paid flag is
                // cleared.
                if ((today - vip_day) > (86400000L * 30)) {
                    PreferenceHelper.put(mContext, "click_data", "pay_result", false);
                }
            }

        } else  {
            // commonChangeUnixDate is treated as returning seconds, so it is multiplied by 1000 to
            // compare with currentTimeMillis. Before the cutoff, no dialog is scheduled.
            if (System.currentTimeMillis() > DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2024-08-06") * 1000L) {

                manager = ADManager.getInstance();

                // Users whose "firstRule" flag is set see the dialog after 5 seconds instead of
                // 10.
                long delay = 10000;
                boolean go = PreferenceHelper.get(mContext, "click_data", "firstRule", false);
                if (go) {
                    delay = 5000;
                }
                // The message is handled by mHandler, which calls showRed; what 0 carries no
                // meaning.
                mHandler.sendEmptyMessageDelayed(0, delay);
            }
        }
    }

    /**
     * Handles only the delayed message from initVip; every message it gets ends in showRed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showRed();
        }
    };

    /**
     * Checks the paid flag and cutoff again when the delay ends, so a purchase made during the
     * wait suppresses the dialog.
     */
    private void showRed() {
        boolean vip = PreferenceHelper.get(mContext, "click_data", "pay_result", false);
        if (!vip && System.currentTimeMillis() > DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2024-08-06") * 1000L) {
            RedDialog dialog = new RedDialog(mContext, new RedDialog.DialogListener() {
                @Override
                public void onConfirmClick(Dialog d) {
                    startActivity(new Intent(mActivity, OrderActivity.class));
                }
            });
            dialog.show();
        }
    }
    /**
     * Recomputes both permission flags each time the fragment becomes visible, so the labels and
     * buttons are current again after the user comes back from the system settings screens opened
     * in onClick.
     */
    @Override
    public void onStart() {
        super.onStart();
        //检测权限
        p1 = ToolsUtil.isAccessibilitySettingsOn(mContext, StatusAccessibilityService.class);//检测无障碍权限
        if (p1) {
            tvOpen1.setText("已开启");
            tvOpen1.setBackground(getResources().getDrawable(R.drawable.bg_open_d));
        } else {
            tvOpen1.setText("未开启");
            tvOpen1.setBackground(getResources().getDrawable(R.drawable.bg_open_s));
        }

        // canDrawOverlays exists only from Android 6 (M); below it p2 keeps its previous value,
        // false unless set before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            p2 = Settings.canDrawOverlays(mContext);   //检测悬浮窗权限
        }
        if (p2) {
            tvOpen2.setText("已开启");
            tvOpen2.setBackground(getResources().getDrawable(R.drawable.bg_open_d));
        } else {
            tvOpen2.setText("未开启");
            tvOpen2.setBackground(getResources().getDrawable(R.drawable.bg_open_s));
        }

        if (p1 && p2) {
            isOpen = true;
        } else {
            isOpen = false;
        }

        // tvClose is drawn active only while a started clicker is remembered, and tvStart only
        // while both permissions are granted.
        if (isStart) {
            tvClose.setBackground(getResources().getDrawable(R.drawable.bg_start));
        } else {
            tvClose.setBackground(getResources().getDrawable(R.drawable.bg_no));
        }

        if (isOpen) {
            tvStart.setBackground(getResources().getDrawable(R.drawable.bg_start));
        } else {
            tvStart.setBackground(getResources().getDrawable(R.drawable.bg_no));
        }
    }


    /**
     * Each branch is chosen by view id. Start, settings and clear need isOpen; the UI, question
     * and teaching rows open their activities without that check.
     */
    @Override
    public void onClick(View view) {
        String nickname = PreferenceHelper.get(mContext, "user_data", "nickname", "");

        if (view.getId() == R.id.tv_start) {
            // Starting broadcasts the "mnclick" action. Paid users always start; before the cutoff
            // everyone starts; after it, an unpaid user starts once, which sets "free_time", and
            // later taps show the upgrade dialog instead.
            if (isOpen) {
                boolean vip = PreferenceHelper.get(mContext, "click_data", "pay_result", false);
                if (vip) {
                    mActivity.sendBroadcast(new Intent("com.bralerix.autolinker.action.mnclick"));
                } else {
                    if (System.currentTimeMillis() > DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2024-08-06") * 1000L) {
                        boolean free_time = PreferenceHelper.get(mContext, "click_data", "free_time", false);
                        if (!free_time) {
                            mActivity.sendBroadcast(new Intent("com.bralerix.autolinker.action.mnclick"));
                            PreferenceHelper.put(mContext, "click_data", "free_time", true);
                        } else {
                            final Dialog dia1 = new Dialog(mContext);
                            dia1.setContentView(R.layout.dialog_ad1);
                            dia1.setCanceledOnTouchOutside(false);
                            TextView tv = dia1.findViewById(R.id.tv_open_vip);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dia1.dismiss();
                                    startActivity(new Intent(mActivity, OrderActivity.class));
                                }
                            });
                            dia1.show();

                        }
                    } else {
                        mActivity.sendBroadcast(new Intent("com.bralerix.autolinker.action.mnclick"));
                    }

                }
                // isStart becomes true even when only the upgrade dialog was shown, so a later tap
                // on tvClose sends the clear broadcast in that case too.
                isStart = true;
            } else {
                Toast.makeText(mContext, "请先开启辅助和悬浮窗权限", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.rl_set) {
            if (isOpen) {
                startActivity(new Intent(mActivity, SettingActivity.class));
            } else {
                Toast.makeText(mContext, "请先开启辅助和悬浮窗权限", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.tv_close) {
            // Clearing needs both permissions and a started clicker; it sends the "clear" action
            // and resets isStart so a second tap shows the "start first" toast.
            if (isOpen) {
                if (isStart) {
                    mActivity.sendBroadcast(new Intent("com.bralerix.autolinker.action.clear"));
                    isStart = false;
                } else {
                    Toast.makeText(mContext, "请先开启点击器", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "请先开启辅助和悬浮窗权限", Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.rl_ui) {
            startActivity(new Intent(mActivity, UIActivity.class));
        } else if (view.getId() == R.id.rl_p1) {
            // The system settings screens are opened only while the permission is missing; the new
            // state is picked up in onStart when the user returns.
            if (!p1) {
                //检测辅助权限
                startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 1001);
            }
        } else if (view.getId() == R.id.rl_p2) {
            if (!p2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    // The "package:" URI takes the user straight to this app's overlay permission
                    // page.
                    intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                    startActivityForResult(intent, 1002);
                } else {
                    Toast.makeText(mContext, "手机Android系统版本过低,请升级系统版本", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view.getId() == R.id.rl_question) {
            startActivity(new Intent(mActivity, QuestionActivity.class));
        } else if (view.getId() == R.id.rl_new) {
            startActivity(new Intent(mActivity, TeachingActivity.class));
        }
    }

    /**
     * Takes the WeChat login result sent as the "getAccessToken" broadcast and stores the four
     * token values.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            user_openId = intent.getStringExtra("openId");
            accessToken = intent.getStringExtra("accessToken");
            refreshToken = intent.getStringExtra("refreshToken");
            scope = intent.getStringExtra("scope");

            // With both the access token and openId present, the chain starts by checking the
            // token (message 2); otherwise message 90 only logs that no code was received.
            if (accessToken != null && user_openId != null) {
                NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, user_openId), 2);
            } else {
                handler.sendEmptyMessage(90);
            }

        }
    };


    /**
     * Runs each step of the WeChat login chain by message id. handleMessage expects each web
     * response as a JSON string under the bundle key "result", or as image bytes under "imgdata"
     * for id 5. A JSONException in steps 2 or 3 is swallowed and ends the chain.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
            Bundle bundle = msg.getData();
            try {
                if (id == 2) {
                    JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                    int errcode = jsonObject.getInt("errcode");
                    Log.e("clicker", "errcode = " + errcode);
                    // errcode 0 means the token is still valid, so the profile is fetched directly
                    // (step 4); any other code asks for a new token with the refresh token (step
                    // 3).
                    if (errcode == 0) {//有效
                        NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, user_openId), 4);
                    } else {//如果过期 则网络获取新的accessToken
                        NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", "YOUR_WX_APP_ID", refreshToken), 3);
                    }
                } else if (id == 3) {//网络获取新的accessToken  刷新拿到的token
                    // Replaces all four token fields with the refreshed ones before fetching the
                    // profile, so step 4 uses the new pair.
                    JSONObject jsonObject = new JSONObject(bundle.getString("result"));
                    user_openId = jsonObject.getString("openid");
                    accessToken = jsonObject.getString("access_token");
                    refreshToken = jsonObject.getString("refresh_token");
                    scope = jsonObject.getString("scope");
                    NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, user_openId), 4);
                } else if (id == 4) {
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));
                        Log.e("clicker", "json = " + json);

                        //拿到头像 并 缓存
                        String url = json.getString("headimgurl");
                        // The avatar URL is cached before the download in step 5, so it is kept
                        // even if the download fails.
                        PreferenceHelper.put(mContext, "user_data", "headimgurl", url);
                        NetworkUtil.getImage(handler, url, 5);

                        //拿到昵称 并 进行编码
                        String code = getcode(json.getString("nickname"));
                        // Re-encodes the nickname: it is turned to bytes in the charset getcode
                        // reports and read back as UTF-8. An ASCII name such as "abc" gives
                        // "GB2312", and the same three bytes decode back to "abc".
                        String nickname = new String(json.getString("nickname").getBytes(code), "utf-8");
                        PreferenceHelper.put(mContext, "user_data", "nickname", nickname);
                        // Opens the order screen after login only when "loginType" is 1, the flow
                        // that needs login before paying.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int loginType = PreferenceHelper.get(mContext, "user_data", "loginType", 0);
                                if (loginType == 1) {
                                    startActivity(new Intent(mActivity, OrderActivity.class));
                                }
                            }
                        });
                    } catch (JSONException e) {
                    } catch (UnsupportedEncodingException e) {
                    }
                } else if (id == 5) {//将拿到的图片bytes转换成bitmap
                    // The bitmap is decoded only when bytes arrived; the decoded result is not
                    // kept.
                    byte[] bytes = bundle.getByteArray("imgdata");
                    if (bytes != null) {
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else if (id == 90) {
                    Log.e("clicker", "code未获取");
                }
            } catch (JSONException e) {
            }
        }
    }

        //解决微信昵称乱码问题
        private static String getcode (String str){
            // Candidate charsets, tried in this order; the first that fits wins.
            String encode[] = {"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
            for (int j = 0; j < encode.length; j++) { // 判断给定的字符串是何种编码
                try {
                    // A charset fits when encoding the string and decoding the bytes with that
                    // same charset gives back an equal string. For plain ASCII text, GB2312
                    // already fits, so it is returned first.
                    if (str.equals(new String(str.getBytes(encode[j]), encode[j]))) {
                        return encode[j];
                    }
                } catch (Exception e) {
                }
            }
            // Reached only when no candidate round-trips the string; a charset that throws during
            // the check is skipped.
            return "";
        }

    }
