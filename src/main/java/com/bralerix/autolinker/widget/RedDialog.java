package com.bralerix.autolinker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bralerix.autolinker.R;

/**
 * The VIP offer: its button tv_vip_get closes the dialog and tells the listener.
 */
public class RedDialog extends Dialog {

    public interface DialogListener {
        void onConfirmClick(Dialog dialog);
    }

    public RedDialog(Context context, final DialogListener listener) {
        super(context, R.style.commonDialog_style);
        setContentView(R.layout.dialog_red);
        findViewById(R.id.tv_vip_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onConfirmClick(RedDialog.this);
            }
        });
    }
}
