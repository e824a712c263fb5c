/*
 * Drives the transport screens end to end with Robolectric, against the server these tests share.
 * A company publishes a transport; a fleet owner searches for it and books it; an owner grabs a
 * premium transport and dispatches a driver, who loads and unloads it. Private helpers fill the
 * publish form, picking places from a map result and dates from pickers. Other helpers read
 * transport records straight from server.records and send calls as the signed-in user. Each test
 * switches users by signing in, and sets a UserBean role on CommonAppConfig where the screens read
 * it. Steps must keep their order, because later screens read records that earlier steps created.
 */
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
import com.melrovio.bmt.fragment.push.PushTransportOrderFragment;
import com.melrovio.bmt.activity.search.SearchTransportActivity;
import com.melrovio.bmt.activity.transport.push.NewPushTransportActivity;
import com.melrovio.bmt.activity.transport.push.PushTransportOrderListActivity;
import com.melrovio.bmt.activity.driver.BranchDriverActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderDetailsActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderDetailsCarActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListCarActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListCompanyActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListDriverActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListOwnerActivity;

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
        // The tap starts the map screen for a result; receiveResult hands back an OK intent whose
        // extras carry the picked name, region names and coordinates, with latitude and longitude
        // passed as strings.
        ShadowActivity.IntentForResult map = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("title", name)
                .putExtra("provinceName", "山西省").putExtra("cityName", "太原市").putExtra("adName", "小店区")
                .putExtra("snippet", name + "路1号").putExtra("latitude", lat).putExtra("longitude", lng));
    }

    private static JSONObject transport(String id) {
        // Scans every transport record for a matching id and returns null when none matches, so a
        // caller's getString on the result would then throw a NullPointerException.
        for (JSONObject t : server.records("transport")) if (t.getString("id").equals(id)) return t;
        return null;
    }

    /** The confirm dialog a tab of the page shows. */
    private static Fragment tabDialog(AppCompatActivity page) {
        // Dialogs live in a tab fragment's child manager, not the activity's, so each tab is
        // checked in turn and the first dialog found under the tag wins; finding none fails the
        // test.
        for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
            Fragment dialog = tab.getChildFragmentManager().findFragmentByTag("DialogCentreTipsConfirmTitle");
            if (dialog != null) return dialog;
        }
        throw new AssertionError("no dialog");
    }

    /** Sends a call to the stand-in as the logged-in user, as another screen would. */
    private static void send(String pathAndQuery) {
        try {
            // A raw POST to BASE_URL carrying the current token in the token header; the test
            // passes only if the reply body contains "code":"0", and an IOException is rethrown
            // unchecked.
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(com.melrovio.bmt.https.URLConstant.BASE_URL + pathAndQuery).openConnection();
            http.setRequestMethod("POST");
            http.setRequestProperty("token", com.melrovio.bmt.app.CommonAppConfig.getInstance().getToken());
            assertTrue(new String(http.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"code\":\"0\""));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void pickDay(LocalDate day, int hour) {
        // Turns a date and an hour into the picker's year, month, day, hour and minute options,
        // with the minute always 0.
        pickOptions(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), hour, 0);
    }

    /** A company publishes a transport with places, dates, car type and price and sends it for review; staff pass it. */
    private static String publish(String cargo) {
        // Leaving the screen is the sign the submit worked. The latest toast is the assertion
        // message, so a rejected form shows why.
        NewPushTransportActivity push = open(NewPushTransportActivity.class, new Intent());
        place(push, R.id.ll_address_s, "一号矿", "37.80", "112.55");
        place(push, R.id.ll_address_e, "电厂", "38.20", "113.10");
        type(push.findViewById(R.id.et_transport_name), cargo);
        type(push.findViewById(R.id.et_transport_num), "60");
        type(push.findViewById(R.id.et_transport_price), "50");
        type(push.findViewById(R.id.et_take_name), "王收");
        type(push.findViewById(R.id.et_take_phone), newPhone());
        click(push.findViewById(R.id.ll_pull_time_s));
        // The loading window runs from tomorrow 08:00 to five days out at 18:00; later assertions
        // on pull times rely on these hours.
        pickDay(LocalDate.now().plusDays(1), 8);
        click(push.findViewById(R.id.ll_pull_time_e));
        pickDay(LocalDate.now().plusDays(5), 18);
        click(push.findViewById(R.id.ll_car_type));
        pickOptions(1);
        click(push.findViewById(R.id.tv_submit));
        // The submit only asks for confirmation; nothing is sent until the dialog's confirm is
        // tapped.
        click(dialogView(push, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        waitForAnswer(push);
        assertTrue(ShadowToast.getTextOfLatestToast(), push.isFinishing());
        // Takes the id of the last transport record, the one this submit just added.
        List<JSONObject> transports = server.records("transport");
        return transports.get(transports.size() - 1).getString("id");
    }

    @Test
    public void companyPublishesEditsAndSendsTransportForReview() {
        // The empty form is submitted first, so the first validation toast is the one about the
        // start place.
        signIn("3");
        NewPushTransportActivity empty = open(NewPushTransportActivity.class, new Intent());
        click(empty.findViewById(R.id.tv_submit));
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());

        String id = publish("动力煤");
        assertEquals("平板车", transport(id).getString("vehicleTypeName"));

        PushTransportOrderListActivity mine = open(PushTransportOrderListActivity.class, new Intent());
        // Tab "0" holds rows not yet sent out; the just-published transport is its first row.
        View unpublished = row(list(mine, "0"), 0);
        assertEquals("未发布", text(unpublished, R.id.tv_mode));
        click(unpublished.findViewById(R.id.tv_modify));
        NewPushTransportActivity edit = openNext(mine, NewPushTransportActivity.class);
        // The edit screen fills its fields asynchronously, so the price must read "50" before it
        // is changed to "55".
        waitUntil(() -> text(edit.getWindow().getDecorView(), R.id.et_transport_price).equals("50"));
        assertEquals("平板车", textOf(edit, R.id.tv_car_type));
        type(edit.findViewById(R.id.et_transport_price), "55");
        click(edit.findViewById(R.id.tv_submit));
        click(dialogView(edit, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        waitForAnswer(edit);
        assertEquals("55", transport(id).getString("freightPrice"));
        // the car type that was not picked again is kept
        assertEquals("2 平板车", transport(id).getString("vehicleTypeId") + " " + transport(id).getString("vehicleTypeName"));

        // Pushing moves the transport to status "1". Only after staff review does it show as
        // published, with its take-down button visible.
        click(row(list(mine, "0"), 0).findViewById(R.id.tv_push));
        click(tabDialog(mine).getView().findViewById(R.id.tv_confirm));
        waitUntil(() -> "1".equals(transport(id).getString("status")));
        TransportApi.review(server, id, true, null);
        PushTransportOrderListActivity again = open(PushTransportOrderListActivity.class, new Intent());
        View published = row(list(again, ""), 0);
        assertEquals("已发布", text(published, R.id.tv_mode));
        assertEquals(View.VISIBLE, published.findViewById(R.id.tv_down).getVisibility());
        click(published);
        TransportDetailsCompanyActivity details = openNext(again, TransportDetailsCompanyActivity.class);
        waitUntil(() -> textOf(details, R.id.tv_order_id).equals("YS" + id));
        // The distance shown is between the two picked places; the same "65.6km" is asserted again
        // on the booking and car screens.
        assertEquals("65.6km", textOf(details, R.id.tv_distance));
        assertEquals(transport(id).getString("checkTime"), textOf(details, R.id.tv_check_time));

        // A delete after loading the second page of drafts reloads from the first page.
        for (int i = 0; i < 11; i++) {
            // Eleven more drafts are saved through the API so that the draft list needs a second
            // page.
            callOk(CommonAppConfig.getInstance().getToken(), "api/transport/save", "startAddress", "一号矿", "endAddress", "电厂", "name", "块煤" + i,
                    "weight", "60", "freightPrice", "50", "startDate", LocalDate.now().plusDays(1) + " 08:00", "endDate", LocalDate.now().plusDays(5) + " 18:00");
        }
        PushTransportOrderListActivity drafts = open(PushTransportOrderListActivity.class, new Intent());
        // The first load shows 10 of the 11 drafts, and onLoadMore on the status "0" tab brings in
        // the 11th. One delete leaves 10 drafts, and reloading from page one shows those 10.
        RecyclerView rv = withRows(list(drafts, "0"), 10);
        for (Fragment tab : drafts.getSupportFragmentManager().getFragments()) {
            // Only the tab whose arguments carry status "0" is the draft list; other tabs are left
            // alone.
            if (tab.getArguments() != null && "0".equals(tab.getArguments().getString("status"))) ((PushTransportOrderFragment) tab).onLoadMore(tab.getView().findViewById(R.id.refreshLayout));
        }
        withRows(rv, 11);
        click(row(rv, 0).findViewById(R.id.tv_delete));
        click(tabDialog(drafts).getView().findViewById(R.id.tv_confirm));
        withRows(rv, 10);
    }

    @Test
    public void fleetOwnerFindsATransportAndBooksItOnADate() {
        String company = signIn("3");
        String contact = newPhone();
        approvedMerchant(company, "太原通达物流", "山西省太原市小店区通达路9号", "37.86", "112.57", "钱七", contact);
        // The suffix from index 7 of the signed-in value makes the cargo name distinct, so the
        // search below finds exactly one match.
        String cargo = "块煤" + company.substring(7);
        String id = publish(cargo);
        TransportApi.review(server, id, true, null);

        String owner = signIn("2");
        // The screens read the role from the UserBean, so signing in alone is not enough; the
        // owner's role "2" is set by hand.
        UserBean me = new UserBean();
        me.setUserType("2");
        CommonAppConfig.getInstance().setUserBean(me);
        String carNumber = "晋T" + owner.substring(6);
        // The car number holds non-ASCII characters, so it is URL-encoded before going into the
        // query string.
        send("api/car/update?carNumber=" + java.net.URLEncoder.encode(carNumber, java.nio.charset.StandardCharsets.UTF_8)
                + "&carWight=10&carLoad=30&vehicleTypeId=1&vehicleLengthId=1&vehicleLicenseFirstPic=a.png&vehicleLicenseSecondPic=b.png&carPhoto=c.png");
        // The car is passed at review, after which this owner can act on transports.
        FleetApi.reviewCar(server, carNumber, true, null);
        SearchTransportActivity search = open(SearchTransportActivity.class, new Intent());
        type(search.findViewById(R.id.et_search), cargo);
        click(search.findViewById(R.id.ll_search));
        RecyclerView found = search.findViewById(R.id.rv);
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        click(row(found, 0));
        TransportDetailsUserActivity details = openNext(search, TransportDetailsUserActivity.class);
        waitUntil(() -> text(details.getWindow().getDecorView(), R.id.tv_coal_name).equals(cargo));
        // the company's own name, address, navigation point and phone, from its approved proof
        assertEquals("太原通达物流 山西省太原市小店区通达路9号", textOf(details, R.id.tv_name_company) + " " + textOf(details, R.id.tv_address_company));
        // Navigation targets the company's approved coordinates, not the loading place picked at
        // publish time.
        click(details.findViewById(R.id.ll_nav_company));
        Intent nav = shadowOf(details).getNextStartedActivity();
        assertEquals("37.86 112.57", nav.getStringExtra("lat_end") + " " + nav.getStringExtra("lon_end"));
        click(details.findViewById(R.id.ll_call));
        assertEquals(contact, textOf(dialogView(details, "DialogCentreTipsConfirmTitle"), R.id.tv_content));
        click(dialogView(details, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_cancel));
        // A loading date is picked before submitting; the company side later shows tomorrow's date
        // for this booking.
        click(details.findViewById(R.id.ll_time_2));
        click(details.findViewById(R.id.tv_submit));
        TransportConfirmActivity confirm = openNext(details, TransportConfirmActivity.class);
        // The payee picker is tapped again and again until a tap passes without any toast, and
        // only then is its first option chosen.
        waitUntil(() -> {
            click(confirm.findViewById(R.id.ll_payee));
            return ShadowToast.getLatestToast() == null;
        });
        pickOptions(0);
        type(confirm.findViewById(R.id.et_transport_num), "20");
        click(confirm.findViewById(R.id.tv_submit));
        click(dialogView(confirm, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        waitUntil(confirm::isFinishing);

        // Back as the company, the taker list for this transport shows the owner's booking with
        // the publish hours of 08:00 and 18:00.
        logIn(company);
        TakeOrderListCompanyActivity takers = open(TakeOrderListCompanyActivity.class, new Intent().putExtra("id", id));
        RecyclerView rv = takers.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        View taker = row(rv, 0);
        assertEquals(LocalDate.now().plusDays(1) + " 08:00 — 18:00", text(taker, R.id.tv_pull_time));
        assertEquals("用户" + owner.substring(7), text(taker, R.id.tv_name));
        assertEquals("车老板", text(taker, R.id.tv_user_type));
    }

    /** Signs in a user of the role and sets the role the screens read; answers the user's id. */
    private static String userOf(String userType, String phone) {
        // Signs in with the given role and phone, then overwrites the UserBean so screens see that
        // role; the returned uid is what the API calls use to name this user.
        signIn(userType, phone);
        UserBean me = new UserBean();
        me.setUserType(userType);
        CommonAppConfig.getInstance().setUserBean(me);
        return CommonAppConfig.getInstance().getUid();
    }

    private static String first(JSONObject reply, String key) {
        // Reads the key from the object that data extracts from the reply.
        return data(reply).getString(key);
    }

    @Test
    public void ownerGrabsAPremiumTransportAndDispatchesADriverWhoLoadsAndUnloads() {
        String company = signIn("3");
        approvedMerchant(company, "太原通达物流", "山西省太原市小店区通达路9号", "37.86", "112.57", "钱七", newPhone());
        String cargo = "精煤" + company.substring(7);
        String id = publish(cargo);
        // This review passes a fourth argument of "80", and this transport then appears in the
        // grab list read below.
        TransportApi.review(server, id, true, "80");

        String driverPhone = newPhone(), ownerPhone = newPhone();
        String driver = userOf("1", driverPhone);
        String owner = userOf("2", ownerPhone);
        // The token is taken right after the owner signs in, so every callOk with it below acts as
        // the owner.
        String token = CommonAppConfig.getInstance().getToken();
        String carNumber = "晋K" + ownerPhone.substring(6);
        callOk(token, "api/car/update", "carNumber", carNumber, "carWight", "10", "carLoad", "30", "vehicleTypeId", "1",
                "vehicleLengthId", "1", "vehicleLicenseFirstPic", "a.png", "vehicleLicenseSecondPic", "b.png", "carPhoto", "c.png");
        FleetApi.reviewCar(server, carNumber, true, null);
        // Setup order matters. The owner adds and passes a car and invites the driver. The driver
        // reads the link id and accepts it. The owner then binds the car to that link, so dispatch
        // has a free car with a driver.
        String car = first(callOk(token, "api/car/list"), "carOwnerId");
        callOk(token, "api/driver/inners", "type", "2", "carUserId", driver);
        logIn(driverPhone);
        String link = first(callOk(CommonAppConfig.getInstance().getToken(), "api/boss/list"), "ownerDrivingId");
        callOk(CommonAppConfig.getInstance().getToken(), "api/driver/unbundling", "ownerDrivingId", link, "status", "1");
        logIn(ownerPhone);
        callOk(token, "api/driver/save", "carOwnerId", car, "ownerDrivingId", link);

        TransportRobtListActivity grab = open(TransportRobtListActivity.class, new Intent());
        // The grab list must hold exactly the one transport just reviewed.
        RecyclerView premium = withRows(grab.findViewById(R.id.rv), 1);
        assertEquals(cargo, text(row(premium, 0), R.id.tv_coal_name));
        click(row(premium, 0));
        TransportDetailsUserActivity details = openNext(grab, TransportDetailsUserActivity.class);
        waitUntil(() -> text(details.getWindow().getDecorView(), R.id.tv_coal_name).equals(cargo));
        // The booking is made through the API for 20 units on tomorrow's date, with the owner as
        // payee.
        callOk(token, "api/usertransport/take", "transportId", id, "number", "20", "gatheringUserId", owner,
                "transportDate", LocalDate.now().plusDays(1).toString());

        TakeOrderListOwnerActivity taken = open(TakeOrderListOwnerActivity.class, new Intent());
        View booking = row(list(taken, "0"), 0);
        assertEquals("进行中", text(booking, R.id.tv_mode));
        // The shown take time must match the newest takeOrder record.
        assertEquals("接单时间:" + server.records("takeOrder").get(server.records("takeOrder").size() - 1).getString("takeTime"), text(booking, R.id.tv_time));
        click(booking);
        TakeOrderDetailsActivity bookingDetails = openNext(taken, TakeOrderDetailsActivity.class);
        waitUntil(() -> text(bookingDetails.getWindow().getDecorView(), R.id.tv_coal_name).equals(cargo));
        // 1000.0 equals the 20 booked times the freight price of 50.
        assertEquals("1000.0", text(bookingDetails.getWindow().getDecorView(), R.id.tv_transport_money));
        assertEquals(LocalDate.now().plusDays(1) + "  08:00 — 18:00", text(bookingDetails.getWindow().getDecorView(), R.id.tv_pull_time));
        assertEquals("65.6km", text(bookingDetails.getWindow().getDecorView(), R.id.tv_distance));
        click(bookingDetails.findViewById(R.id.ll_nav_company));
        Intent toCompany = shadowOf(bookingDetails).getNextStartedActivity();
        assertEquals("37.86 112.57", toCompany.getStringExtra("lat_end") + " " + toCompany.getStringExtra("lon_end"));

        click(booking.findViewById(R.id.tv_branch));
        BranchDriverActivity branch = openNext(taken, BranchDriverActivity.class);
        Fragment waiting = branch.getSupportFragmentManager().findFragmentByTag("fragment1");
        // The waiting tab must list exactly one free car, the one bound above.
        View free = row(withRows(waiting.getView().findViewById(R.id.rv), 1), 0);
        assertEquals(carNumber, text(free, R.id.tv_car_num));
        // A lone decimal point typed as the load keeps the weight hint hidden.
        type(free.findViewById(R.id.et_car_weight), ".");
        assertEquals(View.GONE, free.findViewById(R.id.tv_car_weight_desc).getVisibility());
        type(free.findViewById(R.id.et_car_weight), "20");
        click(free.findViewById(R.id.tv_send_driver));
        pickOptions(0);
        click(free.findViewById(R.id.tv_save));
        click(waiting.getChildFragmentManager().findFragmentByTag("DialogCentreTipsConfirmTitle").getView().findViewById(R.id.tv_confirm));
        // Dispatching 20 of the 20 booked leaves 0 remaining.
        waitUntil(() -> textOf(waiting.getView(), R.id.tv_surplus_num).equals("0"));
        // a dispatched car's load begun with its decimal point counts as 0
        click(branch.findViewById(R.id.tv_branch_y));
        View dispatched = row(withRows(list(branch, "2"), 1), 0);
        type(dispatched.findViewById(R.id.et_car_weight), ".");
        click(dispatched.findViewById(R.id.tv_save));
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());

        // Switches to the driver, whose list begins at waiting-to-load. Loading and then unloading
        // each change the row's status, and the settle button then appears.
        userOf("1", driverPhone);
        TakeOrderListDriverActivity carriages = open(TakeOrderListDriverActivity.class, new Intent());
        RecyclerView mine = list(carriages, "0");
        assertEquals("待装货", text(row(mine, 0), R.id.tv_mode));
        click(row(mine, 0).findViewById(R.id.tv_load));
        waitUntil(() -> text(row(mine, 0), R.id.tv_mode).equals("已装货"));
        click(row(mine, 0).findViewById(R.id.tv_unload));
        waitUntil(() -> text(row(mine, 0), R.id.tv_mode).equals("已卸货"));
        assertEquals(View.VISIBLE, row(mine, 0).findViewById(R.id.tv_settle).getVisibility());

        userOf("2", ownerPhone);
        TakeOrderListCarActivity cars = open(TakeOrderListCarActivity.class, new Intent());
        View carried = row(list(cars, "0"), 0);
        assertEquals("已卸货", text(carried, R.id.tv_status));
        assertEquals("用户" + driverPhone.substring(7), text(carried, R.id.tv_driver_name));
        // 30 matches the carLoad sent with api/car/update, not the 20 typed at dispatch.
        assertEquals("30", text(carried, R.id.tv_car_weight));
        assertEquals("65.6km", text(carried, R.id.tv_distance));
        click(carried);
        TakeOrderDetailsCarActivity carDetails = openNext(cars, TakeOrderDetailsCarActivity.class);
        waitUntil(() -> text(carDetails.getWindow().getDecorView(), R.id.tv_coal_name).equals(cargo));
        assertEquals("车牌:" + carNumber, text(carDetails.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("65.6km", text(carDetails.getWindow().getDecorView(), R.id.tv_distance));
        assertEquals("车老板", text(carDetails.getWindow().getDecorView(), R.id.tv_payee_type));
        // After the unload, the owner's booking list shows the booking with a new status.
        assertEquals("已完成", text(row(list(open(TakeOrderListOwnerActivity.class, new Intent()), "0"), 0), R.id.tv_mode));
    }
}
