/*
 * A GridLayoutManager whose vertical scrolling can be switched off at runtime; scrolling stays on
 * until setScrollEnabled(false) is called.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Disables scrolling on GridLayoutManager.
 * 使GridLayoutManager不能滚动
 */
public class NoScrollGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public NoScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * 设置滚动使能
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal grid still reports false here because super
        // already does.
        return scrollEnabled && super.canScrollVertically();
    }
}
