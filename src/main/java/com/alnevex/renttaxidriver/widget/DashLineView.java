/*
 * Draws a horizontal dotted line through the vertical middle of the view. init builds a
 * translucent white stroke paint whose PathDashPathEffect stamps a small circle every 12dp along
 * whatever path is drawn with it. onDraw then reuses mPath to trace the line from 2dp to the full
 * width.
 */
package com.alnevex.renttaxidriver.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alnevex.nutil.DensityUtil;

/**
 * 自定义虚线
 */
public class DashLineView extends View {

    private Paint mPaint;
    private Path mPath;
    private Context context;

    public DashLineView(Context context) {
        super(context);
        init(context);
    }
    public DashLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 0x58 makes the dots partly transparent white.
        mPaint.setColor(Color.argb(0x58,0xff,0xff,0xff));//虚线颜色
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DensityUtil.dip2px(context, 2));

        mPath = new Path();
        // The stamp is a 2dp-radius circle centred on the origin, so each dot sits centred on the
        // traced line.
        mPath.addCircle(0,0,DensityUtil.dip2px(context, 2), Path.Direction.CW);

        // Advance is 12dp between dot starts and phase is 0. ROTATE turns each stamp along the
        // path direction, which has no visible effect on a circle.
        PathDashPathEffect pdp = new PathDashPathEffect(mPath,
                DensityUtil.dip2px(context, 12),
                0,
                PathDashPathEffect.Style.ROTATE);
        mPaint.setPathEffect(pdp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division, so an odd height puts the line on the upper of the two middle pixels.
        int y =  getHeight()/2;
        mPath.reset();
        // Starting at x = 2dp, equal to the dot radius, puts the first circle's left edge at 0 so
        // it is not clipped.
        mPath.moveTo(DensityUtil.dip2px(context, 2), y);
        mPath.lineTo(getWidth(), y);
        canvas.drawPath(mPath, mPaint);
    }
}
