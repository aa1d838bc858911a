/*
 * Checks DataBinderMapperImpl against the app's layouts under Robolectric. The first test walks
 * every R.layout field, keeps the layouts whose _0 tag the mapper resolves to that same id,
 * inflates each through DataBindingUtil and checks the binding class, its public view fields and
 * its link from the root. The second checks how the mapper reacts to wrong, absent and variant
 * root tags.
 */
package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.alnevex.renttaxidriver.R;
import com.alnevex.until.databinding.ViewLoadingProgressBindingV21Impl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout the mapper knows, inflated through DataBindingUtil, and the mapper's tag checks. */
@RunWith(RobolectricTestRunner.class)
public class MapperTest {

    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void eachMappedLayoutInflatesToItsBindingWithEveryViewFound() throws Exception {
        int checked = 0;
        for (Field layout : R.layout.class.getFields()) {
            int id = layout.getInt(null);
            // Layouts without data binding, or whose tag maps to another id, are skipped and not
            // counted.
            if (mapper.getLayoutId("layout/" + layout.getName() + "_0") != id) {
                continue;
            }
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
            assertEquals(layout.getName(), bindingClassName(layout.getName()), binding.getClass().getSimpleName());
            for (Field field : binding.getClass().getFields()) {
                // A null public instance field means a view of the layout was not found.
                if (!Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(layout.getName() + "." + field.getName(), field.get(binding));
                }
            }
            assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
            checked++;
        }
        // Runs the rebinds that inflation scheduled on the main looper before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(61, checked);
    }

    @Test
    public void rootTagDecides() {
        View child = inflater.inflate(R.layout.item_bill_child, null, false);
        try {
            // The root carries item_bill_child's tag, so asking for item_bill must be rejected.
            mapper.getDataBinder(null, child, R.layout.item_bill);
            fail("item_bill_child's root bound as item_bill");
        } catch (IllegalArgumentException expected) {
        }
        child.setTag(null);
        try {
            mapper.getDataBinder(null, child, R.layout.item_bill_child);
            fail("root without a tag bound");
        } catch (RuntimeException expected) {
        }
        // Layout id 0 is not mapped, so the mapper returns null instead of throwing.
        assertNull(mapper.getDataBinder(null, child, 0));

        View progress = inflater.inflate(R.layout.view_loading_progress, null, false);
        // A layout-v21 tag must select the V21 subclass even for the view inflated from the
        // default layout.
        progress.setTag("layout-v21/view_loading_progress_0");
        assertEquals(ViewLoadingProgressBindingV21Impl.class,
                mapper.getDataBinder(null, progress, R.layout.view_loading_progress).getClass());
    }

    private static String bindingClassName(String layout) {
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        // Turns snake_case into PascalCase, e.g. item_bill becomes ItemBill; the loading layout
        // has a variant, so its default binding is the Impl class.
        return layout.equals("view_loading_progress") ? name + "BindingImpl" : name + "Binding";
    }
}
