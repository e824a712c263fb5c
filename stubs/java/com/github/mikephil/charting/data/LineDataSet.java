/*
 * Stand-in for the chart library's LineDataSet: a line through its entries (straight or smoothed),
 * optionally filled below and with a circle at each entry.
 */
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineDataSet extends PlainDataSet<Entry> implements ILineDataSet {
    private Mode mode = Mode.LINEAR;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private int circleColor = Color.rgb(140, 234, 255);
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawFilled;
    private Drawable fillDrawable;

    /**
     * This stub's Mode has only LINEAR and CUBIC_BEZIER, while the library's also offers STEPPED
     * and HORIZONTAL_BEZIER.
     */
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    @Override
    void draw(Canvas canvas, ViewPortHandler viewPort, Paint paint, PlainData data, int index, float density) {
        if (values.isEmpty()) return;
        Path path = new Path();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < values.size(); i++) {
            float x = viewPort.pixelX(values.get(i).getX());
            float y = viewPort.pixelY(values.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (mode == Mode.CUBIC_BEZIER) {
                float mid = (prevX + x) / 2;
                path.cubicTo(mid, prevY, mid, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (drawFilled) {
            RectF rect = viewPort.getContentRect();
            Path fill = new Path(path);
            fill.lineTo(prevX, rect.bottom);
            fill.lineTo(viewPort.pixelX(values.get(0).getX()), rect.bottom);
            fill.close();
            if (fillDrawable != null) {
                int saved = canvas.save();
                canvas.clipPath(fill);
                fillDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                fillDrawable.draw(canvas);
                canvas.restoreToCount(saved);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth * density);
        canvas.drawPath(path, paint);
        for (Entry e : values) {
            float x = viewPort.pixelX(e.getX());
            float y = viewPort.pixelY(e.getY());
            if (drawCircles) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(circleColor);
                canvas.drawCircle(x, y, circleRadius * density, paint);
                if (drawCircleHole) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, circleRadius * density / 2, paint);
                }
            }
            drawValue(canvas, paint, e, index, x, y - 6 * density, viewPort, density);
        }
    }
}
