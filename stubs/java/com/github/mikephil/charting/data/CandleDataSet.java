/*
 * Stand-in for the chart library's CandleDataSet: candles with a shadow line from low to high and
 * a body from open to close, coloured by whether the price rose, fell or stayed.
 */
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class CandleDataSet extends PlainDataSet<CandleEntry> {
    private int shadowColor = Color.DKGRAY;
    private float shadowWidth = 3f;
    private boolean shadowColorSameAsCandle;
    private int increasingColor = Color.rgb(0, 150, 136);
    private int decreasingColor = Color.rgb(244, 67, 54);
    private int neutralColor = Color.GRAY;
    private Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style decreasingPaintStyle = Paint.Style.FILL;
    private float barSpace = 0.1f;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public void setShadowWidth(float width) {
        shadowWidth = width;
    }

    public void setShadowColorSameAsCandle(boolean same) {
        shadowColorSameAsCandle = same;
    }

    public void setIncreasingColor(int color) {
        increasingColor = color;
    }

    public void setDecreasingColor(int color) {
        decreasingColor = color;
    }

    public void setNeutralColor(int color) {
        neutralColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        increasingPaintStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        decreasingPaintStyle = style;
    }

    /** Space left on each side of a body, as a part of the distance between two candles. */
    public void setBarSpace(float space) {
        // This stub stores any value as given, unlike the library, which clamps the space to
        // between 0 and 0.45; here a space of 0.5 or more puts a body's left edge past its right.
        barSpace = space;
    }

    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlightIndicator = enabled;
    }

    @Override
    void draw(Canvas canvas, ViewPortHandler viewPort, Paint paint, PlainData data, int index, float density) {
        for (CandleEntry e : values) {
            boolean rising = e.getClose() > e.getOpen();
            boolean falling = e.getClose() < e.getOpen();
            int candleColor = rising ? increasingColor : falling ? decreasingColor : neutralColor;
            float x = viewPort.pixelX(e.getX());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(shadowWidth * density);
            paint.setColor(shadowColorSameAsCandle ? candleColor : shadowColor);
            canvas.drawLine(x, viewPort.pixelY(e.getHigh()), x, viewPort.pixelY(e.getLow()), paint);
            paint.setStyle(rising ? increasingPaintStyle : falling ? decreasingPaintStyle : Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(candleColor);
            canvas.drawRect(viewPort.pixelX(e.getX() - 0.5f + barSpace), viewPort.pixelY(Math.max(e.getOpen(), e.getClose())),
                    viewPort.pixelX(e.getX() + 0.5f - barSpace), viewPort.pixelY(Math.min(e.getOpen(), e.getClose())), paint);
            drawValue(canvas, paint, e, index, x, viewPort.pixelY(e.getHigh()) - 4 * density, viewPort, density);
        }
    }
}
