/*
 * Takes one car through its whole life using the app screens and direct API calls. A driver and an
 * owner sign in. The owner invites the driver and the driver accepts. The owner then adds a car
 * through the form, and FleetApi has staff refuse it. The owner corrects it from the refused tab,
 * staff pass it, and the owner links the driver to it. Each block depends on the server state the
 * earlier blocks left, so their order can't change, and each signIn or logIn swaps the session
 * held by CommonAppConfig.
 */
package com.melrovio.bmt.activity.car;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrovio.bmt.activity.driver.RelationDriverActivity;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.bean.UserBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



import stubs.server.FleetApi;

import static com.melrovio.bmt.activity.driver.DriverJobsTest.list;
import static com.melrovio.bmt.activity.driver.DriverJobsTest.row;
import static com.melrovio.bmt.activity.driver.DriverJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car jobs: adding a car with photos, its review by staff, correcting a refused car, its details and the drivers who drive it. */
public class CarJobsTest extends AppTestBase {

    /**
     * Picks a photo into the given slot. If that left a started intent with no component, the
     * intent is popped, so the next openNext on this screen finds the screen it expects instead of
     * the leftover.
     */
    private static void upload(AddCarActivity screen, int slot) throws Exception {
        pickPhoto(screen, slot);
        Intent left = shadowOf(screen).peekNextStartedActivity();
        if (left != null && left.getComponent() == null) shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void ownerAddsACarThatStaffRefuseThenPassOnceCorrectedAndLinksADriver() throws Exception {
        // The value signIn returns is kept so logIn can switch back later. For the driver, its
        // tail from index 7 is also matched against the phone shown at the end.
        String driver = signIn("1");
        String driverId = CommonAppConfig.getInstance().getUid();
        String owner = signIn("2");
        // Signed in as the owner, this call invites the driver. The driver then reads the pending
        // link from api/boss/list and answers it with status "1". That answer must come before the
        // drivers screen is opened, since the driver is expected on its "2" list.
        callOk(CommonAppConfig.getInstance().getToken(), "api/driver/inners", "type", "2", "carUserId", driverId);
        logIn(driver);
        String token = CommonAppConfig.getInstance().getToken();
        String link = data(callOk(token, "api/boss/list")).getString("ownerDrivingId");
        callOk(token, "api/driver/unbundling", "ownerDrivingId", link, "status", "1");
        logIn(owner);
        // A UserBean of type "2" is stored by hand after logging in as the owner, for the car
        // screens that follow.
        UserBean me = new UserBean();
        me.setUserType("2");
        CommonAppConfig.getInstance().setUserBean(me);
        // The plate's tail comes from a fresh phone number from index 6 on, so the car number
        // changes with whatever newPhone returns.
        String carNumber = "晋A" + newPhone().substring(6);

        CarListPageActivity cars = open(CarListPageActivity.class, new Intent());
        click(cars.findViewById(R.id.tv_right));
        AddCarActivity add = openNext(cars, AddCarActivity.class);
        // Submitting the empty form stops at the plate check and shows its toast.
        click(add.findViewById(R.id.tv_submit));
        assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());

        type(add.findViewById(R.id.et_car_num), carNumber);
        type(add.findViewById(R.id.et_car_weight), "15");
        type(add.findViewById(R.id.et_car_load), "35");
        click(add.findViewById(R.id.ll_car_type));
        // pickOptions chooses by index in the options the click opened: index 2 for the type,
        // index 1 for the length.
        pickOptions(2);
        click(add.findViewById(R.id.ll_car_length));
        pickOptions(1);
        upload(add, R.id.iv_travel_front);
        upload(add, R.id.iv_travel_back);
        upload(add, R.id.ll_car_img);
        click(add.findViewById(R.id.tv_submit));
        // The form finishes only after the server answers, and only then is the success screen
        // read.
        waitUntil(add::isFinishing);
        assertTrue(shownTexts(openNext(add, AddCarSuccessActivity.class)).contains("提交成功，等待审核"));

        cars = open(CarListPageActivity.class, new Intent());
        // Lists are looked up by status: "1" holds cars waiting for review, "2" passed ones and
        // "3" refused ones, as the later steps use them.
        View waiting = row(list(cars, "1"), 0);
        assertEquals(carNumber, text(waiting, R.id.tv_car_num));

        // Staff refuse the car with a reason, which the refused-car screen must show in tv_desc.
        FleetApi.reviewCar(server, carNumber, false, "自重与行驶证不符");
        cars = open(CarListPageActivity.class, new Intent());
        ((TabLayout) cars.findViewById(R.id.tab_layout)).getTabAt(2).select();
        click(row(list(cars, "3"), 0));
        CarDetailsFailedActivity failed = openNext(cars, CarDetailsFailedActivity.class);
        waitUntil(() -> textOf(failed, R.id.tv_desc).equals("自重与行驶证不符"));
        // the car types come by a call of their own: the form knows the car's type once both have answered
        waitUntil(() -> !((List<?>) field(CarDetailsFailedActivity.class, failed, "car_type_list")).isEmpty());
        assertEquals(carNumber, textOf(failed, R.id.et_car_num));
        // Only the weight changes, from 15 to 16, so the details screen can later prove the
        // correction reached the server.
        type(failed.findViewById(R.id.et_car_weight), "16");
        click(failed.findViewById(R.id.tv_submit));
        waitForAnswer(failed);
        // The latest toast is the assertion message, so a failed submit reports what the screen
        // said.
        assertTrue(ShadowToast.getTextOfLatestToast(), failed.isFinishing());
        // After the resubmit the car is back in the waiting list.
        assertEquals(carNumber, text(row(list(open(CarListPageActivity.class, new Intent()), "1"), 0), R.id.tv_car_num));

        FleetApi.reviewCar(server, carNumber, true, "");
        cars = open(CarListPageActivity.class, new Intent());
        View passed = row(list(cars, "2"), 0);
        // The passed row shows a car type, which comes from the pick made in the form.
        assertFalse(text(passed, R.id.tv_car_type).isEmpty());
        click(passed);
        CarDetailsActivity details = openNext(cars, CarDetailsActivity.class);
        waitUntil(() -> textOf(details, R.id.tv_car_num).equals(carNumber));
        assertEquals("16", textOf(details, R.id.tv_car_weight));

        // The link button sits on the passed row of the car list, so it is clicked on the row view
        // kept from before the details screen opened.
        click(passed.findViewById(R.id.tv_send_driver));
        RelationDriverActivity drivers = openNext(cars, RelationDriverActivity.class);
        // On the drivers screen, the "2" list holds drivers who can be linked, and their unlink
        // button is hidden.
        View free = row(list(drivers, "2"), 0);
        assertEquals(View.GONE, free.findViewById(R.id.tv_relation_no).getVisibility());
        click(free.findViewById(R.id.tv_relation));
        // The confirm dialog belongs to the fragment that shows the "2" list. The loop picks the
        // fragment whose arguments carry status "2", and falls back to the first fragment.
        Fragment tab = drivers.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : drivers.getSupportFragmentManager().getFragments()) if (f.getArguments() != null && "2".equals(f.getArguments().getString("status"))) tab = f;
        click(tab.getChildFragmentManager().findFragmentByTag("DialogCentreTipsConfirmTitle").getView().findViewById(R.id.tv_confirm));
        // Any toast marks the server's answer to the link.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // Reopening with the same intent reloads the lists. The "1" list now holds the driver,
        // with the unlink button shown.
        RecyclerView driving = list(open(RelationDriverActivity.class, drivers.getIntent()), "1");
        assertTrue(text(row(driving, 0), R.id.tv_phone).endsWith(driver.substring(7)));
        assertEquals(View.VISIBLE, row(driving, 0).findViewById(R.id.tv_relation_no).getVisibility());
    }
}
