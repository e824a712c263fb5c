/*
 * Shows a popup comparing up to three series at one x position of a multi-series report chart, one
 * text line per series, and reports which row and series match the touched point. setData stores
 * every series and takes the selected series' rows as the list that drives the row lookup. It also
 * keeps the chart entries that are matched to those rows by index. refreshContent starts each line
 * with a series year, appends the description and price of the matched row, and then notifies the
 * optional listener. getOffset places the box above the touch, to the left of it except for x
 * below 1.
 */
package com.melrovio.bmt.widget.marker;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.melrovio.bmt.R;
import com.melrovio.bmt.bean.ReportBean;
import com.melrovio.bmt.bean.ReportWithBean;
import com.melrovio.bmt.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportLineChartWithMarkerView extends MarkerView {
    List<ReportWithBean> reportWithBeanList = new ArrayList<>();
    List<ReportBean> reportBeanList = new ArrayList<>();
    List<Entry> entryList = new ArrayList<>();

    public void setData(List<ReportWithBean> reportWithBeanList, List<Entry> entries_mean, int position) {
        this.reportWithBeanList = reportWithBeanList;
        // Throws if position is outside the series list; the chosen series' row count bounds the
        // lookup loop in refreshContent.
        this.reportBeanList = reportWithBeanList.get(position).getCoalStatisticalDtos();
        // Matched to reportBeanList by index, so it must hold at least as many entries as that
        // list.
        this.entryList = entries_mean;
        this.position = position;
    }

    private boolean isReverse = true;
    int position;

    LinearLayout ll_item = findViewById(R.id.ll_item);
    TextView tv_1 = findViewById(R.id.tv_1);
    TextView tv_2 = findViewById(R.id.tv_2);
    TextView tv_3 = findViewById(R.id.tv_3);


    public ReportLineChartWithMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        isReverse = highlight.getX() >= 1 ? false : true;

        String date = e.getX() + "";
        String price = e.getY() + "";

        // These placeholders stay for any slot beyond the number of series; for example, with two
        // series the third line reads "—:".
        StringBuilder line1 = new StringBuilder("—:");
        StringBuilder line2 = new StringBuilder("—:");
        StringBuilder line3 = new StringBuilder("—:");

        ReportWithBean with_1 = null;
        ReportWithBean with_2 = null;
        ReportWithBean with_3 = null;

        // Only the first three series get a text line; the listener loop below still checks every
        // series.
        if (reportWithBeanList.size() > 0) {
            with_1 = reportWithBeanList.get(0);
            line1 = new StringBuilder(reportWithBeanList.get(0).getYear());
        }

        if (reportWithBeanList.size() > 1) {
            with_2 = reportWithBeanList.get(1);
            line2 = new StringBuilder(reportWithBeanList.get(1).getYear());
        }

        if (reportWithBeanList.size() > 2) {
            with_3 = reportWithBeanList.get(2);
            line3 = new StringBuilder(reportWithBeanList.get(2).getYear());
        }

        for (int i = 0; i < reportBeanList.size(); i++) {
            // Exact float match against the selected series' entry; rows of the other series are
            // read at the same index i.
            if (e.getX() == entryList.get(i).getX()) {

                // A series with no row i gets "—" instead of a description and price; for example,
                // with row counts 5, 3 and 5 and i at 4, the second line ends in "—".
                if (with_1 != null && with_1.getCoalStatisticalDtos().size() > i) {
                    line1.append("-")
                            .append(with_1.getCoalStatisticalDtos().get(i).getXdesc())
                            .append("  ")
                            .append(with_1.getCoalStatisticalDtos().get(i).getNowPrice());
                } else {
                    line1.append("—");
                }

                if (with_2 != null && with_2.getCoalStatisticalDtos().size() > i) {
                    line2.append("-")
                            .append(with_2.getCoalStatisticalDtos().get(i).getXdesc())
                            .append("  ")
                            .append(with_2.getCoalStatisticalDtos().get(i).getNowPrice());
                } else {
                    line2.append("—");
                }

                if (with_3 != null && with_3.getCoalStatisticalDtos().size() > i) {
                    line3.append("-")
                            .append(with_3.getCoalStatisticalDtos().get(i).getXdesc())
                            .append("  ")
                            .append(with_3.getCoalStatisticalDtos().get(i).getNowPrice());
                } else {
                    line3.append("—");
                }

                // Reports (row i, series j) for each series whose price at row i, parsed as a
                // number, equals the touched y. Empty prices are skipped; a non-numeric one makes
                // parseFloat throw.
                if (reportMarkerWithClickListener != null) {
                    // j covers every series, including any beyond the third that have no text
                    // line, so one touch can fire the callback for several series whose prices
                    // equal y.
                    for (int j = 0; j< reportWithBeanList.size(); j ++) {
                        if (reportWithBeanList.get(j).getCoalStatisticalDtos().size() > i) {
                            String str = reportWithBeanList.get(j).getCoalStatisticalDtos().get(i).getNowPrice();
                            if (!TextUtils.isEmpty(str)) {
                                // For example, a stored price of "12.5" parses to 12.5 and matches
                                // a touched y of exactly 12.5.
                                if (e.getY() == Float.parseFloat(str)) {
                                    LogUtil.e("markerView   position---"+i);
                                    LogUtil.e("markerView   position---"+j);
                                    reportMarkerWithClickListener.clickXY(i, j);
                                }
                            }
                        }
                    }
                }
            }
        }

        // A line whose series had no matching row keeps only its year, and a line for a missing
        // series keeps its placeholder.
        tv_1.setText(line1.toString());
        tv_2.setText(line2.toString());
        tv_3.setText(line3.toString());

        // Called last so the superclass measures and lays out the box with the new lines.
        super.refreshContent(e, highlight);

    }

    @Override
    public MPPointF getOffset() {
        MPPointF mpPointF = super.getOffset();
        if (!isReverse) {
            // Shifting by the full width makes the box end at the touch point instead of starting
            // there.
            mpPointF.x = -ll_item.getWidth();
        } else {
            mpPointF.x = 0;
        }
        mpPointF.y = -ll_item.getHeight();
        return mpPointF;
    }

    /**
     * Null until setReportMarkerWithClickListener is called, and while it is null the per-series
     * price search is skipped entirely.
     */
    private ReportMarkerWithClickListener reportMarkerWithClickListener;

    public interface ReportMarkerWithClickListener {
        void clickXY(int position,int minPosition);
    }

    public void setReportMarkerWithClickListener(ReportMarkerWithClickListener reportMarkerWithClickListener) {
        this.reportMarkerWithClickListener = reportMarkerWithClickListener;
    }

}
