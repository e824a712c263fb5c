/*
 * Stand-in for the chart library's CombinedData: one candle data and one line data drawn together
 * (candles first); setting one replaces the earlier one of its kind.
 */
package com.github.mikephil.charting.data;

public class CombinedData extends PlainData {
    private CandleData candleData;
    private LineData lineData;

    public void setData(CandleData data) {
        candleData = data;
        rebuild();
    }

    public void setData(LineData data) {
        lineData = data;
        rebuild();
    }

    private void rebuild() {
        dataSets.clear();
        if (candleData != null) dataSets.addAll(candleData.dataSets);
        if (lineData != null) dataSets.addAll(lineData.dataSets);
        notifyDataChanged();
    }
}
