/*
 * Shows a web page named by the url and title extras of the starting intent. initData copies the
 * extras, then sets up the WebView with zoom, a wide viewport, JavaScript and DOM storage. It
 * installs a client that keeps http and https links inside the view and passes other schemes to
 * the system, then starts loading. initData uses views found in initView, so initView must run
 * first.
 */
package com.bralerix.autolinker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.autolinker.R;
import com.bralerix.autolinker.base.BaseActivity;
import com.bralerix.autolinker.widget.StatusBarCompat;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle, tvNoNet;
    private ImageView ivBack;

    private WebView mWebView;

    private int type;
    private String url = "";

    @Override
    protected int initLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        StatusBarCompat.setStatusTextColor(true, this);
        tvTitle = findViewById(R.id.tv_title);
        tvNoNet = findViewById(R.id.tv_no_net);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        mWebView = findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent, the title stays as laid out and url stays empty.
        if (intent != null) {
            String title = intent.getStringExtra("title");
            tvTitle.setText(title);
            url = intent.getStringExtra("url");
            type = intent.getIntExtra("type", 0);
        }

        initWebView();
    }

    private void initWebView() {

        // 获取WebView的设置对象
        WebSettings webSettings = mWebView.getSettings();

        // 启用内置缩放
        webSettings.setBuiltInZoomControls(true);

        // 设置此属性，可任意比例缩放（大视图模式）
        webSettings.setUseWideViewPort(true);

        // 和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setLoadWithOverviewMode(true);

        // 保存密码和表单数据
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);

        // 设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // 设置定位数据库路径
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        // 开启本地DOM存储
        webSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Returning true after loading here keeps http and https navigation inside
                    // this WebView instead of opening a browser.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        // 非http链接交给系统处理
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        // Other schemes, for example mailto: or tel:, go to an ACTION_VIEW intent.
                        // If no app handles it, startActivity throws, the catch returns false and
                        // the WebView is left to load the URL itself.
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());
        // Page scripts see this object under the name control; JsInteration declares no methods,
        // so it offers them no calls.
        mWebView.addJavascriptInterface(new JsInteration(), "control");
        mWebView.loadUrl(url);
        // The no-network label is hidden as soon as loading starts, and no callback here shows it
        // again.
        tvNoNet.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * H5 js 调用 Android
     */
    public class JsInteration {
        public JsInteration() {
        }
    }
}
