/*
 * A ListView that measures itself as tall as all of its rows together, instead of being limited by
 * the height its parent offers.
 */
package com.alnevex.renttaxidriver.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class FullListView extends ListView {
   
    public FullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    public FullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public FullListView(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FullListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
   
    /**
     * AT_MOST with a huge bound makes ListView measure every row and add up their heights. The
     * shift by 2 keeps the value inside the 30 size bits of a MeasureSpec, whose top two bits hold
     * the mode. Width passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，显示全部条目
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
