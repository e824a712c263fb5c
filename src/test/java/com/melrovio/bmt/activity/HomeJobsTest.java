package com.melrovio.bmt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.report.ReportDetailsActivity;
import com.melrovio.bmt.activity.transport.TransportOrderSuccessActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListDriverActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListOwnerActivity;
import com.melrovio.bmt.fragment.main.FragmentMain2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start on MainActivity and its tabs. */
public class HomeJobsTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 800, view.getMeasuredHeight());
    }

    private static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return open(MainActivity.class, launch);
    }

    @Test
    public void quotesShowCoalPricesUnderTheirKindsAndOpenTheReport() {
        MainActivity main = start();
        click(main.findViewById(R.id.tv_tab_2));
        FragmentMain2 quotes = (FragmentMain2) main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = quotes.getView().findViewById(R.id.rv_v);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        layOut(rv);
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            kinds.add(text(rv.getChildAt(i), R.id.tv_coal));
        }
        assertEquals(List.of("5000大卡动力煤", "5500大卡动力煤", "主焦煤"), kinds);
        assertEquals("汾河矿口", text(rv.getChildAt(2), R.id.tv_mine));

        Canvas canvas = new Canvas(Bitmap.createBitmap(800, rv.getHeight(), Bitmap.Config.ARGB_8888));
        rv.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < kinds.size(); i++) {
            titles.add(drawn.getDrawnTextEvent(i).text); // the titles, drawn under the rows' own texts
        }
        assertEquals(kinds, titles);

        click(rv.getChildAt(2));
        ReportDetailsActivity report = openNext(main, ReportDetailsActivity.class);
        assertEquals("3", report.getIntent().getStringExtra("coalId"));
    }

    @Test
    public void afterBookingTheSuccessScreenLeadsHomeOrToTheRolesTakenOrders() {
        registerAndLogIn("1");
        TransportOrderSuccessActivity driver = open(TransportOrderSuccessActivity.class, new Intent());
        click(driver.findViewById(R.id.tv_take_order));
        assertEquals(TakeOrderListDriverActivity.class.getName(), shadowOf(driver).getNextStartedActivity().getComponent().getClassName());
        assertTrue(driver.isFinishing());

        registerAndLogIn("3");
        TransportOrderSuccessActivity company = open(TransportOrderSuccessActivity.class, new Intent());
        click(company.findViewById(R.id.tv_take_order));
        assertEquals(TakeOrderListOwnerActivity.class.getName(), shadowOf(company).getNextStartedActivity().getComponent().getClassName());

        TransportOrderSuccessActivity again = open(TransportOrderSuccessActivity.class, new Intent());
        click(again.findViewById(R.id.tv_home));
        MainActivity main = openNext(again, MainActivity.class);
        assertTrue(again.isFinishing());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
    }
}
