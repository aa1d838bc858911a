/*
 * Logs in DRIVER_1, builds MainActivity and selects a tab in order to test the news and message
 * tabs. On the news tab it checks paging by pull-up, restarting by pull-down and offline handling;
 * on the message tab it checks per-category unread dots and the tab badge. openTab waits for the
 * fragment to be attached under its class-name tag, and rows() counts only data rows. pullUp fakes
 * a finger drag on the list and then advances the main looper by one second so the list's release
 * handling and load callback run.
 */
package com.alnevex.renttaxidriver.ui.main;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.TestBackend;
import com.alnevex.renttaxidriver.api.response.GetAllArticleResponse;
import com.alnevex.renttaxidriver.databinding.ActivityMainBinding;
import com.alnevex.renttaxidriver.databinding.ActivityNoticeBinding;
import com.alnevex.renttaxidriver.databinding.ItemMessageBinding;
import com.alnevex.renttaxidriver.databinding.LayoutTabBinding;
import com.alnevex.renttaxidriver.sharePreference.UnreadMsgreference;
import com.alnevex.renttaxidriver.ui.Html5Activity;
import com.alnevex.renttaxidriver.ui.MainActivity;
import com.alnevex.renttaxidriver.ui.NoticeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The news and message tabs of the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndMessageTabsTest {
    /**
     * Set by openTab; each call replaces both with a fresh MainActivity.
     */
    private MainActivity main;
    private ActivityMainBinding mainBinding;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.login(TestBackend.DRIVER_1);
    }

    /**
     * In these tests, position 1 is the news tab and position 2 the messages tab. The wait is
     * needed because the fragment for the selected tab may be committed after select() returns.
     */
    private <T extends Fragment> T openTab(int position, Class<T> type) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mainBinding = DataBindingUtil.getBinding(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        mainBinding.tabLayout.getTabAt(position).select();
        TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /**
     * The pull-to-refresh list adds header and footer views to the adapter count. For example, a
     * count of 22 with one header and one footer gives 20 data rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Drags the list up from its last row, as a finger does to load more. */
    private static void pullUp(ListView list) {
        // Selecting count - 2 brings the last row before the footer into view. measure and layout
        // apply that selection before any touch is sent, so the drag starts at the end of the
        // list.
        list.setSelection(list.getAdapter().getCount() - 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        long t = SystemClock.uptimeMillis();
        // The drag starts 20 px above the bottom, moves up by 100 and then by 400 px in all, and
        // lifts there. Every event shares timestamp t.
        float x = list.getWidth() / 2f, y = list.getHeight() - 20;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Page 1 on opening, page 2 on pull-up, and after a pull-down the next pull-up asks page 2 again. */
    @Test
    public void newsTabPagesThroughTheArticlesAndOpensOne() throws Exception {
        DynamicFragment news = openTab(1, DynamicFragment.class);
        PullToRefreshListView list = news.getView().findViewById(com.alnevex.renttaxidriver.R.id.plv_dynamic_list);
        // The first page holds 20 articles and a pull-up adds 5 more, so the second page here
        // holds 5.
        TestBackend.waitFor(() -> rows(list) == 20);

        pullUp(list);
        TestBackend.waitFor(() -> rows(list) == 25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a pull-down starts over at page 1, and the next pull-up asks page 2 again
        list.finishRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the pull-down the list is back to 20 rows, so page 1 replaced the list rather than
        // being appended to it.
        TestBackend.waitFor(() -> rows(list) == 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pullUp(list);
        TestBackend.waitFor(() -> rows(list) == 25);

        // Data index 21 lies within 20 to 24, so the opened article comes from the second page
        // that was requested after the pull-down.
        int position = list.getHeaderViewsCount() + 21;
        GetAllArticleResponse.ListData article = (GetAllArticleResponse.ListData) list.getAdapter().getItem(position);
        // performClick on a freshly built row only fires if the row view has its own click
        // listener, which is what this relies on to start the page.
        list.getAdapter().getView(position, null, list).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(article.Url, page.getStringExtra(Html5Activity.EXTRA_URL));
        assertEquals(article.Title, page.getStringExtra(Html5Activity.EXTRA_TITLE));
    }

    /** Offline, a pull-up tells so and ends; with the network back, the next pull-up loads page 2. */
    @Test
    public void offlinePullUpSaysSoAndTheNextPullUpLoads() throws Exception {
        DynamicFragment news = openTab(1, DynamicFragment.class);
        PullToRefreshListView list = news.getView().findViewById(com.alnevex.renttaxidriver.R.id.plv_dynamic_list);
        TestBackend.waitFor(() -> rows(list) == 20);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline pull-up.
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // With no active network, the pull-up shows the error_network_off toast instead of
        // requesting a page.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pullUp(list);
        assertEquals(main.getString(com.alnevex.renttaxidriver.R.string.error_network_off), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Loading page 2 here shows that the offline pull-up neither advanced the page number nor
        // left the list stuck in its loading state.
        pullUp(list);
        TestBackend.waitFor(() -> rows(list) == 25);
    }

    /** Each category shows its latest message; a tap opens its messages and clears only its counter. */
    @Test
    public void messageTabShowsCategoriesAndATapClearsItsDot() throws Exception {
        // Presets two unread notifications and one system announcement; the badge should show
        // their sum, 3.
        UnreadMsgreference.getInstance().edit().setNumNotifi(2).setSysAnn(1).apply();
        MessageFragment messages = openTab(2, MessageFragment.class);
        ListView list = messages.getView().findViewById(com.alnevex.renttaxidriver.R.id.plv_message_list);
        LayoutTabBinding badge = DataBindingUtil.getBinding(mainBinding.tabLayout.getTabAt(2).getCustomView());
        // The wait also covers the first row's content because each category's latest message is
        // filled in after the rows appear.
        TestBackend.waitFor(() -> rows(list) == 3 && row(list, 0).tvNoticeContent.getText().length() > 0);

        ItemMessageBinding notice = row(list, 0);
        assertEquals("通知", notice.tvNoticeTitle.getText().toString());
        assertEquals("今天您在早班，请按时出车。", notice.tvNoticeContent.getText().toString());
        assertEquals(View.VISIBLE, notice.tvNoticeUnread.getVisibility());
        // Row 1 has an unread dot because SysAnn is 1, while row 2 has no counter set.
        assertEquals(View.VISIBLE, row(list, 1).tvNoticeUnread.getVisibility());
        assertEquals(View.GONE, row(list, 2).tvNoticeUnread.getVisibility());
        assertEquals("3", badge.messageCountText.getText().toString());

        notice.getRoot().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(100, opened.getIntExtra(NoticeActivity.MESSAGE_TYPE, 0));
        // The tap clears only this row's dot and its counter. The badge drops from 3 to 1, which
        // is the remaining SysAnn count.
        assertEquals(View.GONE, notice.tvNoticeUnread.getVisibility());
        assertEquals(0, UnreadMsgreference.getInstance().getNumNotifi());
        assertEquals(1, UnreadMsgreference.getInstance().getSysAnn());
        assertEquals("1", badge.messageCountText.getText().toString());

        // Launching NoticeActivity with the intent from the tap shows the three messages of that
        // category.
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, opened).setup().get();
        ActivityNoticeBinding noticeBinding = DataBindingUtil.getBinding(
                ((ViewGroup) notices.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(3, noticeBinding.lvNoticeList.getAdapter().getCount());
        assertEquals("今日排班提醒", noticeBinding.titleBar.titleText.getText().toString());
    }

    /**
     * getChildAt takes an index among visible children, so headers are added and the first visible
     * position is subtracted. This only works for rows currently on screen; any other position
     * yields null.
     */
    private static ItemMessageBinding row(ListView list, int position) {
        View view = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        return DataBindingUtil.getBinding(view);
    }
}
