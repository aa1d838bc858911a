/*
 * Pauses a TaskHandler while a list scrolls and resumes it once scrolling stops, then passes each
 * event on to an optional wrapped listener. The constructor flags set whether a finger drag, a
 * fling, or both cause a pause.
 */
package com.alnevex.nutil.base.callbackinterface;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 滚动事件监听器
 */
public class PauseOnScrollListener implements OnScrollListener {

    private TaskHandler taskHandler;
    private final boolean pauseOnTouchScroll;
    private final boolean pauseOnFling;
    private final OnScrollListener scrollListener;

    /**
     * Convenience form with no wrapped listener.
     */
    public PauseOnScrollListener(TaskHandler taskHandler, boolean pauseOnTouchScroll, boolean pauseOnFling) {
        this(taskHandler, pauseOnTouchScroll, pauseOnFling, null);
    }

    public PauseOnScrollListener(TaskHandler taskHandler, boolean pauseOnTouchScroll, boolean pauseOnFling, OnScrollListener customListener) {
        this.taskHandler = taskHandler;
        this.pauseOnTouchScroll = pauseOnTouchScroll;
        this.pauseOnFling = pauseOnFling;
        scrollListener = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // IDLE resumes in every case, even if nothing was paused, and each flag gates only its own
        // scroll state; taskHandler must be non-null by the first state change.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                taskHandler.resume();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnTouchScroll) {
                    taskHandler.pause();
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    taskHandler.pause();
                }
                break;
        }
        // Forwarded after the pause or resume, so the wrapped listener sees the task already in
        // its new state.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
