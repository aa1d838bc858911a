package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart's ComponentBase: what every chart part (axes, legend, description)
 * has: whether it is drawn, and its text colour and size (sp).
 */
public abstract class ComponentBase {
    boolean enabled = true;
    int textColor = Color.BLACK;
    float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        // Kept as given, whereas MPAndroidChart clamps the size to 6 to 24 and converts it to
        // pixels.
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
