/*
 * Checks that Html5Activity loads the URL and shows the title passed to startWithUrlAndTitle. It
 * also checks that the clearing and contract screens load pages under the backend's server root.
 * setUp starts TestBackend and logs in DRIVER_1 before every test. loadedUrl polls the shadow
 * WebView because those screens may call loadUrl only after setup has returned.
 */
package com.alnevex.renttaxidriver.ui;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.databinding.ActivityHtml5Binding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen loads the page it is given; the clearing and contract screens the page the backend names. */
@RunWith(RobolectricTestRunner.class)
public class WebPageScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.login(TestBackend.DRIVER_1);
    }

    /**
     * Works for any screen whose layout has R.id.web_view. It waits until the shadow WebView
     * records a loaded URL, then returns that URL. If a screen never loads anything, waitFor
     * decides how long this blocks.
     */
    private static String loadedUrl(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        TestBackend.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void webPageLoadsTheUrlUnderItsTitle() {
        // A bare host activity only captures the intent that startWithUrlAndTitle builds.
        // Replaying that intent into buildActivity hands its extras to Html5Activity exactly as a
        // real start would.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Html5Activity.startWithUrlAndTitle(host, "http://127.0.0.1/pages/article/3", "春运安排");
        Activity page = Robolectric.buildActivity(Html5Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ActivityHtml5Binding binding = DataBindingUtil.getBinding(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("http://127.0.0.1/pages/article/3", shadowOf(binding.webView).getLastLoadedUrl());
        assertEquals("春运安排", binding.titleBar.titleText.getText().toString());
    }

    @Test
    public void clearingAndContractScreensLoadTheirPages() throws Exception {
        // url("") yields the API base address; removing "api/v1/" leaves the server root. For
        // example, a base ending in "/api/v1/" becomes a root ending in "/", and the expected
        // clearing page is root + "pages/clearing".
        String root = TestBackend.url("").replace("api/v1/", "");
        assertEquals(root + "pages/clearing", loadedUrl(BusinessCleanupActivity.class));
        assertEquals(root + "pages/contract", loadedUrl(ContractManageActivity.class));
    }
}
