/*
 * Builds a 40-row PullToRefreshListView scrolled to its last row, then simulates upward drags to
 * check when the pull-up load runs. A long enough drag fires onLoadMoreBegin and then
 * onLoadMoreProgress, which counts down the latch the test waits on. A load only finishes when the
 * caller hands the footer back through onLoadComplete, after which a second pull can start a new
 * load. The callbacks append to a shared list, so the test can assert their exact order across two
 * loads.
 */
package com.alnevex.nutil.control.pulluprefash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Pulling the list up at its end loads the next page through OnPullUpUpdateTask. */
@RunWith(RobolectricTestRunner.class)
public class PullUpPagingTest {
    private PullToRefreshListView list;
    /**
     * Synchronized because the callbacks may append from a thread other than the test's, while the
     * test reads the list after waiting on the latch.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Replaced before each pull because a CountDownLatch cannot be reset.
     */
    private CountDownLatch progress;
    /**
     * Captured in onLoadMoreProgress so the same view can be passed back to onLoadComplete.
     */
    private ListHeaderView footer;

    @Before
    public void setUp() {
        // As on a device being touched: in touch mode the list can select its footer row.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity, null);
        List<String> rows = new ArrayList<>();
        // 40 rows overflow the window, so the list has a real end to pull past.
        for (int i = 0; i < 40; i++) rows.add("row " + i);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(list);
        list.setOnPullUpUpdateTask(new OnPullUpUpdateTask() {
            @Override public void onLoadMoreBegin(RefreshableListView l, ListHeaderView v) { calls.add("begin"); }
            @Override public void onLoadMoreProgress(RefreshableListView l, ListHeaderView v) {
                footer = v;
                calls.add("progress");
                progress.countDown();
            }
            @Override public void onLoadMoreComplete(RefreshableListView l, ListHeaderView v) { calls.add("complete"); }
        });
        layout();
        // The selection needs the first layout to take effect and a second one to settle at the
        // bottom.
        list.setSelection(list.getAdapter().getCount() - 1);
        layout();
    }

    /** Lets the window lay the list out. */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Drags upwards from y=300 in steps of the given size, then lets go. */
    private void pullUp(int step, int steps) {
        long t = SystemClock.uptimeMillis();
        float y = 300;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 0; i < steps; i++) {
            y -= step;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            // Each move is laid out before the next one, as frames would be on a device, so the
            // footer height follows the drag.
            layout();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y, 0));
    }

    private void awaitProgress() throws InterruptedException {
        // Lets the release animation run on the looper first, then waits up to 5 s for the
        // progress callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("onLoadMoreProgress", progress.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void fullPullLoadsPageAndCompletingAllowsTheNext() throws Exception {
        progress = new CountDownLatch(1);
        pullUp(30, 7);
        awaitProgress();
        assertEquals(Arrays.asList("begin", "progress"), calls);

        // The screens hand the view they got in onLoadMoreProgress back when the page is in.
        list.onLoadComplete(list, footer);
        // onLoadComplete reports back through the same task's onLoadMoreComplete.
        assertEquals("complete", calls.get(2));
        // The footer folds away; then the list takes touches again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        progress = new CountDownLatch(1);
        pullUp(30, 7);
        awaitProgress();
        assertEquals(Arrays.asList("begin", "progress", "complete", "begin", "progress"), calls);
    }

    @Test
    public void shortPullSpringsBackWithoutLoading() {
        // The 6 px drag is too short to load, so no callback fires at all.
        pullUp(3, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(calls.isEmpty());
    }
}
