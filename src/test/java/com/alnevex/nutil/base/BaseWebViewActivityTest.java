/*
 * Checks BaseWebViewActivity's loading dialog and back key. A page start shows the dialog, and a
 * progress change writes the percentage into its label. A back press while the page loads
 * dismisses the dialog and keeps the activity open instead of finishing it.
 */
package com.alnevex.nutil.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnevex.until.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    /**
     * The subclass creates the WebView and attaches the base class's webViewClient and
     * webChromeClient to it, so the test can call those two clients directly.
     */
    public static class Page extends BaseWebViewActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            webView = new WebView(this);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            setContentView(webView);
        }
    }

    @Test
    public void loadingShowsProgressAndBackStopsTheLoadInsteadOfLeaving() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        page.webViewClient.onPageStarted(page.webView, "http://127.0.0.1/", null);
        // Idling lets anything onPageStarted posted to the main looper run before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = page.getLoadingDialog();
        assertTrue(loading.isShowing());
        page.webChromeClient.onProgressChanged(page.webView, 40);
        // A progress of 40 is formatted into the dialog's txt_loading label with its percent sign.
        assertEquals("已完成(40%)", ((TextView) loading.findViewById(R.id.txt_loading)).getText().toString());

        // onKeyDown returns true, which means the back press was consumed while the page was
        // loading.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertFalse(page.isFinishing());
    }
}
