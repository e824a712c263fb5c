/*
 * Stand-in for the chart library's MPPointF: a mutable point, e.g. a marker's drawing offset.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;
}
