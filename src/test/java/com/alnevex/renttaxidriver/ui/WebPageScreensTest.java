package com.alnevex.renttaxidriver.ui;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.alnevex.renttaxidriver.databinding.ActivityHtml5Binding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen loads the page it is given under the title it is given. */
@RunWith(RobolectricTestRunner.class)
public class WebPageScreensTest {

    @Test
    public void webPageLoadsTheUrlUnderItsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Html5Activity.startWithUrlAndTitle(host, "http://127.0.0.1/pages/article/3", "春运安排");
        Activity page = Robolectric.buildActivity(Html5Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ActivityHtml5Binding binding = DataBindingUtil.getBinding(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("http://127.0.0.1/pages/article/3", shadowOf(binding.webView).getLastLoadedUrl());
        assertEquals("春运安排", binding.titleBar.titleText.getText().toString());
    }
}
