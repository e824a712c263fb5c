/*
 * Stand-in for the chart library's LimitLine: a labelled horizontal line at a value of a y axis.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ChartComponent {
    final float limit;
    final String label;
    float lineWidth = 2f;
    int lineColor = Color.rgb(237, 91, 91);

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }
}
