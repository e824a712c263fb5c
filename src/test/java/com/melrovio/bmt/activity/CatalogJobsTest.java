/*
 * Exercises the catalogue screens end to end under Robolectric: the trading hall, goods, mines,
 * agents, transport companies, follows and the multi-point map. Each test opens a screen, drives
 * its views and asserts the texts the seed catalogue produces. Distances are measured from the
 * position the @Before method sets. A screen reached by a tap is taken with openNext from the
 * screen that started it. List rows are read only after laidOutRows for the expected count,
 * because a row's holder exists only once it is laid out. The map test reaches Amap's point
 * listener by reflection through tapMapPoint, which HomeJobsTest also calls.
 */
package com.melrovio.bmt.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MultiPointItem;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.github.mikephil.charting.charts.LineChart;
import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.agent.AgentDetailsActivity;
import com.melrovio.bmt.activity.agent.AgentListActivity;
import com.melrovio.bmt.activity.coal.CoalTradeActivity;
import com.melrovio.bmt.activity.company.CompanyDetailsActivity;
import com.melrovio.bmt.activity.company.CompanyIntroduceActivity;
import com.melrovio.bmt.activity.company.CompanyListActivity;
import com.melrovio.bmt.activity.goods.GoodsDetailsActivity;
import com.melrovio.bmt.activity.goods.GoodsListActivity;
import com.melrovio.bmt.activity.map.MapMultiPointActivity;
import com.melrovio.bmt.activity.map.MapRouteActivity;
import com.melrovio.bmt.activity.mine.MineBriefActivity;
import com.melrovio.bmt.activity.mine.MineDetailsActivity;
import com.melrovio.bmt.activity.mine.MineIntroduceActivity;
import com.melrovio.bmt.activity.mine.MineListActivity;
import com.melrovio.bmt.activity.search.SearchAgentActivity;
import com.melrovio.bmt.activity.search.SearchCompanyActivity;
import com.melrovio.bmt.activity.search.SearchGoodsActivity;
import com.melrovio.bmt.activity.search.SearchMineActivity;
import com.melrovio.bmt.activity.user.MyFollowActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.fragment.coal.TradeAgentFragment;
import com.melrovio.bmt.fragment.coal.TradeCoalFragment;
import com.melrovio.bmt.fragment.follow.FollowAgentFragment;
import com.melrovio.bmt.fragment.follow.FollowCompanyFragment;
import com.melrovio.bmt.search.TagFlowLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The catalogue's jobs, through the real screens against the backend stand-in's seed catalogue
 * (catalog.json): the device is located in Taiyuan.
 */
public class CatalogJobsTest extends AppTestBase {

