/*
 * Starts MainActivity under Robolectric against TestBackend, with the stored login and unread
 * counts cleared before each test. One test walks the four bottom tabs, checking each label, that
 * the tab's fragment becomes the visible one, the unread badge and the back-key warning. The other
 * two follow activation of a stored login: a matching one starts PushService, and a mismatched one
 * shows a toast and restarts LoginActivity with a cleared task.
 */
package com.alnevex.renttaxidriver.ui;

import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.base.BaseApp;
import com.alnevex.renttaxidriver.databinding.LayoutTabBinding;
import com.alnevex.renttaxidriver.push.PushService;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.sharePreference.UnreadMsgreference;
import com.alnevex.renttaxidriver.ui.login.LoginActivity;
import com.alnevex.renttaxidriver.ui.main.DynamicFragment;
import com.alnevex.renttaxidriver.ui.main.MainFragment;
import com.alnevex.renttaxidriver.ui.main.MessageFragment;
import com.alnevex.renttaxidriver.ui.main.MySelfFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        AppKeyPreference.getInstance().edit().clear();
        UnreadMsgreference.getInstance().edit().clear();
    }

    /**
     * Each tab's custom view was inflated with data binding, so its LayoutTabBinding is read back
     * from that view to reach the label and the badge.
     */
    static LayoutTabBinding tab(MainActivity main, int position) {
        TabLayout tabs = main.findViewById(R.id.layout_tab);
        return DataBindingUtil.getBinding(tabs.getTabAt(position).getCustomView());
    }

    @Test
    public void fourTabsShowTheirFragmentsAndTheUnreadSum() throws Exception {
        TestBackend.login(TestBackend.DRIVER_1);
        BaseApp.getInstance().setSessionFlag(true);
        UnreadMsgreference.getInstance().edit().setNumNotifi(2).setSysAnn(1).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("shortcutType", 2)).setup().get();
        assertEquals(IncomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TabLayout tabs = main.findViewById(R.id.layout_tab);
        String[] titles = {"首页", "行业动态", "消息", "我的"};
        Class<?>[] fragments = {MainFragment.class, DynamicFragment.class, MessageFragment.class, MySelfFragment.class};
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            TestBackend.waitFor(() -> true);
            assertEquals(titles[i], tab(main, i).unselectedText.getText().toString());
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(fragments[i].getName()).isVisible());
        }
        // The loop ends on the me tab, so the home fragment is still found by its class-name tag
        // but is no longer visible.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).isVisible());
        // The badge shows the sum of the stored counts: 2 notifications plus 1 system announcement
        // gives 3.
        assertEquals("3", tab(main, 2).messageCountText.getText().toString());
        assertEquals(View.VISIBLE, tab(main, 2).messageCountText.getVisibility());

        // the first back only warns (a second one within 2 s ends the process)
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次返回按钮我就要走了哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aStoredLoginIsActivatedAndStartsPush() throws Exception {
        TestBackend.login(TestBackend.DRIVER_2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Activation is awaited through TestBackend.waitFor until the next started service is
        // PushService; peek leaves that service in the queue.
        TestBackend.waitFor(() -> {
            Intent service = shadowOf(app).peekNextStartedService();
            return service != null && PushService.class.getName().equals(service.getComponent().getClassName());
        });
        assertFalse(main.isFinishing());
        // After activation, the push manager's business id for the app reads back as c1.
        assertEquals("c1", com.alnevex.nutil.gcipush.GciPushManager.getInstance().getBusinessId(app));
    }

    @Test
    public void aRefusedActivationSendsTheDriverToLogin() throws Exception {
        // a stored login whose identity the backend no longer matches to the key
        TestBackend.login(TestBackend.DRIVER_1);
        // DRIVER_2's first entry is stored as the cert number while the key still belongs to
        // DRIVER_1, so the identity sent with activation no longer matches.
        AppKeyPreference.getInstance().edit().setCertNo(TestBackend.DRIVER_2[0]).apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.waitFor(() -> "司机信息不符，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK means the login screen replaces the whole back stack, and the empty service
        // queue shows push was never started.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(shadowOf(app).peekNextStartedService() == null);
    }
}
