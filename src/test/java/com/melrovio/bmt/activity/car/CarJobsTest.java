package com.melrovio.bmt.activity.car;

import android.content.Intent;
import android.view.View;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.bean.UserBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



import stubs.server.FleetApi;

import static com.melrovio.bmt.activity.driver.DriverJobsTest.list;
import static com.melrovio.bmt.activity.driver.DriverJobsTest.row;
import static com.melrovio.bmt.activity.driver.DriverJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The car jobs: adding a car with photos, its review by staff and the list by status. */
public class CarJobsTest extends AppTestBase {

    private static void upload(AddCarActivity screen, int slot) throws Exception {
        pickPhoto(screen, slot);
        Intent left = shadowOf(screen).peekNextStartedActivity();
        if (left != null && left.getComponent() == null) shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void ownerAddsACarWithPhotosThatStaffPass() throws Exception {
        signIn("2");
        UserBean me = new UserBean();
        me.setUserType("2");
        CommonAppConfig.getInstance().setUserBean(me);
        String carNumber = "晋A" + newPhone().substring(6);

        CarListPageActivity cars = open(CarListPageActivity.class, new Intent());
        click(cars.findViewById(R.id.tv_right));
        AddCarActivity add = openNext(cars, AddCarActivity.class);
        click(add.findViewById(R.id.tv_submit));
        assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());

        type(add.findViewById(R.id.et_car_num), carNumber);
        type(add.findViewById(R.id.et_car_weight), "15");
        type(add.findViewById(R.id.et_car_load), "35");
        click(add.findViewById(R.id.ll_car_type));
        pickOptions(2);
        click(add.findViewById(R.id.ll_car_length));
        pickOptions(1);
        upload(add, R.id.iv_travel_front);
        upload(add, R.id.iv_travel_back);
        upload(add, R.id.ll_car_img);
        click(add.findViewById(R.id.tv_submit));
        waitUntil(add::isFinishing);
        openNext(add, AddCarSuccessActivity.class);

        cars = open(CarListPageActivity.class, new Intent());
        View waiting = row(list(cars, "1"), 0);
        assertEquals(carNumber, text(waiting, R.id.tv_car_num));

        FleetApi.reviewCar(server, carNumber, true, "");
        cars = open(CarListPageActivity.class, new Intent());
        View passed = row(list(cars, "2"), 0);
        assertEquals(carNumber, text(passed, R.id.tv_car_num));
        assertFalse(text(passed, R.id.tv_car_type).isEmpty());
    }
}
