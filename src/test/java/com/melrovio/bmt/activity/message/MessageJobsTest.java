/*
 * Checks that reading a message lowers its sort's unread count: the sort list shows a count, the
 * first message of the first sort is opened in full, and a fresh sort screen must then show one
 * fewer.
 */
package com.melrovio.bmt.activity.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The message job, through the message screens against the backend stand-in. */
public class MessageJobsTest extends AppTestBase {

    /**
     * Waits until the horizontal list shows its 4 sorts, then returns the unread badge of the
     * first one.
     */
    private static TextView unread(MessageActivity screen) {
        RecyclerView sorts = shownRows(screen.findViewById(R.id.rv_h), 4);
        return sorts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_num);
    }

    @Test
    public void readingAMessageLowersItsSortsUnreadCount() {
        signIn("1");
        MessageActivity sorts = open(MessageActivity.class, new Intent());
        shownRows(sorts.findViewById(R.id.rv_v), 1);
        assertEquals("2", unread(sorts).getText().toString());
        // The third sort's badge is hidden, while the first shows 2.
        assertEquals(View.GONE, ((RecyclerView) sorts.findViewById(R.id.rv_h)).findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.tv_num).getVisibility());

        click(((RecyclerView) sorts.findViewById(R.id.rv_h)).findViewHolderForAdapterPosition(0).itemView);
        MessageListActivity messages = openNext(sorts, MessageListActivity.class);
        RecyclerView rv = shownRows(messages.findViewById(R.id.rv), 2);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("平台服务升级通知", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_read).getVisibility());

        click(first);
        MessageDetailsActivity details = openNext(messages, MessageDetailsActivity.class);
        // The details screen counts as loaded once its time text is filled.
        waitUntil(() -> ((TextView) details.findViewById(R.id.tv_time)).getText().length() > 0);
        assertEquals("平台服务升级通知", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());

        MessageActivity again = open(MessageActivity.class, new Intent());
        // The count is compared with contentEquals because getText returns a CharSequence; it must
        // drop from 2 to 1.
        waitUntil(() -> "1".contentEquals(unread(again).getText()));
    }
}
