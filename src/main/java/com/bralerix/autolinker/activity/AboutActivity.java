package com.bralerix.autolinker.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.bralerix.autolinker.R;

/**
 * Shows the app's name and version; back closes it, as on the tutorial.
 */
public class AboutActivity extends TeachingActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_about;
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
