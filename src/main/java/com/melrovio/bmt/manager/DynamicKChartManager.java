/*
 * Draws a price K-line chart on a CombinedChart: one candlestick per bean plus an average-price
 * line at the same positions. The constructor caches the chart's axes and creates the marker, then
 * initCombinedChart applies fixed styling once: drag and zoom on, legend hidden, X axis at the
 * bottom with one-unit steps, left Y axis fixed to 0..800, right axis hidden. setCandleStickData
 * may be called again for each load. Each call rebuilds both data sets from the bean list and uses
 * the list position as the X value. It also hands the same entry lists to the marker, so the
 * marker's readout matches what is drawn.
 */
package com.melrovio.bmt.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.melrovio.bmt.R;
import com.melrovio.bmt.bean.CoalPriceKLineBean;
import com.melrovio.bmt.widget.marker.MyKChartMarkerView;

import java.util.ArrayList;
import java.util.List;

public class DynamicKChartManager {

    private Context mContext;
    private CombinedChart combined_chart;
    private YAxis leftAxis;      //左侧Y轴
    private YAxis rightAxis;      //右侧Y轴
    private XAxis xAxis;         //X轴
    private MyKChartMarkerView markerView;//标记
    /**
     * Created anew on each setCandleStickData call and stays null until the first one.
     */
    private LineDataSet meanLineSet;

    /**
     * K线图
     *
     * @param combinedChart
     */
    public DynamicKChartManager(Context context, CombinedChart combinedChart, String name) {
        this.combined_chart = combinedChart;
        this.mContext = context;
        leftAxis = combinedChart.getAxisLeft();
        rightAxis = combinedChart.getAxisRight();
        xAxis = combinedChart.getXAxis();
        markerView = new MyKChartMarkerView(context, R.layout.item_k_chart_indicator);
        initCombinedChart();

    }


