package com.melrovio.bmt.activity.transport;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.activity.search.SearchTransportActivity;
import com.melrovio.bmt.activity.transport.push.NewPushTransportActivity;
import com.melrovio.bmt.activity.transport.push.PushTransportOrderListActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListCompanyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import stubs.server.FleetApi;
import stubs.server.TransportApi;

import static com.melrovio.bmt.activity.driver.DriverJobsTest.list;
import static com.melrovio.bmt.activity.driver.DriverJobsTest.row;
import static com.melrovio.bmt.activity.driver.DriverJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The transport jobs: publishing, finding and booking, grabbing and carrying. */
public class TransportJobsTest extends AppTestBase {

    /** Answers the map screen the tap opened with a picked place. */
    private static void place(Activity screen, int tap, String name, String lat, String lng) {
        click(screen.findViewById(tap));
        ShadowActivity.IntentForResult map = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("title", name)
                .putExtra("provinceName", "山西省").putExtra("cityName", "太原市").putExtra("adName", "小店区")
                .putExtra("snippet", name + "路1号").putExtra("latitude", lat).putExtra("longitude", lng));
    }

    private static JSONObject transport(String id) {
        for (JSONObject t : server.records("transport")) if (t.getString("id").equals(id)) return t;
        return null;
    }

    /** The confirm dialog a tab of the page shows. */
    private static Fragment tabDialog(AppCompatActivity page) {
        for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
            Fragment dialog = tab.getChildFragmentManager().findFragmentByTag("DialogCentreTipsConfirmTitle");
            if (dialog != null) return dialog;
        }
        throw new AssertionError("no dialog");
    }

    /** Sends a call to the stand-in as the logged-in user, as another screen would. */
    private static void send(String pathAndQuery) {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(com.melrovio.bmt.https.URLConstant.BASE_URL + pathAndQuery).openConnection();
            http.setRequestMethod("POST");
            http.setRequestProperty("token", com.melrovio.bmt.app.CommonAppConfig.getInstance().getToken());
            assertTrue(new String(http.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"code\":\"0\""));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void pickDay(LocalDate day, int hour) {
        pickOptions(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), hour, 0);
    }

    /** A company publishes a transport with places, dates, car type and price and sends it for review; staff pass it. */
    private static String publish(String cargo) {
        NewPushTransportActivity push = open(NewPushTransportActivity.class, new Intent());
        place(push, R.id.ll_address_s, "一号矿", "37.80", "112.55");
        place(push, R.id.ll_address_e, "电厂", "38.20", "113.10");
        type(push.findViewById(R.id.et_transport_name), cargo);
        type(push.findViewById(R.id.et_transport_num), "60");
        type(push.findViewById(R.id.et_transport_price), "50");
        type(push.findViewById(R.id.et_take_name), "王收");
        type(push.findViewById(R.id.et_take_phone), newPhone());
        click(push.findViewById(R.id.ll_pull_time_s));
        pickDay(LocalDate.now().plusDays(1), 8);
        click(push.findViewById(R.id.ll_pull_time_e));
        pickDay(LocalDate.now().plusDays(5), 18);
        click(push.findViewById(R.id.ll_car_type));
        pickOptions(1);
        click(push.findViewById(R.id.tv_submit));
        click(dialogView(push, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        waitForAnswer(push);
        assertTrue(ShadowToast.getTextOfLatestToast(), push.isFinishing());
        List<JSONObject> transports = server.records("transport");
        return transports.get(transports.size() - 1).getString("id");
    }

    @Test
    public void companyPublishesEditsAndSendsTransportForReview() {
        signIn("3");
        NewPushTransportActivity empty = open(NewPushTransportActivity.class, new Intent());
        click(empty.findViewById(R.id.tv_submit));
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());

        String id = publish("动力煤");
        assertEquals("平板车", transport(id).getString("vehicleTypeName"));

        PushTransportOrderListActivity mine = open(PushTransportOrderListActivity.class, new Intent());
        View unpublished = row(list(mine, "0"), 0);
        assertEquals("未发布", text(unpublished, R.id.tv_mode));
        click(unpublished.findViewById(R.id.tv_modify));
        NewPushTransportActivity edit = openNext(mine, NewPushTransportActivity.class);
        waitUntil(() -> text(edit.getWindow().getDecorView(), R.id.et_transport_price).equals("50"));
        type(edit.findViewById(R.id.et_transport_price), "55");
        click(edit.findViewById(R.id.tv_submit));
        click(dialogView(edit, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        waitForAnswer(edit);
        assertEquals("55", transport(id).getString("freightPrice"));

        click(row(list(mine, "0"), 0).findViewById(R.id.tv_push));
        click(tabDialog(mine).getView().findViewById(R.id.tv_confirm));
        waitUntil(() -> "1".equals(transport(id).getString("status")));
        TransportApi.review(server, id, true, null);
        PushTransportOrderListActivity again = open(PushTransportOrderListActivity.class, new Intent());
        View published = row(list(again, ""), 0);
        assertEquals("已发布", text(published, R.id.tv_mode));
        assertEquals(View.VISIBLE, published.findViewById(R.id.tv_down).getVisibility());
    }

    @Test
    public void fleetOwnerFindsATransportAndBooksItOnADate() {
        String company = signIn("3");
        String cargo = "块煤" + company.substring(7);
        String id = publish(cargo);
        TransportApi.review(server, id, true, null);

        String owner = signIn("2");
        UserBean me = new UserBean();
        me.setUserType("2");
        CommonAppConfig.getInstance().setUserBean(me);
        String carNumber = "晋T" + owner.substring(6);
        send("api/car/update?carNumber=" + java.net.URLEncoder.encode(carNumber, java.nio.charset.StandardCharsets.UTF_8)
                + "&carWight=10&carLoad=30&vehicleTypeId=1&vehicleLengthId=1&vehicleLicenseFirstPic=a.png&vehicleLicenseSecondPic=b.png&carPhoto=c.png");
        FleetApi.reviewCar(server, carNumber, true, null);
        SearchTransportActivity search = open(SearchTransportActivity.class, new Intent());
        type(search.findViewById(R.id.et_search), cargo);
        click(search.findViewById(R.id.ll_search));
        RecyclerView found = search.findViewById(R.id.rv);
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        click(row(found, 0));
        TransportDetailsUserActivity details = openNext(search, TransportDetailsUserActivity.class);
        waitUntil(() -> text(details.getWindow().getDecorView(), R.id.tv_coal_name).equals(cargo));
        click(details.findViewById(R.id.ll_time_2));
        click(details.findViewById(R.id.tv_submit));
        TransportConfirmActivity confirm = openNext(details, TransportConfirmActivity.class);
        waitUntil(() -> {
            click(confirm.findViewById(R.id.ll_payee));
            return ShadowToast.getLatestToast() == null;
        });
        pickOptions(0);
        type(confirm.findViewById(R.id.et_transport_num), "20");
        click(confirm.findViewById(R.id.tv_submit));
        click(dialogView(confirm, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        waitUntil(confirm::isFinishing);

        logIn(company);
        TakeOrderListCompanyActivity takers = open(TakeOrderListCompanyActivity.class, new Intent().putExtra("id", id));
        RecyclerView rv = takers.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        View taker = row(rv, 0);
        assertTrue(text(taker, R.id.tv_pull_time).startsWith(LocalDate.now().plusDays(1).toString()));
        assertEquals("用户" + owner.substring(7), text(taker, R.id.tv_name));
        assertEquals("车老板", text(taker, R.id.tv_user_type));
    }
}
