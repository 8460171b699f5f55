/*
 * Builds a focusable, wrap-content popup from the wx_login_popwindow layout, whose tv_wx_login
 * view runs the caller's click listener. Construction also dims the given activity's window to
 * half opacity, and backgroundAlpha sets that window alpha to any value.
 */
package com.bralerix.autolinker.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bralerix.autolinker.R;

/**
 * Asks to log in with WeChat: tv_wx_login calls listener. The activity is dimmed while it shows.
 */
public class WxLoginPopwindow extends PopupWindow {

    public WxLoginPopwindow(Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.wx_login_popwindow, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_wx_login).setOnClickListener(listener);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        backgroundAlpha(activity, 0.5f);
    }

    public void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The alpha applies to the whole activity window, so 0.5f halves it and 1f shows it fully
        // opaque.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
