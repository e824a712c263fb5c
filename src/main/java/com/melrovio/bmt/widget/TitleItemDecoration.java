package com.melrovio.bmt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.melrovio.bmt.R;
import com.melrovio.bmt.bean.ReportBean;

import java.util.List;

/**
 * Section titles of the coal price list: a title bar with the coal kind (coalName) above the
 * first row of each run of rows of that kind. The list is read on every layout and draw, so it
 * follows whatever the list holds at that moment.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private List<ReportBean> list;
    private Paint paintBar;
    private Paint paintText;
    private int titleHeight;
    private int padding;

    public TitleItemDecoration(Context context, List<ReportBean> list) {
        this.list = list;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        padding = (int) (15 * density);
        paintBar = new Paint();
        paintBar.setColor(ContextCompat.getColor(context, R.color.gray7));
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText.setColor(ContextCompat.getColor(context, R.color.theme_black));
        paintText.setTextSize(14 * density);
    }

    /** True when the row at this position starts a new kind. */
    private boolean isFirstOfKind(int position) {
        if (position < 0 || position >= list.size()) {
            return false;
        }
        return position == 0
                || !TextUtils.equals(list.get(position).getCoalName(), list.get(position - 1).getCoalName());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, isFirstOfKind(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isFirstOfKind(position)) {
                continue;
            }
            int bottom = child.getTop();
            c.drawRect(left, bottom - titleHeight, right, bottom, paintBar);
            Paint.FontMetrics metrics = paintText.getFontMetrics();
            float baseline = bottom - (titleHeight - metrics.bottom + metrics.top) / 2 - metrics.bottom;
            c.drawText(list.get(position).getCoalName(), left + padding, baseline, paintText);
        }
    }
}
