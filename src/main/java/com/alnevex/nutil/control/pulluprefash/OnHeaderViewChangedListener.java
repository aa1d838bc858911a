/*
 * Callbacks from a header view: crossing the release threshold, starting to refresh, and resetting
 * before a collapse.
 */
package com.alnevex.nutil.control.pulluprefash;

import android.view.View;

/**
 * Headerview view changed interface
 * */
public interface OnHeaderViewChangedListener {
    public void onReleaseStateChanged(View headerView, boolean ready);
    public void onRefreshing(View headerView);
    public void onRefreshReset(View headerView);
}
