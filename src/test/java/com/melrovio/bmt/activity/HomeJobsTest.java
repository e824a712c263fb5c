/*
 * Launches the app through its package's launch intent onto MainActivity and walks its four tabs.
 * These are the home page with notices, headlines and recommendations, the quotes list, the map
 * tab's entries, and the profile tab whose functions change with the signed-in user. Most taps are
 * checked by popping the next started intent from the Robolectric activity shadow instead of
 * opening the screen, so each check reads the start of the tap just before it. Lists get a fixed
 * 800-pixel-wide layout through layOut before their children are read or clicked. The last test
 * covers the booking success screen's two exits.
 */
package com.melrovio.bmt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;

import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.agent.AgentDetailsActivity;
import com.melrovio.bmt.activity.company.CompanyDetailsActivity;
import com.melrovio.bmt.activity.company.CompanyIntroduceActivity;
import com.melrovio.bmt.activity.mine.MineIntroduceActivity;
import com.melrovio.bmt.activity.transport.TransportDetailsUserActivity;
import com.melrovio.bmt.activity.goods.GoodsDetailsActivity;
import com.melrovio.bmt.activity.goods.GoodsListActivity;
import com.melrovio.bmt.activity.headline.HeadlineDetailsActivity;
import com.melrovio.bmt.activity.help.HelpCoreActivity;
import com.melrovio.bmt.activity.map.MapMultiPointActivity;
import com.melrovio.bmt.activity.map.MapMultiPointManyActivity;
import com.melrovio.bmt.activity.prove.DriverProveActivity;
import com.melrovio.bmt.activity.report.RealCoalPriceActivity;
import com.melrovio.bmt.activity.report.ReportDetailsActivity;
import com.melrovio.bmt.activity.set.SetUpActivity;
import com.melrovio.bmt.activity.user.LoginActivity;
import com.melrovio.bmt.activity.web.WebViewActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.fragment.main.FragmentMain1;
import com.melrovio.bmt.fragment.main.FragmentMain3;
import com.melrovio.bmt.fragment.main.FragmentMain4;
import com.melrovio.bmt.activity.transport.TransportOrderSuccessActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListDriverActivity;
import com.melrovio.bmt.activity.transport.take.TakeOrderListOwnerActivity;
import com.melrovio.bmt.fragment.main.FragmentMain2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import stubs.server.TransportApi;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start on MainActivity and its tabs. */
public class HomeJobsTest extends AppTestBase {

