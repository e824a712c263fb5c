/*
 * Stand-in for the chart library's CandleData: the candle data set of a chart.
 */
package com.github.mikephil.charting.data;

public class CandleData extends PlainData {

    public CandleData(CandleDataSet dataSet) {
        add(dataSet);
        notifyDataChanged();
    }
}
