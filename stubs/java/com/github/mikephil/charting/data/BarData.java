/*
 * Stand-in for the chart library's BarData: the bar data sets of a bar chart and their bar width
 * in x units.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends PlainData {
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        for (IBarDataSet set : dataSets) add(set);
        notifyDataChanged();
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
