/*
 * Extends ListView with pull-down-to-refresh and pull-up-to-load-more by reading raw touch events
 * in dispatchTouchEvent and moving mState through the STATE_ constants. A down event, or a move
 * while at rest, checks whether the list sits at its top or bottom. A further drag past the touch
 * slop cancels the list's own handling, and each later move resizes the header or footer. On
 * release, refresh() or loadMore() asks that view's consumeSkipFlag() whether to start. If it may,
 * the listener's begin callback runs, the view is collapsed with a runnable that calls the
 * progress callback, and mState becomes STATE_LOADING. While loading, every touch passes straight
 * to the list.
 */
package com.alnevex.nutil.control.pulluprefash;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 上/下可刷新的ListView控件
 * <p>拉动列表的刷新,加载控件</p>
 */
public class RefreshableListView extends ListView {
    /**
     * 头控件
     */
    protected ListHeaderView headerView;
    /**
     * 底控件
     */
    protected ListBottomView bottomView;
    /**
     * 在ListView中是否已经加入底部ListBottomView
     */
    private boolean bottomContentAdded = false;
    /**
     * 顶部高度拖动效果监听
     */
    private OnUpdateTask pullDownUpdateTask;
    /**
     * 底部高度拖动效果监听
     */
    private OnPullUpUpdateTask pullUpUpdateTask;
    /**
     * 拖动时候的Y值
     */
    private float lastY;
    /**
     * 刷新的阈值,超过这个范围才又效果
     */
    private int mTouchSlop;
    /**
     * 需要拖动的状态
     * STATE_NORMAL 默认状态
     * STATE_PULL_DOWN     在顶部的时候继续向下拖动
     * STATE_PULL_DOWN_READY    拖动顶部达到阈值
     * STATE_PULL_UP   在底部时候向上拖动
     * STATE_PULL_UP_READY  拖动底部达到阈值
     * STATE_LOADING 表示向下,向上拖动的时候滑动达到触发刷新,加载之后
     */
    private static final int STATE_NORMAL = 0, STATE_PULL_DOWN = 1, STATE_PULL_DOWN_READY = 2, STATE_LOADING = 3, STATE_PULL_UP = 4, STATE_PULL_UP_READY = 5;
    /**
     * 控制控件的变量也就是上面的标志位
     */
    private int mState;
    /**
     * Marks that no pointer is being tracked. Move events are ignored while mActivePointerId holds
     * it, which happens from an up or cancel until the next down.
     */
    private static final int INVALID_POINTER_ID = -1;
    /**
     * 触发的指针ID
     */
    private int mActivePointerId;
    private boolean pullDownEnabled = true;
    private boolean pullUpEnabled = true;
    private final static int SCROLL_DURATION = 500;

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 添加头控件的布局文件
     *
     * @param resid
     */
    public void setHeaderContentView(int resid) {
        // headerView is passed as the parent only so the inflated root gets matching layout
        // params. attachToRoot is false, so the view is added explicitly on the next line.
        View llv = LayoutInflater.from(getContext()).inflate(resid, headerView,
                false);
        headerView.addView(llv);
    }

    /**
     * 添加底控件的布局文件
     *
     * @param resid
     */
    public void setBottomContentView(int resid) {
        // This overload is the only place that attaches the footer and sets bottomContentAdded.
        // Without it isBottomReached always returns false, so pull-up never starts.
        bottomContentAdded = true;
        View llv = LayoutInflater.from(getContext()).inflate(resid, bottomView, false);
        bottomView.addView(llv);
        addFooterView(bottomView, null, false);
    }

    /**
     * 设置底控件内容
     *
     * @param view
     */
    public void setBottomContentView(View view) {
        // Only adds to bottomView and does not add it as a footer, so this overload alone leaves
        // pull-up disabled.
        bottomView.addView(view);
    }

    /**
     * 设置头控件
     *
     * @param view
     */
    public void setHeaderContentView(View view) {
        headerView.addView(view);
    }

    /**
     * 获取到头控件
     *
     * @return
     */
    public ListHeaderView getListHeaderView() {
        return headerView;
    }

    /**
     * 在向下拖动之后,超出阈值的触发事件,即下拉刷新
     *
     * @param pullDownUpdateTask
     */
    public void setOnPullDownUpdateTask(OnUpdateTask pullDownUpdateTask) {
        this.pullDownUpdateTask = pullDownUpdateTask;
    }

    /**
     * 在向上拖动之后，超出阈值的触发事件，即加载更多
     *
     * @param pullUpUpdateTask
     */
    public void setOnPullUpUpdateTask(OnPullUpUpdateTask pullUpUpdateTask) {
        this.pullUpUpdateTask = pullUpUpdateTask;
    }

