/*
 * Settings screen that sends taps from five views through one onClick switch. Back closes the
 * screen and the version row opens AboutActivity. The clear row shows a progress dialog for two
 * seconds. Logoff and account cancellation unregister the WeChat API handle and blank the stored
 * nickname and avatar URL, then close. The delayed clear result comes back through mHandler, which
 * dismisses the same dialog that initView built.
 */
package com.bralerix.autolinker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.base.BaseActivity;
import com.bralerix.autolinker.util.PreferenceHelper;
import com.bralerix.autolinker.widget.CancelDialog;
import com.bralerix.autolinker.widget.RefreshView;
import com.bralerix.autolinker.widget.StatusBarCompat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SetActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rlClear;
    private TextView tvCancel;
    private ImageView ivBack;
    private RefreshView refreshView;
    private RelativeLayout rlVersion;
    private TextView tvLogoff;
    /**
     * Created in initData and used by the logoff and cancel branches, so initData must have run
     * before either of them is tapped.
     */
    private IWXAPI api;
    @Override
    protected int initLayout() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        StatusBarCompat.setStatusTextColor(true, this);
        // Built once and reused for every clear tap; mHandler dismisses this same instance.
        refreshView = new RefreshView(mContext, R.style.CustomDialog);

        rlClear = findViewById(R.id.rl_clear);
        rlVersion = findViewById(R.id.rl_version);
        tvCancel = findViewById(R.id.tv_cancel);
        tvLogoff = findViewById(R.id.tv_logoff);
        ivBack = findViewById(R.id.iv_back);

        rlClear.setOnClickListener(this);
        rlVersion.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvLogoff.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back){
            finish();
        }else if (view.getId() == R.id.rl_clear){
            refreshView.show();
            // Posts message 0 with a 2000 ms delay. handleMessage ignores the what value, and the
            // branch removes no data itself, so the delay alone decides when the dialog closes.
            mHandler.sendEmptyMessageDelayed(0,2000);
        }else if (view.getId() == R.id.rl_version){
            startActivity(new Intent(this,AboutActivity.class));
        }else if (view.getId() == R.id.tv_logoff){
            // Logoff touches only the nickname and headimgurl keys of the user_data store, writing
            // empty strings rather than removing them, then closes without a message.
            api.unregisterApp();
            PreferenceHelper.put(mContext,"user_data","nickname","");
            PreferenceHelper.put(mContext,"user_data","headimgurl","");
            finish();
        }else if (view.getId() == R.id.tv_cancel){
            // Runs the same unregister and blanking steps only after the user confirms in
            // CancelDialog, and adds a toast; declining does nothing and leaves the screen open.
            CancelDialog cancelDialog = new CancelDialog(mContext, new CancelDialog.DialogListener() {
                @Override
                public void onConfirmClick(Dialog dialog) {
                    api.unregisterApp();
                    PreferenceHelper.put(mContext,"user_data","nickname","");
                    PreferenceHelper.put(mContext,"user_data","headimgurl","");
                    Toast.makeText(mContext,"账号已注销",Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onCancelClick(Dialog dialog) {

                }
            });
            cancelDialog.show();
        }
    }

    private Handler mHandler = new Handler (){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshView.dismiss();
            Toast.makeText(mContext,"清理完成",Toast.LENGTH_SHORT).show();
        }
    };
}
