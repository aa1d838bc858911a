/*
 * Draws only the left axis, the bars, the x labels and the legend: the right axis and the
 * description can be configured through their getters but are never drawn in this stub, unlike
 * MPAndroidChart, which shows both by default.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Stand-in for MPAndroidChart's BarChart (the library is not served): a small bar chart View.
 * It draws the bars of its BarData over a value range from the left axis (fixed minimum, room
 * above/below), the left axis labels and grid lines, the x labels below the bars from the x
 * axis formatter, and the legend when enabled; with no data it shows the no-data text. When more
 * x range exists than the visible maximum, a drag scrolls it; horizontal pinch zooms.
 */
public class BarChart extends View {
    private BarData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private String noDataText = "No chart data available.";

    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    /**
     * Stored but never read in this stub, so a pinch only ever changes the x zoom, unlike
     * MPAndroidChart, where an enabled y scale lets the pinch zoom vertically too.
     */
    private boolean scaleYEnabled = true;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float minZoomX = 1f;
    private float zoomX = 1f;
    /** First visible x value, as an offset from the start of the x range. */
    private float scrollX;
    private float lastTouchX;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaleXEnabled) return false;
                zoomX = Math.max(minZoomX, Math.min(20f, zoomX * detector.getScaleFactor()));
                clampScroll();
                invalidate();
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getBarData() {
        return data;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
        invalidate();
    }

    /** Takes in changed data: recomputes the ranges and keeps the scroll inside them. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        clampScroll();
    }

    /** Back to no zoom, scrolled to the start. */
    public void fitScreen() {
        zoomX = Math.max(1f, minZoomX);
        scrollX = 0;
        invalidate();
    }

    /**
     * The scaleY argument is ignored in this stub, unlike MPAndroidChart, which also sets the
     * minimum vertical zoom from it.
     */
    public void setScaleMinima(float scaleX, float scaleY) {
        minZoomX = Math.max(1f, scaleX);
        if (zoomX < minZoomX) zoomX = minZoomX;
        clampScroll();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
        clampScroll();
    }

    private boolean hasData() {
        return data != null && !data.isEmpty();
    }

    private float rangeStart() {
        return data.getXMin() - data.getBarWidth() / 2f;
    }

    private float totalRange() {
        return data.getXMax() - data.getXMin() + data.getBarWidth();
    }

    private float visibleRange() {
        return Math.min(totalRange(), visibleXRangeMaximum) / zoomX;
    }

    private void clampScroll() {
        if (!hasData()) {
            scrollX = 0;
            return;
        }
        scrollX = Math.max(0, Math.min(scrollX, totalRange() - visibleRange()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float contentWidth = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
                    scrollX += (lastTouchX - event.getX()) * visibleRange() / contentWidth;
                    clampScroll();
                    invalidate();
                }
                lastTouchX = event.getX();
                return true;
            // A tap does nothing more in this stub; MPAndroidChart would also highlight the tapped
            // bar and report it to its value-selected listener.
            default:
                return true;
        }
    }

    private float px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = px(6);
        if (!hasData()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(px(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        // value range of the left axis
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0, data.getYMin());
        float yMax = Math.max(data.getYMax(), yMin);
        float span = yMax - yMin;
        if (!axisLeft.isAxisMinCustom()) yMin -= span * axisLeft.getSpaceBottom() / 100f;
        yMax += span * axisLeft.getSpaceTop() / 100f;
        if (yMax <= yMin) yMax = yMin + 1;

        int count = axisLeft.getLabelCount();
        String[] yLabels = new String[count];
        paint.setTextSize(px(axisLeft.getTextSize()));
        float yLabelWidth = 0;
        for (int i = 0; i < count; i++) {
            yLabels[i] = axisLeft.getFormattedLabel(yMin + (yMax - yMin) * i / (count - 1));
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(yLabels[i]));
        }

        float left = getPaddingLeft() + (axisLeft.isEnabled() ? yLabelWidth + gap : 0);
        float right = getWidth() - getPaddingRight() - gap;
        float top = getPaddingTop() + px(axisLeft.getTextSize()) / 2 + gap;
        float bottom = getHeight() - getPaddingBottom()
                - (xAxis.isEnabled() ? px(xAxis.getTextSize()) + gap : 0)
                - (legend.isEnabled() ? px(legend.getTextSize()) + gap : 0);
        float xStart = rangeStart() + scrollX;
        float xRange = visibleRange();
        float xScale = (right - left) / xRange;
        float yScale = (bottom - top) / (yMax - yMin);

        // left axis: grid lines and labels
        if (axisLeft.isEnabled()) {
            for (int i = 0; i < count; i++) {
                float y = bottom - (yMax - yMin) * i / (count - 1) * yScale;
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1f);
                    paint.setColor(Color.GRAY);
                    paint.setPathEffect(axisLeft.getGridDashPathEffect());
                    Path line = new Path();
                    line.moveTo(left, y);
                    line.lineTo(right, y);
                    canvas.drawPath(line, paint);
                    paint.setPathEffect(null);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisLeft.getTextColor());
                paint.setTextSize(px(axisLeft.getTextSize()));
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabels[i], left - gap, y + px(axisLeft.getTextSize()) / 3, paint);
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(left, top, left, bottom, paint);
            }
        }

        // bars
        canvas.save();
        canvas.clipRect(left, top - gap, right, bottom);
        float half = data.getBarWidth() / 2f;
        float base = Math.max(yMin, Math.min(yMax, 0));
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            for (BarEntry e : set.getValues()) {
                float l = left + (e.getX() - half - xStart) * xScale;
                float r = left + (e.getX() + half - xStart) * xScale;
                if (r < left || l > right) continue;
                float yTop = bottom - (Math.max(e.getY(), base) - yMin) * yScale;
                float yBottom = bottom - (Math.min(e.getY(), base) - yMin) * yScale;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(l, yTop, r, yBottom, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    paint.setTextSize(px(9));
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Bar values are formatted with the left axis formatter in this stub, whereas
                    // MPAndroidChart draws them with the data set's own value formatter.
                    canvas.drawText(axisLeft.getFormattedLabel(e.getY()), (l + r) / 2, yTop - px(2), paint);
                }
            }
        }
        canvas.restore();

        // x axis: labels at every granularity step that has room
        if (xAxis.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(px(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(xAxis.getTextColor());
            float granularity = Math.max(xAxis.getGranularity(), 1e-3f);
            float widest = paint.measureText(xAxis.getFormattedLabel(data.getXMin())) + gap;
            float step = granularity;
            while (step * xScale < widest && step < xRange) step += granularity;
            float first = (float) Math.ceil(xStart / step) * step;
            float textY = bottom + gap + px(xAxis.getTextSize()) * 0.8f;
            for (float x = first; x <= xStart + xRange; x += step) {
                canvas.drawText(xAxis.getFormattedLabel(x), left + (x - xStart) * xScale, textY, paint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
        }

        // legend: one colour key per data set
        if (legend.isEnabled()) {
            float size = px(legend.getTextSize());
            float x = left;
            float y = getHeight() - getPaddingBottom() - gap / 2;
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.LEFT);
            for (int s = 0; s < data.getDataSetCount(); s++) {
                BarDataSet set = data.getDataSetByIndex(s);
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - size, x + size, y, paint);
                paint.setColor(legend.getTextColor());
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x + size + gap / 2, y, paint);
                x += size + gap + paint.measureText(label) + gap;
            }
        }
    }
}
