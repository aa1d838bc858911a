/*
 * Checks two behaviours of the generated binding classes under Robolectric. First, a view keeps
 * and returns the one binding it was inflated with. Second, bound values such as the icon font are
 * applied only when the main looper runs the pending binding pass, and this holds for a title bar
 * included in a screen layout as well.
 */
package com.alnevex.renttaxidriver.databinding;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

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
        // The typeface is captured before the looper runs, while the font is not yet set, so a
        // change after idling shows that the pending pass ran.
        Typeface before = binding.tvBound.getTypeface();

        assertSame(binding, DataBindingUtil.getBinding(row));
        // Calling bind on an already bound view returns the existing binding, which lets adapters
        // reuse a convertView without creating a second binding.
        assertSame(binding, DataBindingUtil.bind(row));

        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, binding.tvBound.getTypeface());
    }

    /** A screen binds its included title bar, whose back icon gets the icon font in the screen's pass. */
    @Test
    public void includedTitleBarIsBoundAndRebound() {
        // The activity layout is inflated under the app theme, as an activity would inflate it.
        LayoutInflater themed = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ActivityBillBinding binding = DataBindingUtil.inflate(themed, R.layout.activity_bill, null, false);
        TextView back = binding.layoutTitleBar.leftText;
        Typeface before = back.getTypeface();

        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, back.getTypeface());
        // The included layout's root maps back to the nested binding object held by the screen's
        // binding, not to a new one.
        assertSame(binding.layoutTitleBar, DataBindingUtil.getBinding(binding.layoutTitleBar.getRoot()));
    }
}
