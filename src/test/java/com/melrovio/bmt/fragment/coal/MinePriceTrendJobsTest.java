package com.melrovio.bmt.fragment.coal;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.PriceRecords;
import com.melrovio.bmt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.YearMonth;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** A mine's price trend tab for one coal: this month's prices, then those of a picked month. */
public class MinePriceTrendJobsTest extends AppTestBase {

    private static List<Float> pricesIn(YearMonth month) {
        return PriceRecords.prices("3").entrySet().stream().filter(e -> YearMonth.from(e.getKey()).equals(month))
                .map(e -> (float) e.getValue()).collect(Collectors.toList());
    }

    private static List<Float> shown(AppCompatActivity host) {
        return chartEntries((LineChart) host.findViewById(R.id.lineChart)).get(0).stream().map(Entry::getY).collect(Collectors.toList());
    }

    @Test
    public void trendTabShowsTheMonthPickedForTheCoal() {
        // its real host (mine details) comes with a later issue; a plain activity holds it here
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MinePriceTrendFragment("3")).commitNow();
        LineChart chart = host.findViewById(R.id.lineChart);
        YearMonth now = YearMonth.now();
        waitUntil(() -> !chartEntries(chart).isEmpty());
        assertEquals(pricesIn(now), shown(host));

        click(host.findViewById(R.id.rl_month));
        YearMonth picked = now.minusMonths(5);
        pickMonth(picked.getYear(), picked.getMonthValue());
        assertEquals(picked.toString(), ((TextView) host.findViewById(R.id.tv_month)).getText().toString());
        waitUntil(() -> shown(host).equals(pricesIn(picked)));
        String firstDay = PriceRecords.prices("3").keySet().stream().filter(d -> YearMonth.from(d).equals(picked))
                .findFirst().get().toString().substring(5);
        assertEquals(firstDay, axisLabel(chart.getXAxis(), 0));

        // back on the tab, the chart still shows the month that its label names
        controller.pause().resume();
        loadingAnswered();
        assertEquals(pricesIn(picked), shown(host));
        // recreated by the system, the tab still shows the coal's prices
        controller.recreate();
        loadingAnswered();
        assertEquals(pricesIn(now), shown(controller.get()));
    }
}