    /**
     * Runs before each test, so every distance asserted below, such as 7.8km or 170.4km, is
     * measured from latitude 37.80, longitude 112.55.
     */
    @Before
    public void locateInTaiyuan() {
        CommonAppConfig.getInstance().setLatitude("37.80");
        CommonAppConfig.getInstance().setLongitude("112.55");
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers lay
     * the rows out first through laidOutRows; otherwise this call fails with a
     * NullPointerException.
     */
    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first attached fragment of the given type, or fails the test with an
     * AssertionError naming that type; a fragment not yet added to the manager is not found.
     */
    private static Fragment fragment(AppCompatActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Builds an explicit intent for the screen by its class name inside the app's package,
     * carrying one string extra, such as agent_id 101 or map type 1 below.
     */
    private static Intent with(Class<?> screen, String key, String value) {
        return new Intent().setClassName("com.melrovio.bmt", screen.getName()).putExtra(key, value);
    }

    @Test
    public void tradingHallShowsAgentsAndGoodsAndRefreshes() {
        CoalTradeActivity hall = open(CoalTradeActivity.class, null);
        // The agents' fragment holds two lists: two good agents and one recommended, each checked
        // by the name in its first row.
        View agents = fragment(hall, TradeAgentFragment.class).getView();
        assertEquals("晋华煤炭经销部", text(laidOutRows(agents.findViewById(R.id.rv_agent_good), 2), 0, R.id.tv_name));
        assertEquals("大同焦煤经销", text(laidOutRows(agents.findViewById(R.id.rv_agent_recommend), 1), 0, R.id.tv_name));

        click(hall.findViewById(R.id.tv_coal));
        TradeCoalFragment coal = (TradeCoalFragment) fragment(hall, TradeCoalFragment.class);
        RecyclerView good = laidOutRows(coal.getView().findViewById(R.id.rv_coal_good), 3);
        // Row 1 of the good coal list is 7.8km from the @Before position.
        assertEquals("7.8km", text(good, 1, R.id.tv_distance));
        // Calls the refresh callback directly instead of pulling, then expects the same 3 and 1
        // rows again, not the 6 and 2 that a load appended to the old rows would give.
        coal.onRefresh((RefreshLayout) coal.getView().findViewById(R.id.refreshLayout));
        laidOutRows(coal.getView().findViewById(R.id.rv_coal_good), 3);
        laidOutRows(coal.getView().findViewById(R.id.rv_coal_recommend), 1);
    }

    @Test
    public void goodsAreSearchedFilteredSortedAndDetailed() {
        SearchGoodsActivity search = open(SearchGoodsActivity.class, null);
        TagFlowLayout kinds = search.findViewById(R.id.tagFlowLayout_1);
        // Waits for the three kind tags to load, so the later tap on kinds.getChildAt(0) finds a
        // tag.
        waitUntil(() -> kinds.getChildCount() == 3);
        type(search.findViewById(R.id.et_search), "汾河");
        click(search.findViewById(R.id.ll_search));
        // The keyword 汾河 narrows the goods to one row.
        assertEquals("汾河矿口 主焦煤", text(laidOutRows(search.findViewById(R.id.rv), 1), 0, R.id.tv_name));
        // After a second tap on the search button, the keyword is expected as the first history
        // tag.
        click(search.findViewById(R.id.ll_search));
        TagFlowLayout history = search.findViewById(R.id.tagFlowLayout_2);
        assertEquals("汾河", ((TextView) history.getChildAt(0)).getText().toString());
        click(kinds.getChildAt(0)); // 动力煤
        // Choosing the first kind lists three goods.
        laidOutRows(search.findViewById(R.id.rv), 3);

        GoodsListActivity list = open(GoodsListActivity.class, null);
        // The unsorted, unfiltered list holds four goods.
        RecyclerView result = laidOutRows(list.findViewById(R.id.rv_result), 4);
        click(list.findViewById(R.id.ll_sort));
        RecyclerView sort = laidOutRows(list.findViewById(R.id.rv_sort), 4);
        click(sort.findViewHolderForAdapterPosition(2).itemView); // 价格最高
        // Sorting by the option at position 2 is expected to put the 1480 good first; the check
        // polls because the new order may arrive after the tap returns.
        waitUntil(() -> "1480".equals(text(result, 0, R.id.tv_price)));
        click(list.findViewById(R.id.ll_screen));
        click(laidOutRows(list.findViewById(R.id.rv_screen_6), 3).findViewHolderForAdapterPosition(1).itemView); // 800以下
        // Submitting with the price option at position 1 leaves one good, priced 760.
        click(list.findViewById(R.id.tv_submit));
        laidOutRows(list.findViewById(R.id.rv_result), 1);
        // result still refers to the same RecyclerView, so it now reads the filtered row.
        assertEquals("760", text(result, 0, R.id.tv_price));

        click(result.findViewHolderForAdapterPosition(0).itemView);
        GoodsDetailsActivity details = openNext(list, GoodsDetailsActivity.class);
        // Waits for the first info label, so the details have loaded before the price and the
        // fifth value are read.
        waitUntil(() -> "发热量".contentEquals(((TextView) details.findViewById(R.id.tv_info_name1)).getText()));
        assertEquals("¥760", ((TextView) details.findViewById(R.id.tv_price)).getText().toString());
        // Spaces are stripped before comparing, so only the 14% itself is checked, wherever the
        // view pads it.
        assertEquals("14%", ((TextView) details.findViewById(R.id.tv_info_value5)).getText().toString().replace(" ", ""));
        LineChart trend = details.findViewById(R.id.line_chart);
        // The trend chart must hold exactly one data set, and that set must not be empty.
        waitUntil(() -> chartEntries(trend).size() == 1 && !chartEntries(trend).get(0).isEmpty());
    }

    @Test
    public void minesAreIntroducedListedFilteredDetailedAndSearched() {
        MineIntroduceActivity intro = open(MineIntroduceActivity.class, null);
        // The introduction shows one good mine and two recommended ones.
        assertEquals("晋华矿口", text(laidOutRows(intro.findViewById(R.id.rv_mine_good), 1), 0, R.id.tv_name));
        laidOutRows(intro.findViewById(R.id.rv_mine_recommend), 2);
        click(intro.findViewById(R.id.tv_all_mine));
        // tv_all_mine opens the full list of three mines.
        MineListActivity list = openNext(intro, MineListActivity.class);
        RecyclerView result = laidOutRows(list.findViewById(R.id.rv_result), 3);
        click(list.findViewById(R.id.ll_screen));
        click(laidOutRows(list.findViewById(R.id.rv_screen_1), 3).findViewHolderForAdapterPosition(2).itemView); // 停业
        click(list.findViewById(R.id.tv_submit));
        // Filtering by the third status option leaves one mine.
        laidOutRows(list.findViewById(R.id.rv_result), 1);
        assertEquals("鄂尔多斯东胜矿口", text(result, 0, R.id.tv_name));
        click(list.findViewById(R.id.ll_screen));
        click(laidOutRows(list.findViewById(R.id.rv_screen_1), 3).findViewHolderForAdapterPosition(0).itemView); // 全部
        click(list.findViewById(R.id.tv_submit));
        // Choosing the first option afterwards brings back all three, so the earlier status filter
        // no longer applies.
        laidOutRows(list.findViewById(R.id.rv_result), 3);
        click(result.findViewHolderForAdapterPosition(0).itemView);
        MineDetailsActivity details = openNext(list, MineDetailsActivity.class);
        // The mine's details show two coals, two tabs and two agents; the first agent is the one
        // that also heads the trading hall's good list.
        laidOutRows(details.findViewById(R.id.rv_coal), 2);
        assertEquals(2, ((TabLayout) details.findViewById(R.id.tab_layout)).getTabCount());
        RecyclerView agents = laidOutRows(details.findViewById(R.id.rv_agent), 2);
        assertEquals("晋华煤炭经销部", text(agents, 0, R.id.tv_name));
        // The brief starts with four tab characters, and textOf is compared whole, so that indent
        // is part of the expected value.
        assertEquals("\t\t\t\t年产动力煤的大型矿口。", textOf(details, R.id.tv_brief));
        click(details.findViewById(R.id.tv_see_brief));
        MineBriefActivity brief = openNext(details, MineBriefActivity.class);
        assertEquals("晋华矿口", ((TextView) brief.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("12000", ((TextView) brief.findViewById(R.id.tv_save_num)).getText().toString());
        assertEquals("生产", ((TextView) brief.findViewById(R.id.tv_business)).getText().toString());
        // The brief's HTML reaches the WebView through loadDataWithBaseURL, and only the start of
        // its body is matched.
        assertTrue(shadowOf((WebView) brief.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL().data.contains("<body><p>晋华矿口位于太原南郊"));

        SearchMineActivity search = open(SearchMineActivity.class, null);
        type(search.findViewById(R.id.et_search), "东胜");
        click(search.findViewById(R.id.ll_search));
        assertEquals("鄂尔多斯东胜矿口", text(laidOutRows(search.findViewById(R.id.rv), 1), 0, R.id.tv_name));
        // a keyword that matches nothing empties the list
        type(search.findViewById(R.id.et_search), "无此矿口");
        click(search.findViewById(R.id.ll_search));
        // Polls for the no-data toast. The adapter is then checked directly, because an empty list
        // has no rows to lay out.
        waitUntil(() -> "未查询到数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, search.<RecyclerView>findViewById(R.id.rv).getAdapter().getItemCount());
    }

    @Test
    public void agentsAreListedFilteredDetailedFollowedAndSearched() {
        signIn("1");
        AgentListActivity list = open(AgentListActivity.class, null);
        RecyclerView result = laidOutRows(list.findViewById(R.id.rv_result), 3);
        // Row 1 of the agent list is 6.7km from the @Before position.
        assertEquals("6.7km", text(result, 1, R.id.tv_distance));
        click(list.findViewById(R.id.ll_screen));
        click(laidOutRows(list.findViewById(R.id.rv_screen_1), 3).findViewHolderForAdapterPosition(2).itemView); // 停业
        click(list.findViewById(R.id.tv_submit));
        // The stopped-status filter leaves one agent, the one the trading hall recommends.
        assertEquals("大同焦煤经销", text(laidOutRows(list.findViewById(R.id.rv_result), 1), 0, R.id.tv_name));
        click(list.findViewById(R.id.ll_screen));
        click(laidOutRows(list.findViewById(R.id.rv_screen_1), 3).findViewHolderForAdapterPosition(0).itemView); // 全部
        click(list.findViewById(R.id.tv_submit));
        laidOutRows(list.findViewById(R.id.rv_result), 3);
        // Row 1 is opened; its details show two good coals.
        click(result.findViewHolderForAdapterPosition(1).itemView);
        AgentDetailsActivity details = openNext(list, AgentDetailsActivity.class);
        laidOutRows(details.findViewById(R.id.rv_coal_good), 2);
        TextView follow = details.findViewById(R.id.tv_follow);
        // The label starts as 关注, becomes 已关注 after one tap and returns after a second; each
        // change is polled because it may land after the tap returns.
        waitUntil(() -> "关注".contentEquals(follow.getText()));
        click(follow);
        waitUntil(() -> "已关注".contentEquals(follow.getText()));
        click(follow);
        waitUntil(() -> "关注".contentEquals(follow.getText()));

        SearchAgentActivity search = open(SearchAgentActivity.class, null);
        type(search.findViewById(R.id.et_search), "大同");
        click(search.findViewById(R.id.ll_search));
        assertEquals("大同焦煤经销", text(laidOutRows(search.findViewById(R.id.rv), 1), 0, R.id.tv_name));
    }

    @Test
    public void searchWithEmptyKeywordAsksForOneAndSendsNothing() {
        SearchCompanyActivity search = open(SearchCompanyActivity.class, null);
        // Two spaces count as no keyword: the toast asks for a company name and the list stays at
        // zero rows.
        type(search.findViewById(R.id.et_search), "  ");
        click(search.findViewById(R.id.ll_search));
        assertEquals("请输入您要搜索的运输公司名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void companiesAreIntroducedListedDetailedAndSearched() {
        String phone = signIn("3"); // a company registered in the app, between the seed ones by distance
        // The company is registered as approved at 39.33, 112.43. That is about 1.53° of latitude
        // north of the test position (about 170.1 km) and 0.12° of longitude west (about 10.5 km),
        // giving the 170.4km asserted below.
        approvedMerchant(phone, "朔州远航运输", "山西省朔州市朔城区2号", "39.33", "112.43", "钱七", phone);
        CompanyIntroduceActivity intro = open(CompanyIntroduceActivity.class, null);
        // The introduction's good list holds one company.
        RecyclerView good = laidOutRows(intro.findViewById(R.id.rv_good), 1);
        assertEquals("太原顺达物流", text(good, 0, R.id.tv_name));
        laidOutRows(intro.findViewById(R.id.rv_recommend), 1);

        click(intro.findViewById(R.id.tv_all_mine));
        CompanyListActivity list = openNext(intro, CompanyListActivity.class);
        RecyclerView result = list.findViewById(R.id.rv_result);
        waitUntil(() -> result.getAdapter().getItemCount() > 2); // other tests' companies may be there too
        // Lays out every row the adapter holds, so each company's name can be found among the
        // list's shown texts.
        laidOutRows(result, result.getAdapter().getItemCount());
        assertEquals("太原顺达物流", text(result, 0, R.id.tv_name));
        assertTrue(shownTexts(list).contains("朔州远航运输"));
        // Row 1 is expected to be the seed company 榆林通途运输.
        click(result.findViewHolderForAdapterPosition(1).itemView);
        CompanyDetailsActivity details = openNext(list, CompanyDetailsActivity.class);
        waitUntil(() -> "榆林通途运输".contentEquals(((TextView) details.findViewById(R.id.tv_name)).getText()));
        assertEquals("0", textOf(details, R.id.tv_num)); // it has published no transports

        SearchCompanyActivity inApp = open(SearchCompanyActivity.class, null);
        type(inApp.findViewById(R.id.et_search), "远航");
        click(inApp.findViewById(R.id.ll_search));
        // The company registered above is found by part of its name and shown with its computed
        // distance.
        RecyclerView foundInApp = laidOutRows(inApp.findViewById(R.id.rv), 1);
        assertEquals("朔州远航运输", text(foundInApp, 0, R.id.tv_name));
        assertEquals("170.4km", text(foundInApp, 0, R.id.tv_distance));
        // A new search screen starts from empty results.
        SearchCompanyActivity search = open(SearchCompanyActivity.class, null);
        type(search.findViewById(R.id.et_search), "太原顺达");
        click(search.findViewById(R.id.ll_search));
        RecyclerView found = laidOutRows(search.findViewById(R.id.rv), 1);
        assertEquals("太原顺达物流", text(found, 0, R.id.tv_name));
        click(found.findViewHolderForAdapterPosition(0).itemView);
        CompanyDetailsActivity foundDetails = openNext(search, CompanyDetailsActivity.class);
        waitUntil(() -> "太原顺达物流".contentEquals(((TextView) foundDetails.findViewById(R.id.tv_name)).getText()));
        // The map button is on the search screen, which stays usable after the details were opened
        // from it.
        click(search.findViewById(R.id.rl_right));
        MapMultiPointActivity map = openNext(search, MapMultiPointActivity.class);
        // tv_more shows the map's points as a list.
        click(map.findViewById(R.id.tv_more));
        RecyclerView points = map.findViewById(R.id.rv);
        // As in the company list, companies from other tests may add to the count, so only more
        // than two is required.
        waitUntil(() -> points.getAdapter().getItemCount() > 2);
        laidOutRows(points, points.getAdapter().getItemCount());
        List<String> shown = shownTexts(map); // nearest first
        // indexOf gives -1 for a missing name, so the chain fails if any of the three is absent.
        // The registered company, 170.4km away, must fall between the two seed companies.
        assertTrue(0 <= shown.indexOf("太原顺达物流") && shown.indexOf("太原顺达物流") < shown.indexOf("朔州远航运输") && shown.indexOf("朔州远航运输") < shown.indexOf("榆林通途运输"));
    }

    @Test
    public void myFollowsListFollowedMerchantsAndUnfollowingRemovesOne() {
        signIn("1");
        // Follows agents 101 and 103 by opening their details directly with agent_id; each must
        // start unfollowed.
        for (String agent : new String[]{"101", "103"}) {
            AgentDetailsActivity details = open(AgentDetailsActivity.class, with(AgentDetailsActivity.class, "agent_id", agent));
            TextView follow = details.findViewById(R.id.tv_follow);
            waitUntil(() -> "关注".contentEquals(follow.getText()));
            click(follow);
            waitUntil(() -> "已关注".contentEquals(follow.getText()));
        }
        MyFollowActivity mine = open(MyFollowActivity.class, null);
        FollowAgentFragment agents = (FollowAgentFragment) fragment(mine, FollowAgentFragment.class);
        // Two followed agents are listed, with 大同焦煤经销 second, and the companies' list has no rows.
        RecyclerView rv = laidOutRows(agents.getView().findViewById(R.id.rv), 2);
        assertEquals("大同焦煤经销", text(rv, 1, R.id.tv_name));
        laidOutRows(fragment(mine, FollowCompanyFragment.class).getView().findViewById(R.id.rv), 0);

        // Unfollows the agent in row 0 from its details. The agents fragment is then refreshed
        // directly through the reference taken before, and must list only 大同焦煤经销.
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        AgentDetailsActivity details = openNext(mine, AgentDetailsActivity.class);
        TextView follow = details.findViewById(R.id.tv_follow);
        waitUntil(() -> "已关注".contentEquals(follow.getText()));
        click(follow);
        waitUntil(() -> "关注".contentEquals(follow.getText()));
        agents.onRefresh((RefreshLayout) agents.getView().findViewById(R.id.refreshLayout));
        assertEquals("大同焦煤经销", text(laidOutRows(agents.getView().findViewById(R.id.rv), 1), 0, R.id.tv_name));
    }

    @Test
    public void multiPointMapFiltersByRangeAndTypeAndOpensDetails() {
        MapMultiPointActivity map = open(MapMultiPointActivity.class, with(MapMultiPointActivity.class, "type", "1"));
        // On the type 1 map, tv_more shows three points as a list, with the trading hall's first
        // agent first.
        click(map.findViewById(R.id.tv_more));
        RecyclerView points = laidOutRows(map.findViewById(R.id.rv), 3);
        assertEquals("晋华煤炭经销部", text(points, 0, R.id.tv_shorter_name));

        click(map.findViewById(R.id.ll_search_range));
        // popupView reads the popup just opened by the tap before it; the first range option
        // leaves two points, and the second type option then leaves the one mine.
        click(popupView(R.id.tv_range_1));
        laidOutRows(map.findViewById(R.id.rv), 2);
        click(map.findViewById(R.id.ll_search_type));
        click(popupView(R.id.tv_type_2));
        laidOutRows(map.findViewById(R.id.rv), 1);
        assertEquals("晋华矿口", text(points, 0, R.id.tv_shorter_name));

        // Goes through tapMapPoint because nothing is drawn. The tap must show the bottom bar with
        // the tapped mine and hide the point list.
        tapMapPoint(((MapView) map.findViewById(R.id.map)).getMap(), "晋华矿口");
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.ll_data).getVisibility());
        assertEquals("晋华矿口", ((TextView) map.findViewById(R.id.tv_shorter_name)).getText().toString());
        // The bar's details name must equal the one in list row 0, whatever that text is.
        assertEquals(text(points, 0, R.id.tv_details_name), ((TextView) map.findViewById(R.id.tv_details_name)).getText().toString());
        assertEquals("7.8km", ((TextView) map.findViewById(R.id.tv_distance)).getText().toString());
        click(map.findViewById(R.id.ll_nav));
        MapRouteActivity route = openNext(map, MapRouteActivity.class);
        // Waits until the route screen has filled its first distance.
        waitUntil(() -> ((TextView) route.findViewById(R.id.tv_distance_1)).getText().length() > 0);
        click(map.findViewById(R.id.ll_details));
        MineDetailsActivity details = openNext(map, MineDetailsActivity.class);
        laidOutRows(details.findViewById(R.id.rv_coal), 2);
        click(map.findViewById(R.id.rl_back)); // closes the point's bar
        click(map.findViewById(R.id.rl_back)); // leaves the map
        assertTrue(map.isFinishing());
    }

    /**
     * Taps the point titled so on the map's multi-point overlays, as Amap hands a tap on: the
     * overlay's item goes to the map's point listener. Nothing is drawn under Robolectric, so
     * Amap's own hit test (on the drawn points) would find none; the item and the listener are
     * taken from the map's overlay layer.
     */
    static void tapMapPoint(AMap aMap, String title) {
        // aMap keeps its implementation in a field of type IAMap. layer becomes the value of that
        // delegate's field whose own class declares an OnMultiPointClickListener field; the loop
        // does not stop, so the last such field wins.
        Object layer = null, delegate = field(aMap, IAMap.class);
        for (Field f : delegate.getClass().getDeclaredFields())
            for (Field g : f.getType().getDeclaredFields())
                if (g.getType() == AMap.OnMultiPointClickListener.class) layer = get(f, delegate);
        // Both the listener and the list of overlays are taken from that layer, each from the
        // first field of exactly that declared type.
        AMap.OnMultiPointClickListener listener = (AMap.OnMultiPointClickListener) field(layer, AMap.OnMultiPointClickListener.class);
        // Each overlay's non-null List fields are scanned for a MultiPointItem with this title;
        // the first match goes to the listener and ends the search.
        for (Object overlay : (List<?>) field(layer, List.class))
            for (Field f : overlay.getClass().getDeclaredFields())
                if (f.getType() == List.class && get(f, overlay) != null)
                    for (Object item : (List<?>) get(f, overlay))
                        if (item instanceof MultiPointItem && title.equals(((MultiPointItem) item).getTitle())) {
                            listener.onPointClick((MultiPointItem) item);
                            return;
                        }
        // Reached when no overlay holds the title, as after a search that leaves no points, which
        // HomeJobsTest expects.
        throw new AssertionError("no point " + title);
    }

    private static Object field(Object owner, Class<?> type) {
        // Only an exact type match counts: a field declared as a subtype, or one inherited from a
        // superclass, is not seen, and finding none fails the test.
        for (Field f : owner.getClass().getDeclaredFields()) if (f.getType() == type) return get(f, owner);
        throw new AssertionError("no " + type.getSimpleName() + " in " + owner.getClass());
    }

    private static Object get(Field f, Object owner) {
        try {
            // setAccessible lets private fields be read; an access failure becomes an
            // AssertionError, so the test fails rather than the caller handling a checked
            // exception.
            f.setAccessible(true);
            return f.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** A view of the popup the screen shows last. */
    private static View popupView(int id) {
        // Looks the view up in the latest popup window recorded on the Robolectric application
        // shadow, so it must be called right after the tap that opens that popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }
}
