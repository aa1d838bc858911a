/*
 * An implementer receives the list and its footer view in each call, so it can update the footer
 * for each stage.
 */
package com.alnevex.nutil.control.pulluprefash;

/**
 * Pull-up (load more) callbacks of RefreshableListView: begin when the pull is released, progress
 * once the footer has collapsed (the load is started here), complete from onLoadComplete.
 */
public interface OnPullUpUpdateTask {
    void onLoadMoreBegin(RefreshableListView list, ListHeaderView bottomView);
    void onLoadMoreProgress(RefreshableListView list, ListHeaderView bottomView);
    void onLoadMoreComplete(RefreshableListView list, ListHeaderView bottomView);
}
