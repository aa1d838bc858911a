package com.alnevex.renttaxidriver.databinding;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The binding classes over their layouts, as the screens and adapters use them. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    /** A recycled row gives back its binding, and the pending pass sets the icon font. */
    @Test
    public void recycledRowKeepsItsBindingAndGetsTheIconFont() {
        ItemBillBinding binding = ItemBillBinding.inflate(inflater);
        View row = binding.getRoot();
        Typeface before = binding.tvBound.getTypeface();

        assertSame(binding, DataBindingUtil.getBinding(row));
        assertSame(binding, DataBindingUtil.bind(row));

        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, binding.tvBound.getTypeface());
    }
}
