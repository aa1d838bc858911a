/*
 * Runs each of the library's stand-alone views inside a fresh Robolectric activity and checks it
 * through its public calls and the child views it inflates. The views covered are a ripple
 * container, a round-corner progress bar, a paging list footer, a multi-touch helper, an icon-font
 * text view and a path-driven animator. Every view test first attaches its view to the shared root
 * through show, so it is measured and laid out before any assertion reads sizes or visibility.
 */
package com.alnevex.nutil.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.alnevex.nutil.comm.PullListView;
import com.alnevex.nutil.fonticon.GciTextView;
import com.alnevex.nutil.control.progress.IconRoundCornerProgressBar;
import com.alnevex.nutil.control.progress.Material.internal.ObjectAnimatorCompat;
import com.alnevex.nutil.control.pulluprefash.MotionEventCompat;
import com.alnevex.nutil.control.ripple.RippleView;
import com.alnevex.until.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's stand-alone views, each driven through its own public calls. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * Rebuilt before every test, so no view or listener carries over from one test to the next.
     */
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so views attached later
        // are in a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Fixes the view's size in pixels and then drains the main looper so the pending measure and
     * layout pass runs before the caller reads anything.
     */
    private void show(View view, int width, int height) {
        root.addView(view, new FrameLayout.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rippleTapClicksAndPassesTheTouchToItsChild() {
        // rv_centered is set so the ripple starts from the view's centre rather than the touch
        // point.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rv_centered, "true").build();
        RippleView ripple = new RippleView(activity, attrs);
        final List<Integer> childActions = new ArrayList<Integer>();
        // The child records every action it receives and returns true, so the test can prove the
        // ripple forwards both DOWN and UP instead of swallowing them.
        ripple.addView(new View(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                childActions.add(event.getAction());
                return true;
            }
        });
        // A one-element array lets the anonymous listener change the count, because captured
        // locals must be effectively final.
        final int[] clicks = {0};
        ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        show(ripple, 200, 100);

        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart count as a tap, so the ripple's click listener
        // fires exactly once.
        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));

        assertEquals(1, clicks[0]);
        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), childActions);
    }

    @Test
    public void roundCornerBarFillsItsShareOfTheTrackAndClampsToMax() {
        // Progress 25 of max 100 should fill a quarter of the free track.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.max, "100")
                .addAttribute(R.attr.progress1, "25").build();
        IconRoundCornerProgressBar bar = new IconRoundCornerProgressBar(activity, attrs);
        show(bar, 400, 60);
        // The bar sizes its fill in a second pass after layout, so the looper is drained again
        // before the widths are read.
        shadowOf(Looper.getMainLooper()).idle();

        View track = bar.findViewById(R.id.round_corner_progress_background);
        View header = bar.findViewById(R.id.round_corner_progress_header);
        View fill = bar.findViewById(R.id.round_corner_progress_progress);
        // Free track is the track width minus the icon header and the padding on both sides. For
        // example, a 400 px track with a 60 px header and 10 px padding gives 400 - (60 + 20) =
        // 320.
        int room = track.getMeasuredWidth() - (header.getMeasuredWidth() + track.getPaddingLeft() * 2);
        assertTrue(room > 0);
        // 25/100 of the room, with integer division as in the bar's own layout, e.g. 320 / 4 = 80.
        assertEquals(room / 4, fill.getLayoutParams().width);

        // 150 is past max, so the progress is held at 100 and the fill takes all of the room.
        bar.setProgress(150);
        assertEquals(100f, bar.getProgress(), 0f);
        assertEquals(room, fill.getLayoutParams().width);
    }

    @Test
    public void pullListShowsItsFooterAtTheBottomOnlyWhenNoMoreDataComes() {
        PullListView list = new PullListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        // Read by hasMoreData on each call, so flipping it between two scroll events changes the
        // result without rebuilding the list.
        final boolean[] more = {false};
        list.setRefreshListener(new PullListView.OnRefreshListener() {
            public int getPageSize() {
                return 3;
            }

            public boolean hasMoreData() {
                return more[0];
            }
        });
        // 2000 px is tall enough for all three rows, so the list already sits at its last row when
        // it goes idle.
        show(list, 400, 2000);

        // With hasMoreData false, coming to rest at the bottom makes the footer visible.
        list.onScrollStateChanged(list, PullListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, list.loadingFooter.getVisibility());
        more[0] = true;
        // The same idle event with more data pending hides the footer again.
        list.onScrollStateChanged(list, PullListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.GONE, list.loadingFooter.getVisibility());
    }

    @Test
    public void motionEventCompatReadsTheSecondPointer() {
        MotionEvent.PointerProperties p0 = new MotionEvent.PointerProperties();
        p0.id = 3;
        MotionEvent.PointerProperties p1 = new MotionEvent.PointerProperties();
        p1.id = 7;
        MotionEvent.PointerCoords c0 = new MotionEvent.PointerCoords();
        c0.x = 10;
        c0.y = 20;
        MotionEvent.PointerCoords c1 = new MotionEvent.PointerCoords();
        c1.x = 30;
        c1.y = 40;
        // The pointer index goes in the bits above ACTION_POINTER_INDEX_SHIFT, so this action
        // means that pointer index 1 went down.
        int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2,
                new MotionEvent.PointerProperties[]{p0, p1}, new MotionEvent.PointerCoords[]{c0, c1},
                0, 0, 1, 1, 0, 0, 0, 0);

        assertEquals(MotionEventCompat.ACTION_POINTER_DOWN, MotionEventCompat.getActionMasked(event));
        assertEquals(1, MotionEventCompat.getActionIndex(event));
        assertEquals(2, MotionEventCompat.getPointerCount(event));
        // Pointer id 7 belongs to the second entry, so looking it up by id must give index 1 and
        // not the id itself.
        assertEquals(1, MotionEventCompat.findPointerIndex(event, 7));
        assertEquals(7, MotionEventCompat.getPointerId(event, 1));
        assertEquals(30f, MotionEventCompat.getX(event, 1), 0f);
        assertEquals(40f, MotionEventCompat.getY(event, 1), 0f);
    }

    @Test
    public void iconTextViewsShareTheIconFontFromTheAssets() {
        GciTextView first = new GciTextView(activity);
        GciTextView second = new GciTextView(activity);
        assertNotNull(GciTextView.getTtfConfig());
        // Both views must hold the very Typeface instance that getTtfConfig returns, which shows
        // the font is loaded from the assets once and shared.
        assertSame(GciTextView.getTtfConfig(), first.getTypeface());
        assertSame(first.getTypeface(), second.getTypeface());
    }

    @Test
    public void pathAnimatorEndsOnThePathsEnd() {
        View view = new View(activity);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(100, 50);
        // The path runs from (0,0) to (100,50). Its x drives translationX and its y drives
        // translationY.
        ObjectAnimator animator = ObjectAnimatorCompat.ofFloat(view, "translationX", "translationY", path);
        animator.setDuration(100);
        // A play time equal to the duration puts the animator at the end of the path, so the view
        // should sit at (100,50) within half a pixel.
        animator.setCurrentPlayTime(100);
        assertEquals(100f, view.getTranslationX(), 0.5f);
        assertEquals(50f, view.getTranslationY(), 0.5f);
    }
}
