package com.bralerix.autolinker.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.base.BaseActivity;
import com.bralerix.autolinker.widget.StatusBarCompat;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        StatusBarCompat.setStatusTextColor(true, this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_msg)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
