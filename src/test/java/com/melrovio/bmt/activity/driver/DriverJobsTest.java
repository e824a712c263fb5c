/*
 * Runs the driver and fleet owner flows end to end through the app's screens, signing in as each
 * account in turn. Each step relies on server state left by the one before it, so the order of
 * steps matters. The first test goes from the driver's approved identity to the owner's request,
 * the driver agreeing, the owner approving a car and linking it to the driver, and the driver
 * seeing that plate. The second checks that a driver's lookup of an unknown phone is refused. The
 * static helpers find a tab's list by its fragment's "status" argument, bind one row by hand and
 * read a TextView.
 */
package com.melrovio.bmt.activity.driver;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.car.RelationCarActivity;
import com.melrovio.bmt.activity.comm.CheckUserActivity;
import com.melrovio.bmt.activity.owner.AddOwnerActivity;
import com.melrovio.bmt.activity.owner.OwnerListPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FleetApi;
import stubs.server.ProveApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The driver and fleet owner jobs: looking a user up by phone, adding, agreeing, lists by status and the cars a driver drives. */
public class DriverJobsTest extends AppTestBase {

    /** The list of the page's tab whose fragment was given this status, once it has rows. */
    public static RecyclerView list(AppCompatActivity page, String status) {
        // A one-element array lets the lambda below store the list it finds, since a lambda can
        // only capture effectively final locals.
        RecyclerView[] rv = new RecyclerView[1];
        waitUntil(() -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                // Fragments with no arguments, another status or no view yet are skipped; if
                // several fragments match, the last one in the manager's order wins.
                if (f.getArguments() != null && status.equals(f.getArguments().getString("status")) && f.getView() != null) {
                    rv[0] = f.getView().findViewById(R.id.rv);
                }
            }
            // The wait ends only once a matching list exists and its adapter holds at least one
            // row, so an empty tab keeps the wait going.
            return rv[0] != null && rv[0].getAdapter().getItemCount() > 0;
        });
        return rv[0];
    }

    /** The views of one row of the list, bound by its adapter. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // The holder is created and bound through the adapter rather than taken from the laid-out
        // list, so any position can be read whether or not it is on screen; each call returns a
        // new, detached item view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View root, int id) {
        // A view under this id that is not a TextView fails with ClassCastException, and an id
        // missing from the root fails with NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void ownerAddsDriverOnceBothBoxesAreTickedAndTheDriverAgrees() {
        // The driver's details are posted with the token of the account signed in last and then
        // approved through ProveApi, so by the time the owner looks up this phone the driver is
        // already verified.
        String driver = signIn("1");
        callOk(com.melrovio.bmt.app.CommonAppConfig.getInstance().getToken(), "api/user/authentication/driver", "name", "李四", "idcard", "140202199001011234",
                "idCardFrontImg", "a.png", "idCardBackImg", "b.png", "dlImageFront", "c.png", "dlImageBack", "d.png");
        ProveApi.review(server, driver, true, "");
        // Signing in as the owner makes the owner's token the current one for every call that
        // follows, until the next log-in.
        String owner = signIn("2");
        CheckUserActivity check = open(CheckUserActivity.class, new Intent().putExtra("title", "添加司机").putExtra("userType", "1"));
        type(check.findViewById(R.id.et_phone), driver);
        click(check.findViewById(R.id.tv_submit));
        // A successful lookup finishes CheckUserActivity, and openNext then picks up the
        // AddDriverActivity it started.
        waitUntil(check::isFinishing);
        AddDriverActivity add = openNext(check, AddDriverActivity.class);
        assertEquals("140202199001011234", textOf(add, R.id.tv_id_card));

        // With only the first box ticked, submitting shows the confirm dialog and keeps the screen
        // open, so both boxes are needed before the request is sent.
        click(add.findViewById(R.id.iv_contract_details_check));
        click(add.findViewById(R.id.tv_submit));
        assertNotNull(add.getSupportFragmentManager().findFragmentByTag("DialogCentreTipsConfirmTitle"));
        assertFalse(add.isFinishing());
        click(add.findViewById(R.id.iv_contract_know_check));
        click(add.findViewById(R.id.tv_submit));
        waitForAnswer(add);
        // The latest toast is the assertion message, so a failure shows the server's reply.
        assertTrue(ShadowToast.getTextOfLatestToast(), add.isFinishing());

        logIn(driver);
        OwnerListPageActivity owners = open(OwnerListPageActivity.class, new Intent());
        // The status "0" tab holds the request the owner sent; on the receiving driver's side its
        // row shows the agree button.
        View applied = row(list(owners, "0"), 0);
        assertEquals(View.VISIBLE, applied.findViewById(R.id.tv_agree).getVisibility());
        assertEquals("同意", text(applied, R.id.tv_agree));
        assertTrue(shownTexts(owners).contains("添加车老板"));
        // No shown text may look like a raw key of lowercase words joined by underscores; for
        // example "add_owner" would fail this check.
        assertFalse(shownTexts(owners).toString(), shownTexts(owners).stream().anyMatch(t -> t.matches("[a-z]+_[a-z_0-9]*")));
        click(applied.findViewById(R.id.tv_agree));
        // Any toast is enough here: it only shows that the agree request was answered.
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        logIn(owner);
        // The plate is "晋C" followed by the owner's phone from its seventh character on, so
        // "13900001234" gives "晋C01234".
        String carNumber = "晋C" + owner.substring(6);
        callOk(com.melrovio.bmt.app.CommonAppConfig.getInstance().getToken(), "api/car/update", "carNumber", carNumber, "carWight", "10", "carLoad", "30",
                "vehicleTypeId", "1", "vehicleLengthId", "1", "vehicleLicenseFirstPic", "a.png", "vehicleLicenseSecondPic", "b.png", "carPhoto", "c.png");
        FleetApi.reviewCar(server, carNumber, true, null);
        DriverListPageActivity drivers = open(DriverListPageActivity.class, new Intent());
        // The status "1" tab holds linked drivers; only the last four digits of the phone are
        // compared, taken with substring(7) of an eleven-digit number.
        View linked = row(list(drivers, "1"), 0);
        assertTrue(text(linked, R.id.tv_phone).endsWith(driver.substring(7)));
        assertEquals("关联车辆", text(linked, R.id.tv_relation));

        click(linked.findViewById(R.id.tv_relation));
        RelationCarActivity cars = openNext(drivers, RelationCarActivity.class);
        // The status "2" tab of RelationCarActivity lists the newly approved car as one that can
        // still be linked.
        View free = row(list(cars, "2"), 0);
        assertEquals(carNumber, text(free, R.id.tv_name));
        click(free.findViewById(R.id.tv_relation));
        // The confirm dialog is looked up in each fragment's child fragment manager, not in the
        // activity's own manager.
        for (Fragment f : cars.getSupportFragmentManager().getFragments()) {
            Fragment dialog = f.getChildFragmentManager().findFragmentByTag("DialogCentreTipsConfirmTitle");
            if (dialog != null) click(dialog.getView().findViewById(R.id.tv_confirm));
        }
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // Opening the screen again with the same intent reloads its tabs; the car now appears
        // under status "1" with its unlink control visible.
        View driving = row(list(open(RelationCarActivity.class, cars.getIntent()), "1"), 0);
        assertEquals(carNumber, text(driving, R.id.tv_name));
        assertEquals(View.VISIBLE, driving.findViewById(R.id.tv_relation_no).getVisibility());

        // the driver's linked owner shows the plate he drives for that owner
        logIn(driver);
        assertEquals(carNumber, text(row(list(open(OwnerListPageActivity.class, new Intent()), "1"), 0), R.id.tv_desc));
    }

    @Test
    public void driverLooksUpAnOwnerAndJoinsTheFleet() {
        // The owner account is created first; the driver account signed in after it becomes the
        // current session.
        String owner = signIn("2");
        signIn("1");
        CheckUserActivity check = open(CheckUserActivity.class, new Intent().putExtra("title", "添加车老板").putExtra("userType", "2"));
        // A newly made phone belongs to no account, so the lookup shows the confirm dialog instead
        // of finishing the screen.
        type(check.findViewById(R.id.et_phone), newPhone());
        click(check.findViewById(R.id.tv_submit));
        waitUntil(() -> check.getSupportFragmentManager().findFragmentByTag("DialogCentreTipsConfirmTitle") != null);
        assertFalse(check.isFinishing());

        type(check.findViewById(R.id.et_phone), owner);
        click(check.findViewById(R.id.tv_submit));
        waitUntil(check::isFinishing);
        AddOwnerActivity add = openNext(check, AddOwnerActivity.class);
        click(add.findViewById(R.id.iv_contract_details_check));
        click(add.findViewById(R.id.iv_contract_know_check));
        click(add.findViewById(R.id.tv_submit));
        waitForAnswer(add);

        OwnerListPageActivity owners = open(OwnerListPageActivity.class, new Intent());
        View applied = row(list(owners, "0"), 0);
        // In the first test the receiving driver saw the agree button; here the driver is the one
        // who sent the request, so it stays hidden.
        assertEquals(View.GONE, applied.findViewById(R.id.tv_agree).getVisibility());
        assertTrue(text(applied, R.id.tv_phone).endsWith(owner.substring(7)));
    }
}
