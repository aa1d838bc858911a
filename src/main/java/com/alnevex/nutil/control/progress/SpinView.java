/*
 * Draws twelve spokes of fading alpha around the view's centre. It animates by scheduling its next
 * redraw from onDraw and advancing step every frame. Scheduling stops while the view is not shown
 * and resumes with the next draw.
 */
package com.alnevex.nutil.control.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A spinner of twelve spokes whose bright spoke turns one step every 80 ms while the view is shown.
 */
public class SpinView extends View {
    private static final int SPOKES = 12;
    private static final long FRAME_MS = 80;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step = 0;

    /**
     * @param lineWidthDp width of each spoke in dp
     */
    public SpinView(Context context, int lineWidthDp) {
        super(context);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // dp are converted to px by screen density, for example 2 dp at density 3 gives 6 px.
        paint.setStrokeWidth(lineWidthDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The outer radius is pulled in by the stroke width so the round caps stay inside the
        // view; each spoke runs from half that radius outward.
        float outer = Math.min(cx, cy) - paint.getStrokeWidth();
        float inner = outer / 2f;
        for (int i = 0; i < SPOKES; i++) {
            // The spoke at the current step is opaque; those behind it fade out.
            int age = (step - i + SPOKES) % SPOKES;
            // Alpha falls by 200/12 per step of age: age 0 gives 255, and age 11 gives 255 - 2200
            // / 12 = 255 - 183 = 72.
            paint.setAlpha(255 - age * 200 / SPOKES);
            canvas.save();
            canvas.rotate(i * 360f / SPOKES, cx, cy);
            canvas.drawLine(cx, cy - inner, cx, cy - outer, paint);
            canvas.restore();
        }
        // Advanced after drawing, so the next frame's bright spoke is one 30-degree step further
        // clockwise.
        step = (step + 1) % SPOKES;
        // Only a visible spinner schedules another frame; a hidden one stops until it is drawn
        // again.
        if (isShown()) {
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
