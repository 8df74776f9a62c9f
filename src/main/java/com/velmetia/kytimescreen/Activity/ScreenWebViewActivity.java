/*
 * Shows a web page whose title and URL come from the "title" and "url" intent extras. A loading
 * dialog is shown before the first load and hidden when onPageFinished fires; JavaScript is
 * enabled, and followed links load in the same WebView.
 */
package com.velmetia.kytimescreen.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmetia.kytimescreen.R;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class ScreenWebViewActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    WebView      mWebView;

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_tt_webview);
        initView();

        //获取数据
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mIdTitleBar.setTitle(title);

        // 添加设置导航栏的点击监听
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });

        LoadingDialog.show(ScreenWebViewActivity.this, LoadingDialog.DialogType.CENTER, true, "");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also runs for each later page, so hidden is called again after
                // every followed link.
                super.onPageFinished(view, url);
                //关闭弹框
                LoadingDialog.hidden();
            }
        });
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);
    }
}
