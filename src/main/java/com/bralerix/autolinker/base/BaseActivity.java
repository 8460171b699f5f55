package com.bralerix.autolinker.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bralerix.autolinker.AutoLinkerApplication;
import com.bralerix.autolinker.widget.StatusBarCompat;

/**
 * Sets the layout of initLayout, then calls initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        mContext = this;
        initView();
        initData();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Colours the status bar and gives the view showId the status bar's height.
     */
    protected void setStatusBarColor(int showId, int color) {
        StatusBarCompat.compat(this, color);
        View statusBarView = findViewById(showId);
        statusBarView.getLayoutParams().height = StatusBarCompat.getStatusBarHeight(this);
    }

    /**
     * Closes every open activity of the app.
     */
    public void finishAll() {
        AutoLinkerApplication.finishAll();
    }
}
