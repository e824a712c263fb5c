/*
 * Drives a LineChart for report prices. It plots one series by list position, takes X labels from
 * the beans, and widens the left Y range from the high and low values passed in. The constructor
 * caches the axes, creates the marker, styles the chart, builds one reusable LineDataSet and
 * forwards marker clicks to the ReportLineClickListener set at click time. setData keeps the
 * highest maximum and lowest minimum seen over all calls in two fields and pads them by 10 for the
 * axis. It then rebuilds the series and label list and resets zoom. The remaining public methods
 * adjust the finished chart and redraw.
 */
package com.melrovio.bmt.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.melrovio.bmt.R;
import com.melrovio.bmt.bean.ReportBean;
import com.melrovio.bmt.widget.marker.ReportLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;

public class ReportLineChartLineManager {

    private Context mContext;
    private LineChart lineChart;
    private YAxis leftAxis;   //左侧Y轴
    private YAxis rightAxis;    //右侧Y轴
    private XAxis xAxis;  //X轴
    private ReportLineChartMarkerView markerView; //标记

    private LineDataSet lineDataSet;
    private LineData lineData;

    /**
     * Labels by X index, written by setData and read by the X-axis formatter, so position i labels
     * the entry with X = i.
     */
    private List<String> xDesc = new ArrayList<>();

    /**
     * Running high and low for the Y range, where 0 and 999999 mean no value seen yet. setData
     * only ever raises maximum and lowers minimum, so a later, narrower range never shrinks the
     * axis.
     */
    private float maximum = 0f;
    private float minimum = 999999;


    /**
     * 线图
     *
     * @param lineChart
     */
    public ReportLineChartLineManager(Context context, LineChart lineChart, String name) {

        this.lineChart = lineChart;
        this.mContext = context;
        leftAxis = lineChart.getAxisLeft();
        rightAxis = lineChart.getAxisRight();
        xAxis = lineChart.getXAxis();
        markerView = new ReportLineChartMarkerView(context, R.layout.item_line_chart_indicator);
        initLineChart();
        initLineDataSet(name);

        // The listener field is read at click time, so it may be set after construction; when it
        // is null the click is dropped.
        markerView.setReportMarkerClickListener(new ReportLineChartMarkerView.ReportMarkerClickListener() {
            @Override
            public void clickXY(int position) {
                if (reportLineClickListener != null) {
                    reportLineClickListener.clickXY(position);
                }
            }
        });

    }

    /**
     * Optional receiver for marker clicks, left null until setReportLineClickListener is called.
     */
    private ReportLineClickListener reportLineClickListener;

    public void setReportLineClickListener(ReportLineClickListener reportLineClickListener) {
        this.reportLineClickListener = reportLineClickListener;
    }

