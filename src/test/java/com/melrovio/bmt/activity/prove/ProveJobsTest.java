/*
 * Runs each role's identity-proof screens end to end against the test server: a form is filled in
 * and submitted, staff reject it through ProveApi.review, a corrected form goes in again, and
 * staff approve it. proofCycle holds that shared path for forms made of a name, an ID number and a
 * set of photos. The merchant test writes the path out itself because its form adds company fields
 * and an address chosen on a map. Every test first registers and logs in a new user, and its phone
 * number is what selects the proof that review decides.
 */
package com.melrovio.bmt.activity.prove;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.PlacesTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.SelectMapLocationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.ProveApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shipper's, fleet owner's, driver's and merchant's proofs: submit, review, resubmit, approved. */
public class ProveJobsTest extends PlacesTestBase {
    /**
     * Front and back of the ID card, in that order. proofCycle retakes the first of these on
     * resubmission.
     */
    private static final int[] ID_PHOTOS = {R.id.iv_id_front, R.id.iv_id_back};

    /** Submits the form; the proof is then pending and the confirmation screen shows. */
    private static void submit(AppCompatActivity form) {
        click(form.findViewById(R.id.tv_submit));
        waitForAnswer(form);
        // The assertion message is the latest toast, so a refused submission reports the app's own
        // error text.
        assertTrue(ShadowToast.getTextOfLatestToast(), form.isFinishing());
        // The form finishing is not enough on its own: the screen it starts next must be the
        // confirmation screen, carrying the submitted-and-pending text.
        assertTrue(shownTexts(openNext(form, ProveConfirmSuccessActivity.class)).contains("提交成功，等待审核"));
    }

    /**
     * Fills the form with a name, an ID number and the photos and submits;
     * staff reject it; the fail screen shows the remark and the earlier data, and the corrected
     * form goes in again with one photo retaken; staff approve; the success screen shows the data.
     */
    private static void proofCycle(String userType, Class<? extends AppCompatActivity> formScreen,
                                   Class<? extends AppCompatActivity> failScreen,
                                   Class<? extends AppCompatActivity> successScreen, int... photos) throws Exception {
        // The phone number returned here is what ProveApi.review uses below to pick this user's
        // proof.
        String phone = registerAndLogIn(userType);
        AppCompatActivity form = open(formScreen, new Intent());
        type(form.findViewById(R.id.et_name), "张三");
        type(form.findViewById(R.id.et_code), "110101199001011230");
        // Photos are picked in the order given. photos[0] is used again on the fail screen, so at
        // least one photo id must be passed.
        for (int photo : photos) {
            pickPhoto(form, photo);
        }
        submit(form);

        // submit has already waited for the server's answer, so the pending proof exists when
        // staff reject it here.
        ProveApi.review(server, phone, false, "身份证号与照片不符");
        AppCompatActivity fail = open(failScreen, new Intent());
        // The fail screen loads the rejected proof asynchronously. Waiting for the remark first
        // means the name and ID fields are filled before they are compared.
        waitUntil(() -> textOf(fail, R.id.tv_desc).equals("身份证号与照片不符"));
        assertEquals("张三", textOf(fail, R.id.et_name));
        assertEquals("110101199001011230", textOf(fail, R.id.et_code));
        // A different ID number on resubmission lets the success check tell the second submission
        // from the first.
        type(fail.findViewById(R.id.et_code), "110101199001011248");
        pickPhoto(fail, photos[0]);
        submit(fail);

        ProveApi.review(server, phone, true, "");
        AppCompatActivity success = open(successScreen, new Intent());
        // Waiting for the corrected ID number shows the success screen reads the approved
        // resubmission, not the rejected one.
        waitUntil(() -> textOf(success, R.id.tv_code).equals("110101199001011248"));
        assertEquals("张三", textOf(success, R.id.tv_name));
        assertEquals("审核通过", textOf(success, R.id.tv_desc));
        assertFalse(textOf(success, R.id.tv_time).isEmpty());
    }

