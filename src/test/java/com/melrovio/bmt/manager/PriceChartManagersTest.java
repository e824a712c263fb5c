/*
 * Builds chart beans with two helpers, hands them to each price chart manager, and reads back the
 * entries, axis labels and axis limits the manager set. `year` makes a yearly-comparison series
 * whose points are labelled "01-0n/total". `trend` makes a month or year series labelled
 * "name-n月". Each check reads positions or labels that follow from those helpers' inputs.
 */
package com.melrovio.bmt.manager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.bean.CoalPriceEntryBean;
import com.melrovio.bmt.bean.CoalPriceKLineBean;
import com.melrovio.bmt.bean.CoalPriceTrendBean;
import com.melrovio.bmt.bean.ReportBean;
import com.melrovio.bmt.bean.ReportWithBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** How the price chart managers turn beans into entries, axis labels and limits. */
public class PriceChartManagersTest extends AppTestBase {

    /**
     * For three prices, the labels are "01-01/3", "01-02/3" and "01-03/3".
     */
    private static ReportWithBean year(String bigPrice, String smallPrice, String... pointPrices) {
        List<ReportBean> points = new ArrayList<>();
        for (String price : pointPrices) {
            ReportBean p = new ReportBean();
            p.setNowPrice(price);
            p.setXdesc("01-0" + (points.size() + 1) + "/" + pointPrices.length);
            points.add(p);
        }
        ReportWithBean bean = new ReportWithBean();
        bean.setBigPrice(bigPrice);
        bean.setSmallPrice(smallPrice);
        bean.setColor("#1E88E5");
        bean.setCoalStatisticalDtos(points);
        return bean;
    }

    private static CoalPriceTrendBean trend(String name, String... prices) {
        List<CoalPriceEntryBean> dates = new ArrayList<>();
        for (String price : prices) {
            CoalPriceEntryBean e = new CoalPriceEntryBean();
            e.setCoalPrice(price);
            e.setXdesc(name + "-" + (dates.size() + 1) + "月");
            dates.add(e);
        }
        CoalPriceTrendBean bean = new CoalPriceTrendBean();
        bean.setName(name);
        bean.setColor("#43A047");
        bean.setDates(dates);
        return bean;
    }

    private static List<Float> xs(List<Entry> entries) {
        return entries.stream().map(Entry::getX).collect(Collectors.toList());
    }

    @Test
    public void yearlyComparisonSpansAllSeriesPricesAndLabelsByTheLongest() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication(), null);
        ReportLineChartWithManager manager = new ReportLineChartWithManager(RuntimeEnvironment.getApplication(), chart, "价格");
        // The third series is empty, with blank big and small prices.
        manager.setData(List.of(year("650", "600", "600", "650"), year("700", "420", "420", "700", "610"), year("", "")));

        // The limits span every series: the top big price is 700 and gives 710, the lowest small
        // price is 420 and gives 410; the blank series does not count.
        assertEquals(710f, chart.getAxisLeft().getAxisMaximum(), 0);
        assertEquals(410f, chart.getAxisLeft().getAxisMinimum(), 0);
        assertEquals(List.of(600f, 650f), chartEntries(chart).get(0).stream().map(Entry::getY).collect(Collectors.toList()));
        // Labels come from the longest series, with three points. Position 2.7 gives index 2's
        // label, and 3 lies past the last point, so it is blank.
        assertEquals("01-03/3", axisLabel(chart.getXAxis(), 2.7f));
        assertEquals("", axisLabel(chart.getXAxis(), 3));

        LineChart empty = new LineChart(RuntimeEnvironment.getApplication(), null);
        new ReportLineChartWithManager(RuntimeEnvironment.getApplication(), empty, "价格").setData(List.of(year("", "")));
        // With only a blank series, the axis falls back to 300 through 800.
        assertEquals(800f, empty.getAxisLeft().getAxisMaximum(), 0);
        assertEquals(300f, empty.getAxisLeft().getAxisMinimum(), 0);
    }

    @Test
    public void monthBarsStandSideBySideUnderTheirMonthAndYearBarsOneAYear() {
        BarChart months = new BarChart(RuntimeEnvironment.getApplication(), null);
        new DynamicBarChartManager_M(RuntimeEnvironment.getApplication(), months, "价格")
                .setData(List.of(trend("2024", "512.9", "530"), trend("2025", "540", "550")));
        // Each month has a slot, and the two years' bars sit at 0.3 and 0.55 within it, 0.25
        // apart, so they stand side by side.
        assertEquals(List.of(0.3f, 1.3f), xs(chartEntries(months).get(0)));
        assertEquals(List.of(0.55f, 1.55f), xs(chartEntries(months).get(1)));
        // A decimal price such as "512.9" keeps its fraction.
        assertEquals(512.9f, chartEntries(months).get(0).get(0).getY(), 0);
        // Position 1.55 is the second month's slot, labelled from the first series as "2024-2月".
        assertEquals("2024-2月", axisLabel(months.getXAxis(), 1.55f));
        assertEquals("", axisLabel(months.getXAxis(), 2));

        BarChart years = new BarChart(RuntimeEnvironment.getApplication(), null);
        new DynamicBarChartManager_Y(RuntimeEnvironment.getApplication(), years, "价格")
                .setData(List.of(trend("2024", "600"), trend("2025", "640"), trend("2026", "700")));
        // Each year is its own series with one bar, so the third series sits at x = 2.
        assertEquals(List.of(2f), xs(chartEntries(years).get(2)));
        assertEquals(700f, chartEntries(years).get(2).get(0).getY(), 0);
        // The year axis at 1 shows the second series' first label, "2025-1月"; −1 is out of range
        // and blank.
        assertEquals("2025-1月", axisLabel(years.getXAxis(), 1));
        assertEquals("", axisLabel(years.getXAxis(), -1));
    }

    @Test
    public void kLineCandlesKeepHighLowOpenCloseAndTheMeanLine() {
        CombinedChart chart = new CombinedChart(RuntimeEnvironment.getApplication(), null);
        List<CoalPriceKLineBean> months = new ArrayList<>();
        // Each row is label, max, min, start, end and average price.
        for (String[] p : new String[][]{{"2026-05", "640", "600", "610", "630", "622.5"}, {"2026-06", "660", "625", "630", "655", "641"}}) {
            CoalPriceKLineBean bean = new CoalPriceKLineBean();
            bean.setXdesc(p[0]);
            bean.setMaxPrice(p[1]);
            bean.setMinPrice(p[2]);
            bean.setStartPrice(p[3]);
            bean.setEndPrice(p[4]);
            bean.setAvgPrice(p[5]);
            months.add(bean);
        }
        new DynamicKChartManager(RuntimeEnvironment.getApplication(), chart, "价格").setCandleStickData(months);

        CandleEntry june = (CandleEntry) chartEntries(chart).get(0).get(1);
        // The June candle sits at x = 1, with high 660, low 625, open from the start price 630,
        // and close from the end price 655.
        assertEquals(List.of(1f, 660f, 625f, 630f, 655f), List.of(june.getX(), june.getHigh(), june.getLow(), june.getOpen(), june.getClose()));
        // The second data set is the mean line, and June's point holds the average 641.
        assertEquals(641f, chartEntries(chart).get(1).get(1).getY(), 0);
        // Position 1.4 falls within the second candle's slot, labelled "2026-06".
        assertEquals("2026-06", axisLabel(chart.getXAxis(), 1.4f));
        assertEquals("", axisLabel(chart.getXAxis(), 2));
    }
}
