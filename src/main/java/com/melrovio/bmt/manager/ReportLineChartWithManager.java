/*
 * Drives an MPAndroidChart LineChart that draws one cubic curve per ReportWithBean, with x-axis
 * labels taken from the longest series. The constructor caches the chart's axes, builds the marker
 * view and applies fixed styling. setData then builds the data sets, fills the label list that the
 * x-axis formatter reads, hands the same beans to the marker, and sets the left y-axis range from
 * the price bounds. The maximum and minimum fields keep their values across setData calls, so the
 * bounds only ever widen. Marker taps are passed on to the optional ReportWithClickListener.
 */
package com.melrovio.bmt.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melrovio.bmt.R;
import com.melrovio.bmt.bean.ReportBean;
import com.melrovio.bmt.bean.ReportWithBean;
import com.melrovio.bmt.widget.marker.ReportLineChartWithMarkerView;

import java.util.ArrayList;
import java.util.List;

public class ReportLineChartWithManager {
    private LineChart lineChart;
    /**
     * 左侧的y轴
     */
    private YAxis leftAxis;
    /**
     * 右侧的y轴
     */
    private YAxis rightAxis;
    /**
     * x轴
     */
    private XAxis xAxis;
    private String name;
    private Context mContext;
    /**
     * Labels for x indices 0..n-1, rebuilt by setData and read by the x-axis formatter each time
     * labels are drawn.
     */
    private List<String> xDesc = new ArrayList<>();
    /**
     * Running highest bigPrice; 0 means none has been seen, and setData then falls back to an axis
     * top of 800.
     */
    private float maximum = 0;
    /**
     * Running lowest smallPrice; 999999 means none has been seen, and setData then falls back to
     * an axis bottom of 300.
     */
    private float minimum = 999999;
    //自定义MarkerView
    private ReportLineChartWithMarkerView markerView;

    /**
     * Optional, and read at tap time, so it can be set any time after construction.
     */
    private ReportWithClickListener reportWithClickListener;

    /**
     * 初始化图表
     *
     * @param mContext
     * @param mLineChart
     * @param name
     */
    public ReportLineChartWithManager(Context mContext, LineChart mLineChart, String name) {
        this.lineChart = mLineChart;
        this.mContext = mContext;
        this.name = name;

        leftAxis = lineChart.getAxisLeft();
        rightAxis = lineChart.getAxisRight();
        xAxis = lineChart.getXAxis();

        // Built before initLineChart because that method installs it as the chart's marker.
        markerView = new ReportLineChartWithMarkerView(mContext, R.layout.item_line_chart_with);

        initLineChart();

        // Forwards the marker's tap coordinates to the outer listener, dropping them while none is
        // set.
        markerView.setReportMarkerWithClickListener(new ReportLineChartWithMarkerView.ReportMarkerWithClickListener() {
            @Override
            public void clickXY(int x, int y) {
                if (reportWithClickListener != null) {
                    reportWithClickListener.clickXY(x, y);
                }
            }
        });
    }

    public void setReportWithClickListener(ReportWithClickListener reportWithClickListener) {
        this.reportWithClickListener = reportWithClickListener;
    }

