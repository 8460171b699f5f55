/*
 * Launch screen that chooses between a splash ad and a plain two-second delay before opening
 * MainActivity. On first launch it shows the agreement dialog; accepting starts analytics and ads
 * and records firstRule, so later launches skip the dialog. Later launches show the ad only when
 * pay_result is false and the current time is past a fixed cutoff date; otherwise mHandler opens
 * the main screen. The ad manager's mForceGoMain flag is set in onStop and read in onResume to
 * send the user on to the main screen.
 */
package com.bralerix.autolinker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bralerix.autolinker.AutoLinkerApplication;
import com.bralerix.autolinker.MainActivity;
import com.bralerix.autolinker.R;
import com.bralerix.autolinker.ad.ADManager;
import com.bralerix.autolinker.base.BaseActivity;
import com.bralerix.autolinker.util.DateUtil;
import com.bralerix.autolinker.util.PreferenceHelper;
import com.bralerix.autolinker.widget.AgreementDialog;
import com.umeng.commonsdk.UMConfigure;

public class SplashActivity extends BaseActivity {

    public FrameLayout mSplashContainer;
    /**
     * Local asset pages handed to the agreement dialog once it is shown.
     */
    private static final String ruleUrl = "file:///android_asset/ys.html";
    private static final String agreeUrl = "file:///android_asset/yh.html";
    private ADManager adManager;

    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        mSplashContainer = findViewById(R.id.splash_container);
        adManager = ADManager.getInstance();
        long now = System.currentTimeMillis(); // 当前日期
        // The date is scaled by 1000 to compare with currentTimeMillis; the long literal keeps the
        // product in long arithmetic.
        long timest =DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2024-08-06")  * 1000L;//毫秒

        boolean isPay = PreferenceHelper.get(mContext, "click_data", "pay_result", false);

        boolean firstRule = PreferenceHelper.get(mContext,"click_data","firstRule",false);
        if (firstRule){
            if (!isPay){
                if (now > timest){
                    ADManager.getInstance().initAD(this);
                    adManager.loadSplash(mContext, "2024-08-06",mSplashContainer,this);
                }else {
                    //延迟2秒后启动主界面
                    mHandler.sendEmptyMessageDelayed(0,2000);
                }
            }else {
                //延迟2秒后启动主界面
                mHandler.sendEmptyMessageDelayed(0,2000);
            }
        }else {
            showRule();
        }

    }

    private void showRule() {
        AgreementDialog agreementDialog = new AgreementDialog(mContext, new AgreementDialog.DialogListener() {
            @Override
            public void onConfirmClick(Dialog dialog) {
                // Unlike initView, this path never reads pay_result, so after the cutoff the ad is
                // loaded even for a paid user on first acceptance.
                UMConfigure.init(mContext,"YOUR_UMENG_APP_KEY",Build.BRAND, UMConfigure.DEVICE_TYPE_PHONE,"");

                ADManager.getInstance().initAD(mContext);
                PreferenceHelper.put(mContext,"click_data","firstRule",true);
                long now = System.currentTimeMillis(); // 当前日期
                long timest =DateUtil.commonChangeUnixDate("yyyy-MM-dd", "2024-08-06")  * 1000L;//毫秒
                if (now > timest){
                    adManager.loadSplash(mContext, "2024-08-06",mSplashContainer,SplashActivity.this);
                }else {
                    //延迟2秒后启动主界面
                    mHandler.sendEmptyMessageDelayed(0,2000);
                }
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                // Declining calls finishAll without starting analytics or ads and leaves firstRule
                // false, so the dialog appears again on the next launch.
                finishAll();
            }
        });
        agreementDialog.show();
        agreementDialog.setUrlAndTitle(ruleUrl,agreeUrl);
    }

    @Override
    protected void initData() {

    }

    private Handler mHandler = new Handler () {
        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);
            // Whichever path posted the delayed message, MainActivity is started and the splash
            // finishes, so Back does not return here.
            startActivity(new Intent(SplashActivity.this,MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onResume() {
        //判断app是否在前台
        if(!AutoLinkerApplication.isAppInForeground() && adManager.mForceGoMain){
            adManager.goToMainActivity(mSplashContainer,this);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //判断app是否在前台
        if(!AutoLinkerApplication.isAppInForeground()) {
            // Set only when the app has gone to the background; onResume then hands off to
            // goToMainActivity instead of leaving the user on the splash.
            adManager.mForceGoMain=true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages on this activity's and the ad manager's handlers, so none fires
        // after this activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        adManager.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // 按下返回键，交给父类处理
            return super.onKeyDown(keyCode, event);
        }else if(keyCode == KeyEvent.KEYCODE_HOME){
            // 按下home键，返回true，表示消费掉了
            return true;
        }
        // Back and every other key reach the superclass; only KEYCODE_HOME is consumed.
        return super.onKeyDown(keyCode, event);
    }

}
