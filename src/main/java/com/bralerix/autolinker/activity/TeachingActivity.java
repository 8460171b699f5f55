/*
 * Static tutorial screen that only styles the status bar and finishes when the back arrow is
 * tapped.
 */
package com.bralerix.autolinker.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.base.BaseActivity;
import com.bralerix.autolinker.widget.StatusBarCompat;

public class TeachingActivity extends BaseActivity {
    private ImageView ivBack;

    @Override
    protected int initLayout() {
        return R.layout.activity_teaching;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        StatusBarCompat.setStatusTextColor(true, this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Empty because the screen reads no intent extras or stored values; all of its content comes
     * from the layout.
     */
    @Override
    protected void initData() {

    }

}
