package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarData: the data sets a BarChart shows, the bar width (in x
 * units) and the value ranges over all entries, recomputed by notifyDataChanged.
 */
public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;
    private float xMin, xMax, yMin, yMax;
    private boolean empty = true;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public BarDataSet getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void notifyDataChanged() {
        // With no entries, the four ranges keep their previous values (0 at first), whereas
        // MPAndroidChart resets the minimums to Float.MAX_VALUE and the maximums to
        // -Float.MAX_VALUE.
        empty = true;
        for (BarDataSet set : dataSets) {
            for (BarEntry e : set.getValues()) {
                if (empty) {
                    xMin = xMax = e.getX();
                    yMin = yMax = e.getY();
                    empty = false;
                } else {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
    }

    /** True when no data set has an entry. */
    public boolean isEmpty() {
        return empty;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
