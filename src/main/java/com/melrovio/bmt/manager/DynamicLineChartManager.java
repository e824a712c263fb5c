/*
 * Drives a LineChart that plots one price series by list position, with X labels taken from the
 * beans. The constructor caches the axes, creates the marker, styles the chart once and builds a
 * single reusable LineDataSet. It also forwards marker clicks to whichever
 * DynamicLineClickListener is set at click time. addEntry replaces the whole series: it clears the
 * reused data set, wraps it in a fresh LineData, refills the label list read by the X-axis
 * formatter, and resets any zoom. setYAxis, the limit-line setters and setDescription adjust the
 * chart afterwards and redraw, and clearChart removes the data.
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
import com.melrovio.bmt.bean.CoalPriceEntryBean;
import com.melrovio.bmt.widget.marker.MyLineChartMarkerView;

import java.util.ArrayList;
import java.util.List;

public class DynamicLineChartManager {

    private Context mContext;
    private LineChart lineChart;
    private YAxis leftAxis;   //左侧Y轴
    private YAxis rightAxis;    //右侧Y轴
    private XAxis xAxis;  //X轴
    private MyLineChartMarkerView markerView; //标记

    /**
     * The one data set reused by every addEntry call; its styling is applied once in
     * initLineDataSet.
     */
    private LineDataSet lineDataSet;
    private LineData lineData;

    /**
     * Labels by X index, written by addEntry and read by the X-axis formatter, so position i holds
     * the label of the entry with X = i.
     */
    private List<String> xDesc = new ArrayList<>();


    /**
     * 线图
     *
     * @param lineChart
     */
    public DynamicLineChartManager(Context context, LineChart lineChart, String name) {
        this.lineChart = lineChart;
        this.mContext = context;
        leftAxis = lineChart.getAxisLeft();
        rightAxis = lineChart.getAxisRight();
        xAxis = lineChart.getXAxis();
        markerView = new MyLineChartMarkerView(context, R.layout.item_line_chart_indicator);
        initLineChart();
        initLineDataSet(name);

        // The listener field is read at click time, so it may be set after construction; when it
        // is null the click is dropped.
        markerView.setMyLineChartMarkerClickListener(new MyLineChartMarkerView.MyLineChartMarkerClickListener() {
            @Override
            public void clickXY(int position) {
                if (dynamicLineClickListener != null) {
                    dynamicLineClickListener.clickXY(position);
                }
            }
        });

    }

    /**
     * Optional receiver for marker clicks, set through setDynamicLineClickListener and left null
     * by default.
     */
    private DynamicLineClickListener dynamicLineClickListener;

    public void setDynamicLineClickListener(DynamicLineClickListener dynamicLineClickListener) {
        this.dynamicLineClickListener = dynamicLineClickListener;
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
        //只允许X轴缩放
        lineChart.setScaleEnabled(false);
        // Scaling was switched off for both axes on the previous line, so re-enabling X alone
        // leaves only horizontal pinch zoom.
        lineChart.setScaleXEnabled(true);
        /***标记样式***/
        lineChart.setMarker(markerView);

        // A disabled Description draws no text until setDescription replaces it.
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

                // Values outside 0..size-1 give an empty label, for example 7 or -1 with seven
                // points. The int cast truncates toward zero, so -0.5 still reads index 0.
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
        // The right axis is hidden below but still receives the same minimum.
        rightAxis.setAxisMinimum(0f);


        rightAxis.setEnabled(false);
        //X轴设置显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1);
        leftAxis.setAxisLineWidth(1);
        xAxis.setDrawGridLines(false);
        // The left axis stays at 0..800 until setYAxis changes it.
        leftAxis.setAxisMaximum(800);
        xAxis.setLabelCount(5);
        // Whole-number steps keep labels on entry indexes, which the formatter relies on.
        xAxis.setGranularity(1);
    }

    private void initLineDataSet(String name) {

        // Starts with no values, and entries are appended later through LineData.addEntry.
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
        // The drawable fills the area under the line, and setDrawFilled below turns that fill on.
        lineDataSet.setFillDrawable(drawable);

        lineDataSet.setDrawFilled(true);

        lineChart.invalidate();
    }

    //设置全部entry
    public void addEntry(List<CoalPriceEntryBean> entryBeanList) {

        // Null or empty input returns early and leaves whatever is already plotted.
        if (entryBeanList == null || entryBeanList.size() == 0) {
            return;
        }
        // The data set is reused, so its old points are removed first; otherwise each load would
        // append to the previous series.
        lineDataSet.clear();
        lineData = new LineData();
        // The chart holds this LineData by reference, so the entries added below show once the
        // notify calls run.
        lineChart.setData(lineData);
        lineData.addDataSet(lineDataSet);

        // Labels are rebuilt in step with the entries so that index i matches X = i.
        xDesc.clear();
        List<Entry> entryList = new ArrayList<>();

        for (int i = 0; i < entryBeanList.size(); i++) {
            CoalPriceEntryBean coalPriceEntryBean = entryBeanList.get(i);
            xDesc.add(coalPriceEntryBean.getXdesc());
            // A null or non-numeric price throws out of the loop.
            Entry entry = new Entry(i, Float.parseFloat(coalPriceEntryBean.getCoalPrice()));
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
        // Scale minima of 1 and a refresh with an identity Matrix drop any zoom or drag left from
        // the previous series, so the new one shows unzoomed.
        lineChart.setScaleMinima(1f, 1f);
        //手动调用刷新
        lineChart.getViewPortHandler().refresh(new Matrix(), lineChart, true);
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
        // Passing false makes labelCount a target rather than a forced count, so the chart may
        // pick rounder values.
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
        // Each call adds another line, and lines accumulate on the left axis rather than replacing
        // one another.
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
        // No colour is set here, so this line keeps the library's default line and text colours.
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
        // A new Description is enabled, so it replaces the disabled one from initLineChart and its
        // text is drawn.
        Description description = new Description();
        description.setText(str);
        lineChart.setDescription(description);
        lineChart.invalidate();
    }

    /**
     * 清除
     */
    public void clearChart() {
        // Removes the chart's data, and the next addEntry builds a new LineData around the same
        // data set.
        lineChart.clear();
    }


    /**
     * Receives the int position that the marker passes on a click.
     */
    public interface DynamicLineClickListener {
        void clickXY(int position);
    }
}
