/*
 * Runs the freight settlement between driver and transport company, and the transport settlement
 * between company and agent, across three roles against the test server. user() registers each
 * role and leaves the most recent one logged in, so logIn() swaps the stored credentials and role
 * before each screen. carried() publishes a transport and records a driver's take of it. The
 * settlement screens are then driven through their forms, lists and two-page detail pagers.
 * Refusals and payments go through TransportSubscribe calls, and some steps use raw API calls.
 * Several assertions re-read a record fetched earlier after later calls, so they rely on
 * server.records returning records that those calls update in place.
 */
package com.melrovio.bmt.activity.settle;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.order.OrderSourceListActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.TransportSubscribe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.TransportApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settlements: a driver's with the company, and the company's with the agent. */
public class SettleJobsTest extends AppTestBase {

    /** A new user of the role, left logged in: {id, token, userType}. */
    private static String[] user(String userType) {
        signIn(userType);
        // Reads the id and token that signIn left in the app config. The array's order {id, token,
        // userType} is what logIn relies on.
        return new String[]{CommonAppConfig.getInstance().getUid(), CommonAppConfig.getInstance().getToken(), userType};
    }

    /** The user of the phone (a catalogue company's linkman), registered with the role once, left logged in. */
    private static String[] user(String userType, String phone) {
        signIn(userType, phone);
        return new String[]{CommonAppConfig.getInstance().getUid(), CommonAppConfig.getInstance().getToken(), userType};
    }

    private static void logIn(String[] user) {
        // Switches identity without calling the server by replacing the stored uid and token.
        CommonAppConfig.getInstance().setLoginInfo(user[0], user[1]);
        // The new UserBean has only its user type set, so any other profile field the screens read
        // is unset.
        UserBean bean = new UserBean();
        bean.setUserType(user[2]);
        CommonAppConfig.getInstance().setUserBean(bean);
    }

