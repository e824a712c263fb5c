/*
 * Part of the chart library stand-in, its own base of the data sets: a labelled list of entries with the look they are
 * drawn with (colour, value texts and their formatter, highlight), drawn by its subclasses.
 */
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class PlainDataSet<E extends Entry> {
    List<E> values;
    String label;
    int color = Color.rgb(140, 234, 255);
    int valueTextColor = Color.BLACK;
    float valueTextSize = 9f;
    IValueFormatter valueFormatter;
    boolean drawValues = true;
    boolean highlightEnabled = true;
    YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    int highLightColor = Color.rgb(255, 187, 115);
    float highlightLineWidth = 0.5f;
    boolean drawHorizontalHighlightIndicator = true;

    public PlainDataSet(List<E> values, String label) {
        this.values = values != null ? values : new ArrayList<>();
        this.label = label;
    }

    public void setValues(List<E> values) {
        this.values = values;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void clear() {
        values.clear();
    }

    public int getEntryCount() {
        return values.size();
    }

    public E getEntryForIndex(int index) {
        return values.get(index);
    }

    abstract void draw(Canvas canvas, ViewPortHandler viewPort, Paint paint, PlainData data, int index, float density);

    void drawValue(Canvas canvas, Paint paint, Entry e, int index, float x, float y, ViewPortHandler viewPort, float density) {
        if (!drawValues) return;
        float value = e.getY();
        // With no formatter set, a whole value prints without decimals (3.0 gives "3") and any
        // other as Java's float text (2.5 gives "2.5"); the library's data sets instead fall back
        // to a default value formatter.
        String text = valueFormatter != null ? valueFormatter.getFormattedValue(value, e, index, viewPort)
                : value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(valueTextColor);
        paint.setTextSize(valueTextSize * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, paint);
    }

    void drawHighlight(Canvas canvas, ViewPortHandler viewPort, Paint paint, Entry e, float density) {
        RectF rect = viewPort.getContentRect();
        float x = viewPort.pixelX(e.getX());
        float y = viewPort.pixelY(e.getY());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(highLightColor);
        paint.setStrokeWidth(highlightLineWidth * density);
        canvas.drawLine(x, rect.top, x, rect.bottom, paint);
        if (drawHorizontalHighlightIndicator) {
            canvas.drawLine(rect.left, y, rect.right, y, paint);
        }
    }
}
