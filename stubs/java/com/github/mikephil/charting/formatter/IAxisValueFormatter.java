/*
 * Stand-in for the chart library's IAxisValueFormatter (the library can't be had here): turns an
 * axis position into the label drawn there.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
