/*
 * Puts a spinning 270-degree arc into the left compound-drawable slot of one TextView and takes it
 * out again. start saves the view's current four drawables, replaces the left one with an
 * ArcDrawable and runs a repeating animator that rotates the arc by changing its start angle. stop
 * cancels the animator and restores the saved drawables. The saved array and the animator are the
 * shared state, and both are null whenever no animation is running.
 */
package com.alnevex.renttaxidriver.widget.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Shows a turning arc at the left of a TextView while something loads; stop() puts the view's
 * own drawables back.
 */
public class LoadingDrawableUtil {
    private final TextView textView;
    private Drawable[] saved;
    private ValueAnimator animator;

    private LoadingDrawableUtil(TextView textView) {
        this.textView = textView;
    }

    public static LoadingDrawableUtil create(TextView textView) {
        return new LoadingDrawableUtil(textView);
    }

    /**
     * @param color        arc colour
     * @param strokeWidthDp arc width in dp
     * @param radiusDp     arc radius in dp
     */
    public void start(int color, int strokeWidthDp, int radiusDp) {
        // Stopping first restores any earlier arc, so the array saved below holds the view's own
        // drawables rather than a previous arc.
        stop();
        float density = textView.getResources().getDisplayMetrics().density;
        // Sizes are converted from dp: radius 8 and stroke 2 at density 2 give 16 px and 4 px, so
        // the drawable is ceil(2*16+4) = 36 px square.
        final ArcDrawable arc = new ArcDrawable(color, strokeWidthDp * density, radiusDp * density);
        saved = textView.getCompoundDrawables();
        textView.setCompoundDrawables(arc, saved[1], saved[2], saved[3]);
        textView.setCompoundDrawablePadding((int) (4 * density));
        // One full turn per second, repeating until cancelled; each frame sets the arc's start
        // angle and redraws it.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arc.angle = (Float) animation.getAnimatedValue();
                arc.invalidateSelf();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Calling stop with nothing running changes nothing, because both fields are null.
        if (saved != null) {
            textView.setCompoundDrawables(saved[0], saved[1], saved[2], saved[3]);
            saved = null;
        }
    }

    private static class ArcDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        private final RectF oval = new RectF();
        float angle;

        ArcDrawable(int color, float strokeWidth, float radius) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            size = (int) Math.ceil(2 * radius + strokeWidth);
            setBounds(0, 0, size, size);
        }

        @Override
        public void draw(Canvas canvas) {
            // Insets by half the stroke so the stroke, centred on the oval's edge, stays inside
            // the bounds set in the constructor.
            float inset = paint.getStrokeWidth() / 2;
            oval.set(getBounds().left + inset, getBounds().top + inset,
                    getBounds().right - inset, getBounds().bottom - inset);
            canvas.drawArc(oval, angle, 270f, false, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
