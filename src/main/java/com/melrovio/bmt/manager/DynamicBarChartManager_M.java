/*
 * Builds a grouped bar chart in which each trend series adds one bar per date, placed side by side
 * within that date's x slot. Styling and a fixed minimum zoom are set once in the constructor.
 * Each setData call rebuilds one colored data set per series. It also installs an x-axis formatter
 * that reads date labels from the first series only, so all series must share the same date order.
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
 * description BarChartManager月均价统计图
 */
public class DynamicBarChartManager_M {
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
    public DynamicBarChartManager_M(Context mContext, BarChart bar_chart, String name) {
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
        // setScaleEnabled(false) turns off zoom on both axes, so the X-only call must follow it to
        // allow horizontal zoom alone.
        bar_chart.setScaleEnabled(false);
        bar_chart.setScaleXEnabled(true);
        Legend legend = bar_chart.getLegend();
        legend.setEnabled(false);
        setAxis();
        // A fixed minimum horizontal zoom of 1.7, applied before any data arrives, so it does not
        // adapt to the number of dates.
        bar_chart.setScaleMinima(1.7f, 1);
        bar_chart.setVisibleXRangeMaximum(5);
    }
    public void setData(List<CoalPriceTrendBean> beans) {
        List<IBarDataSet> sets = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            List<BarEntry> barEntries = new ArrayList<>();
            CoalPriceTrendBean coalPriceTrendBean = beans.get(i);
            List<CoalPriceEntryBean> entryBean_list = coalPriceTrendBean.getDates();
            for (int j = 0; j < entryBean_list.size(); j++) {
                CoalPriceEntryBean entryBean = entryBean_list.get(j);
                // Offsets bars within date slot j: series 0 at j+0.3, series 1 at j+0.55 and
                // series 2 at j+0.8. Each bar is 0.2 wide with a 0.05 gap, so three series fit
                // inside [j, j+1); a fourth would center at j+1.05, in the next slot.
                float x = j + 0.3f + i * (barWidth + 0.05f);
                // Float.parseFloat throws on a null or non-numeric price, which stops the whole
                // update before any data is set.
                barEntries.add(new BarEntry(x, Float.parseFloat(entryBean.getCoalPrice())));
            }
            BarDataSet barDataSet = new BarDataSet(barEntries, "");
            barDataSet.setHighlightEnabled(false); //高亮显示
            barDataSet.setDrawValues(true);    //false不显示柱状Value
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
            // which also stops the update.
            barDataSet.setValueTextColor(Color.parseColor(coalPriceTrendBean.getColor()));      //字体颜色
            barDataSet.setValueTextSize(8);    //字体大小
            barDataSet.setColor(Color.parseColor(coalPriceTrendBean.getColor()));   //柱状颜色
            barDataSet.setLabel(coalPriceTrendBean.getName());
            barDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Values are shown truncated toward zero, so 512.9 displays as 512.
                    return "" + (int) value;
                }
            });
            sets.add(barDataSet);
        }
        //格式化X轴
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The formatter keeps a reference to beans and reads it at draw time. The int cast
                // maps every bar in slot j to the first series' date j, and an empty list or an
                // out-of-range tick gets an empty label.
                if (beans.size() <= 0 || (int) value >= beans.get(0).getDates().size() || (int)value < 0)
                    return "";
                String x = beans.get(0).getDates().get((int) value).getXdesc();
                if (TextUtils.isEmpty(x))
                    x = "";
                return x;
            }
        });
        //添加数据
        BarData barData = new BarData(sets);
        barData.setBarWidth(barWidth);
        bar_chart.setData(barData);
        // Reapplied after setData because the library computes this limit from the x-axis range,
        // which the new data has just changed.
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
