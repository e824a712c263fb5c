/*
 * Lays out a bare `LineChart` at 800×400, hands it three prices through the manager, and taps near
 * its right and then left edge. The listener must get the index of the tapped point in the series,
 * 2 then 0.
 */
package com.melrovio.bmt.manager;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.melrovio.bmt.bean.CoalPriceEntryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The price line: a tap on a point tells the listener which day of the series it is. */
@RunWith(RobolectricTestRunner.class)
public class DynamicLineChartManagerTest {

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 50 ms apart, count as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapOnAPointReportsItsPosition() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication(), null);
        // With no window to lay it out, the chart is measured and laid out by hand; otherwise it
        // has no area and a touch cannot be mapped to a point.
        chart.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 800, 400);
        DynamicLineChartManager manager = new DynamicLineChartManager(RuntimeEnvironment.getApplication(), chart, "价格");
        List<Integer> clicked = new ArrayList<>();
        manager.setDynamicLineClickListener(clicked::add);
        List<CoalPriceEntryBean> prices = new ArrayList<>();
        for (String price : new String[]{"610", "620", "600"}) {
            CoalPriceEntryBean bean = new CoalPriceEntryBean();
            bean.setCoalPrice(price);
            // Since the size is read before each add, the labels run "12-00", "12-01", "12-02".
            bean.setXdesc("12-0" + prices.size());
            bean.setDate("2026-12-0" + prices.size());
            prices.add(bean);
        }

        manager.addEntry(prices);
        // x = 799 lies by the last of the three points (index 2), and x = 1 by the first (index
        // 0).
        tap(chart, 799, 200);
        tap(chart, 1, 200);

        assertEquals(List.of(2, 0), clicked);
    }
}