    /**
     * 初始化CombinedChart
     */
    private void initCombinedChart() {
        /***图表设置***/
        combined_chart.getDescription().setText("");
        combined_chart.getDescription().setTextColor(Color.RED);
        combined_chart.getDescription().setTextSize(16);
        combined_chart.setNoDataText("无数据噢");
        combined_chart.setDrawBorders(false);
        combined_chart.animateX(500);
        //是否可以拖动
        combined_chart.setTouchEnabled(true);
        combined_chart.setDragEnabled(true);

        /***缩放***/
        combined_chart.setScaleEnabled(true); // 是否可以缩放,x和y轴,默认是true
        combined_chart.setDoubleTapToZoomEnabled(true); // 是否可以通过双击屏幕放大图表。默认是true
        combined_chart.setHighlightPerDragEnabled(true);    //能否拖拽高亮线(数据点与坐标的提示线)，默认是true
        combined_chart.setDragDecelerationEnabled(true);   //拖拽滚动时，手离开屏幕后是否继续滚动，默认是true
        // A coefficient this close to 1 keeps a flung chart scrolling for a long time, while 0
        // would stop it at once.
        combined_chart.setDragDecelerationFrictionCoef(0.99f); //与上面那个属性配合,持续滚动时的速度快慢,[0,1) 0代表立即停止。
        /***标记样式***/
        combined_chart.setMarker(markerView);

        combined_chart.setVisibleXRangeMaximum(5);

        /***图例设置***/
        Legend legend = combined_chart.getLegend();
        legend.setEnabled(false);
        /***XY轴的设置***/
        //X轴设置显示位置在底部
        XAxis xAxis = combined_chart.getXAxis();
        // X values are list indexes, so the axis starts at 0, the position of the first bean.
        xAxis.setAxisMinimum(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1f);
        // Granularity 1 keeps labels on whole indexes, which the X-axis formatter needs to look a
        // label up in the bean list.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5);
        //保证Y轴从0开始，不然会上移一点
        YAxis leftAxis = combined_chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisLineWidth(1f);
        // The left axis stays pinned to 0..800 for every load, so prices outside that band are not
        // brought into view by autoscaling.
        leftAxis.setAxisMaximum(800f);

        YAxis rightAxis = combined_chart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /*
     * 设置蜡烛图
     */
    public void setCandleStickData(List<CoalPriceKLineBean> kLineBean_list) {

        List<CandleEntry> candleEntry = new ArrayList<>();
        List<Entry> entries_mean = new ArrayList<Entry>();

        // Candle i and average point i share X = i, which also indexes the bean list for labels.
        for (int i = 0; i < kLineBean_list.size(); i++) {
            CoalPriceKLineBean kLineBean = kLineBean_list.get(i);
            // Prices arrive as strings, and a null or non-numeric one throws out of this method
            // before any chart data is replaced.
            float maxPrice = Float.parseFloat(kLineBean.getMaxPrice());      // 最高价
            float minPrice = Float.parseFloat(kLineBean.getMinPrice());     //最低价
            float startPrice = Float.parseFloat(kLineBean.getStartPrice());   //开盘价
            float endPrice = Float.parseFloat(kLineBean.getEndPrice());         //收盘价
            float avgPrice = Float.parseFloat(kLineBean.getAvgPrice());         //均值



            // CandleEntry takes x, shadow high, shadow low, open and close in that order. For
            // example, max 560, min 510, start 520 and end 545 give a body from 520 to 545, a wick
            // from 510 to 560, and the increasing colour because close is above open.
            candleEntry.add(new CandleEntry(
                    i,
                    maxPrice,//最高
                    minPrice,//最低
                    startPrice,//开盘价
                    endPrice//收盘价
            ));

            entries_mean.add(new Entry(i, avgPrice));
        }

        // The marker gets the very same lists that feed the data sets, so a highlighted index
        // refers to the same candle and average in both.
        markerView.setData(candleEntry, entries_mean);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // Keeps axis values outside the list from indexing it: with 12 beans a value of 12
                // returns "". The cast truncates toward zero, so only values of -1 or lower reach
                // the negative check.
                if ((int) value >= kLineBean_list.size() || ((int) value) < 0) {
                    return "";
                }

                // The formatter holds a reference to the caller's list, so labels follow whatever
                // that list contains when the axis is drawn.
                return kLineBean_list.get((int) value).getXdesc();
            }
        });


        /**
         * 1.蜡烛图
         */
        CandleDataSet candleDataSet = new CandleDataSet(candleEntry, "月份");
        // 设置数值字体颜色
        candleDataSet.setValueTextColor(Color.BLACK);
        // 设置数值字体大小
        candleDataSet.setValueTextSize(14);
        //蜡烛阴影颜色
        candleDataSet.setShadowColor(Color.GREEN);
        //蜡烛阴影宽度
        candleDataSet.setShadowWidth(1f);
        //蜡烛阴影颜色和蜡烛一样
        candleDataSet.setShadowColorSameAsCandle(true);
        //设置减少点的图形颜色
        candleDataSet.setDecreasingColor(mContext.getResources().getColor(R.color.theme));
        //设置减少自己样式
        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
        //增加的颜色
        candleDataSet.setIncreasingColor(mContext.getResources().getColor(R.color.theme_red));
        //增加填充类型
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        //没有升或者降的颜色中间的颜色
        candleDataSet.setNeutralColor(mContext.getResources().getColor(R.color.theme_red));
        //开启高亮
        candleDataSet.setHighlightEnabled(true);
        //焦点的宽度
        candleDataSet.setHighlightLineWidth(0.5f);

        // Each side of a candle body is inset by this fraction of one X unit, so 0.4 leaves a body
        // 1 - 2 × 0.4 = 0.2 units wide.
        candleDataSet.setBarSpace(0.4f); // 空白是柱形图宽度的濒率,值在0-0.45f之间
        // 不显示数值
        candleDataSet.setDrawValues(false);
        //依赖左侧Y轴
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        /***突出线***/
        //不显示水平高亮线
        candleDataSet.setDrawHorizontalHighlightIndicator(false);

        /**
         * 2.均线
         */
        meanLineSet = new LineDataSet(new ArrayList<Entry>(), "均线");
        meanLineSet.setLineWidth(1.5f);
        meanLineSet.setDrawCircles(false);

        meanLineSet.setColor(Color.parseColor("#f6c576"));
        // 焦点的颜色
        meanLineSet.setHighLightColor(mContext.getResources().getColor(R.color.gray4));

        // Gives every average point an empty label, so no numbers are printed along the line even
        // where value drawing is on.
        meanLineSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });

        candleDataSet.setValues(candleEntry);
        // The averages take the same X indexes as the candles, so each point sits over its candle.
        meanLineSet.setValues(entries_mean);

        /**
         * 最终将所有的数据给CombinedData
         */
        CombinedData combinedData = new CombinedData();
        // CombinedData keeps one data object per chart type, so the candle data and line data are
        // held side by side.
        combinedData.setData(new CandleData(candleDataSet));
        combinedData.setData(new LineData(meanLineSet));
        /**
         * 最后将CombinedData给CombinedChart
         */
        combined_chart.setData(combinedData);
        // The visible-range limit is worked out from the X-axis range, which exists only once data
        // is set, so it is applied again here. With 12 beans (X 0..11), at most 5 units show at a
        // time and the rest is reached by dragging.
        combined_chart.setVisibleXRangeMaximum(5);
        combined_chart.invalidate();
    }

}
