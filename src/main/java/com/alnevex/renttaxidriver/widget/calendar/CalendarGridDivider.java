/*
 * Gives every item the same offsets: a bottom gap of spacing pixels (16 by default) and zero on
 * the other three sides.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView ItemDecoration
 */
public class CalendarGridDivider extends RecyclerView.ItemDecoration {

    private int spacing = 8 * 2;

    public CalendarGridDivider() {
    }

    public CalendarGridDivider(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.set(0, 0, 0, spacing);
    }
}
