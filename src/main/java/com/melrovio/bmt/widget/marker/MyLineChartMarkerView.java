/*
 * Shows a date and price popup over a line chart and reports which row the touched point belongs
 * to. setData supplies a bean list and an entry list that are matched by index. refreshContent
 * finds the row whose entry x equals the touched x, shows that bean's date, and calls the optional
 * listener with the row index. getOffset then puts the box above the touch, to the left of it
 * except near the first point.
 */
package com.melrovio.bmt.widget.marker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.melrovio.bmt.R;
import com.melrovio.bmt.bean.CoalPriceEntryBean;

import java.util.ArrayList;
import java.util.List;

public class MyLineChartMarkerView extends MarkerView {

    List<CoalPriceEntryBean> candleEntry = new ArrayList<>();

    public void setData(List<CoalPriceEntryBean> candleEntry, List<Entry> entries_mean) {
        this.candleEntry = candleEntry;
        this.entryList = entries_mean;
    }

    List<Entry> entryList = new ArrayList<>();

    private boolean isReverse = true;

    LinearLayout ll_item = findViewById(R.id.ll_item);
    TextView tv_date = findViewById(R.id.tv_date);
    TextView tv_price = findViewById(R.id.tv_price);


    public MyLineChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Only x below 1, such as a first point at 0, opens the box to the right; from x 1 upward
        // it opens to the left.
        isReverse = highlight.getX() >= 1 ? false : true;


        // This fallback shows the raw x as the date when no row matches, while the price always
        // comes from the touched y.
        String date = e.getX() + "";
        String price = e.getY() + "";

        // Loops over the bean list but reads entryList at the same index, so entryList must be at
        // least as long; the listener fires once for each matching row.
        for (int i = 0; i < candleEntry.size(); i++) {
            if (e.getX() == entryList.get(i).getX()) {
                date = candleEntry.get(i).getDate();
                if (markerClickListener != null) {
                    markerClickListener.clickXY(i);
                }
            }
        }

        tv_date.setText("日期:" + date);
        tv_price.setText("价格:" + price);

        // Text is set first because the superclass measures and lays out the view in this call.
        super.refreshContent(e, highlight);

    }

    @Override
    public MPPointF getOffset() {
        MPPointF mpPointF = super.getOffset();
        if (!isReverse) {
            mpPointF.x = -ll_item.getWidth();
        } else {
            mpPointF.x = 0;
        }
        mpPointF.y = -ll_item.getHeight();
        return mpPointF;
    }

    /**
     * Stays null until setMyLineChartMarkerClickListener is called, and until then touches only
     * update the text.
     */
    private MyLineChartMarkerClickListener markerClickListener;

    public interface MyLineChartMarkerClickListener {
        void clickXY(int position);
    }

    public void setMyLineChartMarkerClickListener(MyLineChartMarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

}
