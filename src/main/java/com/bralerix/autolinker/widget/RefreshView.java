package com.bralerix.autolinker.widget;

import android.app.Dialog;
import android.content.Context;

import com.bralerix.autolinker.R;

/**
 * The progress dialog shown while the cache is cleared.
 */
public class RefreshView extends Dialog {

    public RefreshView(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.layout_refresh);
        setCancelable(false);
    }
}
