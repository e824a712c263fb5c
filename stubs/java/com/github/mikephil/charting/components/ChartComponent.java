/*
 * Part of the chart library stand-in, its own base of the components: what a chart's parts (axes, legend, description,
 * limit lines) share: shown or not, text colour and text size (dp).
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ChartComponent {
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
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
