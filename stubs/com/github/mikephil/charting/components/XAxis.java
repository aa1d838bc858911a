package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis: the horizontal axis and where its labels go.
 */
public class XAxis extends AxisBase {
    /** Where the x labels are drawn; the stand-in chart draws them below the bars. */
    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * The default is BOTTOM, whereas MPAndroidChart's XAxis defaults to TOP and offers more
     * positions.
     */
    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
