package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart's AxisBase: what both axes share: the label formatter, grid and
 * axis lines, label count and spacing, and a fixed minimum.
 */
public abstract class AxisBase extends ComponentBase {
    /**
     * The default formatter always shows at most one decimal. MPAndroidChart's default formatter
     * takes its number of decimals from the axis range.
     */
    private static final IAxisValueFormatter DEFAULT_FORMATTER = new IAxisValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("#0.#");

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return format.format(value);
        }
    };

    IAxisValueFormatter valueFormatter;
    boolean drawGridLines = true;
    boolean drawAxisLine = true;
    DashPathEffect gridDashEffect;
    float granularity = 1f;
    int labelCount = 6;
    boolean customAxisMin;
    float axisMinimum;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter == null ? DEFAULT_FORMATTER : valueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** Dashed grid lines: dash and gap lengths and phase in pixels. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashEffect;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setLabelCount(int count) {
        this.labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinimum(float min) {
        this.customAxisMin = true;
        this.axisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** The label for a value, from the formatter. */
    public String getFormattedLabel(float value) {
        // Formats the value it is given. MPAndroidChart's getFormattedLabel takes an index into
        // the axis's computed label entries instead.
        return getValueFormatter().getFormattedValue(value, this);
    }
}
