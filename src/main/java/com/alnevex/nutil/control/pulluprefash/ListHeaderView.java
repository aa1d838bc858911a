/*
 * Pull-down header that holds a single child and shows only as much of it as its own height, which
 * the list drives through setHeaderHeight while dragging and which a CountDownTimer-based animator
 * shrinks on release. The child's full measured height is the threshold for release-state
 * callbacks. mState leaves idle when a collapse starts and returns to idle once the height reaches
 * 0; a pending list state and a finish action are applied when the animation ends.
 */
package com.alnevex.nutil.control.pulluprefash;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class ListHeaderView extends ViewGroup {

    /**
     * Drag ceiling in dp, turned into pixels in the constructor; setHeaderHeight ignores larger
     * heights.
     */
    private static final int MAX_HEIGHT_DP = 200;
    private static final int MAX_DURATION_MS = 350;

    private static final int STATE_IDLE      = 0;
    private static final int STATE_PULLING   = 1;
    private static final int STATE_RELEASED  = 2;
    private static final int STATE_LOADING   = 3;
    private static final int NO_STATE        = -1;

    private int mMaxHeight;
    private OnHeaderViewChangedListener mListener;
    private Runnable mOnFinishAction;
    protected RefreshableListView mListView;

    private int mHeight;
    private int scrollDistance;
    private int contentHeight;
    private int startHeight;

    private boolean mFullyShown;
    private boolean mSkipCheck = false;

    private int mPendingState = NO_STATE;

    int mState = STATE_IDLE;

    // Cubic ease-out
    private static final Interpolator sInterpolator = new Interpolator() {
        // With input 0.5, t = -0.5 and the result is 1 - 0.125 = 0.875, so most of the distance is
        // covered early.
        @Override
        public float getInterpolation(float input) {
            float t = input - 1.0f;
            return t * t * t + 1.0f;
        }
    };

    private class HeaderAnimator extends CountDownTimer {
        private float invDuration;
        private long startTime;
        private static final int TICK_MS = 15;

        public HeaderAnimator(long millisInFuture) {
            super(millisInFuture, TICK_MS);
            invDuration = 1.0f / millisInFuture;
        }

        public void startAnimation() {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress comes from the animation clock rather than from counting ticks, so a late
            // tick still lands at the right height.
            long elapsedTime = (int) ( AnimationUtils.currentAnimationTimeMillis() - startTime);

            float interpolation = sInterpolator.getInterpolation(elapsedTime * invDuration);

            setHeaderHeight((int) (startHeight - scrollDistance * interpolation));
        }

        @Override
        public void onFinish() {
            if (mPendingState != NO_STATE) {
                mListView.setState(mPendingState);
                mPendingState = NO_STATE;
            }

            // The last tick can arrive before full progress, so the end height startHeight -
            // scrollDistance is set explicitly here.
            setHeaderHeight((int) (startHeight - scrollDistance * 1.0f));

            if (mOnFinishAction != null) {
                // The finish action is posted to the main thread, so it may touch views and show
                // toasts. It is cleared so it runs only once.
                new Handler(Looper.getMainLooper()).post(mOnFinishAction);
                mOnFinishAction = null;
            }
        }
    };

    public ListHeaderView(Context context, RefreshableListView listView) {
        super(context);

        mListView = listView;
        // Adding 0.5 before the cast rounds to the nearest pixel; at density 2.0 the ceiling is
        // 400 px.
        mMaxHeight = (int) (MAX_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View v = getChildView();
        if (v == null)
            return;

        int width = v.getMeasuredWidth();
        int childHeight = v.getMeasuredHeight();

        int myHeight = getMeasuredHeight();

        // Bottom alignment keeps the child's lower edge visible, so a short header shows the
        // bottom of its content.
        v.layout(0, myHeight - childHeight, width, myHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (mHeight < 0)
            mHeight = 0;

        setMeasuredDimension(width, mHeight);

        View v = getChildView();
        if (v != null) {
            v.measure(widthMeasureSpec, heightMeasureSpec);

            contentHeight = v.getMeasuredHeight();
        }
    }

    public void collapseAndRun(Runnable action) {
        mState = STATE_PULLING;
        mOnFinishAction = action;

        startHeight = mHeight;

        // Collapses to contentHeight when above it, else all the way to 0, at 3 ms per pixel
        // capped at 350. Example: height 150 with content 100 gives distance 50 and 150 ms; height
        // 80 gives distance 80 and 240 ms.
        scrollDistance = startHeight - contentHeight;

        if (scrollDistance < 0)
            scrollDistance = startHeight;

        int duration = 3 * scrollDistance;

        duration = duration > MAX_DURATION_MS ? MAX_DURATION_MS : duration;

        new HeaderAnimator(duration).startAnimation();
    }

    public int animateToLoading(int targetState) {
        mState = STATE_LOADING;

        if (mListener != null)
            mListener.onRefreshReset(this);

        // Always collapses to 0 at 4 ms per pixel, capped at 350 ms: 60 px takes 240 ms, 100 px
        // takes 350. The returned duration tells the caller when the pending state will reach the
        // list.
        scrollDistance = startHeight = mHeight;

        int duration = 4 * scrollDistance;

        duration = duration > MAX_DURATION_MS ? MAX_DURATION_MS : duration;

        mPendingState = targetState;

        new HeaderAnimator(duration).startAnimation();

        return duration;
    }

    /**
     * Returns true once after expandFully, clearing the flag; otherwise true only while the height
     * is at least contentHeight.
     */
    public boolean consumeSkipFlag() {
        if (mSkipCheck) {
            mSkipCheck = false;

            return  true;
        }

        return mHeight - contentHeight < 0 ? false : true;
    }

    public void expandFully() {
        setHeaderHeight(contentHeight);

        mSkipCheck = true;
    }

    protected View getChildView() {
        if (getChildCount() != 1)
            return null;

        return getChildAt(0);
    }

    @Override
    public void addView(View child) {
        // Only one child is allowed, since measuring and layout go through getChildView, which
        // returns null for any other child count.
        if (getChildCount() > 0)
            throw new IllegalStateException("沒有初始化實例");

        super.addView(child);
    }

    public void setHeaderHeight(int height) {
        // Repeated zero heights are skipped, and heights above mMaxHeight are dropped, leaving the
        // header as it was.
        if (mHeight == height && height == 0)
            return; // no change

        if (height > mMaxHeight)
            return;

        int releaseThreshold = contentHeight;
        setCurHeight(height);

        // While idle, callbacks fire only when the height crosses contentHeight, with mFullyShown
        // recording which side it was last on, so dragging back and forth gives one call per
        // crossing.
        if (mState == STATE_IDLE) {
            if (height < releaseThreshold && mFullyShown) {
                if (mListener != null)
                    mListener.onReleaseStateChanged(this, false);

                mFullyShown = false;
            }
            else if (height >= releaseThreshold && !mFullyShown) {
                if (mListener != null)
                    mListener.onReleaseStateChanged(this, true);

                mFullyShown = true;
            }
        }
        else if (mState == STATE_PULLING) {
            // After collapseAndRun the first height update reports onRefreshing and moves to
            // released; with no listener the state stays pulling.
            if (mListener != null) {
                mListener.onRefreshing(this);

                mState = STATE_RELEASED;
            }
        }

        requestLayout();

        // Reaching 0 ends any cycle, so the next drag starts idle and not fully shown.
        if (height == 0) {
            mState = STATE_IDLE;
            mFullyShown = false;
        }
    }

    private void setCurHeight(int value) {
        mHeight = value;
    }

    public void setOnViewChangedListener(OnHeaderViewChangedListener listener) {
        mListener = listener;
    }
}
