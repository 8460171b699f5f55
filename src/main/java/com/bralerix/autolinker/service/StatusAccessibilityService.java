package com.bralerix.autolinker.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.util.PreferenceHelper;

/**
 * The auto clicker. The start broadcast shows the floating clicker: the indicator, dragged to the
 * point to tap, and the play/pause control. Playing taps that point every click_time ms and, after
 * every click_num taps, swipes up once for scroll_time ms. The clear broadcast removes it all.
 */
public class StatusAccessibilityService extends AccessibilityService implements View.OnClickListener, View.OnTouchListener {
    private static final String ACTION_START = "com.bralerix.autolinker.action.mnclick";
    private static final String ACTION_CLEAR = "com.bralerix.autolinker.action.clear";
    private static final int TAP_DURATION = 50;
    private static final int[] CLICK_PICS = {R.mipmap.icon_click, R.mipmap.icon_click1, R.mipmap.icon_click2,
            R.mipmap.icon_click3, R.mipmap.icon_click4, R.mipmap.icon_click5};

    private WindowManager windowManager;
    private View controlView;
    private ImageView ivClick, ivPlay;
    private WindowManager.LayoutParams clickParams;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing;
    private int clickTime, clickNum, scrollTime, taps;
    private float downX, downY;
    private int startX, startY;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_START.equals(intent.getAction())) {
                show();
            } else {
                remove();
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            float x = clickParams.x + ivClick.getWidth() / 2f;
            float y = clickParams.y + ivClick.getHeight() / 2f;
            Path path = new Path();
            path.moveTo(x, y);
            int duration = TAP_DURATION;
            int delay = clickTime;
            if (clickNum > 0 && taps == clickNum) {
                path.lineTo(x, Math.max(0, y - getResources().getDisplayMetrics().heightPixels / 3f));
                duration = scrollTime;
                delay += scrollTime;
                taps = 0;
            } else {
                taps++;
            }
            dispatchGesture(new GestureDescription.Builder()
                    .addStroke(new GestureDescription.StrokeDescription(path, 0, duration)).build(), null, null);
            handler.postDelayed(this, delay);
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_START);
        filter.addAction(ACTION_CLEAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        remove();
        unregisterReceiver(receiver);
        return super.onUnbind(intent);
    }

    private void show() {
        if (controlView != null) {
            return;
        }
        controlView = LayoutInflater.from(this).inflate(R.layout.click_layout, null);
        ivClick = controlView.findViewById(R.id.iv_click);
        ((ViewGroup) ivClick.getParent()).removeView(ivClick);
        ivClick.setImageResource(CLICK_PICS[PreferenceHelper.get(this, "click_data", "clickPic", 0)]);
        ivClick.setOnTouchListener(this);
        ivPlay = controlView.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        windowManager.addView(controlView, params(0, getResources().getDisplayMetrics().heightPixels / 4));
        clickParams = params(getResources().getDisplayMetrics().widthPixels / 2, getResources().getDisplayMetrics().heightPixels / 2);
        windowManager.addView(ivClick, clickParams);
    }

    private void remove() {
        pause();
        if (controlView != null) {
            windowManager.removeView(controlView);
            windowManager.removeView(ivClick);
            controlView = null;
        }
    }

    private WindowManager.LayoutParams params(int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        return params;
    }

    private void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Play or pause. While playing, the indicator lets touches through so that the taps reach
     * the app below it.
     */
    @Override
    public void onClick(View view) {
        if (playing) {
            pause();
            clickParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            playing = true;
            clickTime = PreferenceHelper.get(this, "click_data", "click_time", 1000);
            clickNum = PreferenceHelper.get(this, "click_data", "click_num", 0);
            scrollTime = PreferenceHelper.get(this, "click_data", "scroll_time", 300);
            taps = 0;
            clickParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            handler.postDelayed(tick, clickTime);
        }
        ivPlay.setImageResource(playing ? R.mipmap.icon_pause : R.mipmap.icon_play);
        windowManager.updateViewLayout(ivClick, clickParams);
    }

    /**
     * Drags the indicator.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            startX = clickParams.x;
            startY = clickParams.y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            clickParams.x = startX + (int) (event.getRawX() - downX);
            clickParams.y = startY + (int) (event.getRawY() - downY);
            windowManager.updateViewLayout(ivClick, clickParams);
        }
        return true;
    }
}
