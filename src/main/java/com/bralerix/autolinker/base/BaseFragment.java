package com.bralerix.autolinker.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bralerix.autolinker.widget.StatusBarCompat;

public class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    /**
     * Colours the status bar and gives the view showId of view the status bar's height.
     */
    protected void setStatusBarColor(View view, int showId, int color) {
        StatusBarCompat.compat(mActivity, color);
        View statusBarView = view.findViewById(showId);
        statusBarView.getLayoutParams().height = StatusBarCompat.getStatusBarHeight(mContext);
    }
}
