package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description: the chart's description text, which the project
 * only turns off (the stand-in chart draws no description).
 */
public class Description extends ComponentBase {
}
