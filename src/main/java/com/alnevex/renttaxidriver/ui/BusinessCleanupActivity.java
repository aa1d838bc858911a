/*
 * Shows a web page whose address is fetched from the server. onCreate sets up the title bar,
 * WebView settings and clients, then requests the address; when it arrives, the page loads with
 * Chinese-language headers. Links clicked inside the page reload through the same view with those
 * headers, and script-opened windows also load in this view. Downloads are handed to an outside
 * app by URL, and SSL errors cancel the load. Back walks the WebView history before closing.
 * onDestroy blanks, detaches and destroys the view, then nulls it and the progress bar so late
 * callbacks skip them.
 */
package com.alnevex.renttaxidriver.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.EmptyQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.GetDriverCompanyCleanResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityHtml5Binding;
import com.alnevex.renttaxidriver.util.DialogUtil;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.ykrank.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class BusinessCleanupActivity extends MyBaseActivity {
    public static final int REQUEST_CODE = 33;
    private ActivityHtml5Binding binding;
    private RelativeLayout webLayout;
    private WebView webView;
    private MaterialProgressBar progressBar;
    /**
     * The last page address from the server; it is set only in loadCleanupPage.
     */
    private String mUrl;
    private TitleBar titleBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, BusinessCleanupActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_html5);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.appColor), 50);
        webLayout = (RelativeLayout) findViewById(R.id.web_layout);
        progressBar = (MaterialProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.web_view);
        // Brought to the front so it draws above the web view until loading passes 80 percent.
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        titleBar=new TitleBar.Builder(binding.titleBar)
                .setTitleColored("司企清分", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webSettings.setSupportZoom(true);// 支持缩放
        // A later call turns built-in zoom back on, so pinch zoom works while
        // setDisplayZoomControls(false) keeps the on-screen buttons hidden.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);// 任意比例缩放
        webSettings.supportMultipleWindows();
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setNeedInitialFocus(true);
        webSettings.setBuiltInZoomControls(true);// 设置支持缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setBlockNetworkImage(false);
        // Location data is kept in the app-private database directory.
        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationEnabled(true);

        configureStorage(webSettings);

        // With multiple windows turned off, pages that open windows from script are shown in this
        // same view rather than in a new one.
        configureWindows(webSettings);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(downloadListener);
        loadCleanupUrl();
    }

    private void configureWindows(WebSettings webSettings) {
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void configureStorage(WebSettings webSettings) {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // The HTML app cache is stored in the app's own cache directory.
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
    }


    /**
     * Built with the activity, before onCreate attaches it to the view.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Accept-Language", "zh-CN,en-US;q=0.8");
            extraHeaders.put("reserved", "{pageLanguage=zh_CN}");
            view.loadUrl(url, extraHeaders);
            return true;
        }

        @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts any page whose certificate fails, so such a page is never shown.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The null check matters because onDestroy nulls the progress bar, and load callbacks
            // can still arrive.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };
    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);

        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Asks the user before granting location to the origin.
            DialogUtil.showLocationPrompt(BusinessCleanupActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Hands the current WebView back as the new window's target, so content meant for a
            // pop-up replaces the current page.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Once past 80 percent the bar is hidden. Nothing here makes it visible again, so
            // later navigations show no progress bar.
            if (newProgress > 80) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

    };


    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are not saved here; the URL goes to whatever app handles ACTION_VIEW for
            // it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps back in page history first, matching onBackPressed; only
        // with no history left does the default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // An empty page is loaded and history cleared before the view is removed from its
            // parent and destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html",

                    "utf-8", null);
            webView.clearHistory();
            progressBar = null;
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Sends a signed empty query to fetch the page address. Any failure hides the progress bar,
     * because nothing will load.
     */
    private void loadCleanupUrl() {
        EmptyQuery query = new EmptyQuery();
        BaseRequest<EmptyQuery> request = new BaseRequest<>(query);
        request.sign();

        APiController.getInstance().requestWithClass("DA/DriverCompanyClearing/GetDriverCompanyClearingURL",
                request, GetDriverCompanyCleanResponse.class, new HttpBaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        loadCleanupPage((GetDriverCompanyCleanResponse) o);
                    }

                    public void loadCleanupPage(GetDriverCompanyCleanResponse response) {
                        // The response can arrive after onDestroy has nulled the view, so nothing
                        // is loaded then.
                        if (webView == null) {
                            return;
                        }
                        mUrl = response.Url;
                        Map<String, String> extraHeaders = new HashMap<>();
                        // These headers match the ones in shouldOverrideUrlLoading, so the first
                        // page and later navigations are requested the same way.
                        extraHeaders.put("Accept-Language", "zh-CN,en-US;q=0.8");
                        extraHeaders.put("reserved", "{pageLanguage=zh_CN}");
                        webView.loadUrl(mUrl, extraHeaders);
                    }

                    @Override
                    public void onError(Exception e) {
                        showError(e);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        // The progress bar is also hidden here, alongside onError, whenever the
                        // error toast setting is checked.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }
}
