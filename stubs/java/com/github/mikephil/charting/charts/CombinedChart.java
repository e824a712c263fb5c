/*
 * Stand-in for the chart library's CombinedChart: a chart of combined data (candles and a line
 * over the same x values); candles are given half a unit of room at each end.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends PlainChart<CombinedData> {

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPadding() {
        return 0.5f;
    }
}
