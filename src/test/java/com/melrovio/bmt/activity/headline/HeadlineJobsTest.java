/*
 * Checks the headline list screen through its fragments: the tab titles, paging and reloading of
 * the recommend tab, rows that open either the details screen or a web page, and the special tab.
 * A second test checks that starting a second video stops the first, that back leaves full screen
 * before it can close the screen, and that audio tracks share one ManagedMediaPlayer whose bottom
 * card plays and pauses. tab finds a tab's fragment by class, and title reads the title of a row
 * that is already laid out.
 */
package com.melrovio.bmt.activity.headline;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.web.WebViewActivity;
import com.melrovio.bmt.adapter.rv.headline.HeadlineAudioRVAdapter;
import com.melrovio.bmt.adapter.rv.headline.HeadlineVideoRVAdapter;
import com.melrovio.bmt.audio.ManagedMediaPlayer;
import com.melrovio.bmt.fragment.headline.HeadlineAudioFragment;
import com.melrovio.bmt.fragment.headline.HeadlineRecommendFragment;
import com.melrovio.bmt.fragment.headline.HeadlineSpecialFragment;
import com.melrovio.bmt.fragment.headline.HeadlineVideoFragment;
import com.melrovio.bmt.video.NiceVideoPlayer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The headline jobs, through the headline list's tabs against the backend stand-in. */
public class HeadlineJobsTest extends AppTestBase {

    /**
     * Returns the first fragment of that class; when none is attached, the AssertionError names
     * the class so the failure shows which tab is missing.
     */
    private static <T extends Fragment> T tab(HeadlineListActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getName());
    }

    private static String title(RecyclerView rv, int position) {
        // Only rows already laid out have a holder, and a missing one fails here with
        // NullPointerException, which is why the test scrolls and waits before reading a lower
        // row.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void tabsPageTheNewsAndATapOpensDetailsOrTheWebPage() throws Exception {
        HeadlineListActivity screen = open(HeadlineListActivity.class, new Intent());
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals(8, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("专题", tabs.getTabAt(7).getText());

        HeadlineRecommendFragment recommend = tab(screen, HeadlineRecommendFragment.class);
        RefreshLayout refresh = recommend.getView().findViewById(R.id.refreshLayout);
        // The first page shows 10 rows and one load-more brings the list to 12.
        RecyclerView rv = shownRows(recommend, 10);
        assertEquals("山西动力煤产量连续三月回升", title(rv, 0));
        recommend.onLoadMore(refresh);
        shownRows(recommend, 12);
        // back from a headline, the first page again replaces the list
        recommend.onResume();
        shownRows(recommend, 10);
        recommend.onRefresh(refresh);
        shownRows(recommend, 10);

        click(rv.findViewHolderForAdapterPosition(0).itemView);
        HeadlineDetailsActivity details = openNext(screen, HeadlineDetailsActivity.class);
        // The details screen counts as loaded once its name text is filled.
        waitUntil(() -> ((TextView) details.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals("山西动力煤产量连续三月回升", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());

        // Row 3 must be scrolled into view and laid out before its holder can be read.
        rv.scrollToPosition(3);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(3) != null);
        assertEquals("煤炭经营监管办法解读", title(rv, 3));
        click(rv.findViewHolderForAdapterPosition(3).itemView);
        // The web screen's intent is read from the started-activity queue without running it; its
        // URL is then fetched directly to prove the page is really served.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/news/N007.html", web.getStringExtra("url"));
        try (InputStream page = new URL(web.getStringExtra("url")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>煤炭经营监管办法解读</title>"));
        }

        RecyclerView special = shownRows(tab(screen, HeadlineSpecialFragment.class), 1);
        click(special.findViewHolderForAdapterPosition(0).itemView);
        HeadlineDetailsActivity topic = openNext(screen, HeadlineDetailsActivity.class);
        waitUntil(() -> ((TextView) topic.findViewById(R.id.tv_title)).getText().toString().equals("夏季用煤保供专题"));
    }

    @Test
    public void oneVideoAndOneAudioTrackPlayAtATime() {
        // Every media source reports a duration of 60000 ms and no preparation delay, so players
        // are ready as soon as they are started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        HeadlineListActivity screen = open(HeadlineListActivity.class, new Intent());

        RecyclerView videos = shownRows(tab(screen, HeadlineVideoFragment.class), 2);
        NiceVideoPlayer first = ((HeadlineVideoRVAdapter.ViewHolder) videos.findViewHolderForAdapterPosition(0)).mVideoPlayer;
        NiceVideoPlayer second = ((HeadlineVideoRVAdapter.ViewHolder) videos.findViewHolderForAdapterPosition(1)).mVideoPlayer;
        click(first.findViewById(R.id.tv_start));
        assertTrue(first.isPlaying());
        // Starting the second video puts the first back in STATE_IDLE, so only one video plays at
        // a time.
        click(second.findViewById(R.id.tv_start));
        assertTrue(second.isPlaying());
        assertEquals(NiceVideoPlayer.STATE_IDLE, first.getState());

        click(second.findViewById(R.id.tv_full_screen));
        assertTrue(second.isFullScreen());
        // In full screen, back only leaves full screen and the activity does not finish.
        screen.onBackPressed();
        assertFalse(second.isFullScreen());
        assertFalse(screen.isFinishing());

        HeadlineAudioFragment audio = tab(screen, HeadlineAudioFragment.class);
        RecyclerView tracks = shownRows(audio, 2);
        click(((HeadlineAudioRVAdapter.ViewHolder) tracks.findViewHolderForAdapterPosition(0)).iv);
        // Both tracks play through this single shared player, so tapping the second track changes
        // its data source rather than starting another player.
        ManagedMediaPlayer player = ManagedMediaPlayer.getInstance();
        assertEquals(ManagedMediaPlayer.Status.STARTED, player.getState());
        assertEquals(View.VISIBLE, audio.getView().findViewById(R.id.card_view).getVisibility());
        click(((HeadlineAudioRVAdapter.ViewHolder) tracks.findViewHolderForAdapterPosition(1)).iv);
        assertEquals(ManagedMediaPlayer.Status.STARTED, player.getState());
        // The player's source is now the second track's file, and the card's title follows it.
        assertEquals(DataSource.toDataSource("freight-weekly-0621.mp3"), shadowOf(player).getDataSource());
        assertEquals("一周运价回顾", ((TextView) audio.getView().findViewById(R.id.card_view).findViewById(R.id.tv_title)).getText().toString());

        // The card's play button toggles the same shared player, here from STARTED to PAUSED.
        click(audio.getView().findViewById(R.id.iv_play));
        assertEquals(ManagedMediaPlayer.Status.PAUSED, player.getState());
    }
}
