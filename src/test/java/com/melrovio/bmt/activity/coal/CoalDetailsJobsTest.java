/*
 * Checks the coal details screen for coal "1" against the price records PriceRecords gives: the
 * headline data, the line chart of month-end prices over a picked range, its quarter and year
 * views, and the K-line chart of monthly candles. Each expected value is worked out from the same
 * date-to-price map, so each assertion ties one chart point to a set of dates. The steps share the
 * open screen and its chart views, and each step waits for the chart to reload before reading it.
 */
package com.melrovio.bmt.activity.coal;

import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PlainChart;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.PriceRecords;
import com.melrovio.bmt.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** Coal details: its data, its price trend over a picked range, by quarter and year, and its K line. */
public class CoalDetailsJobsTest extends AppTestBase {

    @Test
    public void coalDetailsShowItsDataTrendsAndKLine() throws Exception {
        Map<LocalDate, Integer> records = PriceRecords.prices("1");
        LocalDate today = LocalDate.now();
        YearMonth now = YearMonth.now();
        CoalDetailsActivity screen = open(CoalDetailsActivity.class, new Intent().putExtra("coal_id", "1"));
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> textOf(root, R.id.tv_name).equals("晋华矿口 5500大卡动力煤"));
        // The price shown is today's record, so the map must hold an entry for today.
        assertEquals("¥" + records.get(today), textOf(root, R.id.tv_price));
        assertEquals("发热量", textOf(root, R.id.tv_info_name1));
        assertEquals("5500kcal", textOf(root, R.id.tv_info_value1));

        // the month-end prices from January to now; a start picked a year back widens the range
        LineChart line = screen.findViewById(R.id.line_chart);
        waitUntil(() -> textOf(root, R.id.tv_current_price).equals(String.valueOf(records.get(today))));
        // By default the range runs from January of this year to now, one point per month. In May,
        // that is 5 points.
        assertEquals(now.getMonthValue(), chartEntries(line).get(0).size());
        click(screen.findViewById(R.id.rl_date_s));
        // A start month one year back gives 13 points, both ends included: May last year through
        // May this year.
        pickMonth(now.getYear() - 1, now.getMonthValue());
        assertEquals(now.minusYears(1).toString(), textOf(root, R.id.tv_date_s));
        waitUntil(() -> chartEntries(line).get(0).size() == 13);
        // reduce((a, b) -> b) keeps the last record of that month in the stream's order, used as
        // its month-end price. This needs the map to iterate in date order.
        Integer yearAgo = records.entrySet().stream().filter(e -> YearMonth.from(e.getKey()).equals(now.minusYears(1)))
                .reduce((a, b) -> b).get().getValue();
        assertEquals((float) yearAgo, chartEntries(line).get(0).get(0).getY(), 0);

        // quarter averages, then the year's month-end prices
        click(screen.findViewById(R.id.tv_quarter));
        assertEquals("季度平均价格", textOf(root, R.id.tv_desc));
        waitUntil(() -> chartEntries(line).get(0).size() == 4);
        // Finds the first month of the current quarter. For May, (5 - 1) / 3 * 3 + 1 = 4, which is
        // April.
        YearMonth quarter = now.withMonth((now.getMonthValue() - 1) / 3 * 3 + 1);
        List<Integer> inQuarter = records.entrySet().stream()
                .filter(e -> !YearMonth.from(e.getKey()).isBefore(quarter)).map(Map.Entry::getValue).collect(Collectors.toList());
        double average = inQuarter.stream().mapToInt(Integer::intValue).average().getAsDouble();
        // The last of the four quarter points is compared with the average of the records from
        // that month on, within 0.01.
        assertEquals(average, chartEntries(line).get(0).get(3).getY(), 0.01);
        click(screen.findViewById(R.id.tv_year));
        assertEquals("全年价格调整", textOf(root, R.id.tv_desc));
        // The year view goes back to one point per month of this year so far.
        waitUntil(() -> chartEntries(line).get(0).size() == now.getMonthValue());

        // the K line: one candle a month for a year; a tap on this month's shows its prices
        CombinedChart kLine = screen.findViewById(R.id.combined_chart);
        // The combined chart holds two data sets, and the first one holds the candles.
        waitUntil(() -> chartEntries(kLine).size() == 2);
        List<Entry> candles = chartEntries(kLine).get(0);
        assertEquals(12, candles.size());
        List<Integer> thisMonth = records.entrySet().stream()
                .filter(e -> YearMonth.from(e.getKey()).equals(now)).map(Map.Entry::getValue).collect(Collectors.toList());
        // The last candle is this month's: it opens at the month's first record and closes at
        // today's.
        CandleEntry last = (CandleEntry) candles.get(11);
        assertEquals((float) thisMonth.get(0), last.getOpen(), 0);
        assertEquals((float) records.get(today), last.getClose(), 0);
        // The tap highlights the candle and fills the marker. The marker sits in a private field
        // of PlainChart, so it is read by reflection.
        tapPoint(kLine, last.getX(), last.getY());
        Field marker = PlainChart.class.getDeclaredField("marker");
        marker.setAccessible(true);
        View markerView = (View) marker.get(kLine);
        // The marker shows prices as floats, so an int price of 650 reads "650.0".
        assertEquals("最高价:" + (float) thisMonth.stream().mapToInt(Integer::intValue).max().getAsInt(), textOf(markerView, R.id.tv_h));
        assertEquals("月末价:" + (float) records.get(today), textOf(markerView, R.id.tv_c));
        double mean = thisMonth.stream().mapToInt(Integer::intValue).average().getAsDouble();
        // The mean is rounded to two places before the float conversion. A mean of 612.345 becomes
        // 61234.5, Math.round gives 61235, and the result is 612.35.
        assertEquals("月均价:" + (float) (Math.round(mean * 100) / 100.0), textOf(markerView, R.id.tv_m));
    }
}
