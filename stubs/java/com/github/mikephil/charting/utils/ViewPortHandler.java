/*
 * Stand-in for the chart library's ViewPortHandler: the chart's drawing area and its horizontal
 * zoom and pan, mapping values to pixels. refresh takes a zoom/pan matrix (identity resets both).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    private final RectF content = new RectF();
    private float xMin, xRange = 1, yMin, yRange = 1;
    private float scaleX = 1, transX, minScaleX = 1;

    public void refresh(Matrix matrix, View chart, boolean invalidate) {
        float[] values = new float[9];
        matrix.getValues(values);
        scaleX = values[Matrix.MSCALE_X];
        transX = values[Matrix.MTRANS_X];
        clamp();
        if (invalidate) {
            chart.invalidate();
        }
    }

    /** Sets the area and the value ranges it shows; minScaleX limits zooming out. */
    public void setup(RectF rect, float xMin, float xMax, float yMin, float yMax, float minScaleX) {
        content.set(rect);
        this.xMin = xMin;
        this.xRange = xMax - xMin;
        this.yMin = yMin;
        this.yRange = yMax - yMin;
        this.minScaleX = minScaleX;
        clamp();
    }

    public void translate(float dx) {
        transX += dx;
        clamp();
    }

    public void zoom(float factor, float focusX) {
        float newScale = Math.max(minScaleX, scaleX * factor);
        transX = focusX - content.left - (focusX - content.left - transX) * newScale / scaleX;
        scaleX = newScale;
        clamp();
    }

    private void clamp() {
        scaleX = Math.max(scaleX, minScaleX);
        transX = Math.min(0, Math.max(-content.width() * (scaleX - 1), transX));
    }

    public RectF getContentRect() {
        return content;
    }

    public float pixelX(float x) {
        return content.left + (x - xMin) / xRange * content.width() * scaleX + transX;
    }

    public float pixelY(float y) {
        return content.bottom - (y - yMin) / yRange * content.height();
    }

    public float valueX(float px) {
        return xMin + (px - content.left - transX) / (content.width() * scaleX) * xRange;
    }
}
