/*
 * Tests the company details screen two ways. Company "202" is followed, appears in the followed
 * list and is picked from it, then is unfollowed and drops out. A company created within the test,
 * with its merchant approved, lists only the transports published under its own id. publish adds
 * one transport through TransportApi for a given company user id. The steps rely on the server
 * state left by the follow and publish calls.
 */
package com.melrovio.bmt.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.activity.user.MyFollowCompanyActivity;
import com.melrovio.bmt.app.CommonAppConfig;

import org.junit.Test;

import stubs.server.TransportApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Company details against the backend stand-in's seed catalogue (catalog.json): following a
 * company, picking it from the followed companies, unfollowing it; a company registered in the app
 * with its own transports.
 */
public class CompanyJobsTest extends AppTestBase {

    @Test
    public void followedCompanyIsPickedFromFollowsAndUnfollowed() {
        signIn("1");
        Intent intent = new Intent().putExtra("company_id", "202");
        CompanyDetailsActivity details = open(CompanyDetailsActivity.class, intent);
        // The name check waits for the details to load before the follow button is read.
        waitUntil(() -> "榆林通途运输".contentEquals(((TextView) details.findViewById(R.id.tv_name)).getText()));
        TextView follow = details.findViewById(R.id.tv_follow);
        // The button must show the unfollowed label first, so the click starts from a known state.
        waitUntil(() -> "关注".contentEquals(follow.getText()));
        click(follow);
        waitUntil(() -> "已关注".contentEquals(follow.getText()));

        // Opened with no intent, the followed list works as a picker: tapping a row finishes with
        // RESULT_OK and the company id as "merchant_id".
        MyFollowCompanyActivity picker = open(MyFollowCompanyActivity.class, null);
        RecyclerView rv = laidOutRows(picker.findViewById(R.id.rv), 1);
        assertEquals("榆林通途运输", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("202", shadowOf(picker).getResultIntent().getStringExtra("merchant_id"));

        // The details screen is still open, so the same button unfollows, and the list reopened
        // afterwards has no rows.
        click(follow);
        waitUntil(() -> "关注".contentEquals(follow.getText()));
        laidOutRows(open(MyFollowCompanyActivity.class, null).findViewById(R.id.rv), 0);
    }

    @Test
    public void companyRegisteredInTheAppOpensWithItsOwnTransportsOnly() {
        // This first account publishes goods that must not appear on the new company's page.
        signIn("3");
        publish(CommonAppConfig.getInstance().getUid(), "别家煤");
        // The second signIn makes the company's own account, whose uid serves as the company id.
        String phone = signIn("3");
        String companyId = CommonAppConfig.getInstance().getUid();
        // The name and contact passed here are what the details screen must show.
        approvedMerchant(phone, "大同顺达物流", "山西省大同市平城区1号", "40.08", "113.30", "赵六", phone);
        publish(companyId, "顺达运的煤");

        CompanyDetailsActivity details = open(CompanyDetailsActivity.class, new Intent().putExtra("company_id", companyId));
        waitUntil(() -> "大同顺达物流".contentEquals(((TextView) details.findViewById(R.id.tv_name)).getText()));
        assertEquals("赵六", textOf(details, R.id.tv_contacts));
        // tv_num reads 1 because one transport was published under this company id.
        assertEquals("1", textOf(details, R.id.tv_num));
        RecyclerView rv = laidOutRows(details.findViewById(R.id.rv_coal_good), 1);
        assertEquals("顺达运的煤", textOf(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_coal_name));
    }

    /** A listed transport of the company (by user id) carrying these goods. */
    private static void publish(String companyId, String goods) {
        // Route, weight and price are fixed and only the goods name varies, so rows are told apart
        // by tv_coal_name.
        JSONObject fields = new JSONObject();
        fields.put("startAddress", "大同");
        fields.put("endAddress", "天津港");
        fields.put("name", goods);
        fields.put("weight", "32");
        fields.put("freightPrice", "85");
        fields.put("isShow", "1");
        TransportApi.publish(server, companyId, fields);
    }
}
