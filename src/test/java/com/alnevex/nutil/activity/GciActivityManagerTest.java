/*
 * Checks that GciActivityManager tracks live activities in start order. The newest one is both top
 * and current and can be looked up by class name. Finishing all but a kept list of class names
 * leaves the older one on top, and a destroyed activity is no longer found by name.
 */
package com.alnevex.nutil.activity;

import static org.junit.Assert.assertSame;

import com.alnevex.nutil.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GciActivityManagerTest {

    /**
     * A separate subclass, so that the two activities have different class names for the lookup
     * and for the keep list.
     */
    public static class Second extends BaseActivity {
    }

    @Test
    public void topActivityIsTheNewestStillRunning() {
        GciActivityManager manager = GciActivityManager.getInstance();
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ActivityController<Second> second = Robolectric.buildActivity(Second.class).setup();

        assertSame(second.get(), manager.getTopActivity());
        assertSame(second.get(), manager.getCurrentActivity());
        assertSame(second.get(), manager.getActivityByClassName(Second.class.getName()));

        // Only the BaseActivity name is kept, so Second is finished and first becomes top again,
        // even before Second is destroyed.
        manager.finishActivitiesExcept(Collections.singletonList(BaseActivity.class.getName()));
        assertSame(first, manager.getTopActivity());
        // Once Second has gone through onDestroy, looking it up by class name gives null.
        second.destroy();
        assertSame(null, manager.getActivityByClassName(Second.class.getName()));
    }
}
