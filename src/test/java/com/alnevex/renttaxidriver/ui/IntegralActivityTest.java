/*
 * Opens IntegralActivity under Robolectric, clicks its gift entry and checks that the latest toast
 * carries the coming-soon text instead of anything being opened.
 */
package com.alnevex.renttaxidriver.ui;

import android.databinding.DataBindingUtil;
import android.view.ViewGroup;

import com.alnevex.renttaxidriver.databinding.ActivityIntegralBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The points screen: its entries are not open yet and say so. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {

    @Test
    public void entriesSayComingSoon() {
        IntegralActivity activity = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        // The activity's data binding is read back from the first child of the
        // android.R.id.content frame, the root view its layout was inflated into.
        ActivityIntegralBinding binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        binding.giftLayout.performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