    /** The view of the pager's page at this position. */
    private static View page(AppCompatActivity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The always-true wait gives the pager a turn to settle before the page's view is read.
        pager.setCurrentItem(position);
        waitUntil(() -> true);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** A transport of the company, allotted by the agent, that the driver took 32 t of and unloaded. */
    private static JSONObject carried(String[] company, String[] agent, String[] driver) {
        JSONObject fields = new JSONObject();
        fields.put("startAddress", "大同");
        fields.put("endAddress", "天津港");
        fields.put("name", "动力煤");
        fields.put("weight", "32");
        fields.put("freightPrice", "85");
        fields.put("shipLaty", "40.08");
        fields.put("shipLngx", "113.30");
        fields.put("receiveLaty", "39.00");
        fields.put("receiveLngx", "117.70");
        fields.put("orderId", "91");
        fields.put("orderNo", "DD91");
        // The allotment id is "A" plus the company id. SettleApplyCompanyActivity is later opened
        // with that same value.
        fields.put("orderAllotTransportId", "A" + company[0]);
        fields.put("allotNum", "32");
        // The take price of 100 per tonne is what the company later charges the agent. The freight
        // price of 85 is what the driver is paid.
        fields.put("takePrice", "100");
        fields.put("agentId", agent[0]);
        JSONObject transport = TransportApi.publish(server, company[0], fields);
        // The returned take carries the transportTakeCarriageId that opens the driver's form.
        return TransportApi.carried(server, transport.getString("id"), driver[0], "32");
    }

    /** The driver's settlement form for the take, with 32 t sent and 30 t received typed in. */
    private static AppCompatActivity applyForm(JSONObject take) {
        AppCompatActivity apply = open(SettleApplyDriverActivity.class,
                new Intent().putExtra("transportTakeCarriageId", take.getString("transportTakeCarriageId")));
        // Waiting for the freight price of 85 makes sure the form has loaded its take before any
        // tonnage is typed.
        waitUntil(() -> textOf(apply, R.id.tv_transport_money).equals("85"));
        type(apply.findViewById(R.id.et_send_num), "32");
        type(apply.findViewById(R.id.et_collect_num), "30");
        return apply;
    }

    private static JSONObject last(String kind) {
        List<JSONObject> records = server.records(kind);
        // The last record of the kind is the one the preceding step created.
        return records.get(records.size() - 1);
    }

    private static void confirm(AppCompatActivity screen) {
        click(screen.findViewById(R.id.tv_submit));
        // Submitting only opens a confirmation dialog. The request goes out when it is confirmed,
        // and a success toast and the screen finishing show it was accepted.
        click(dialogView(screen, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        waitForAnswer(screen);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** Calls the stand-in as the logged-in user through the app's own call, and waits for its answer. */
    private static String refuse(boolean transportSettlement, String id, String cause) {
        Map<String, String> params = new HashMap<>();
        // The id's key depends on the kind of settlement. The cause goes under "casue", which is
        // the key the server record is read back by.
        params.put(transportSettlement ? "transportSettlementId" : "freightSettlementId", id);
        params.put("casue", cause);
        return answer(params, transportSettlement ? 1 : 0);
    }

    /** Calls refuseSettleCompany (0), refuseSettleAgent (1) or sureSettleCompany (2). */
    private static String answer(Map<String, String> params, int call) {
        // The callback can arrive off the test thread, so the result is kept in an
        // AtomicReference. It holds the code on success or the error message on fault, and the
        // wait ends once either is set.
        AtomicReference<String> answer = new AtomicReference<>();
        OnSub sub = new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] data) {
                answer.set(code);
            }

            @Override
            public void onFault(String errorMsg) {
                answer.set(errorMsg);
            }
        });
        if (call == 1) {
            TransportSubscribe.refuseSettleAgent(params, sub);
        } else if (call == 0) {
            TransportSubscribe.refuseSettleCompany(params, sub);
        } else {
            TransportSubscribe.sureSettleCompany(params, sub);
        }
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void driverAppliesAndResubmitsARefusedSettlement() throws Exception {
        String[] agent = user("4");
        String[] company = user("3");
        String[] driver = user("1");
        JSONObject take = carried(company, agent, driver);

        AppCompatActivity apply = applyForm(take);
        // a received tonnage begun with its decimal point counts as 0 until a digit follows
        type(apply.findViewById(R.id.et_collect_num), ".");
        // A received tonnage of just "." is read as 0, so the amount is 0.00.
        assertEquals("0.00", textOf(apply, R.id.tv_settle_money));
        type(apply.findViewById(R.id.et_collect_num), "30");
        // The difference is 32 sent minus 30 received, 2.00, and the amount is 30 received times
        // the freight price of 85, 2550.00.
        assertEquals("2.00", textOf(apply, R.id.tv_difference_num));
        assertEquals("2550.00", textOf(apply, R.id.tv_settle_money));
        click(apply.findViewById(R.id.tv_submit));
        // Without a photo of the delivery papers the submission is refused.
        assertEquals("请上传单据", ShadowToast.getTextOfLatestToast());
        RecyclerView photos = apply.findViewById(R.id.rv);
        pickPhoto(apply, photos.getChildAt(0));
        // Picking into the first slot gives two rows: the photo plus a new add slot.
        assertEquals(2, photos.getAdapter().getItemCount());
        type(apply.findViewById(R.id.et_remark), "路上过磅一次");
        confirm(apply);
        JSONObject settlement = last("freight");
        assertEquals("2550.00", settlement.getString("settlementAmount"));
        assertEquals("1", settlement.getString("status"));

        logIn(company);
        // Refusing without a cause is rejected with an error, and the settlement's status stays 1.
        assertEquals("请输入驳回原因", callAs(company[1], "api/settlement/back", "freightSettlementId", settlement.getString("freightSettlementId")).getString("errors"));
        assertEquals("1", settlement.getString("status"));
        // With a cause, the refusal through the app's own call answers code "0".
        assertEquals("0", refuse(false, settlement.getString("freightSettlementId"), "实收吨位不符"));

        logIn(driver);
        AppCompatActivity again = open(SettleApplyDriverActivity.class,
                new Intent().putExtra("freightSettlementId", settlement.getString("freightSettlementId")));
        waitUntil(() -> textOf(again, R.id.tv_refuse_cause).equals("实收吨位不符"));
        // the take comes after the settlement, with the tonnage taken and the fees ("0" when none)
        waitUntil(() -> textOf(again, R.id.tv_load_money).equals("0"));
        // The previous received tonnage is filled back in.
        assertEquals("30", textOf(again, R.id.et_collect_num));
        assertEquals("重新提交", textOf(again, R.id.tv_submit));
        type(again.findViewById(R.id.et_collect_num), "31");
        confirm(again);
        // The same record is updated in place: 31 times 85 is 2635.00, and the status is back at
        // 1.
        assertEquals("2635.00", settlement.getString("settlementAmount"));
        assertEquals("1", settlement.getString("status"));
    }

    @Test
    public void companySeesDriverSettlementsAndSettlesWithTheAgent() throws Exception {
        String[] agent = user("4");
        String[] company = user("3");
        String[] driver = user("1");
        JSONObject take = carried(company, agent, driver);
        AppCompatActivity apply = applyForm(take);
        pickPhoto(apply, ((RecyclerView) apply.findViewById(R.id.rv)).getChildAt(0));
        confirm(apply);

        logIn(company);
        AppCompatActivity drivers = open(SettleListCompanyDriverActivity.class, new Intent());
        RecyclerView rows = drivers.findViewById(R.id.rv);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("¥2550.00", textOf(rows.getChildAt(0), R.id.tv_all_money));
        assertEquals("待结算", textOf(rows.getChildAt(0), R.id.tv_mode));
        click(rows.getChildAt(0));
        AppCompatActivity details = openNext(drivers, SettleDetailsCompanyDriverActivity.class);
        // Page 0 of the details pager shows the settlement and page 1 shows the carriage.
        waitUntil(() -> textOf(page(details, 0), R.id.tv_settle_money).equals("2550.00"));
        View carriage = page(details, 1);
        waitUntil(() -> textOf(carriage, R.id.tv_order_id).equals(take.getString("transportTakeNo")));
        // The distance is worked out by the app from the ship and receive coordinates given in
        // carried().
        assertEquals("395.9km", textOf(carriage, R.id.tv_distance));
        assertEquals("动力煤", textOf(carriage, R.id.tv_coal_name));
        assertEquals("2550.00", textOf(carriage, R.id.tv_payment));
        assertEquals("个体司机", textOf(carriage, R.id.tv_payee_type));

        AppCompatActivity settle = open(SettleApplyCompanyActivity.class,
                new Intent().putExtra("orderAllotTransportId", "A" + company[0]).putExtra("status", "1"));
        // 30 t received times the take price of 100 gives 3000.00. The profit is 3000.00 minus the
        // driver's 2550.00, which is 450.00.
        waitUntil(() -> textOf(settle, R.id.tv_all_freight_money).equals("3000.00"));
        assertEquals("450.00", textOf(settle, R.id.tv_profit_money));
        confirm(settle);
        JSONObject bill = last("transportSettle");
        assertEquals("1", bill.getString("status"));

        logIn(agent);
        // As with the driver's settlement, the agent's refusal needs a cause and leaves the status
        // unchanged without one.
        assertEquals("请输入驳回原因", callAs(agent[1], "api/transport/settlement/back", "transportSettlementId", bill.getString("transportSettlementId")).getString("errors"));
        assertEquals("1", bill.getString("status"));
        assertEquals("0", refuse(true, bill.getString("transportSettlementId"), "运费单价有误"));

        logIn(company);
        AppCompatActivity agents = open(SettleListCompanyAgentActivity.class, new Intent());
        RecyclerView agentRows = agents.findViewById(R.id.rv);
        waitUntil(() -> agentRows.getChildCount() == 1);
        // The refused bill shows as refused by the merchant in the company's list.
        assertEquals("商家驳回", textOf(agentRows.getChildAt(0), R.id.tv_mode));
        click(agentRows.getChildAt(0));
        AppCompatActivity billDetails = openNext(agents, SettleDetailsCompanyAgentActivity.class);
        waitUntil(() -> textOf(page(billDetails, 0), R.id.tv_refuse_cause).equals("运费单价有误"));
        waitUntil(() -> textOf(page(billDetails, 1), R.id.tv_order_id).equals("YS" + bill.getString("transportId")));
        assertEquals("395.9km", textOf(page(billDetails, 1), R.id.tv_distance));
        // The confirm button on a refused row opens the company's form again to resubmit.
        click(agentRows.getChildAt(0).findViewById(R.id.tv_confirm));
        AppCompatActivity resubmit = openNext(agents, SettleApplyCompanyActivity.class);
        waitUntil(() -> textOf(resubmit, R.id.tv_refuse_cause).equals("运费单价有误"));
        confirm(resubmit);
        assertEquals("1", bill.getString("status"));
    }

    @Test
    public void driverSeesSettlementsByStatusWithDetails() throws Exception {
        String[] agent = user("4");
        String[] company = user("3");
        String[] driver = user("1");
        JSONObject take = carried(company, agent, driver);
        AppCompatActivity apply = applyForm(take);
        pickPhoto(apply, ((RecyclerView) apply.findViewById(R.id.rv)).getChildAt(0));
        confirm(apply);
        JSONObject settlement = last("freight");

        logIn(driver);
        AppCompatActivity list = open(SettleListDriverActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rv);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("待结算", textOf(rows.getChildAt(0), R.id.tv_mode));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tv_confirm).getVisibility());
        click(rows.getChildAt(0));
        AppCompatActivity details = openNext(list, SettleDetailsCompanyDriverActivity.class);
        waitUntil(() -> textOf(page(details, 0), R.id.tv_settle_money).equals("2550.00"));
        assertEquals(1, ((RecyclerView) page(details, 0).findViewById(R.id.rv)).getAdapter().getItemCount());
        waitUntil(() -> textOf(page(details, 1), R.id.tv_order_id).equals(take.getString("transportTakeNo")));
        // The driver's name on the carriage page must match the name the user detail API returns.
        String driverName = data(callOk(driver[1], "api/user/detil")).getString("name");
        assertEquals("司机:" + driverName, textOf(page(details, 1), R.id.tv_driver_name));