    /**
     * Applies styling once; the 0 minimum set here on the left axis is replaced by the computed
     * range in setData.
     */
    private void initLineChart() {
        //隐藏外边框
        lineChart.setDrawBorders(false);
        //设置没有数据时显示的文字
        lineChart.setNoDataText("暂无数据");
        //设置可以触摸
        lineChart.setTouchEnabled(true);
        //设置可以拖拽
        lineChart.setDragEnabled(true);
        //设置可以缩放
        lineChart.setScaleEnabled(true);

        //设置不显示描述
        lineChart.getDescription().setEnabled(false);
        //设置自定义的markerview
        lineChart.setMarker(markerView);

        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The value is truncated to an index, so 2.7 labels as xDesc[2]; indices outside
                // the list and null or empty labels all yield an empty string.
                if ((int) value < xDesc.size() && (int) value >= 0) {
                    String des = xDesc.get((int) value);
                    if (TextUtils.isEmpty(des)) {
                        des = "";
                    }
                    return des;
                }
                return "";
            }
        });

        //左侧y轴最小值
        leftAxis.setAxisMinimum(0f);
        //右侧y轴最小值
        rightAxis.setAxisMinimum(0f);
        //不显示右侧y轴线
        rightAxis.setEnabled(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置x、y轴线宽度
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineWidth(1);
        leftAxis.setAxisLineWidth(1);

        //不显示x轴网格线
        xAxis.setDrawGridLines(false);

        // Left-axis labels step by at least 5 units.
        leftAxis.setGranularity(5);

        xAxis.setLabelCount(5);
        //设置X轴最小间隔
        xAxis.setGranularity(1f);
    }

    /**
     * 设置曲线数据
     */
    public void setData(List<ReportWithBean> reportWithBeanList) {
        List<ILineDataSet> setList = new ArrayList<>();

        // maxIndex ends at the series with the most points, the first one on ties since the test
        // is strict: sizes 3, 5, 5 give maxIndex 1. An empty list leaves it 0 and the later get(0)
        // throws, so callers must pass at least one bean.
        int maxIndex = 0;
        int dataCount = 0;
        for (int j = 0; j < reportWithBeanList.size(); j++) {
            List<ReportBean> reportBeanList = reportWithBeanList.get(j).getCoalStatisticalDtos();
            if (reportBeanList.size() > dataCount) {
                dataCount = reportBeanList.size();//数据条数
                maxIndex = j;
            }

            String bigPrice = reportWithBeanList.get(j).getBigPrice();
            String smallPrice = reportWithBeanList.get(j).getSmallPrice();
            // An empty bigPrice becomes "0", which can never raise maximum; an empty smallPrice
            // becomes the 999999 sentinel, which can never lower minimum.
            if (TextUtils.isEmpty(bigPrice)) {
                bigPrice = "0";
            }
            if (TextUtils.isEmpty(smallPrice)) {
                smallPrice = "999999";
            }
            if (Float.parseFloat(bigPrice) > maximum) {
                maximum = Float.parseFloat(bigPrice);
            }
            if (Float.parseFloat(smallPrice) < minimum) {
                minimum = Float.parseFloat(smallPrice);
            }

            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < reportBeanList.size(); i++) {
                ReportBean reportBean = reportBeanList.get(i);

                // Points sit at their list position, so every series starts at x = 0 and series
                // align by position; a nowPrice that parseFloat cannot read throws.
                Entry entry = new Entry(i, Float.parseFloat(reportBean.getNowPrice()));
                entries.add(entry);
            }

            // 每一个LineDataSet代表一条线
            LineDataSet lineDataSet = new LineDataSet(entries, name);

            //线条宽度
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            // The same color string feeds both the line and its circles; a value Color.parseColor
            // cannot read throws.
            String color = reportWithBeanList.get(j).getColor();

            lineDataSet.setValueTextSize(10f);
            lineDataSet.setColor(Color.parseColor(color));
            lineDataSet.setCircleRadius(2f);
            lineDataSet.setDrawCircles(true);
            // 设置曲线值的圆点为实心
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawValues(false);
            lineDataSet.setCircleColor(Color.parseColor(color));

            lineDataSet.setHighLightColor(mContext.getResources().getColor(R.color.gray4));

            setList.add(lineDataSet);

        }
        //获取dataCount最大时的数据 作为x轴标
        List<ReportBean> reportBeanList = reportWithBeanList.get(maxIndex).getCoalStatisticalDtos();
        // Cleared before refilling so labels from an earlier call never mix into the new ones.
        xDesc.clear();
        // Rebuilds the longest series' points only for the marker, which receives these entries,
        // all beans and the index of the series they came from.
        List<Entry> entryList = new ArrayList<>();
        for (int i = 0; i < reportBeanList.size(); i++) {
            xDesc.add(reportBeanList.get(i).getXdesc());

            ReportBean reportBean = reportBeanList.get(i);
            Entry entry = new Entry(i, Float.parseFloat(reportBean.getNowPrice()));
            entryList.add(entry);
        }

        //设置自定义的markerview的数据
        markerView.setData(reportWithBeanList, entryList, maxIndex);
        //设置x、y轴最小缩放比例为1:1
        lineChart.setScaleMinima(1f, 1f);

        //单位矩阵 重置缩放状态
        Matrix matrix = new Matrix();
        LineData data = new LineData(setList);

        // Refreshing the viewport with an identity matrix drops any zoom or pan left from earlier
        // data, so the new data opens unscaled.
        lineChart.getViewPortHandler().refresh(matrix, lineChart, true);
        //设置数据
        lineChart.setData(data);
        //刷新
        lineChart.invalidate();
        float axisMaximum;
        // Pads the range by 10 units on each side: a top bigPrice of 520 and bottom smallPrice of
        // 480 give 470 to 530; with no prices at all the range falls back to 300 to 800.
        if (maximum == 0) {
            axisMaximum = 800;
        } else {
            axisMaximum = maximum + 10;
        }

        float axisMinimum;
        if (minimum == 999999) {
            axisMinimum = 300;
        } else {
            axisMinimum = minimum - 10;
        }

        leftAxis.setAxisMaximum(axisMaximum);
        leftAxis.setAxisMinimum(axisMinimum);
    }

    /**
     * 设置Y轴值
     *
     * @param max
     * @param min
     * @param labelCount
     */
    public void setYAxis(float max, float min, int labelCount) {
        // An inverted range is ignored without touching either axis; equal values are accepted.
        if (max < min) {
            return;
        }

        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        // Passing false lets the library adjust label positions instead of forcing exactly
        // labelCount labels.
        leftAxis.setLabelCount(labelCount, false);

        // The right axis gets the same range even though initLineChart keeps it hidden.
        rightAxis.setAxisMaximum(max);
        rightAxis.setAxisMinimum(min);
        rightAxis.setLabelCount(labelCount, false);

        lineChart.invalidate();
    }

    /**
     * 设置高限制线
     *
     * @param high
     * @param name 线的名称
     * @param color
     */
    public void setHightLimitLine(float high, String name, int color) {
        // Each call appends another limit line to the left axis; nothing here removes earlier
        // ones.
        if (name == null) {
            name = "高限制线";
        }
        LimitLine hightLimit = new LimitLine(high, name);
        hightLimit.setLineWidth(4f);
        hightLimit.setTextSize(10f);
        hightLimit.setLineColor(color);
        hightLimit.setTextColor(color);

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
        // Unlike the high line, no color is set, so line and label keep the LimitLine defaults.
        LimitLine hightLimit = new LimitLine(low, name);
        hightLimit.setLineWidth(4f);
        hightLimit.setTextSize(10f);
        leftAxis.addLimitLine(hightLimit);
        lineChart.invalidate();
    }

    /**
     * 设置描述信息
     *
     * @param str
     */
    public void setDescription(String str) {
        // A new Description starts enabled, so this text shows, replacing the disabled one set in
        // initLineChart.
        Description description = new Description();
        description.setText(str);
        lineChart.setDescription(description);
        lineChart.invalidate();
    }

    /**
     * 清除图表
     */
    public void clearChart() {
        // Only the chart's data is dropped; xDesc, the price bounds, limit lines and the marker's
        // data are left as they are.
        lineChart.clear();
    }


    /**
     * Receives the x and y that the marker view reports on a tap.
     */
    public interface ReportWithClickListener {
        void clickXY(int x, int y);
    }
}
