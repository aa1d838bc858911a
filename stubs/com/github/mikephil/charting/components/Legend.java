package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend: the data sets' colour keys under the chart, drawn while
 * enabled.
 */
public class Legend extends ComponentBase {
}
