/*
 * Walks the help centre from its home lists and banner to a category's questions and one answer,
 * then checks which helpful mark stays highlighted. shownRows waits for the given row count before
 * rows are read.
 */
package com.melrovio.bmt.activity.help;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.youth.banner.Banner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The help centre job, through its screens against the backend stand-in. */
public class HelpJobsTest extends AppTestBase {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void categoriesAndCommonQuestionsLeadToAnAnswerMarkedHelpful() {
        HelpCoreActivity centre = open(HelpCoreActivity.class, new Intent());
        RecyclerView sorts = shownRows(centre.findViewById(R.id.rv_sort), 4);
        RecyclerView common = shownRows(centre.findViewById(R.id.rv_common), 3);
        Banner banner = centre.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, which may have no adapter yet when the screen
        // opens, so the count is read only after one is set.
        waitUntil(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("运费什么时候到账？", text(common.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv)));

        click(sorts.findViewHolderForAdapterPosition(0).itemView);
        HelpCoreListActivity category = openNext(centre, HelpCoreListActivity.class);
        assertEquals("账号登录", text(category.findViewById(R.id.tv_title)));
        RecyclerView questions = shownRows(category.findViewById(R.id.rv), 2);

        click(questions.findViewHolderForAdapterPosition(1).itemView);
        HelpCoreDetailsActivity answer = openNext(category, HelpCoreDetailsActivity.class);
        waitUntil(() -> text(answer.findViewById(R.id.tv_title)).equals("如何更换绑定手机号？"));

        // Tapping helpful and then unhelpful must leave helpful in the theme colour and unhelpful
        // in another colour.
        int theme = ContextCompat.getColor(answer, R.color.theme);
        click(answer.findViewById(R.id.ll_useful));
        click(answer.findViewById(R.id.ll_useless));
        assertEquals(theme, ((TextView) answer.findViewById(R.id.tv_useful)).getCurrentTextColor());
        assertNotEquals(theme, ((TextView) answer.findViewById(R.id.tv_useless)).getCurrentTextColor());
    }
}
