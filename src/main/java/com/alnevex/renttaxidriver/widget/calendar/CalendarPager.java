/*
 * ViewPager subclass that adds no behaviour: the one-argument constructor passes null attributes,
 * and onMeasure only defers to ViewPager's own measuring.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CalendarPager extends ViewPager {

    public CalendarPager(Context context){

        this(context,null);

    }

    public CalendarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
