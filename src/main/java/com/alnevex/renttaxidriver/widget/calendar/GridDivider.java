/*
 * Spaces a two-column grid. Every item gets a bottom gap of spacing. Even adapter positions get a
 * full left and half right margin, and odd positions get the mirror. The outer edges therefore get
 * the full spacing, and the two halves meet to make a shared gutter of spacing.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView ItemDecoration
 */
public class GridDivider extends RecyclerView.ItemDecoration {

    private int spacing = 8 * 2;

    public GridDivider() {
    }

    public GridDivider(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        if (position%2==0) {

            outRect.set(spacing, 0, spacing/2, spacing);
        } else {

            outRect.set(spacing/2, 0, spacing, spacing);
        }
    }
}
