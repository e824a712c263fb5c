/*
 * Shows the same kind of popup as the line-chart marker, but fed with report rows. setData
 * supplies report beans and chart entries matched by index. refreshContent looks up the row whose
 * entry x equals the touched x, shows its price date with the touched y as the price, and passes
 * the row index to an optional listener. getOffset lifts the box above the touch and keeps it to
 * the right of the point only for x below 1.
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
import com.melrovio.bmt.bean.ReportBean;

import java.util.ArrayList;
import java.util.List;

public class ReportLineChartMarkerView extends MarkerView {

    public void setData(List<ReportBean> reportBeanList, List<Entry> entries_mean) {
        this.reportBeanList = reportBeanList;
        this.entryList = entries_mean;
    }

    /**
     * Drives the row loop; entryList is read at the same indices, so it must hold at least as many
     * entries.
     */
    List<ReportBean> reportBeanList = new ArrayList<>();

    List<Entry> entryList = new ArrayList<>();

    private boolean isReverse = true;

    LinearLayout ll_item = findViewById(R.id.ll_item);
    TextView tv_date = findViewById(R.id.tv_date);
    TextView tv_price = findViewById(R.id.tv_price);


    public ReportLineChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // For example, x 0 or 0.5 gives true and the box opens to the right, while any x from 1 up
        // opens it to the left.
        isReverse = highlight.getX() >= 1 ? false : true;


        // With no matching row, the date label shows the touched x as text, for example "3.0" for
        // x 3.
        String date = e.getX() + "";
        String price = e.getY() + "";

        for (int i = 0; i < reportBeanList.size(); i++) {
            // Exact float comparison; each matching row updates the date and notifies the
            // listener, so the last match decides the label.
            if (e.getX() == entryList.get(i).getX()) {
                date = reportBeanList.get(i).getPriceDate();
                if (reportMarkerClickListener != null) {
                    reportMarkerClickListener.clickXY(i);
                }
            }
        }

        tv_date.setText("日期:" + date);
        tv_price.setText("价格:" + price);

        // Runs after the text is set so the superclass measures the box with the new content.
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
        // A negative height moves the box up so its bottom edge sits at the touched point.
        mpPointF.y = -ll_item.getHeight();
        return mpPointF;
    }

    private ReportMarkerClickListener reportMarkerClickListener;

    public interface ReportMarkerClickListener {
        void clickXY(int position);
    }

    public void setReportMarkerClickListener(ReportMarkerClickListener reportMarkerClickListener) {
        this.reportMarkerClickListener = reportMarkerClickListener;
    }

}
