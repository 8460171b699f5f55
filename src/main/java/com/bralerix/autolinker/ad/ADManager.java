package com.bralerix.autolinker.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bralerix.autolinker.MainActivity;

/**
 * Stand-in for the splash ad network, which no package registry serves: it loads and shows no ad,
 * and the splash goes straight on to MainActivity.
 */
public class ADManager {
    private static ADManager instance;
    public boolean mForceGoMain = false;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    public void initAD(Context context) {
    }

    /**
     * No ad is loaded: MainActivity follows through mHandler, as it would once an ad closed.
     */
    public void loadSplash(Context context, String date, final FrameLayout container, final Activity activity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                goToMainActivity(container, activity);
            }
        });
    }

    public void goToMainActivity(FrameLayout container, Activity activity) {
        mForceGoMain = false;
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