        // the company pays it from its balance
        setBalance(company[0], new java.math.BigDecimal("5000"));
        logIn(company);
        Map<String, String> params = new HashMap<>();
        params.put("freightSettlementId", settlement.getString("freightSettlementId"));
        // With the balance set, confirming through call 2 pays the settlement. This writes a bill
        // of type 4 for the full 2550.00.
        assertEquals("0", answer(params, 2));
        assertEquals("4", last("bill").getString("billType"));
        assertEquals("2550.00", last("bill").getString("amount"));

        logIn(driver);
        AppCompatActivity settled = open(SettleListDriverActivity.class, new Intent());
        RecyclerView unsettled = settled.findViewById(R.id.rv);
        withRows(unsettled, 0);
        click(settled.findViewById(R.id.tv_settle_y));
        // The settled list is the fragment tagged fragment2, which appears after its tab is
        // tapped.
        RecyclerView done = settled.getSupportFragmentManager().findFragmentByTag("fragment2").getView().findViewById(R.id.rv);
        waitUntil(() -> done.getChildCount() == 1);
        assertEquals("已结算", textOf(done.getChildAt(0), R.id.tv_mode));
    }

    @Test
    public void agentSeesSettlementsByStatusRefusesOneWithAReasonAndConfirmsIt() throws Exception {
        // the agent runs the catalogue's company 103 and allots its paid order to transport company 202
        String orderId = paidOrder("13900002003", "1004", 20);
        // paidOrder leaves the buyer logged in, so the buyer's token is read here before user()
        // switches identity.
        String buyerToken = CommonAppConfig.getInstance().getToken();
        String[] agent = user("4", "13900002003");
        // The agent allots the whole 20 t to user 202 at a freight of 100.
        assertEquals("0", callAs(agent[1], "api/order/allot/save", "orderId", orderId, "transportUserId", "202",
                "allotNumber", "20", "freight", "100").getString("code"));
        String[] company = user("3", "13900003002");
        String[] driver = user("1");
        // the company confirms the allotment and publishes it as a transport
        String allot = last("allot").getString("orderAllotTransportId");
        // Status 2 confirms the allotment before it is published as a transport.
        callOk(company[1], "api/order/allot/updateOrderAllotTransport", "orderAllotTransportId", allot, "status", "2");
        callOk(company[1], "api/transport/save", "orderAllotTransportId", allot, "startAddress", "大同", "endAddress", "天津港",
                "name", "动力煤", "weight", "20", "freightPrice", "85", "startDate", "2030-01-01", "endDate", "2030-01-05");
        String transportId = last("transport").getString("id");
        String takeId = TransportApi.carried(server, transportId, driver[0], "20").getString("transportTakeCarriageId");
        // The driver's settlement goes in through the API, with 20 t sent and 20 t received.
        assertEquals("0", callAs(driver[1], "api/settlement/save", "transportTakeCarriageId", takeId, "mineSendNum", "20",
                "realNum", "20", "urls", "a.png").getString("code"));

        // the company applies from its published allotment, which then offers it no more
        logIn(company);
        AppCompatActivity sources = open(OrderSourceListActivity.class, new Intent());
        RecyclerView sourceRows = page(sources, 0).findViewById(R.id.rv);
        // The apply button shows up only once the list has loaded the row.
        waitUntil(() -> sourceRows.getChildCount() > 0 && sourceRows.getChildAt(0).findViewById(R.id.tv_settle_apply).getVisibility() == View.VISIBLE);
        click(sourceRows.getChildAt(0).findViewById(R.id.tv_settle_apply));
        AppCompatActivity settle = openNext(sources, SettleApplyCompanyActivity.class);
        assertEquals("申请结算", textOf(settle, R.id.tv_submit));
        // 20 t times the allotted freight of 100 gives 2000.00.
        waitUntil(() -> textOf(settle, R.id.tv_all_freight_money).equals("2000.00"));
        confirm(settle);
        JSONObject bill = last("transportSettle");
        assertEquals(orderId, bill.getString("orderId"));
        RecyclerView applied = page(open(OrderSourceListActivity.class, new Intent()), 0).findViewById(R.id.rv);
        waitUntil(() -> applied.getChildCount() > 0 && textOf(applied.getChildAt(0), R.id.tv_type).equals("已发布"));
        // After applying, the reloaded row no longer offers the apply button.
        assertEquals(View.GONE, applied.getChildAt(0).findViewById(R.id.tv_settle_apply).getVisibility());

        logIn(agent);
        AppCompatActivity list = open(SettleListAgentActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rv);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("待结算", textOf(rows.getChildAt(0), R.id.tv_mode));
        assertEquals("¥2000.00", textOf(rows.getChildAt(0), R.id.tv_all_money));
        click(rows.getChildAt(0));
        AppCompatActivity details = openNext(list, SettleDetailsAgentActivity.class);
        waitUntil(() -> textOf(page(details, 0), R.id.tv_all_freight_money).equals("2000.00"));
        // The profit is 2000.00 minus 20 t times the driver's 85, which is 1700.00, giving 300.00.
        assertEquals("300.00", textOf(page(details, 0), R.id.tv_profit_money));
        waitUntil(() -> textOf(page(details, 1), R.id.tv_order_num).equals(bill.getString("orderNo")));
        Fragment billPage = ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) details.findViewById(R.id.view_pager)).getAdapter()).getItem(0);
        click(page(details, 0).findViewById(R.id.tv_refuse));
        // The refuse dialog belongs to the bill page's child fragment manager, not the activity's.
        View refuse = ((DialogFragment) billPage.getChildFragmentManager().findFragmentByTag("DialogCentreOrderRefuse")).getView();
        type(refuse.findViewById(R.id.et_cause), "实收吨位不符");
        click(refuse.findViewById(R.id.tv_confirm));
        waitUntil(details::isFinishing);
        // Refusing sets status 2 and stores the cause on the same bill record.
        assertEquals("2", bill.getString("status"));
        assertEquals("实收吨位不符", bill.getString("casue"));
        // the refused bill, pulled into the same row, no longer shows as pending
        pull(list.findViewById(R.id.refreshLayout), true);
        waitUntil(() -> textOf(rows.getChildAt(0), R.id.tv_mode).isEmpty());

        // resubmitted by the company, the agent confirms it and pays from its balance
        assertEquals("0", callAs(company[1], "api/transport/settlement/save", "transportId", transportId).getString("code"));
        // The balance is set to exactly the bill's 2000.00 before the agent confirms and pays.
        setBalance(agent[0], new java.math.BigDecimal("2000"));
        AppCompatActivity again = open(SettleDetailsAgentActivity.class, new Intent().putExtra("orderId", orderId)
                .putExtra("transportSettlementId", bill.getString("transportSettlementId")));
        waitUntil(() -> page(again, 0).findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        Fragment againBill = ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) again.findViewById(R.id.view_pager)).getAdapter()).getItem(0);
        click(page(again, 0).findViewById(R.id.tv_confirm));
        click(((DialogFragment) againBill.getChildFragmentManager().findFragmentByTag("DialogCentreTipsConfirmTitle")).getView().findViewById(R.id.tv_confirm));
        waitUntil(again::isFinishing);
        // Payment sets status 3 and writes a bill to the company's user for 2000.00.
        assertEquals("3", bill.getString("status"));
        assertEquals(company[0], last("bill").getString("userId"));
        assertEquals("2000.00", last("bill").getString("amount"));

        AppCompatActivity settled = open(SettleListAgentActivity.class, new Intent());
        withRows(settled.findViewById(R.id.rv), 0);
        click(settled.findViewById(R.id.tv_settle_y));
        RecyclerView done = settled.getSupportFragmentManager().findFragmentByTag("fragment2").getView().findViewById(R.id.rv);
        waitUntil(() -> done.getChildCount() == 1);
        assertEquals("已结算", textOf(done.getChildAt(0), R.id.tv_mode));

        // the pages left before their answers come: the answers change nothing and show nothing
        Intent pages = new Intent().putExtra("orderId", orderId).putExtra("transportSettlementId", bill.getString("transportSettlementId"));
        // The toast is reset so that any toast from the torn-down screen would show. The screen is
        // set up and destroyed while the server object's lock is held, the sleep and main-looper
        // idle then let its answers arrive, and none of them may raise a toast.
        ShadowToast.reset();
        synchronized (server) {
            Robolectric.buildActivity(SettleDetailsAgentActivity.class, pages).setup().pause().stop().destroy();
        }
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // with no order to be had, its merchant and coal names open nothing
        AppCompatActivity unknown = open(SettleDetailsAgentActivity.class, new Intent(pages).putExtra("orderId", "0"));
        // With orderId "0", tapping the merchant and coal names on the order page must start
        // nothing.
        click(page(unknown, 1).findViewById(R.id.tv_name));
        click(page(unknown, 1).findViewById(R.id.tv_name_coal));
        assertNull(shadowOf(unknown).getNextStartedActivity());
        // the order page names the order's state once the seller has delivered it and once the buyer has received it
        callOk(agent[1], "api/merchant/order/over", "orderId", orderId);
        // Once the seller marks the order delivered the page shows it awaiting receipt, and once
        // the buyer confirms delivery it shows it completed.
        AppCompatActivity delivered = open(SettleDetailsAgentActivity.class, pages);
        waitUntil(() -> textOf(page(delivered, 1), R.id.tv_type).equals("待收货"));
        callOk(buyerToken, "api/user/order/sure-delivery", "orderId", orderId);
        AppCompatActivity received = open(SettleDetailsAgentActivity.class, pages);
        waitUntil(() -> textOf(page(received, 1), R.id.tv_type).equals("已完成"));
    }
}
