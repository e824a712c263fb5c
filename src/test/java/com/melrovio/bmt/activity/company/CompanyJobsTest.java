package com.melrovio.bmt.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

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
        RecyclerView rv = rows(picker, 1);
        assertEquals("榆林通途运输", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("202", shadowOf(picker).getResultIntent().getStringExtra("merchant_id"));

        click(follow);
        waitUntil(() -> "关注".contentEquals(follow.getText()));
        rows(open(MyFollowCompanyActivity.class, null), 0);
    }
}
