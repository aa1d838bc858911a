package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis: a vertical axis, with the room left above the highest
 * and below the lowest value, as a percentage of the value range.
 */
public class YAxis extends AxisBase {
    float spaceTop = 10f;
    float spaceBottom = 10f;

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceBottom(float percent) {
        this.spaceBottom = percent;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }
}
