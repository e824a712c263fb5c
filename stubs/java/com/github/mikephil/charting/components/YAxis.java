/*
 * Stand-in for the chart library's YAxis: a vertical axis on the left or right of the drawing
 * area, its labels, grid lines and limit lines.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {
    private final AxisDependency dependency;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    private float pixelY(RectF rect, float value) {
        return rect.bottom - (value - axisMinimum) / (axisMaximum - axisMinimum) * rect.height();
    }

    public void render(Canvas canvas, ViewPortHandler viewPort, Paint paint, float density) {
        RectF rect = viewPort.getContentRect();
        // Limit lines are drawn here before the enabled check below, so they still appear when the
        // axis is switched off; the chart library itself skips the limit lines of a disabled axis.
        for (LimitLine line : limitLines) {
            if (!line.enabled) continue;
            float y = pixelY(rect, line.limit);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.lineColor);
            paint.setStrokeWidth(line.lineWidth * density);
            canvas.drawLine(rect.left, y, rect.right, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(line.textColor);
            paint.setTextSize(line.textSize * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(line.label, rect.right - 4 * density, y - 4 * density, paint);
        }
        if (!enabled) return;
        boolean left = dependency == AxisDependency.LEFT;
        float x = left ? rect.left : rect.right;
        if (drawAxisLine) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(axisLineColor);
            paint.setStrokeWidth(axisLineWidth * density);
            canvas.drawLine(x, rect.top, x, rect.bottom, paint);
        }
        paint.setTextSize(textSize * density);
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float value : labelValues(axisMinimum, axisMaximum)) {
            float y = pixelY(rect, value);
            if (drawGridLines) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(gridColor);
                paint.setStrokeWidth(density);
                canvas.drawLine(rect.left, y, rect.right, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            canvas.drawText(label(value), left ? x - 4 * density : x + 4 * density, y + paint.getTextSize() / 3, paint);
        }
    }
}
