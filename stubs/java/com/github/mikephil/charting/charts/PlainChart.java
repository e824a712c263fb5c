/*
 * Part of the chart library stand-in (the library can't be had here), its own base of the charts: the chart view
 * that keeps its axes, legend, description and settings, and draws its data
 * plainly inside the axes. A tap highlights the nearest entry and shows the marker there; a
 * horizontal drag pans and a pinch zooms along x (never out past setScaleMinima or
 * setVisibleXRangeMaximum).
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.PlainData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class PlainChart<T extends PlainData> extends View {
    protected T data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private final ScaleGestureDetector scaleDetector;

    private String noDataText = "No chart data available.";
    private boolean drawBorders;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private boolean dragDecelerationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private final float[] extraOffsets = new float[4];
    private float minScaleX = 1, minScaleY = 1;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float phaseX = 1;
    private MarkerView marker;
    private Highlight highlight;
    private float downX, downY, lastX;
    private boolean moved;

    public PlainChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                moved = true;
                viewPortHandler.zoom(detector.getScaleFactor(), detector.getFocusX());
                invalidate();
                return true;
            }
        });
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
    }

    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Extra space around the drawing area, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Unlike the library, only x zoom exists: the y flag and minScaleY are stored, but a pinch
     * never scales y.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    /**
     * Double-tap zoom, highlight while dragging and fling deceleration are not done here; this
     * setter and the next three only store values that nothing reads.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        dragDecelerationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    /** The least zoom allowed; 2 on x shows at most half the data at a time. */
    public void setScaleMinima(float scaleX, float scaleY) {
        minScaleX = scaleX;
        minScaleY = scaleY;
    }

    /**
     * Applied at every draw, so unlike the library, which uses it only when called after setData,
     * it may be set first.
     */
    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    /** Reveals the data from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Extra x space at each end of the data. */
    protected float xPadding() {
        return 0;
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    /** Works out the drawing area and the axes' ranges for the current size and data. */
    private void prepare() {
        // Axis room is a fixed 36 dp per enabled y axis and 20 dp for the x axis; the library
        // measures the labels instead.
        RectF content = new RectF(
                (extraOffsets[0] + (axisLeft.isEnabled() ? 36 : 8)) * density,
                (extraOffsets[1] + 8) * density,
                getWidth() - (extraOffsets[2] + (axisRight.isEnabled() ? 36 : 8)) * density,
                getHeight() - (extraOffsets[3] + (xAxis.isEnabled() ? 20 : 8)) * density);
        float pad = xPadding();
        xAxis.calculate(data.getXMin() - pad, data.getXMax() + pad);
        // Both y axes get the whole data's range and the view uses the left one, so unlike the
        // library, data set against the right axis is not scaled apart.
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
        float xRange = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        viewPortHandler.setup(content, xAxis.getAxisMinimum(), xAxis.getAxisMaximum(),
                axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum(),
                Math.max(minScaleX, xRange / visibleXRangeMaximum));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        prepare();
        RectF content = viewPortHandler.getContentRect();
        xAxis.render(canvas, viewPortHandler, paint, density);
        axisLeft.render(canvas, viewPortHandler, paint, density);
        axisRight.render(canvas, viewPortHandler, paint, density);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(density);
            canvas.drawRect(content, paint);
        }
        int saved = canvas.save();
        canvas.clipRect(content.left, content.top, content.left + content.width() * phaseX, content.bottom);
        data.draw(canvas, viewPortHandler, highlight, density);
        canvas.restoreToCount(saved);
        description.render(canvas, viewPortHandler, paint, density);
        if (highlight != null && marker != null) {
            marker.draw(canvas, viewPortHandler.pixelX(highlight.getX()), viewPortHandler.pixelY(highlight.getY()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled || !hasData()) return false;
        prepare();
        if (scaleXEnabled) scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1) break;
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!moved && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                    if (dragEnabled && Math.abs(dx) > Math.abs(dy)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (moved && dragEnabled) {
                    viewPortHandler.translate(ev.getX() - lastX);
                    invalidate();
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) highlightAt(ev.getX(), ev.getY());
                break;
        }
        return true;
    }

    private void highlightAt(float x, float y) {
        highlight = data.getHighlightByTouchPoint(x, y, viewPortHandler);
        if (highlight != null && marker != null) {
            marker.refreshContent(data.getEntryForHighlight(highlight), highlight);
        }
        invalidate();
    }
}
