/*
 * Stand-in for the chart library's AxisBase: an axis's settings (line, grid, label count and
 * spacing, fixed bounds, label formatter) and its range, worked out from the data by calculate.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ChartComponent {
    boolean drawGridLines = true;
    boolean drawAxisLine = true;
    boolean centerAxisLabels;
    boolean forceLabels;
    int labelCount = 6;
    float granularity;
    float axisLineWidth = 1f;
    int axisLineColor = Color.GRAY;
    int gridColor = Color.LTGRAY;
    IAxisValueFormatter valueFormatter;
    private boolean customMin, customMax;
    float axisMinimum, axisMaximum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Sets the range from the data's bounds, unless fixed by setAxisMinimum/Maximum. */
    public void calculate(float dataMin, float dataMax) {
        float min = customMin ? axisMinimum : dataMin;
        float max = customMax ? axisMaximum : dataMax;
        if (max <= min) {
            if (customMin) max = min + 1;
            else min = max - 1;
        }
        axisMinimum = min;
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    String label(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * Label positions between from and to: about labelCount of them at a round step (1, 2 or 5
     * times a power of ten, at least the granularity), moved half a step on with centred labels.
     */
    List<Float> labelValues(float from, float to) {
        List<Float> values = new ArrayList<>();
        float range = to - from;
        if (range <= 0 || labelCount <= 0) return values;
        double raw = range / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        float step = (float) (magnitude * (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10));
        if (granularity > 0) step = Math.max(step, granularity);
        float first = (float) Math.floor(from / step) * step;
        float epsilon = step / 1000;
        for (int k = 0; first + k * step <= to + epsilon; k++) {
            float value = first + k * step + (centerAxisLabels ? step / 2 : 0);
            if (value >= from - epsilon && value <= to + epsilon) values.add(value);
        }
        return values;
    }
}