    /**
     * 滚动到顶部，展开头控件并触发下拉刷新
     */
    public void finishRefresh() {
        // Ignored while a refresh or load is running. Otherwise it scrolls to the first row, shows
        // the whole header and goes through refresh(), so a refresh can be started from code as
        // well as by dragging.
        if (mState == STATE_LOADING) return;
        setSelectionFromTop(0, 0);
        headerView.expandFully();
        refresh();
    }

    /**
     * 添加下拉时候状态改变的监听
     *
     * @param listener
     */
    public void setOnHeaderViewChangedListener(
            OnHeaderViewChangedListener listener) {
        headerView.setOnViewChangedListener(listener);
    }

    /**
     * 添加底部状态改变监听
     *
     * @param listener
     */
    public void setOnBottomViewChangedListener(
            OnBottomViewChangedListener listener) {
        bottomView.setOnViewChangedListener(listener);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        Context context = getContext();
        // The header is added before any adapter is set and is registered as not selectable. The
        // footer is only created here and joins the list later through setBottomContentView(int).
        headerView = new ListHeaderView(context, this);
        addHeaderView(headerView, null, false);
        bottomView = new ListBottomView(getContext(), this);
        mState = STATE_NORMAL;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Scaled slop in pixels for this device. A single move must travel at least this far
        // before a pull counts.
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Loading starts only when bottomView.consumeSkipFlag() returns true. Otherwise the footer
        // is animated back with animateToLoading(STATE_NORMAL) and mState is left unchanged.
        if (bottomView.consumeSkipFlag()) {
            if (pullUpUpdateTask != null) {
                pullUpUpdateTask.onLoadMoreBegin(this, bottomView);
            }
            getAdapter().getCount();
            bottomView.collapseAndRun(new Runnable() {
                @Override
                public void run() {
                    if (pullUpUpdateTask != null)
                        pullUpUpdateTask.onLoadMoreProgress(RefreshableListView.this, bottomView);
                }
            });
            mState = STATE_LOADING;
        } else {
            bottomView.animateToLoading(STATE_NORMAL);
        }
    }

    /**
     * 加载完数据之后。恢复状态
     *
     * @param listView
     * @param headerView
     */
    public void onLoadComplete(RefreshableListView listView, ListHeaderView headerView) {
        // The headerView parameter shadows the field, so the animation runs on the view that is
        // passed in. The listView parameter is not read.
        headerView.animateToLoading(STATE_NORMAL);
        if (pullUpUpdateTask != null)
            pullUpUpdateTask.onLoadMoreComplete(RefreshableListView.this, bottomView);
    }

    /**
     * 刷新控件
     */
    private void refresh() {
        // Mirrors loadMore(). If consumeSkipFlag() returns false, the header just animates back
        // and mState is left as it was.
        if (headerView.consumeSkipFlag()) {
            if (pullDownUpdateTask != null) {
                pullDownUpdateTask.onRefreshBegin(this, headerView);
            }
            headerView.collapseAndRun(new Runnable() {

                public void run() {
                    if (pullDownUpdateTask != null) {
                        pullDownUpdateTask.onRefreshProgress(RefreshableListView.this, headerView);
                    }
                }
            });
            mState = STATE_LOADING;
        } else {
            headerView.animateToLoading(STATE_NORMAL);
        }
    }

