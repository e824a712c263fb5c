/*
 * Shows a popup over a candlestick chart with the high, low, open, close and mean values for the
 * touched point, placed above the touch and to its left or right. Call setData before any touch
 * with a candle list and a mean-line list that are matched by index. Each touch runs
 * refreshContent, which picks the row and the side, and the chart then asks getOffset where to
 * draw the box.
 */
package com.melrovio.bmt.widget.marker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.melrovio.bmt.R;

import java.util.ArrayList;
import java.util.List;

public class MyKChartMarkerView extends MarkerView {
    /**
     * Read at the same index as entries_mean, so it must hold at least as many rows, or a match
     * past its end throws.
     */
    List<CandleEntry> candleEntry = new ArrayList<>();

    public void setData(List<CandleEntry> candleEntry, List<Entry> entries_mean) {
        this.candleEntry = candleEntry;
        this.entries_mean = entries_mean;
    }

    List<Entry> entries_mean = new ArrayList<>();

    private boolean isReverse = true;

    /**
     * These initializers run after the superclass constructor has inflated the layout, so each
     * lookup finds an inflated view.
     */
    LinearLayout ll_item = findViewById(R.id.ll_item);
    TextView tv_h = findViewById(R.id.tv_h);
    TextView tv_l = findViewById(R.id.tv_l);
    TextView tv_o = findViewById(R.id.tv_o);
    TextView tv_c = findViewById(R.id.tv_c);
    TextView tv_m = findViewById(R.id.tv_m);


    public MyKChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Touches at x up to 2 keep the box to the right of the point so it stays on screen near
        // the left edge; for example, x 2 gives true and x 3 gives false.
        isReverse = highlight.getX() > 2 ? false : true;


        String h = "";
        String l = "";
        String o = "";
        String c = "";
        String m = "";

        // Float x values are compared exactly; if several rows share an x the last one wins, and
        // with no match every label is left empty.
        for (int i = 0; i < entries_mean.size(); i++) {
            if (e.getX() == entries_mean.get(i).getX()) {
                m = "月均价:" + entries_mean.get(i).getY();
                h = "最高价:" + candleEntry.get(i).getHigh();
                l = "最低价:" + candleEntry.get(i).getLow();
                o = "月初价:" + candleEntry.get(i).getOpen();
                c = "月末价:" + candleEntry.get(i).getClose();
            }
        }

        tv_h.setText(h);
        tv_l.setText(l);
        tv_o.setText(o);
        tv_c.setText(c);
        tv_m.setText(m);
        // This runs after the text is set because the superclass measures and lays out the view
        // here, so the box size fits the new text.
        super.refreshContent(e, highlight);

    }

    @Override
    public MPPointF getOffset() {
        MPPointF mpPointF = super.getOffset();
        if (!isReverse) {
            // Shifting by the full box width makes the box end at the touch point instead of
            // starting there.
            mpPointF.x = -ll_item.getWidth();
        } else {
            mpPointF.x = 0;
        }
        // A negative height lifts the box so its bottom edge sits at the touched point.
        mpPointF.y = -ll_item.getHeight();
        return mpPointF;
    }





}
