package com.bralerix.autolinker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bralerix.autolinker.R;

/**
 * Asks to confirm: tv_confirm and tv_cancel close the dialog and tell the listener.
 */
public class CancelDialog extends Dialog implements View.OnClickListener {
    private final DialogListener listener;

    public interface DialogListener {
        void onConfirmClick(Dialog dialog);

        void onCancelClick(Dialog dialog);
    }

    public CancelDialog(Context context, DialogListener listener) {
        this(context, R.layout.dialog_cancel, listener);
    }

    protected CancelDialog(Context context, int layout, DialogListener listener) {
        super(context, R.style.commonDialog_style);
        this.listener = listener;
        setContentView(layout);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.tv_confirm) {
            listener.onConfirmClick(this);
        } else {
            listener.onCancelClick(this);
        }
    }
}
