/*
 * Stand-in for the chart library's BarChart: a chart of bar data; with setFitBars the x range
 * also holds the outer halves of the first and last bars.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends PlainChart<BarData> {
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected float xPadding() {
        return fitBars ? data.getBarWidth() / 2 : 0;
    }
}
