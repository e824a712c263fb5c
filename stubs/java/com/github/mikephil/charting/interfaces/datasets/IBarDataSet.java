/*
 * Stand-in for the chart library's IBarDataSet: the type bar data is built from (BarDataSet).
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
