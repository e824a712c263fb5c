/*
 * Builds and refreshes a single-series bar chart from a list of price entries, one bar per entry.
 * The constructor caches the chart's axes and applies fixed styling once. Each setData call then
 * replaces the zoom floor, the chart data and the x-axis labels. Bars and labels meet through
 * xDesc, which setData refills in bar order, so bar j and label j describe the same entry.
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

import java.util.ArrayList;
import java.util.List;

/**
 * description BarChartManager porject计入统计图
 */
public class DynamicBarChartManager_L {
    private BarChart bar_chart;
    private YAxis leftAxis;         //左侧Y轴
    private YAxis rightAxis;        //右侧Y轴
    private XAxis xAxis;            //X轴
    /**
     * Width of each bar in x-axis units; each entry owns one unit of x, so a bar fills a fifth of
     * its slot.
     */
    private float barWidth;
    private Context mContext;
    private String name;
    private List<String> xDesc = new ArrayList<>();         //x轴描述数据

    /**
     * The axes are cached before initBarChart runs, and all styling happens here, so the chart is
     * ready for setData once construction ends.
     */
    public DynamicBarChartManager_L(Context mContext, BarChart bar_chart, String name) {
        this.barWidth = 0.2f;
        this.bar_chart = bar_chart;
        this.mContext = mContext;
        leftAxis = bar_chart.getAxisLeft();
        rightAxis = bar_chart.getAxisRight();
        xAxis = bar_chart.getXAxis();
        this.name = name;
        initBarChart();
    }
    private void initBarChart() {
        Description description = bar_chart.getDescription();
        description.setEnabled(false);
        // Padding in left, top, right, bottom order; the 20 at the top leaves room for the value
        // text drawn above the bars.
        bar_chart.setExtraOffsets(0, 20, 10, 10);
        bar_chart.setTouchEnabled(true);
        bar_chart.setDragEnabled(true);
        // setScaleEnabled(false) turns off zoom on both axes, so the X-only call must come after
        // it to allow horizontal zoom alone.
        bar_chart.setScaleEnabled(false);
        bar_chart.setScaleXEnabled(true);
        Legend legend = bar_chart.getLegend();
        legend.setEnabled(false);
        setAxis();
    }
    public void setData(List<CoalPriceEntryBean> beans) {
        // Minimum horizontal zoom so that about five bars fit on screen; the division is integer,
        // so 12 entries give 12 / 5 = 2 and five or fewer keep scale 1.
        float scaleX = 1;
        if(beans.size() > 5)
            scaleX = beans.size() / 5;
        bar_chart.setScaleMinima(scaleX, 1);
        bar_chart.setVisibleXRangeMaximum(5);
        List<IBarDataSet> sets = new ArrayList<>();
        List<BarEntry> barEntries = new ArrayList<>();
        xDesc.clear();
        for (int j = 0; j < beans.size(); j++) {
            CoalPriceEntryBean bean = beans.get(j);
            // xDesc is rebuilt for each data set, and labels read it by bar index.
            xDesc.add(bean.getXdesc());
            // Each bar sits in the middle of its slot: entry 0 at 0.5 and entry 1 at 1.5. The axis
            // formatter truncates to int, so any x in [j, j+1) maps back to xDesc entry j.
            float x = j + 0.5f;
            // Float.parseFloat throws on a null or non-numeric price, which stops the update
            // before the chart data is replaced.
            barEntries.add(new BarEntry(x, Float.parseFloat(bean.getCoalPrice())));
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, "");
        barDataSet.setHighlightEnabled(false); //高亮显示
        barDataSet.setDrawValues(true);    //false不显示柱状Value
        barDataSet.setValueTextColor(Color.parseColor("#ef6447"));      //字体颜色
        barDataSet.setValueTextSize(8);    //字体大小
        barDataSet.setColor(Color.parseColor("#ef6447"));   //柱状颜色
        barDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Bar values are shown truncated toward zero, so 356.8 displays as 356.
                return "" + (int) value;
            }
        });
        sets.add(barDataSet);
        //格式化X轴
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Ticks outside the entry range, such as those past the last bar while dragging,
                // get an empty label instead of an index error.
                if ((int) value >= xDesc.size() || (int)value < 0)
                    return "";
                String x = xDesc.get((int) value);
                if (TextUtils.isEmpty(x))
                    x = "";
                return x;
            }
        });
        //添加数据
        BarData barData = new BarData(sets);
        barData.setBarWidth(barWidth);
        bar_chart.setData(barData);
        // Applied again after setData because the library derives this limit from the current
        // x-axis range, which the new data has just changed.
        bar_chart.setVisibleXRangeMaximum(5);
        bar_chart.setFitBars(false);
        bar_chart.invalidate();
    }

    /**
     * 设置轴线
     */
    private void setAxis() {
        //界面展示，仅底部展示
        xAxis = bar_chart.getXAxis();
        //设置坐标轴样式 x轴在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //去除网格线
        xAxis.setDrawGridLines(false);
        //设置标签数量
        xAxis.setLabelCount(5);
        //设置标签居中
        xAxis.setCenterAxisLabels(true);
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
