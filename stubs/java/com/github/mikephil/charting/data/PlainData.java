/*
 * Part of the chart library stand-in, its own base of the data classes: a chart's data sets, their x and y bounds (worked out
 * again by notifyDataChanged), drawing them and finding the entry nearest a touch.
 */
package com.github.mikephil.charting.data;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class PlainData {
    final List<PlainDataSet<?>> dataSets = new ArrayList<>();
    private float xMin, xMax, yMin, yMax;

    void add(Object dataSet) {
        dataSets.add((PlainDataSet<?>) dataSet);
    }

    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (PlainDataSet<?> set : dataSets) {
            for (Entry e : set.values) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.low());
                yMax = Math.max(yMax, e.high());
            }
        }
        if (getEntryCount() == 0) {
            xMin = xMax = yMin = yMax = 0;
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (PlainDataSet<?> set : dataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public void draw(Canvas canvas, ViewPortHandler viewPort, Highlight highlight, float density) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < dataSets.size(); i++) {
            dataSets.get(i).draw(canvas, viewPort, paint, this, i, density);
        }
        Entry e = highlight != null ? getEntryForHighlight(highlight) : null;
        if (e != null) {
            dataSets.get(highlight.getDataSetIndex()).drawHighlight(canvas, viewPort, paint, e, density);
        }
    }

    /** The highlightable entry nearest the touch in x, and among equals the nearest in y. */
    public Highlight getHighlightByTouchPoint(float x, float y, ViewPortHandler viewPort) {
        Highlight nearest = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (int i = 0; i < dataSets.size(); i++) {
            if (!dataSets.get(i).highlightEnabled) continue;
            for (Entry e : dataSets.get(i).values) {
                float dx = Math.abs(viewPort.pixelX(e.getX()) - x);
                float dy = Math.abs(viewPort.pixelY(e.getY()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    nearest = new Highlight(e.getX(), e.getY(), i);
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        return nearest;
    }

    public Entry getEntryForHighlight(Highlight highlight) {
        if (highlight.getDataSetIndex() >= dataSets.size()) return null;
        for (Entry e : dataSets.get(highlight.getDataSetIndex()).values) {
            // This stub gives an entry only if both x and y match exactly, and null otherwise,
            // while the library's ChartData looks up the entry closest to the highlight's x in
            // that data set.
            if (e.getX() == highlight.getX() && e.getY() == highlight.getY()) return e;
        }
        return null;
    }
}
