/*
 * Reads three numeric fields and saves them to the click_data preference store as click interval,
 * clicks per scroll and scroll duration, then closes. All three texts are parsed first, so one bad
 * entry shows an error toast and saves none of them. Empty fields fall back to 1000, 0 and 300.
 */
package com.bralerix.autolinker.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.base.BaseActivity;
import com.bralerix.autolinker.util.PreferenceHelper;
import com.bralerix.autolinker.widget.StatusBarCompat;

/**
 * 点击屏幕时间间隔 activity
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvConform;
    private EditText etTime;
    private EditText etClickNum;
    private EditText etChange;
    private EditText etScrollTime;

    @Override
    protected int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        StatusBarCompat.setStatusTextColor(true, this);
        tvConform = findViewById(R.id.tv_conform);
        etTime = findViewById(R.id.et_time);
        etClickNum = findViewById(R.id.et_click_num);
        etChange = findViewById(R.id.et_change);
        etScrollTime = findViewById(R.id.et_scroll_time);
        tvConform.setOnClickListener(this);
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
        if (view.getId() == R.id.tv_conform) {
            int min = 50; // 最小值为50
            try {
                // Validation pass in which the parsed values are thrown away and only the
                // exception matters. Text that is not a plain int, such as "1.5" or a value above
                // 2147483647, throws NumberFormatException and stops here.
                for (EditText et : new EditText[]{etTime, etClickNum, etScrollTime}) {
                    if (!TextUtils.isEmpty(et.getText())) {
                        Integer.parseInt(et.getText().toString());
                    }
                }
            } catch (NumberFormatException e) {
                Toast.makeText(mContext, "请输入有效的数字", Toast.LENGTH_SHORT).show();
                return;
            }

            // 设置点击间隔时间
            if (TextUtils.isEmpty(etTime.getText())) {
                // An empty interval is stored as 1000. A typed value is stored as is, with no
                // lower bound, so 0 or a negative number is saved unchanged, and the same holds
                // for click_num.
                PreferenceHelper.put(mContext, "click_data", "click_time", 1000);
            } else {
                // Each field was checked above, so nothing is saved when one is not a valid int.
                PreferenceHelper.put(mContext, "click_data", "click_time", Integer.parseInt(etTime.getText().toString()));
            }

            // 设置每次滚动点击次数
            if (TextUtils.isEmpty(etClickNum.getText())) {
                PreferenceHelper.put(mContext, "click_data", "click_num", 0);
            } else {

                PreferenceHelper.put(mContext, "click_data", "click_num", Integer.parseInt(etClickNum.getText().toString()));
            }



            // 设置滚动一次的时间
            if (TextUtils.isEmpty(etScrollTime.getText())) {
                PreferenceHelper.put(mContext, "click_data", "scroll_time", 300);
            } else {
                // 获取用户输入的值
                int scrollTime =  Integer.parseInt(etScrollTime.getText().toString());

                // 最小值为50
                if (scrollTime < min) {
                    // Only the scroll time is clamped: an entry of 20 is saved as 50, while 80 is
                    // saved as 80.
                    scrollTime = min;
                }

                PreferenceHelper.put(mContext, "click_data", "scroll_time", scrollTime);
            }

            // The success toast and finish are reached only after all three puts, since any parse
            // failure has already returned.
            Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
