/*
 * Stand-in for the chart library's Legend: a chart's legend, of which the app only switches the
 * display off; this stand-in draws none.
 */
package com.github.mikephil.charting.components;

public class Legend extends ChartComponent {
}
