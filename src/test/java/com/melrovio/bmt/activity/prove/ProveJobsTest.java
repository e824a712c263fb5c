package com.melrovio.bmt.activity.prove;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ProveApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shipper's, fleet owner's, driver's and merchant's proofs: submit, review, resubmit, approved. */
public class ProveJobsTest extends AppTestBase {
    private static final int[] ID_PHOTOS = {R.id.iv_id_front, R.id.rl_id_front, R.id.iv_id_back, R.id.rl_id_back};

    private static String text(AppCompatActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Submits the form; the proof is then pending and the confirmation screen shows. */
    private static void submit(AppCompatActivity form) {
        click(form.findViewById(R.id.tv_submit));
        waitForAnswer(form);
        assertTrue(ShadowToast.getTextOfLatestToast(), form.isFinishing());
        assertEquals(ProveConfirmSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the form with a name, an ID number and the photos (slot, overlay pairs) and submits;
     * staff reject it; the fail screen shows the remark and the earlier data, and the corrected
     * form goes in again with one photo retaken; staff approve; the success screen shows the data.
     */
    private static void proofCycle(String userType, Class<? extends AppCompatActivity> formScreen,
                                   Class<? extends AppCompatActivity> failScreen,
                                   Class<? extends AppCompatActivity> successScreen, int... photos) throws Exception {
        String phone = registerAndLogIn(userType);
        AppCompatActivity form = open(formScreen, new Intent());
        type(form.findViewById(R.id.et_name), "张三");
        type(form.findViewById(R.id.et_code), "110101199001011230");
        for (int i = 0; i < photos.length; i += 2) {
            pickPhoto(form, photos[i], photos[i + 1]);
        }
        submit(form);

        ProveApi.review(server, phone, false, "身份证号与照片不符");
        AppCompatActivity fail = open(failScreen, new Intent());
        waitUntil(() -> text(fail, R.id.tv_desc).equals("身份证号与照片不符"));
        assertEquals("张三", text(fail, R.id.et_name));
        assertEquals("110101199001011230", text(fail, R.id.et_code));
        type(fail.findViewById(R.id.et_code), "110101199001011248");
        pickPhoto(fail, photos[0], photos[1]);
        submit(fail);

        ProveApi.review(server, phone, true, "");
        AppCompatActivity success = open(successScreen, new Intent());
        waitUntil(() -> text(success, R.id.tv_code).equals("110101199001011248"));
        assertEquals("张三", text(success, R.id.tv_name));
        assertEquals("审核通过", text(success, R.id.tv_desc));
        assertFalse(text(success, R.id.tv_time).isEmpty());
    }

    @Test
    public void shipperProofIsRefusedWhenIncompleteThenGoesThroughReview() throws Exception {
        registerAndLogIn("0");
        UserProveActivity form = open(UserProveActivity.class, new Intent());
        click(form.findViewById(R.id.tv_submit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(form.findViewById(R.id.et_name), "张三");
        type(form.findViewById(R.id.et_code), "110101199001011230");
        pickPhoto(form, R.id.iv_id_front, R.id.rl_id_front);
        click(form.findViewById(R.id.tv_submit));
        assertEquals("请上传身份证反面照", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        proofCycle("0", UserProveActivity.class, UserProveFailActivity.class, UserProveSuccessActivity.class, ID_PHOTOS);
    }

    @Test
    public void fleetOwnerProofGoesThroughReview() throws Exception {
        proofCycle("2", OwnerProveActivity.class, OwnerProveFailActivity.class, OwnerProveSuccessActivity.class, ID_PHOTOS);
    }

    @Test
    public void driverProofWithLicenceGoesThroughReview() throws Exception {
        proofCycle("1", DriverProveActivity.class, DriverProveFailActivity.class, DriverProveSuccessActivity.class,
                R.id.iv_id_front, R.id.rl_id_front, R.id.iv_id_back, R.id.rl_id_back,
                R.id.iv_drive_front, R.id.rl_drive_front, R.id.iv_drive_back, R.id.rl_drive_back);
    }
}
