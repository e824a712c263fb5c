/*
 * Stand-in for the chart library's Description: a text drawn in the chart's lower right corner
 * when enabled and not empty.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class Description extends ChartComponent {
    private String text = "";

    public Description() {
        textSize = 8f;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void render(Canvas canvas, ViewPortHandler viewPort, Paint paint, float density) {
        if (!enabled || text == null || text.isEmpty()) return;
        RectF rect = viewPort.getContentRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize * density);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, rect.right - 4 * density, rect.bottom - 4 * density, paint);
    }
}
