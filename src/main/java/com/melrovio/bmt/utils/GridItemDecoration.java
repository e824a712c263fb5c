package com.melrovio.bmt.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Dividers for lists and grids, built with {@link Builder}. The horizontal span is the height of
 * the lines between rows, the vertical span the width of the lines between columns (for a
 * horizontal list each item is a column). Both spans default to 1dp. The gaps are painted in the
 * colour set; with a transparent colour they are plain spacing. The line under the last row (or
 * after the last item of a horizontal list) is there only with showLastLine.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint;
    private final Rect bounds = new Rect();

    private GridItemDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
        this.showLastLine = showLastLine;
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            boolean last = position == itemCount - 1;
            outRect.set(0, 0, last && !showLastLine ? 0 : verticalSpan, 0);
            return;
        }

        int spanCount = 1;
        int column = 0;
        if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            column = spanIndex >= 0 ? spanIndex : position % spanCount;
        } else if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            column = spanIndex >= 0 ? spanIndex : position % spanCount;
        }
        // Rows are filled left to right, so the last row holds the last (itemCount % spanCount)
        // items, or a full row.
        int lastRowSize = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        boolean lastRow = position >= itemCount - lastRowSize;
        // Each column gives up the same total width, so the columns stay equally wide.
        int left = column * verticalSpan / spanCount;
        int right = verticalSpan - (column + 1) * verticalSpan / spanCount;
        int bottom = lastRow && !showLastLine ? 0 : horizontalSpan;
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int childLeft = child.getLeft() - params.leftMargin;
            int childRight = child.getRight() + params.rightMargin;
            int childBottom = child.getBottom() + params.bottomMargin;
            if (childLeft > bounds.left) {
                c.drawRect(bounds.left, bounds.top, childLeft, bounds.bottom, paint);
            }
            if (bounds.right > childRight) {
                c.drawRect(childRight, bounds.top, bounds.right, bounds.bottom, paint);
            }
            if (bounds.bottom > childBottom) {
                c.drawRect(childLeft, childBottom, childRight, bounds.bottom, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        private boolean showLastLine;

        public Builder(Context context) {
            this.context = context;
            int oneDp = DensityUtils.dp2px(context, 1);
            horizontalSpan = oneDp;
            verticalSpan = oneDp;
            showLastLine = true;
        }

        public Builder setHorizontalSpan(@DimenRes int horizontalSpan) {
            this.horizontalSpan = context.getResources().getDimensionPixelSize(horizontalSpan);
            return this;
        }

        public Builder setVerticalSpan(@DimenRes int verticalSpan) {
            this.verticalSpan = context.getResources().getDimensionPixelSize(verticalSpan);
            return this;
        }

        public Builder setColorResource(@ColorRes int color) {
            this.color = ContextCompat.getColor(context, color);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(horizontalSpan, verticalSpan, color, showLastLine);
        }
    }
}
