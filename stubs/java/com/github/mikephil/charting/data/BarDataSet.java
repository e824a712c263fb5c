/*
 * Stand-in for the chart library's BarDataSet: bars of the data's bar width, centred on their x,
 * rising from 0 to their value.
 */
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarDataSet extends PlainDataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    @Override
    void draw(Canvas canvas, ViewPortHandler viewPort, Paint paint, PlainData data, int index, float density) {
        float half = ((BarData) data).getBarWidth() / 2;
        float zero = viewPort.pixelY(0);
        for (BarEntry e : values) {
            float top = viewPort.pixelY(e.getY());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRect(viewPort.pixelX(e.getX() - half), Math.min(top, zero),
                    viewPort.pixelX(e.getX() + half), Math.max(top, zero), paint);
            drawValue(canvas, paint, e, index, viewPort.pixelX(e.getX()), top - 4 * density, viewPort, density);
        }
    }
}
