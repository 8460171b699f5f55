package com.bralerix.autolinker.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.activity.WebViewActivity;

/**
 * The user agreement asked for on the first run: its two links open the privacy and service pages
 * given to setUrlAndTitle; agreeing or declining tells the listener. It can't be dismissed any
 * other way.
 */
public class AgreementDialog extends CancelDialog {
    private String privacyUrl;
    private String serviceUrl;

    public interface DialogListener extends CancelDialog.DialogListener {
    }

    public AgreementDialog(Context context, DialogListener listener) {
        super(context, R.layout.dialog_agreement, listener);
        setCancelable(false);
        SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.str_rule_content));
        appendLink(text, R.string.str_ys, "隐私协议", true);
        text.append("和");
        appendLink(text, R.string.str_fw, "服务政策", false);
        TextView tvMsg = findViewById(R.id.tv_msg);
        tvMsg.setText(text);
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setUrlAndTitle(String privacyUrl, String serviceUrl) {
        this.privacyUrl = privacyUrl;
        this.serviceUrl = serviceUrl;
    }

    private void appendLink(SpannableStringBuilder text, int label, final String title, final boolean privacy) {
        int start = text.length();
        text.append(getContext().getString(label));
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("url", privacy ? privacyUrl : serviceUrl);
                intent.putExtra("title", title);
                getContext().startActivity(intent);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
