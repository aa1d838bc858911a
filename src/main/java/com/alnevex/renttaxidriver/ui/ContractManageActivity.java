/*
 * Shows a contract page in a WebView whose address comes from the server. onCreate sets up the
 * layout, title bar and WebView settings, then loadContractUrl sends a signed empty request and,
 * on success, loads the returned URL with Chinese language headers. Links the page follows go back
 * through shouldOverrideUrlLoading, which reloads them with those same headers, and new windows
 * are folded into the same view. A progress bar shown at start is hidden once loading passes 80
 * percent, the page reports an error or the URL request fails. Back steps through page history
 * before closing, and onDestroy tears the WebView down and nulls the fields that late callbacks
 * check.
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
import com.alnevex.renttaxidriver.api.response.GetDriverCompanyContractResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityHtml5Binding;
import com.alnevex.renttaxidriver.util.DialogUtil;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.ykrank.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ContractManageActivity extends MyBaseActivity {
    public static final int REQUEST_CODE = 33;
    private ActivityHtml5Binding binding;
    private TitleBar titleBar;
    private WebView webView;
    /**
     * URL returned by the contract request; set in handleResponse and loaded from there.
     */
    private String mUrl;

    private MaterialProgressBar progressBar;
    private RelativeLayout webLayout;


    /** 一个简单的 {@link Intent} 转跳 */
    public static void start(Context context) {
        // No extras are needed, since the page gets its URL from the server rather than from the
        // Intent.
        context.startActivity(new Intent(context, ContractManageActivity.class));
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 使用 {@link android.databinding.DataBindingUtil#setContentView} 设置页面内容
        binding = DataBindingUtil.setContentView(this, R.layout.activity_html5);

        //设置状态栏
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.appColor), 50);

        //绑定控件
        webLayout=(RelativeLayout)findViewById(R.id.web_layout);
        progressBar = (MaterialProgressBar) findViewById(R.id.progress);
        webView=(WebView)findViewById(R.id.web_view);

        // Raise the bar above its sibling views and show it at once; it stays until
        // onProgressChanged, onReceivedError or a request callback hides it.
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        //设置标题
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleColored("司企电子合同管理", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();

        WebSettings settings = webView.getSettings();
        // UTF-8 is used only for pages that declare no charset of their own.
        settings.setDefaultTextEncodingName("utf-8");
        // 缩放操作
        settings.setSupportZoom(true); //支持缩放
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        // LOAD_DEFAULT uses a cached copy while its HTTP cache headers allow, otherwise the
        // network.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持Js
        settings.setJavaScriptEnabled(true);
        // Together with setLoadWithOverviewMode below, the page is laid out at its viewport width
        // and then zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.supportMultipleWindows();
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);//告知webView需要获取焦点
        // The later call wins, so built-in zoom ends up enabled, overriding
        // setBuiltInZoomControls(false) above. The on-screen controls stay hidden because of
        // setDisplayZoomControls(false).
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕
        settings.setLoadsImagesAutomatically(true);   // 加载图片
        settings.setBlockNetworkImage(false);
        // getDir creates the private "database" directory if needed; WebView keeps the location
        // permissions granted to origins there.
        String gpsPath=getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(gpsPath);
        settings.setGeolocationEnabled(true);

        // Both helpers run before the clients are attached and before loadContractUrl, so the
        // first page already sees these settings.
        configureStorage(settings);
        configureWindows(settings);

        // Clients and the download listener are set before the first load so that load already
        // goes through them.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(downloadListener);
        //加载服务器页面
        loadContractUrl();
    }
    /**
     * With multiple windows off, pages that open a new window load it in this WebView, while
     * JavaScript may still call window.open without a user gesture.
     */
    private void configureWindows(WebSettings settings) {
        settings.setSupportMultipleWindows( false );
        settings.setJavaScriptCanOpenWindowsAutomatically( true );
    }


    /**
     * Turns on DOM storage, the Web SQL database and the application cache, which is kept in the
     * app's cache directory, so pages using localStorage or offline caching work.
     */
    private void configureStorage(WebSettings settings) {
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
    }
    /**
     * Keeps every navigation inside this WebView and adds the same language headers that
     * loadContractUrl sends.
     */
    WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Reloading with loadUrl and returning true is what carries the extra headers;
            // returning false would let WebView load the link itself without them.
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Accept-Language", "zh-CN,en-US;q=0.8");
            extraHeaders.put("reserved", "{pageLanguage=zh_CN}");
            view.loadUrl(url, extraHeaders);

            return true;

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel stops the load and it is never resumed, whatever the kind of certificate
            // error.
            handler.cancel();    //证书有误时不继续加载
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // progressBar is null after onDestroy, so the check keeps a late error callback from
            // touching a released view.
            if(progressBar!=null){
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
            DialogUtil.showLocationPrompt(ContractManageActivity.this, origin, callback);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * 新窗口在当前WebView中打开
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // resultMsg.obj carries the transport for the new window; giving it this same view and
            // sending the message makes the popup's content load here, and returning true reports
            // that a window was supplied.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
        /**
         * 加载进度超过80时隐藏进度条
         * @param view
         * @param newProgress 最新的加载进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Strictly above 80: at 80 the bar stays, at 81 it goes. Nothing shows it again, so
            // later navigations run without it.
            if(newProgress>80){
                if(progressBar!=null){
                    progressBar.setVisibility(View.GONE);
                }
            }

            super.onProgressChanged(view, newProgress);

        }

    };

    /**
     * Hands each download URL to whatever app handles ACTION_VIEW for it instead of downloading
     * inside the page.
     */
    private DownloadListener downloadListener=new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    };

    /**
     * 返回键优先返回上一级网页
     *
     * @param keyCode 按键的唯一标示
     * @return 是否拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // Back with history steps one page back and consumes the key; any other key, or Back
            // on the first page, goes to the base class.
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回上一级网页
     */
    @Override
    public void onBackPressed() {
        // Same rule as onKeyDown: step back in page history if there is any, otherwise close the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading an empty document first stops the current page and its scripts, and clearing
            // history leaves nothing to go back to.
            webView.loadDataWithBaseURL(null,
                    "", "text/html", "utf-8", null);
            webView.clearHistory();

            // Nulling the bar makes the null checks in the clients and request callbacks skip it
            // if they fire after this point.
            progressBar=null;
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The view is removed from its parent before destroy, which expects a detached view;
            // webView is then nulled so a late handleResponse skips loading.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Asks the server for the contract URL with an empty query, signed before sending. Success
     * loads the URL; failure hides the progress bar and reports the error.
     */
    private void loadContractUrl() {
        EmptyQuery query = new EmptyQuery();
        BaseRequest request = new BaseRequest<>(query);
        request.sign();

        APiController.getInstance().requestWithClass("DA/DriverCompanyClearing/GetDriverCompanyContractURL", request,
                GetDriverCompanyContractResponse.class, new HttpBaseCallBack<GetDriverCompanyContractResponse>() {

                    @Override
                    public void onSuccess(GetDriverCompanyContractResponse res) {
                        handleResponse(res);
                    }

                    // Called from onSuccess; the webView check covers a reply that arrives after
                    // onDestroy nulled it.
                    public void handleResponse(GetDriverCompanyContractResponse response) {
                        mUrl=response.Url;
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Accept-Language", "zh-CN,en-US;q=0.8");
                        extraHeaders.put("reserved", "{pageLanguage=zh_CN}");
                        if (webView != null) {
                            webView.loadUrl(mUrl, extraHeaders);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showError(e);
                        if(progressBar!=null){
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        // Hides the bar here too, so it goes away on this error path as well as in
                        // onError, then returns false.
                        if(progressBar!=null){
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

}
