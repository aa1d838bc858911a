/*
 * Three callbacks receiving the list and its header at the start, progress and end of a refresh.
 */
package com.alnevex.nutil.control.pulluprefash;

public interface OnUpdateTask {
    void onRefreshBegin(RefreshableListView list, ListHeaderView headerView);
    void onRefreshProgress(RefreshableListView list, ListHeaderView headerView);
    void onRefreshEnd(RefreshableListView list, ListHeaderView headerView);
}
