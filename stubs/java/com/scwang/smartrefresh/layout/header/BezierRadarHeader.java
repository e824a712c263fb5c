/*
 * Stand-in for the pull-to-refresh library's BezierRadarHeader: the strip shown above the list
 * while it is pulled down or refreshing, painted in the layout's primary colour with a white dot
 * that grows as the strip is pulled out.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class BezierRadarHeader extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int primaryColor = Color.LTGRAY;
    private boolean enableHorizontalDrag;

    public BezierRadarHeader(Context context) {
        super(context);
    }

    public BezierRadarHeader setEnableHorizontalDrag(boolean enable) {
        enableHorizontalDrag = enable;
        return this;
    }

    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            primaryColor = colors[0];
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(primaryColor);
        // The layout moves this strip down by the pulled distance; only its bottom part shows.
        float shown = Math.min(getHeight(), Math.max(0, getTranslationY()));
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() - shown / 2, shown / 6, paint);
    }
}