    /**
     * 初始化LineChart
     */
    private void initLineChart() {

        /***图表设置***/
        //是否显示边界
        lineChart.setDrawBorders(false);
        lineChart.setNoDataText("暂无数据");

        /***触摸和拖拽设置***/
        //是否可以拖动
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        //是否可以缩放
        lineChart.setScaleEnabled(true);

        /***标记样式***/
        lineChart.setMarker(markerView);

        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
        /***折线图例 标签 设置***/
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        /***XY轴的设置***/

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Values outside 0..size-1 give an empty label, for example 5 with five points.
                // The int cast truncates toward zero, so only -1 or lower reaches the negative
                // check.
                if ((int) value >= xDesc.size() || ((int) value) < 0) {
                    return "";
                }
                String string = xDesc.get((int) value);
                // Null or empty labels come back as an empty string.
                if (TextUtils.isEmpty(string)) {
                    string = "";
                }

                return string;
            }
        });

        //保证Y轴从0开始，不然会上移一点
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);


        rightAxis.setEnabled(false);
        //X轴设置显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1);
        leftAxis.setAxisLineWidth(1);
        xAxis.setDrawGridLines(false);
        // Left-axis labels are kept at least 5 units apart.
        leftAxis.setGranularity(5);
        xAxis.setLabelCount(5);
        // Whole-number X steps keep labels on entry indexes, as the formatter needs.
        xAxis.setGranularity(1);

    }

    private void initLineDataSet(String name) {
        lineDataSet = new LineDataSet(null, name);
        lineDataSet.setLineWidth(1.5f);//线宽
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setValueTextSize(10f);//显示的数字大小
        lineDataSet.setColor(Color.parseColor("#ef6447"));
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCircleHole(false);

        lineDataSet.setDrawValues(false);

        lineDataSet.setCircleColor(Color.parseColor("#ef6447"));
        // 焦点的颜色
        lineDataSet.setHighLightColor(mContext.getResources().getColor(R.color.gray4));
        //背景图
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.mp_line_fill);
        lineDataSet.setFillDrawable(drawable);

        lineDataSet.setDrawFilled(true);
        // No data is set yet, so the chart shows its no-data text until setData runs.
        lineChart.setData(null);
        lineChart.invalidate();
    }

    //设置数据，并按最高/最低价调整Y轴范围
    public void setData(List<ReportBean> entryBeanList, String maximum1, String minimum1) {

        // Null or empty input returns early, leaving the current chart and the stored bounds
        // untouched.
        if (entryBeanList == null || entryBeanList.size() == 0) {
            return;
        }
        // A fresh LineData is attached first, and the reused data set is cleared and added to it
        // further down.
        lineData = new LineData();
        lineChart.setData(lineData);

        // An empty bound counts as no value: "0" cannot raise the maximum and "999999" cannot
        // lower the minimum, so the stored bounds stay as they are.
        if (TextUtils.isEmpty(maximum1)) {
            maximum1 = "0";
        }

        if (TextUtils.isEmpty(minimum1)) {
            minimum1 = "999999";
        }

        // A non-empty but non-numeric bound throws NumberFormatException here.
        if (Double.parseDouble(maximum1) > maximum) {
            maximum = Float.parseFloat(maximum1);
        }

        if (Double.parseDouble(minimum1) < minimum) {
            minimum = Float.parseFloat(minimum1);
        }

        // For example, a first call with "520" and "480" gives an axis of 470..530. A second call
        // with "500" and "490" keeps the stored 520 and 480, so the axis stays at 470..530.
        float axisMaximum;
        if (maximum == 0f) {
            // With no maximum ever given, the top falls back to 800.
            axisMaximum = 800;
        } else {
            axisMaximum = maximum + 10;
        }

        float axisMinimum;
        if (minimum == 999999f) {
            // With no minimum ever given, the bottom falls back to 300.
            axisMinimum = 300f;
        } else {
            axisMinimum = minimum - 10;
        }

        // These overwrite the 0 minimum set in initLineChart on every call, but setYAxis can
        // replace them later.
        leftAxis.setAxisMaximum(axisMaximum);
        leftAxis.setAxisMinimum(axisMinimum);

        // The data set is reused, so earlier points are removed before it is refilled.
        lineDataSet.clear();
        lineData.addDataSet(lineDataSet);
        // Labels are rebuilt alongside the entries so that index i matches X = i.
        xDesc.clear();
        List<Entry> entryList = new ArrayList<>();

        for (int i = 0; i < entryBeanList.size(); i++) {
            ReportBean reportBean = entryBeanList.get(i);
            xDesc.add(reportBean.getXdesc());
            // Plots the bean's now-price, and a null or non-numeric value throws out of the loop.
            Entry entry = new Entry(i, Float.parseFloat(reportBean.getNowPrice()));
            entryList.add(entry);
            // Appends to data set 0, the only one, and lets LineData update its min and max.
            lineData.addEntry(entry, 0);
        }

        // The marker gets beans and entries in the same order, so an index refers to the same
        // point in both.
        markerView.setData(entryBeanList, entryList);
        // 刷新线条
        lineData.notifyDataChanged();
        // 通知刷新
        lineChart.notifyDataSetChanged();
        // 最小缩放倍数为原图的1倍
        lineChart.setScaleMinima(1f, 1f);
        //手动调用刷新
        lineChart.getViewPortHandler().refresh(new Matrix(), lineChart, true);

        // The scale minima of 1 and the identity-Matrix refresh just above drop any zoom or drag
        // from the previous series before this redraw.
        lineChart.invalidate();
    }

    /**
     * 设置Y轴值
     *
     * @param max          最大
     * @param min          最小值
     * @param labelCount   标签的个数
     */
    public void setYAxis(float max, float min, int labelCount) {

        // An inverted range is ignored, while max equal to min is let through.
        if (max < min) {
            return;
        }

        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        // Passing false makes labelCount a target rather than a forced count.
        leftAxis.setLabelCount(labelCount, false);

        // The hidden right axis is kept in step with the left.
        rightAxis.setAxisMaximum(max);
        rightAxis.setAxisMinimum(min);
        rightAxis.setLabelCount(labelCount, false);
        lineChart.invalidate();
    }


    /**
     * 设置高限制线
     *
     * @param high
     * @param name
     */
    public void setHightLimitLine(float high, String name, int color) {
        // Only null is replaced, so an empty name keeps an empty label.
        if (name == null) {
            name = "高限制线";
        }
        LimitLine hightLimit = new LimitLine(high, name);
        hightLimit.setLineWidth(4f);
        hightLimit.setTextSize(10f);
        hightLimit.setLineColor(color);
        hightLimit.setTextColor(color);
        // Each call adds another line, and lines accumulate on the left axis.
        leftAxis.addLimitLine(hightLimit);
        lineChart.invalidate();
    }

    /**
     * 设置低限制线
     *
     * @param low
     * @param name
     */
    public void setLowLimitLine(int low, String name) {
        if (name == null) {
            name = "低限制线";
        }
        // No colour is set, so this line keeps the library's default colours.
        LimitLine hightLimit = new LimitLine(low, name);
        hightLimit.setLineWidth(4f);
        hightLimit.setTextSize(10f);
        leftAxis.addLimitLine(hightLimit);
        lineChart.invalidate();
    }


    /**
     * 设置线图描述
     *
     * @param str
     */
    public void setDescription(String str) {
        // A new Description is enabled, replacing the disabled one from initLineChart, so its text
        // is drawn.
        Description description = new Description();
        description.setText(str);
        lineChart.setDescription(description);
        lineChart.invalidate();
    }

    /**
     * 清除
     */
    public void clearChart() {
        // Removes the chart's data, though the stored maximum and minimum remain for the next
        // setData.
        lineChart.clear();
    }

    /**
     * Receives the int position that the marker passes on a click.
     */
    public interface ReportLineClickListener {
        void clickXY(int position);
    }
}
