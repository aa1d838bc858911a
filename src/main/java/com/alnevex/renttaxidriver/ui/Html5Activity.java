/*
 * Shows a title bar with the title passed in and a WebView that loads the URL passed in, with
 * JavaScript and DOM storage enabled. Every link opens inside the same WebView. A progress bar
 * covers the page until loading reaches 100 or the page finishes. Back walks the WebView history
 * before closing the activity, and the WebView is destroyed with it.
 */
package com.alnevex.renttaxidriver.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityHtml5Binding;
import com.alnevex.renttaxidriver.util.TitleBar;

/**
 * 网页页面：标题栏显示传入的标题，WebView加载传入的地址
 */
public class Html5Activity extends MyBaseActivity {
    /**
     * Intent extra keys; startWithUrlAndTitle writes them and onCreate reads them.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    private ActivityHtml5Binding binding;
    private TitleBar titleBar;

    /**
     * 一个简单的{@link Intent}转跳
     */
    public static void startWithUrlAndTitle(Context context, String url, String title) {
        // Pass an Activity context: the intent carries no new-task flag.
        Intent intent = new Intent(context, Html5Activity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created first because every view used below comes from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_html5);
        setStatusBarColor(this, R.color.appColor);
        // The title is null, and the bar shows no text, when the extra is missing.
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleColored(getIntent().getStringExtra(EXTRA_TITLE), ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();

        // Raised above the WebView so the bar stays visible over the page.
        binding.progressBar.bringToFront();
        binding.progressBar.setVisibility(View.VISIBLE);
        WebSettings settings = binding.webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, the page is laid out at its own viewport width and zoomed
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this WebView rather than in another app; returning true
                // marks the URL as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also hidden on finish, in case progress never reports 100.
                binding.progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 加载完成后隐藏进度条
                binding.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                super.onProgressChanged(view, newProgress);
            }
        });
        // Loading starts only after both clients are set, so the first page's progress and finish
        // events are seen.
        binding.webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键优先返回上一级网页
        if (keyCode == KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        // Other keys, and Back with no history, take the normal activity path.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Covers a Back not already handled in onKeyDown: go to the previous page if there is one.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            // No web history left, so the page is closed.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down, releasing its page
        // and resources.
        binding.webView.destroy();
        super.onDestroy();
    }
}
