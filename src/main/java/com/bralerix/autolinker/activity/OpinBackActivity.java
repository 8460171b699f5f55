/*
 * Shows a feedback screen with a transparent status bar and dark status text; the send button
 * shows a thank-you toast and closes the screen, while the back icon only closes it.
 */
package com.bralerix.autolinker.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.widget.StatusBarCompat;

public class OpinBackActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView btnSend;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_opin);

        // Must run after setContentView, because setStatusBarColor looks up tv_status_bar in the
        // inflated layout.
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        StatusBarCompat.setStatusTextColor(true, this);

        btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
    }

    /**
     * Sizes the given view to full width and to the status bar's height, so it fills the space
     * behind a transparent status bar; showId must name a view in the current layout.
     */
    protected void setStatusBarColor(int showId, int color) {
        StatusBarCompat.compat(this, color);
        //自行设置所占布局控件
        TextView statusBarView = findViewById(showId);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = StatusBarCompat.getStatusBarHeight(this);
        statusBarView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_send){
            Toast.makeText(this,"感谢您的宝贵意见",Toast.LENGTH_SHORT).show();
            finish();
        }else if (v.getId()==R.id.iv_back){
            finish();
        }
    }
}
