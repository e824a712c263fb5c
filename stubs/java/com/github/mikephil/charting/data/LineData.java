/*
 * Stand-in for the chart library's LineData: the line data sets of a chart, to which sets and
 * entries can be added.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends PlainData {

    public LineData(ILineDataSet... dataSets) {
        for (ILineDataSet set : dataSets) add(set);
        notifyDataChanged();
    }

    public LineData(List<ILineDataSet> dataSets) {
        for (ILineDataSet set : dataSets) add(set);
        notifyDataChanged();
    }

    public void addDataSet(ILineDataSet dataSet) {
        add(dataSet);
        notifyDataChanged();
    }

    @SuppressWarnings("unchecked")
    public void addEntry(Entry e, int dataSetIndex) {
        ((PlainDataSet<Entry>) dataSets.get(dataSetIndex)).values.add(e);
        notifyDataChanged();
    }
}
