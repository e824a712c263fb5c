/*
 * Checks the coal price screens against the price history that PriceRecords.prices returns for a
 * coal id. The real-time list groups coals under each mine, with the newest price and its change
 * from the one before. The report screen shows the newest price, plots its chart tabs from that
 * history, and moves its header to a tapped chart point. It then reopens the same coal in
 * landscape. Expected values are worked out from that history inside the test rather than written
 * in.
 */
package com.melrovio.bmt.activity.report;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.PriceRecords;
import com.melrovio.bmt.R;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Real-time coal prices and a coal's price report, portrait and landscape. */
public class PriceReportJobsTest extends AppTestBase {

    /**
     * The width is exactly 800 px and the height at most 4000 px, and layout then uses the
     * measured height. Without this pass a RecyclerView has no child views for getChildAt to
     * return.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 800, view.getMeasuredHeight());
    }

    @Test
    public void realTimePricesShowEachCoalOfEachMineWithItsLastChange() {
        RealCoalPriceActivity screen = open(RealCoalPriceActivity.class, new Intent());
        RecyclerView rv = screen.findViewById(R.id.rv);
        withRows(rv, 2);
        layOut(rv);

        View mine = rv.getChildAt(0);
        assertEquals("晋华矿口", textOf(mine, R.id.tv_title));
        RecyclerView rows = mine.findViewById(R.id.rv);
        layOut(rows);
        // The three children are a header row, whose name cell holds the column title, and two
        // coal rows.
        assertEquals(3, rows.getChildCount());
        assertEquals("名称", textOf(rows.getChildAt(0), R.id.tv_name));
        View second = rows.getChildAt(2);
        List<Integer> prices = new ArrayList<>(PriceRecords.prices("2").values());
        // now and before are the last two values in the map's iteration order.
        int now = prices.get(prices.size() - 1), before = prices.get(prices.size() - 2);
        assertEquals("5000大卡动力煤", textOf(second, R.id.tv_name));
        assertEquals("5000", textOf(second, R.id.tv_heat));
        assertEquals(String.valueOf(now), textOf(second, R.id.tv_price));
        // A rise is given an explicit plus sign, while a fall keeps the minus from the
        // subtraction: 820 after 800 shows +20, and 780 after 800 shows -20. No change shows as 0.
        assertEquals((now > before ? "+" : "") + (now - before), textOf(second, R.id.tv_rise_fall));
        assertEquals("汾河矿口", textOf(rv.getChildAt(1), R.id.tv_title));
    }

    @Test
    public void reportTabsDrawTheirSeriesAndTheHeaderFollowsTheTappedEntry() {
        Map<LocalDate, Integer> records = PriceRecords.prices("1");
        LocalDate today = LocalDate.now();
        // There must be an entry dated today, because unboxing a missing one would throw here.
        int latest = records.get(today);
        ReportDetailsActivity screen = open(ReportDetailsActivity.class, new Intent().putExtra("coalId", "1"));
        // The header fills asynchronously, so the other header checks wait for the newest price
        // first.
        waitUntil(() -> textOf(screen, R.id.tv_current_price).equals(String.valueOf(latest)));
        assertEquals("晋华矿口 5500大卡动力煤", textOf(screen, R.id.tv_title));
        assertEquals("更新时间:" + today, textOf(screen, R.id.tv_time));
        LineChart line = screen.findViewById(R.id.line_chart_line);
        // The default tab is expected to plot one point per recorded date strictly after the same
        // day last month.
        long lastMonth = records.keySet().stream().filter(d -> d.isAfter(today.minusMonths(1))).count();
        assertEquals(lastMonth, chartEntries(line).get(0).size());

        // three years side by side, with their legend; a tap on the first point of the oldest year
        click(screen.findViewById(R.id.tv_tab_6));
        // The comparison tab draws one series per year, for the current year and the two before
        // it.
        LineChart with = screen.findViewById(R.id.line_chart_with);
        waitUntil(() -> chartEntries(with).size() == 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_legend_t1).getVisibility());
        assertEquals(String.valueOf(today.getYear() - 2), textOf(screen, R.id.tv_legend_t1));
        assertEquals(String.valueOf(today.getYear()), textOf(screen, R.id.tv_legend_t3));
        // The first entry of the year two back, in the map's iteration order, must match the first
        // point of the first series.
        Map.Entry<LocalDate, Integer> first = records.entrySet().stream()
                .filter(e -> e.getKey().getYear() == today.getYear() - 2).findFirst().get();
        Entry point = chartEntries(with).get(0).get(0);
        assertEquals((float) first.getValue(), point.getY(), 0);
        // Tapping a point replaces the header's price and date with that point's value and date.
        tapPoint(with, point.getX(), point.getY());
        assertEquals(String.valueOf(first.getValue()), textOf(screen, R.id.tv_current_price));
        assertEquals("更新时间:" + first.getKey(), textOf(screen, R.id.tv_time));

        // the landscape screen of the same coal
        click(screen.findViewById(R.id.iv_screen));
        // The landscape screen is reached from the portrait screen's full-screen button.
        ReportDetailsLandscapeActivity land = openNext(screen, ReportDetailsLandscapeActivity.class);
        View root = land.getWindow().getDecorView();
        // The landscape screen starts from the newest price again, not from the point tapped in
        // portrait.
        waitUntil(() -> textOf(root, R.id.tv_current_price).equals(String.valueOf(latest)));
        click(land.findViewById(R.id.tv_tab_6));
        waitUntil(() -> chartEntries(land.findViewById(R.id.line_chart_with)).size() == 3);
        assertEquals(String.valueOf(today.getYear() - 1), textOf(root, R.id.tv_legend_t2));
    }
}