    @Test
    public void shipperProofIsRefusedWhenIncompleteThenGoesThroughReview() throws Exception {
        // This user only exercises validation and submits nothing. proofCycle below registers a
        // user of its own.
        registerAndLogIn("0");
        UserProveActivity form = open(UserProveActivity.class, new Intent());
        // With every field empty, the name check is the first to refuse.
        click(form.findViewById(R.id.tv_submit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(form.findViewById(R.id.et_name), "张三");
        type(form.findViewById(R.id.et_code), "110101199001011230");
        pickPhoto(form, R.id.iv_id_front);
        click(form.findViewById(R.id.tv_submit));
        // With the name, the ID number and only the front photo filled in, validation stops at the
        // missing back photo and the form stays open.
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
        // The driver form needs the licence's two sides as well as the ID card's. Only the ID
        // front, listed first, is retaken.
        proofCycle("1", DriverProveActivity.class, DriverProveFailActivity.class, DriverProveSuccessActivity.class,
                R.id.iv_id_front, R.id.iv_id_back, R.id.iv_drive_front, R.id.iv_drive_back);
    }

    @Test
    public void merchantProofWithCompanyPlaceAndPhotosGoesThroughReview() throws Exception {
        String phone = registerAndLogIn("4");
        MerchantProveActivity form = open(MerchantProveActivity.class, new Intent());
        type(form.findViewById(R.id.et_legal_name), "王五");
        type(form.findViewById(R.id.et_legal_code), "140105198001011234");
        type(form.findViewById(R.id.et_merchant_name), "晋煤贸易");
        type(form.findViewById(R.id.et_merchant_user_name), "赵六");
        type(form.findViewById(R.id.et_merchant_user_phone), "13900000000");
        for (int photo : new int[]{R.id.iv_legal_front, R.id.iv_legal_back, R.id.iv_merchant, R.id.iv_business}) {
            pickPhoto(form, photo);
        }
        // The address row starts the map picker. Choosing its first result row and passing the
        // picker's result back fills the address field.
        click(form.findViewById(R.id.ll_merchant_address));
        SelectMapLocationActivity picker = openNext(form, SelectMapLocationActivity.class);
        clickRow(picker, R.id.rv, 0);
        returnResult(form, picker);
        assertTrue(textOf(form, R.id.tv_merchant_address).contains("太原市"));
        submit(form);
        // The last proof record is the one just sent.
        List<JSONObject> proofs = server.records("proof");
        JSONObject sent = proofs.get(proofs.size() - 1);
        // The sent latitude is compared as the text String.valueOf gives for LAT + 0.01, so any
        // other formatting of the same number fails.
        assertEquals(String.valueOf(LAT + 0.01), sent.getString("latY"));
        // The form sends the legal-person flag as 1 even though no control for it was touched.
        assertEquals("1", sent.getString("isLegalPerson"));

        ProveApi.review(server, phone, false, "营业执照不清晰");
        MerchantProveFailActivity fail = open(MerchantProveFailActivity.class, new Intent());
        waitUntil(() -> textOf(fail, R.id.tv_desc).equals("营业执照不清晰"));
        assertEquals("王五", textOf(fail, R.id.et_legal_name));
        assertEquals("晋煤贸易", textOf(fail, R.id.et_merchant_name));
        // Renaming the merchant on resubmission lets the success screen show that it holds the
        // newer data.
        type(fail.findViewById(R.id.et_merchant_name), "晋煤贸易有限公司");
        pickPhoto(fail, R.id.iv_business);
        submit(fail);

        ProveApi.review(server, phone, true, "");
        MerchantProveSuccessActivity success = open(MerchantProveSuccessActivity.class, new Intent());
        waitUntil(() -> textOf(success, R.id.tv_merchant_name).equals("晋煤贸易有限公司"));
        // The success screen labels the name as the legal person's.
        assertEquals("法人姓名", textOf(success, R.id.tv_name_desc));
        assertEquals("王五", textOf(success, R.id.tv_name));
        assertEquals("140105198001011234", textOf(success, R.id.tv_code));
        assertFalse(textOf(success, R.id.tv_time).isEmpty());
    }
}
