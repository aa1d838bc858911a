package com.alnevex.renttaxidriver.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.alnevex.nutil.gcipush.GciPushManager;
import com.alnevex.nutil.gcipush.GciPushNetWork;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.TestPush;
import com.alnevex.renttaxidriver.base.BaseApp;
import com.alnevex.renttaxidriver.databinding.FragmentMainBinding;
import com.alnevex.renttaxidriver.databinding.LayoutTabBinding;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.sharePreference.UnreadMsgreference;
import com.alnevex.renttaxidriver.ui.MainActivity;
import com.alnevex.renttaxidriver.ui.main.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.backend.BackendServer;
import stubs.backend.PushServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push from the push stand-in to the screens. GciPushCore, GciPushService and GciPushLocalServer
 * talk over a LocalSocket, which Robolectric cannot make ("socket not created"), so after
 * MainActivity has started push the test does what that hop does: it starts the network the way
 * GciPushLocalServer.run does and hands each message to GciPushManager as GciPushCore does.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clearing both preferences keeps state written by an earlier test from carrying over; the
        // logged-out test depends on it.
        AppKeyPreference.getInstance().edit().clear();
        UnreadMsgreference.getInstance().edit().clear();
    }

    /**
     * Title and body are pasted in without escaping, so they must not hold quotes. Data goes in
     * raw, so it must already be JSON, for example "{}".
     */
    private static String event(int type, String title, String body, String data) {
        return "{\"eventtype\":" + type + ",\"gcimps_msg\":{\"alert\":{\"title\":\"" + title + "\",\"body\":\"" + body
                + "\"}},\"createtime\":\"2026-12-15 08:00:00\",\"data\":" + data + "}";
    }

    /**
     * Returns the data binding of the tab's custom view. Per the test's comments, position 2 is
     * the message tab and 1 is the news tab.
     */
    private static LayoutTabBinding tab(MainActivity main, int position) {
        TabLayout tabs = main.findViewById(R.id.layout_tab);
        return DataBindingUtil.getBinding(tabs.getTabAt(position).getCustomView());
    }

    @Test
    public void afterLoginPushedEventsReachTheBadgeTheHomeTabAndTheNewsTab() throws Exception {
        PushServer push = TestPush.start();
        BackendServer backend = TestBackend.start();
        TestBackend.login(TestBackend.DRIVER_1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records a started service, so the test waits for the record and then
        // creates PushService itself.
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushService.class, started).create();
        // the service's creation reaches MainActivity's PushCallback, which logs it
        assertTrue(ShadowLog.getLogsForTag("nutil").stream().anyMatch(log -> "广播启动了".equals(log.msg)));

        // This callback replaces the LocalSocket hop: each JSON message the network receives is
        // handed straight to dispatchMessage.
        GciPushNetWork.getInstance().setCallBack(json -> GciPushManager.getInstance().dispatchMessage(json, app));
        GciPushNetWork.getInstance().startNetWork(false, app);
        String phone = TestBackend.DRIVER_1[2];
        // The push id appears on the backend only once the network has registered for the
        // logged-in driver's phone. It must equal the id stored locally.
        TestBackend.waitFor(() -> backend.pushId(phone) != null);
        String appId = backend.pushId(phone);
        assertEquals(appId, AppKeyPreference.getInstance().getPushID());
        // Requiring a connection and at least one heartbeat before pushing keeps the first event
        // from being sent before the client is listening.
        TestBackend.waitFor(() -> push.isConnected(appId) && push.heartbeats(appId) > 0);

        // event 1: one more unread notice on the message tab, and a notification that opens main
        long seq = push.push(appId, event(1, "通知", "您有一条新通知", "{}"));
        // Waiting on both the badge and the ack confirms the event went through dispatch and was
        // acknowledged to the push server.
        TestBackend.waitFor(() -> "1".equals(tab(main, 2).messageCountText.getText().toString())
                && push.acked(appId, seq));
        assertEquals(View.VISIBLE, tab(main, 2).messageCountText.getVisibility());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(1);
        assertEquals("通知", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一条新通知", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // event 4: the home tab loads its data again
        FragmentMainBinding home = DataBindingUtil.getBinding(
                main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).getView());
        // The plate text is blanked, so only a fresh load of the home data can restore the saved
        // value; if event 4 did nothing, the text would stay empty.
        String plate = home.carText.getText().toString();
        home.carText.setText("");
        push.push(appId, event(4, "收入", "新的收入", "{\"transactiontime\":\"2026-12-15 08:00:00\",\"amount\":12.5,\"paymethod\":0}"));
        TestBackend.waitFor(() -> plate.equals(home.carText.getText().toString()));

        // event 7: the news tab, once opened, gets its dot
        ((TabLayout) main.findViewById(R.id.layout_tab)).getTabAt(1).select();
        TestBackend.waitFor(() -> true);
        // Opening the news tab hides its dot first, so a VISIBLE dot afterwards can only come from
        // event 7.
        assertEquals(View.GONE, tab(main, 1).messageCountText.getVisibility());
        push.push(appId, event(7, "行业动态", "新文章", "{}"));
        TestBackend.waitFor(() -> tab(main, 1).messageCountText.getVisibility() == View.VISIBLE);
    }

    @Test
    public void messagesAreIgnoredWhileLoggedOut() {
        // The message goes to AlertManager directly, with no network. With the preferences
        // cleared, a notification count of 0 shows the message was dropped.
        new AlertManager().onMessage(event(1, "通知", "您有一条新通知", "{}"), app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    /** A screen covered without being stopped, then stopped, leaves no activity counted. */
    @Test
    public void screenCoveredThenStoppedLeavesTheCountWhereItWas() {
        // The count is read first because other activities may already be counted. The
        // pause/resume stands for being covered, and the stop must bring the count back to this
        // value.
        int before = BaseApp.getInstance().getActivityCount();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().resume();
        screen.pause().stop();
        assertEquals(before, BaseApp.getInstance().getActivityCount());
    }
}
