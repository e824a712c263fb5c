/*
 * Stand-in for the chart library's XAxis: the horizontal axis, its labels at the top or bottom
 * of the drawing area for the part of the data in view.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxis extends AxisBase {
    private XAxisPosition position = XAxisPosition.TOP;

    /**
     * This stub's position enum has only TOP and BOTTOM, while the library's XAxisPosition also
     * offers BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void render(Canvas canvas, ViewPortHandler viewPort, Paint paint, float density) {
        if (!enabled) return;
        RectF rect = viewPort.getContentRect();
        float y = position == XAxisPosition.BOTTOM ? rect.bottom : rect.top;
        paint.setStyle(Paint.Style.STROKE);
        if (drawAxisLine) {
            paint.setColor(axisLineColor);
            paint.setStrokeWidth(axisLineWidth * density);
            canvas.drawLine(rect.left, y, rect.right, y, paint);
        }
        paint.setTextSize(textSize * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float textY = position == XAxisPosition.BOTTOM ? y + paint.getTextSize() + 2 * density : y - 4 * density;
        for (float value : labelValues(viewPort.valueX(rect.left), viewPort.valueX(rect.right))) {
            float x = viewPort.pixelX(value);
            if (drawGridLines) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(gridColor);
                paint.setStrokeWidth(density);
                canvas.drawLine(x, rect.top, x, rect.bottom, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            canvas.drawText(label(value), x, textY, paint);
        }
    }
}