    /**
     * Reads a TextView's text under the given root; it serves both for fragment views and for list
     * rows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void layOut(View view) {
        // Measures at exactly 800 pixels wide and at most 4000 high, then lays out at the measured
        // height. A list only gets child views through layout, and only for the rows that fit in
        // that height.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 800, view.getMeasuredHeight());
    }

    private static MainActivity start() {
        // Takes the launch intent the package manager gives for the app and checks it names
        // MainActivity, so the tests open the screen the app is launched on.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return open(MainActivity.class, launch);
    }

    /** The tab's fragment, once the tab has been shown. */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the type, or null when the tab has never been
        // shown; callers use the result directly, so the tab must be shown first.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static String next(android.app.Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call reads the next
        // start. A tap that starts nothing leaves it null, and this helper then throws.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theProgramOpensOnTheHomeTabAndTheTabsSwitch() {
        MainActivity main = start();
        FragmentMain1 home = tab(main, FragmentMain1.class);
        // Home is visible on launch; switching to tab 4 hides home rather than removing it, as
        // isHidden shows.
        assertTrue(home.isVisible());
        click(main.findViewById(R.id.tv_tab_4));
        FragmentMain4 my = tab(main, FragmentMain4.class);
        assertTrue(my.isVisible());
        assertTrue(home.isHidden());
        click(main.findViewById(R.id.tv_tab_1));
        assertTrue(home.isVisible());
        assertTrue(my.isHidden());
    }

    @Test
    public void homeShowsNoticesHeadlinesAndRecommendationsEachOpeningItsScreen() {
        // Signs in as a company, as in CatalogJobsTest's company test, and publishes a shown
        // transport for home's recommendations. The login is then cleared, so home loads signed
        // out.
        signIn("3");
        JSONObject fields = new JSONObject();
        fields.put("startAddress", "大同");
        fields.put("endAddress", "天津港");
        fields.put("name", "首页推荐煤");
        fields.put("weight", "32");
        fields.put("freightPrice", "85");
        fields.put("isShow", "1");
        // The signed-in uid is the company id that the transport row's company link must carry.
        String companyId = CommonAppConfig.getInstance().getUid();
        String transportId = TransportApi.publish(server, companyId, fields).getString("id");
        CommonAppConfig.getInstance().clearLoginInfo();

        MainActivity main = start();
        FragmentMain1 home = tab(main, FragmentMain1.class);
        View v = home.getView();
        waitUntil(() -> text(v, R.id.tv_top_content).length() > 0);
        // The notices are joined into one line, each followed by two spaces.
        assertEquals("晋煤外运提速，欢迎发布货源  平台结算周期调整为T+1  ", text(v, R.id.tv_top_content));
        // The centre notice opens as a dialog in home's child fragment manager and is closed
        // before the headlines are tapped.
        waitUntil(() -> home.getChildFragmentManager().findFragmentByTag("DialogCentreNotice") != null);
        click(((android.support.v4.app.DialogFragment) home.getChildFragmentManager().findFragmentByTag("DialogCentreNotice"))
                .getView().findViewById(R.id.iv_close));

        View headlines = v.findViewById(R.id.marquee_view);
        // Six headline views are expected. findViewById returns the first match, so the tap below
        // hits the first headline, whose intent carries newId N001.
        waitUntil(() -> ((android.view.ViewGroup) headlines).getChildCount() == 6);
        click(headlines.findViewById(R.id.ll_1));
        assertEquals("N001", shadowOf(main).getNextStartedActivity().getStringExtra("newId"));
        // the fourth headline is a web page, opened at the address the headline list gives it
        click(((android.view.ViewGroup) headlines).getChildAt(3).findViewById(R.id.ll_1));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected address is built from the running test server's port.
        assertEquals("http://127.0.0.1:" + server.port() + "/news/N007.html", page.getStringExtra("url"));

        RecyclerView agents = v.findViewById(R.id.rv_agent);
        RecyclerView goods = v.findViewById(R.id.rv_goods);
        RecyclerView transports = v.findViewById(R.id.rv_transport);
        // Three agents and four goods come from the seed; the transport count is only required to
        // be positive because other tests may publish too.
        waitUntil(() -> agents.getAdapter().getItemCount() == 3 && goods.getAdapter().getItemCount() == 4);
        waitUntil(() -> transports.getAdapter().getItemCount() > 0);
        // Each list is laid out before getChildAt, which finds no children without layout.
        layOut(agents);
        click(agents.getChildAt(0));
        assertEquals(AgentDetailsActivity.class.getName(), next(main));
        layOut(goods);
        click(goods.getChildAt(0));
        Intent goodsDetails = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goodsDetails.getComponent().getClassName());
        assertEquals("1001", goodsDetails.getStringExtra("goods_id"));
        layOut(transports);
        // The transport row's company area opens the company's details, and the whole row opens
        // the transport's details. Both must carry the ids from the publish call, so the published
        // transport is expected in row 0.
        click(transports.getChildAt(0).findViewById(R.id.ll_company));
        Intent company = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyDetailsActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(companyId, company.getStringExtra("company_id"));
        click(transports.getChildAt(0));
        Intent transport = shadowOf(main).getNextStartedActivity();
        assertEquals(TransportDetailsUserActivity.class.getName(), transport.getComponent().getClassName());
        assertEquals(transportId, transport.getStringExtra("transportId"));
        click(v.findViewById(R.id.ll_mine_introduce));
        assertEquals(MineIntroduceActivity.class.getName(), next(main));
        click(v.findViewById(R.id.ll_coal_transport));
        assertEquals(CompanyIntroduceActivity.class.getName(), next(main));
        click(v.findViewById(R.id.tv_all_goods));
        assertEquals(GoodsListActivity.class.getName(), next(main));
        // Still signed out, the message entry starts LoginActivity.
        click(v.findViewById(R.id.ll_message));
        assertEquals(LoginActivity.class.getName(), next(main));

        // a pull fetches everything again: signed in now, the unread message kinds show
        signIn("1");
        home.onRefresh(v.findViewById(R.id.refreshLayout));
        // The tv_num badge is polled because the reload's results may arrive after onRefresh
        // returns.
        waitUntil(() -> v.findViewById(R.id.tv_num).getVisibility() == View.VISIBLE);
        // the notice shows once only
        assertEquals(null, tab(start(), FragmentMain1.class).getChildFragmentManager().findFragmentByTag("DialogCentreNotice"));
    }

    @Test
    public void mapTabOpensTheMultiPointMapsCoalPricesAndHelp() {
        MainActivity main = start();
        click(main.findViewById(R.id.tv_tab_3));
        View v = tab(main, FragmentMain3.class).getView();
        click(v.findViewById(R.id.ll_map));
        MapMultiPointManyActivity map = openNext(main, MapMultiPointManyActivity.class);
        waitUntil(() -> ((RecyclerView) map.findViewById(R.id.rv)).getAdapter().getItemCount() > 0);
        click(map.findViewById(R.id.ll_details)); // no point tapped yet: nothing to open
        assertEquals(null, shadowOf(map).getNextStartedActivity());
        // a search that finds nothing leaves no point of the last one to tap
        type(map.findViewById(R.id.et_search), "无此地");
        // The list must reach zero rows. Tapping a mine by name then finds no point on the
        // overlays, and tapMapPoint throws its AssertionError.
        withRows(map.findViewById(R.id.rv), 0);
        assertThrows(AssertionError.class, () -> CatalogJobsTest.tapMapPoint(((MapView) map.findViewById(R.id.map)).getMap(), "晋华矿口"));
        click(v.findViewById(R.id.ll_mine));
        Intent mines = shadowOf(main).getNextStartedActivity();
        assertEquals(MapMultiPointActivity.class.getName(), mines.getComponent().getClassName());
        // The mines entry opens the single-kind map with type 2.
        assertEquals("2", mines.getStringExtra("type"));
        click(v.findViewById(R.id.ll_coal_price));
        assertEquals(RealCoalPriceActivity.class.getName(), next(main));
        click(v.findViewById(R.id.ll_help));
        // The help screen's sort list shows four rows.
        shownRows(openNext(main, HelpCoreActivity.class).findViewById(R.id.rv_sort), 4);
    }

    @Test
    public void myTabOffersLoginThenShowsTheProfileAndTheRolesFunctions() {
        MainActivity main = start();
        click(main.findViewById(R.id.tv_tab_4));
        FragmentMain4 my = tab(main, FragmentMain4.class);
        View v = my.getView();
        LinearLayout groups = v.findViewById(R.id.ll_function);
        // Waits for the function grid to load; while signed out it already holds 实名认证.
        waitUntil(() -> function(groups, "实名认证") != null);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_login_n).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.ll_login_y).getVisibility());
        // Signed out, both the profile header and 我的关注 start LoginActivity.
        click(v.findViewById(R.id.ll_user_info));
        assertEquals(LoginActivity.class.getName(), next(main));
        click(function(groups, "我的关注"));
        assertEquals(LoginActivity.class.getName(), next(main));

        String phone = registerAndLogIn("1");
        // onResume is called directly so the tab reloads for the newly registered user.
        my.onResume();
        waitUntil(() -> function(groups, "骑手接单") != null);
        // This user gets three function groups.
        assertEquals(3, groups.getChildCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_login_y).getVisibility());
        // The default name is 用户 followed by the phone number from index 7 on; for an 11-digit
        // number that is its last four digits.
        assertEquals("用户" + phone.substring(7), text(v, R.id.tv_name));
        assertEquals("未认证", text(v, R.id.tv_status));
        // An unverified user tapping 骑手接单 gets the toast, and no screen starts.
        click(function(groups, "骑手接单"));
        assertEquals("请先去认证", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        click(function(groups, "骑手资质认证"));
        assertEquals(DriverProveActivity.class.getName(), next(main));
        click(function(groups, "设置"));
        assertEquals(SetUpActivity.class.getName(), next(main));

        signIn("4");
        // Refreshed as user 4, the grid gains 我的竞拍 and has neither 骑手接单 nor 我的货源.
        my.onRefresh(v.findViewById(R.id.refreshLayout));
        waitUntil(() -> function(groups, "我的竞拍") != null);
        assertEquals(null, function(groups, "骑手接单"));
        assertEquals(null, function(groups, "我的货源"));

        // order sources are the allotments a transport company handles
        signIn("3");
        // Refreshed as user 3, the grid gains 我的货源.
        my.onRefresh(v.findViewById(R.id.refreshLayout));
        waitUntil(() -> function(groups, "我的货源") != null);
    }

    /** The entry of the function grid with this name, or null. */
    private static View function(LinearLayout groups, String name) {
        // Lays out each group's list before scanning it, so rows reloaded since the last call
        // exist. The first row whose tv_name matches is returned; only rows within the 4000-pixel
        // layout are seen.
        for (int g = 0; g < groups.getChildCount(); g++) {
            RecyclerView rv = groups.getChildAt(g).findViewById(R.id.rv);
            layOut(rv);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (name.equals(text(rv.getChildAt(i), R.id.tv_name))) return rv.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void quotesShowCoalPricesUnderTheirKindsAndOpenTheReport() {
        MainActivity main = start();
        click(main.findViewById(R.id.tv_tab_2));
        FragmentMain2 quotes = tab(main, FragmentMain2.class);
        RecyclerView rv = quotes.getView().findViewById(R.id.rv_v);
        // Three quotes are expected; the list is laid out before each row's kind is read from
        // tv_coal.
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        layOut(rv);
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            kinds.add(text(rv.getChildAt(i), R.id.tv_coal));
        }
        assertEquals(List.of("5000大卡动力煤", "5500大卡动力煤", "主焦煤"), kinds);
        assertEquals("汾河矿口", text(rv.getChildAt(2), R.id.tv_mine));

        // Draws the laid-out list onto an 800-pixel-wide bitmap of its height; Robolectric's
        // legacy canvas shadow records each text drawn, in order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, rv.getHeight(), Bitmap.Config.ARGB_8888));
        rv.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<String> titles = new ArrayList<>();
        // View.draw calls onDraw before dispatchDraw, so text the list draws itself is recorded
        // before its rows' texts, and the first kinds.size() events are the titles.
        for (int i = 0; i < kinds.size(); i++) {
            titles.add(drawn.getDrawnTextEvent(i).text); // the titles, drawn under the rows' own texts
        }
        assertEquals(kinds, titles);

        // Row 2, 主焦煤 at 汾河矿口, opens the report with coalId 3.
        click(rv.getChildAt(2));
        ReportDetailsActivity report = openNext(main, ReportDetailsActivity.class);
        assertEquals("3", report.getIntent().getStringExtra("coalId"));
    }

    @Test
    public void afterBookingTheSuccessScreenLeadsHomeOrToTheRolesTakenOrders() {
        registerAndLogIn("1");
        TransportOrderSuccessActivity driver = open(TransportOrderSuccessActivity.class, new Intent());
        // As registered user 1, tv_take_order starts the driver's taken-order list and finishes
        // the success screen.
        click(driver.findViewById(R.id.tv_take_order));
        assertEquals(TakeOrderListDriverActivity.class.getName(), shadowOf(driver).getNextStartedActivity().getComponent().getClassName());
        assertTrue(driver.isFinishing());

        // The login is cleared before registering as user 3, so the next success screen sees only
        // the new user.
        CommonAppConfig.getInstance().clearLoginInfo();
        registerAndLogIn("3");
        TransportOrderSuccessActivity company = open(TransportOrderSuccessActivity.class, new Intent());
        click(company.findViewById(R.id.tv_take_order));
        assertEquals(TakeOrderListOwnerActivity.class.getName(), shadowOf(company).getNextStartedActivity().getComponent().getClassName());

        TransportOrderSuccessActivity again = open(TransportOrderSuccessActivity.class, new Intent());
        // A third success screen's home button starts MainActivity and finishes itself. The new
        // main screen's first fragment must then be visible.
        click(again.findViewById(R.id.tv_home));
        MainActivity main = openNext(again, MainActivity.class);
        assertTrue(again.isFinishing());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
    }
}
