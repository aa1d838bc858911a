/*
 * Extends the library's material progress bar so callers can change the ring width of its
 * indeterminate circle. Each setPaintWidth call installs a new indeterminate drawable.
 */
package com.alnevex.nutil.control.progress.Material;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

/**
 * The material progress bar (me.zhanghai's library draws it) with a settable ring width.
 */
public class MaterialProgressBar extends me.zhanghai.android.materialprogressbar.MaterialProgressBar {

    public MaterialProgressBar(Context context) {
        super(context);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ring width of the indeterminate circle, in units of its 48-unit box (the library draws 4).
     */
    public void setPaintWidth(final int width) {
        // The subclass sets the stroke width on every draw, just before the library draws the arc
        // with that paint.
        IndeterminateCircularProgressDrawable drawable = new IndeterminateCircularProgressDrawable(getContext()) {
            @Override
            protected void onDraw(Canvas canvas, int w, int h, Paint paint) {
                paint.setStrokeWidth(width);
                super.onDraw(canvas, w, h, paint);
            }
        };
        // The bar's progress tint is copied so the new drawable keeps its color; with no tint it
        // keeps the drawable's default.
        if (getProgressTintList() != null) {
            drawable.setTintList(getProgressTintList());
        }
        // Replaces the current indeterminate drawable, including one set by an earlier call.
        setIndeterminateDrawable(drawable);
    }
}
