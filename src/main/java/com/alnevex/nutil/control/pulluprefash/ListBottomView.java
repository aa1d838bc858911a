/*
 * Footer variant of the header view that reuses its height animation and listener logic but lays
 * its child from the top edge, so growing height reveals the top of the content first.
 */
package com.alnevex.nutil.control.pulluprefash;

import android.content.Context;
import android.view.View;

public class ListBottomView extends ListHeaderView {

    public ListBottomView(Context context, RefreshableListView listView) {
        super(context, listView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View v = getChildView();
        if (v == null)
            return;

        int width = v.getMeasuredWidth();
        int childHeight = v.getMeasuredHeight();

        v.layout(0, 0, width, childHeight);
    }

    @Override
    public void setHeaderHeight(int height) {
        super.setHeaderHeight(height);
    }

    public void setBottomHeight(int bottomHeight) {
        setHeaderHeight(bottomHeight);
        // Keeps the list scrolled to its last item while the footer resizes; the list's adapter
        // must already be set.
        mListView.setSelection(mListView.getAdapter().getCount() - 1);
    }
}
