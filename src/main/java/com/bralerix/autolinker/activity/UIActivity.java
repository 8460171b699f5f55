/*
 * Lets the user pick one of five options by writing 1 to 5 under clickPic in the click_data store.
 * Each tap saves at once with no confirm step and does not close the screen. The screen never
 * reads clickPic back, so the stored choice is not restored when it opens.
 */
package com.bralerix.autolinker.activity;

import android.graphics.Color;
import android.view.View;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.base.BaseActivity;
import com.bralerix.autolinker.util.PreferenceHelper;
import com.bralerix.autolinker.widget.StatusBarCompat;
import com.bralerix.autolinker.widget.TabRadioButton;

public class UIActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each button maps to the number in its id name, so tapping rb_click3 stores 3.
     */
    private TabRadioButton rbClick1, rbClick2, rbClick3, rbClick4, rbClick5;

    @Override
    protected int initLayout() {
        return R.layout.activity_ui;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        StatusBarCompat.setStatusTextColor(true, this);
        rbClick1 = findViewById(R.id.rb_click1);
        rbClick2 = findViewById(R.id.rb_click2);
        rbClick3 = findViewById(R.id.rb_click3);
        rbClick4 = findViewById(R.id.rb_click4);
        rbClick5 = findViewById(R.id.rb_click5);
        rbClick1.setOnClickListener(this);
        rbClick2.setOnClickListener(this);
        rbClick3.setOnClickListener(this);
        rbClick4.setOnClickListener(this);
        rbClick5.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Tapping the same button again rewrites the same value, and a view with any other id
        // falls through without writing anything.
        if (view.getId() == R.id.rb_click1) {
            PreferenceHelper.put(mContext,"click_data","clickPic",1);
        }else if (view.getId() == R.id.rb_click2) {
            PreferenceHelper.put(mContext,"click_data","clickPic",2);

        }else if (view.getId() == R.id.rb_click3) {
            PreferenceHelper.put(mContext,"click_data","clickPic",3);
        }else if (view.getId() == R.id.rb_click4) {
            PreferenceHelper.put(mContext,"click_data","clickPic",4);
        }else if (view.getId() == R.id.rb_click5) {
            PreferenceHelper.put(mContext,"click_data","clickPic",5);
        }
    }
}