    /**
     * 拦截Touch事件
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once loading, the pull state machine is bypassed entirely and the list scrolls normally.
        if (mState == STATE_LOADING) {
            return super.dispatchTouchEvent(ev);
        }
        final int action = ev.getAction();
        final int eve = action & MotionEvent.ACTION_MASK;
        switch (eve) {
            case MotionEvent.ACTION_DOWN: {
                // Both checks run in this order, so if the list is at its top and its bottom at
                // once, isBottomReached wins and mState ends as STATE_PULL_UP.
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastY = ev.getY();
                isTopReached();
                isBottomReached();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;
                // Only a drag that reached a READY state triggers work on release. Afterwards the
                // event still falls through to super so the list finishes its own gesture.
                if (mState == STATE_PULL_DOWN_READY) {
                    refresh();
                } else if (mState == STATE_PULL_UP_READY) {
                    loadMore();
                }
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                // A new finger takes over tracking, and lastY is reset so the next delta is
                // measured from that finger.
                lastY = MotionEventCompat.getY(ev, pointerIndex);
                mActivePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mActivePointerId == INVALID_POINTER_ID) break;
                if (mState == STATE_NORMAL) {
                    isTopReached();
                    isBottomReached();
                }
                if (mState == STATE_PULL_DOWN) {
                    final float y = MotionEventCompat.getY(ev,
                            MotionEventCompat.findPointerIndex(ev, mActivePointerId));
                    final int deltaY = (int) (y - lastY);
                    lastY = y;
                    // A downward move shorter than the slop, or any upward move, drops back to
                    // normal. With a slop of 16, a 20px downward move becomes PULL_DOWN_READY and
                    // a 10px one resets to normal.
                    if (deltaY <= 0 || Math.abs(deltaY) < mTouchSlop)
                        mState = STATE_NORMAL;
                    else {
                        mState = STATE_PULL_DOWN_READY;
                        // The event is mutated into a cancel and sent to the list so it drops its
                        // press and scroll. The same event then reaches the READY branch below,
                        // where lastY was already updated, so it adds a delta of 0.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                    }
                } else if (mState == STATE_PULL_UP) {
                    final float y = MotionEventCompat.getY(ev,
                            MotionEventCompat.findPointerIndex(ev, mActivePointerId));
                    final int deltaY = (int) (y - lastY);
                    lastY = y;
                    if (deltaY >= 0 || Math.abs(deltaY) < mTouchSlop)
                        mState = STATE_NORMAL;
                    else {
                        mState = STATE_PULL_UP_READY;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                    }
                }
                if (mState == STATE_PULL_DOWN_READY) {
                    final float y = MotionEventCompat.getY(ev,
                            MotionEventCompat.findPointerIndex(ev, mActivePointerId));
                    final int deltaY = (int) (y - lastY);
                    lastY = y;
                    // Damps the drag to 5/9 of the finger travel using integer math that truncates
                    // toward zero. An 18px move grows the header by 10px, and a -4px move shrinks
                    // it by 2px.
                    setHeaderHeight(headerView.getHeight() + (deltaY *
                            5 / 9));
                    // Returning true without calling super keeps the list from scrolling while the
                    // header is being stretched.
                    return true;
                } else if (mState == STATE_PULL_UP_READY) {
                    final float y = MotionEventCompat.getY(ev,
                            MotionEventCompat.findPointerIndex(ev, mActivePointerId));
                    final int deltaY = (int) (y - lastY);
                    lastY = y;
                    // An upward drag gives a negative deltaY, so subtracting it makes the footer
                    // taller. A -18px move adds 10px.
                    setBottomHeight(bottomView.getHeight() -
                            (deltaY * 5 / 9));
                    return true;
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 非活动指针以外的指针抬起时，切换活动指针
     *
     * @param ev
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == mActivePointerId) {
            // Only two pointers are considered: the other one is taken as index 1 when index 0
            // lifts and as index 0 otherwise. lastY is reset so the switch causes no jump.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = MotionEventCompat.getY(ev, newPointerIndex);
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * 设置拖动状态
     *
     * @param state
     */
    void setState(int state) {
        // Package-visible so other classes in this package can change the drag state. Nothing in
        // this class calls it.
        mState = state;
    }

    /**
     * 设置头部的高度，既做到拖着走的效果
     *
     * @param height
     */
    private void setHeaderHeight(int height) {
        headerView.setHeaderHeight(height);
    }

    /**
     * 设置底部的高度,即实现拖着走的效果
     *
     * @param height
     */
    private void setBottomHeight(int height) {
        bottomView.setBottomHeight(height);
    }

    /**
     * 是否拖到了底部
     *
     * @return
     */
    private boolean isBottomReached() {
        final int childCount = getChildCount();
        if (childCount == 0) return false;
        if (!bottomContentAdded) return false;
        // When headers or footers are present, getAdapter() returns the wrapping adapter, whose
        // count includes them. With one header, one footer and 10 items the count is 12, and 12 -
        // 1 = 11 is the footer's position. The footer must be the last visible row and its bottom
        // edge must sit exactly at the list's inner height.
        boolean result = getLastVisiblePosition()
                == getAdapter().getCount() - getHeaderViewsCount() &&
                getChildAt(getChildCount() - 1).getBottom()
                        == getBottom() - getTop();
        if (result) mState = STATE_PULL_UP;
        return result;
    }

    /**
     * 是否拖到了顶部
     *
     * @return
     */
    private boolean isTopReached() {
        // An empty list counts as at the top but returns before mState is changed, so no pull
        // starts from it.
        if (getChildCount() == 0) return true;
        final int firstVisiblePosition = getFirstVisiblePosition();
        // The first child must be the header at position 0 with its top flush against the list's
        // top edge.
        boolean result = getChildAt(0).getTop() == 0 &&
                firstVisiblePosition == 0;
        if (result) mState = STATE_PULL_DOWN;
        return result;
    }
}
