package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet: a labelled series of bars with its colour and
 * whether each bar's value is written above it. The stand-in chart has no icons or highlighting,
 * so those switches are only kept.
 */
public class BarDataSet {
    private List<BarEntry> values;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private boolean highlightEnabled = true;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values == null ? new ArrayList<BarEntry>() : values;
        this.label = label;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values == null ? new ArrayList<BarEntry>() : values;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawIcons(boolean enabled) {
        // Only stored: nothing here reads drawIcons or highlightEnabled, while MPAndroidChart uses
        // them to draw entry icons and to highlight touched bars.
        this.drawIcons = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }
}
