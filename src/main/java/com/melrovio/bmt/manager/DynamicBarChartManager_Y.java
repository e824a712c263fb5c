/*
 * Builds a bar chart with one bar per trend series, each showing only the first entry in that
 * series' dates. The constructor styles the chart with no forced zoom. Each setData call creates
 * one colored data set per series at x equal to the series index. It also installs an axis
 * formatter that labels position i from series i's first entry.
 */
package com.melrovio.bmt.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.melrovio.bmt.bean.CoalPriceEntryBean;
import com.melrovio.bmt.bean.CoalPriceTrendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description BarChartManager年计入统计图
 */
public class DynamicBarChartManager_Y {
    private BarChart bar_chart;
    private YAxis leftAxis;         //左侧Y轴
    private YAxis rightAxis;        //右侧Y轴
    private XAxis xAxis;            //X轴
    private float barWidth;
    private Context mContext;
    private List<String> xDesc = new ArrayList<>();         //x轴描述数据

    /**
     * Caches the axes and styles the chart; nothing is plotted until setData is called.
     */
    public DynamicBarChartManager_Y(Context mContext, BarChart bar_chart, String name) {
        this.barWidth = 0.2f;
        this.bar_chart = bar_chart;
        this.mContext = mContext;
        leftAxis = bar_chart.getAxisLeft();
        rightAxis = bar_chart.getAxisRight();
        xAxis = bar_chart.getXAxis();
        initBarChart();
    }
    private void initBarChart() {
        Description description = bar_chart.getDescription();
        description.setEnabled(false);
        bar_chart.setExtraOffsets(0, 20, 10, 10);
        bar_chart.setTouchEnabled(true);
        bar_chart.setDragEnabled(true);
        // setScaleEnabled(false) disables zoom on both axes, so the X-only call must come after it
        // to allow horizontal zoom alone.
        bar_chart.setScaleEnabled(false);
        bar_chart.setScaleXEnabled(true);
        Legend legend = bar_chart.getLegend();
        legend.setEnabled(false);
        setAxis();
        // A minimum scale of 1 forces no zoom; once data is set, the five-unit visible limit alone
        // makes the chart scroll when there are more than five series.
        bar_chart.setScaleMinima(1, 1);
        bar_chart.setVisibleXRangeMaximum(5);
    }
    public void setData(List<CoalPriceTrendBean> beans) {
        List<IBarDataSet> sets = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            List<BarEntry> barEntries = new ArrayList<>();
            CoalPriceTrendBean coalPriceTrendBean = beans.get(i);
            List<CoalPriceEntryBean> entryBean_list = coalPriceTrendBean.getDates();
            // Only the first date entry is read; a series with an empty dates list throws
            // IndexOutOfBoundsException here.
            CoalPriceEntryBean entryBean = entryBean_list.get(0);
            // Series i is drawn at integer x = i, so bars center on whole numbers and the
            // formatter's int cast maps value 2 straight to series 2.
            barEntries.add(new BarEntry(i, Float.parseFloat(entryBean.getCoalPrice())));
            BarDataSet barDataSet = new BarDataSet(barEntries, "");
            barDataSet.setHighlightEnabled(false); //高亮显示
            barDataSet.setDrawValues(true);    //false不显示柱状Value
            // Color.parseColor throws IllegalArgumentException on an unparseable color, which
            // stops the update.
            barDataSet.setValueTextColor(Color.parseColor(coalPriceTrendBean.getColor()));      //字体颜色
            barDataSet.setValueTextSize(8);    //字体大小
            barDataSet.setColor(Color.parseColor(coalPriceTrendBean.getColor()));   //柱状颜色
            barDataSet.setLabel(coalPriceTrendBean.getName());
            barDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Values are shown truncated toward zero, so 640.5 displays as 640.
                    return "" + (int) value;
                }
            });
            sets.add(barDataSet);
        }
        //格式化X轴
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Guards against an empty list and against ticks before the first or past the last
                // series; the formatter holds the caller's list and reads it at draw time.
                if (beans.size() <= 0 || (int) value >= beans.size() || (int)value < 0)
                    return "";
                // Reads the same first date entry as the bar, so the label matches the plotted
                // value.
                String x = beans.get((int) value).getDates().get(0).getXdesc();
                if (TextUtils.isEmpty(x))
                    x = "";
                return x;
            }
        });
        //添加数据
        BarData barData = new BarData(sets);
        barData.setBarWidth(barWidth);
        bar_chart.setData(barData);
        // Reapplied after setData because the library derives this limit from the x-axis range
        // that the new data sets.
        bar_chart.setVisibleXRangeMaximum(5);
        bar_chart.setFitBars(false);
        bar_chart.invalidate();
    }

    /**
     * 设置轴线
     */
    private void setAxis() {
        //界面展示，仅底部展示
        XAxis xAxis = bar_chart.getXAxis();
        //设置坐标轴样式 x轴在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //去除网格线
        xAxis.setDrawGridLines(false);
        //设置标签数量
        xAxis.setLabelCount(5);
        //设置间距
        xAxis.setGranularity(1f);
        //设置线的粗细
        xAxis.setAxisLineWidth(1f);

        //获取右侧y坐标轴
        YAxis yAxis_right = bar_chart.getAxisRight();
        //设置右侧y坐标轴数轴最大值
        yAxis_right.setAxisMaximum(800f);
        //设置右侧y坐标轴数轴最小值
        yAxis_right.setAxisMinimum(0f);
        //设置是否显示坐标轴
        yAxis_right.setEnabled(false);

        //获取左侧y坐标轴
        YAxis yAxis_left = bar_chart.getAxisLeft();
        //设置左侧y坐标轴数轴最大值
        yAxis_left.setAxisMaximum(800f);
        //设置左侧y坐标轴数轴最小值
        yAxis_left.setAxisMinimum(0f);
        //设置线的粗细
        yAxis_left.setAxisLineWidth(1f);
    }
}
