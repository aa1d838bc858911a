/*
 * Activity base for WebView pages. It shows a loading dialog while a page loads and updates the
 * dialog text with the load percentage. The back key cancels a load in progress instead of leaving
 * the activity.
 */
package com.alnevex.nutil.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnevex.nutil.dialog.GciDialogManager;

public abstract class BaseWebViewActivity extends BaseActivity {

    protected WebView webView;
    /**
     * Starts true, so a back press before any page event also takes the cancel path.
     */
    private boolean pageLoading = true;

    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageLoading = true;
            GciDialogManager.getInstance().showLoading("已完成(0%)", BaseWebViewActivity.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            dismissLoading();
        }


    };
    protected WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A progress of 40 becomes the text 已完成(40%).
            GciDialogManager.getInstance().updateLoadingText(BaseWebViewActivity.this, "已完成(" + newProgress + "%)");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // webView is not assigned in this class, so it must be set before back is pressed during a
        // load, or stopLoading throws NullPointerException.
        if (keyCode == KeyEvent.KEYCODE_BACK && pageLoading) {
            dismissLoading();
            pageLoading = false;
            webView.stopLoading();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
