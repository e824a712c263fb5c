package com.melrovio.bmt.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.user.MyFollowCompanyActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Company details against the backend stand-in's seed catalogue (catalog.json): following a
 * company, picking it from the followed companies, unfollowing it.
 */
public class CompanyJobsTest extends AppTestBase {

    @Test
    public void followedCompanyIsPickedFromFollowsAndUnfollowed() {
        signIn("1");
        Intent intent = new Intent().putExtra("company_id", "202");
        CompanyDetailsActivity details = open(CompanyDetailsActivity.class, intent);
        waitUntil(() -> "榆林通途运输".contentEquals(((TextView) details.findViewById(R.id.tv_name)).getText()));
        TextView follow = details.findViewById(R.id.tv_follow);
        waitUntil(() -> "关注".contentEquals(follow.getText()));
        click(follow);
        waitUntil(() -> "已关注".contentEquals(follow.getText()));

        MyFollowCompanyActivity picker = open(MyFollowCompanyActivity.class, null);
        RecyclerView rv = laidOutRows(picker.findViewById(R.id.rv), 1);
        assertEquals("榆林通途运输", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("202", shadowOf(picker).getResultIntent().getStringExtra("merchant_id"));

        click(follow);
        waitUntil(() -> "关注".contentEquals(follow.getText()));
        laidOutRows(open(MyFollowCompanyActivity.class, null).findViewById(R.id.rv), 0);
    }
}
