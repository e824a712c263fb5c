/*
 * Stand-in for the chart library's ILineDataSet: the type line data is built from (LineDataSet).
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
