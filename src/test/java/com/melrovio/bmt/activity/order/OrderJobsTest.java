/*
 * Drives the order screens end to end under Robolectric against the server object from
 * AppTestBase. A buyer orders goods 1001, the seller with phone SELLER confirms it with a per-ton
 * freight, and the buyer pays from the balance or through the WeChat entry screen. The seller then
 * splits the paid tons among transport companies, and the carrier with phone CARRIER refuses,
 * confirms or publishes those allotments. Static helpers reach each state through direct API
 * calls, so a test checks one screen without walking through the earlier ones. The app acts as the
 * Account whose use() ran last, and account() ends with use(), so a test calls use() again before
 * opening a screen as an earlier account.
 */
package com.melrovio.bmt.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.comm.ManageAddressActivity;
import com.melrovio.bmt.activity.goods.OrderConfirmSellActivity;
import com.melrovio.bmt.activity.goods.PreOrderActivity;
import com.melrovio.bmt.activity.prove.UserProveActivity;
import com.melrovio.bmt.activity.transport.push.NewPushTransportActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.dialog.DialogBottomPay;
import com.melrovio.bmt.fragment.order.OrderBranchFragment;
import com.melrovio.bmt.fragment.order.OrderBuyFragment;
import com.melrovio.bmt.fragment.order.OrderSellFragment;
import com.melrovio.bmt.fragment.order.OrderSourceFragment;
import com.melrovio.bmt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.ProveApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Orders: placing one, the buyer's and the seller's orders, payment, allotments and their
 * transports, against the backend stand-in. Goods 1001 (820 元/吨, at least 30 tons) belong to the
 * catalogue's company 101, run by the user with phone 13900002001; company 201 is a transport
 * company run by 13900003001.
 */
public class OrderJobsTest extends AppTestBase {
    /**
     * Fixed phones, so every test that passes them signs in to the same accounts; tests that use
     * them must allow for orders and balances left by other tests.
     */
    static final String SELLER = "13900002001";
    static final String CARRIER = "13900003001";

    /** A logged-in account: its id, token and phone. */
    static final class Account {
        final String id, token, phone;

        Account(String id, String token, String phone) {
            this.id = id;
            this.token = token;
            this.phone = phone;
        }

        /** Makes the app act as this account. */
        Account use() {
            // Only the id and token change here; the UserBean profile stays as it was until
            // profile() loads it.
            CommonAppConfig.getInstance().setLoginInfo(id, token);
            return this;
        }
    }

    /** Registers the phone (a new one when null) once per server, logs in and, when asked, has the proof approved. */
    static Account account(String userType, String phone, boolean approved) {
        // A null phone has signIn return a number for a fresh account, which gives each test its
        // own buyer; a given phone reuses a shared account.
        if (phone == null) {
            phone = signIn(userType);
        } else {
            signIn(userType, phone);
        }
        // Id and token are read back from CommonAppConfig, where signing in leaves them.
        Account a = new Account(CommonAppConfig.getInstance().getUid(), CommonAppConfig.getInstance().getToken(), phone);
        if (approved) {
            // Submits the identity proof as the account and then has the server approve it by
            // phone; without this the account keeps an unapproved proof, which
            // aShipperWithoutAnApprovedProofIsSentToCertifyFirst relies on.
            post(a, "api/user/authentication/idcard", "name", "张三", "idCardNum", "110101199001011230",
                    "idCardFrontImg", "front.png", "idCardBackImg", "back.png");
            ProveApi.review(server, phone, true, "");
        }
        // Leaves the app logged in as this account, so screens opened next act as it.
        return a.use();
    }

    /** Calls the stand-in as the account (none: logged out); answers the reply, which must be a success. */
    static JSONObject post(Account as, String path, String... params) {
        return callOk(as == null ? null : as.token, path, params);
    }

    /**
     * Unlike post, returns the reply whatever its outcome, so a test can read the "errors" text of
     * a refused call.
     */
    static JSONObject reply(Account as, String path, String... params) {
        return callAs(as == null ? null : as.token, path, params);
    }

    /** A default address in the buyer's book; answers its id. */
    static String address(Account buyer) {
        // isDefault 1 makes this the default address, which the next call reads back; each call
        // adds one more address to the book.
        post(buyer, "api/userAddress/save", "name", "李四", "phone", "13700000000", "province", "山西省", "city", "太原市",
                "district", "小店区", "address", "长风街1号", "latY", "37.84", "lngX", "112.53", "isDefault", "1");
        return data(post(buyer, "api/userAddress/defaultAddress")).getString("userAddressId");
    }

    /** An order of the tons of goods 1001 placed by the buyer, coal and freight paid together; answers its id. */
    static String order(Account buyer, int tons) {
        // Saves a new default address first and orders with it, so every call also grows the
        // buyer's address book.
        return data(post(buyer, "api/user/order/buy", "merchantCoalId", "1001", "number", String.valueOf(tons),
                "userAddressId", address(buyer), "type", "1", "transportWay", "1")).getString("orderId");
    }

    static JSONObject details(Account as, String orderId) {
        return data(post(as, "api/user/order/detil", "orderId", orderId));
    }

    /** An order confirmed by the seller at 10 元/吨 freight and paid from the buyer's balance; answers its id. */
    static String paidOrder(Account buyer, Account seller) {
        // 30 tons is the minimum, so at 820 plus 10 freight per ton the amount due is 30 × 830 =
        // 24900, which the 30000 balance covers with 5100 left.
        String orderId = order(buyer, 30);
        // The seller must confirm before the order can be paid;
        // ordersMoveOnlyInTurnAndOnlyForTheirParties shows payment refused before this step.
        post(seller, "api/merchant/order/sure", "orderId", orderId, "freight", "10");
        // The password set here is the one the balance payment below must send.
        post(buyer, "api/user/set-pay-pass", "payPass", "123456");
        setBalance(buyer.id, new BigDecimal("30000"));
        // payWay 1 pays from the balance at once, unlike payWay 2, which only answers prepay data.
        post(buyer, "api/user/order/pay", "orderId", orderId, "payWay", "1", "payPass", "123456");
        return orderId;
    }

    /**
     * Searches the activity's attached fragments by class and by their "type" argument, so a
     * ViewPager page that hasn't been attached yet is not found.
     */
    static <T extends Fragment> T tab(AppCompatActivity screen, Class<T> type, String tabType) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && tabType.equals(f.getArguments().getString("type"))) return type.cast(f);
        }
        // Names the class and tab type that were looked for, so a failing lookup shows which tab
        // was missing.
        throw new AssertionError(type.getName() + " " + tabType);
    }

    /** The view of the dialog that the tab shows under the tag. */
    static View dialogView(Fragment tab, String tag) {
        // Runs pending main-looper work first, so a dialog shown by the preceding click is
        // committed and has its view.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The list of the tab once it shows at least that many rows (other tests' orders of a shared account come after). */
    static RecyclerView rowsAtLeast(Fragment tab, int size) {
        // Expects the tab's layout to hold a RecyclerView with id rv, as every list tab in these
        // tests does.
        RecyclerView rv = tab.getView().findViewById(R.id.rv);
        // Waits for row 0 to be bound as well as for the count, because row() reads view holders,
        // which exist only once laid out.
        waitUntil(() -> rv.getAdapter().getItemCount() >= size && rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    static View row(RecyclerView rv, int position, int id) {
        // The position must already be bound; callers get rv from rowsAtLeast or shownRows, which
        // wait for that.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The seller's confirm screen recomputes totals as the freight is typed: 40 × 820 = 32800 for
     * the coal plus 40 × 12.5 = 500 freight gives 33300.
     */
    @Test
    public void sellerConfirmsAnOrderWithItsFreight() {
        Account buyer = account("0", null, true);
        String orderId = order(buyer, 40);
        Account seller = account("4", SELLER, false);
        OrderConfirmSellActivity screen = open(OrderConfirmSellActivity.class, new Intent().putExtra("orderId", orderId));
        // The form loads asynchronously; the tons shown prove the order's details have arrived.
        waitUntil(() -> textOf(screen, R.id.tv_procure_num).equals("40"));
        TextView freight = screen.findViewById(R.id.et_transport_price);
        type(freight, "."); // on the way to a decimal freight
        type(freight, "12.5");
        assertEquals("33300.00", textOf(screen, R.id.tv_all_money));
        type(freight, ""); // cleared: no freight again
        assertEquals("0.00", textOf(screen, R.id.tv_transport_money));
        // With the field empty the total falls back to the coal alone, 32800.
        assertEquals("32800.00", textOf(screen, R.id.tv_all_money));
        type(freight, "12.5");
        // Submitting first asks in a confirmation dialog; nothing is sent until it is confirmed.
        click(screen.findViewById(R.id.tv_submit));
        click(dialogView(screen, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        waitForAnswer(screen);
        assertTrue(screen.isFinishing());
        JSONObject o = details(seller, orderId);
        // Status 3 follows the seller's confirmation; the buyer's screens show it as 待支付, and only
        // from here can the order be paid.
        assertEquals("3", o.getString("orderStatus"));
        // totalFreight is 40 × 12.5, while totalPrice keeps the coal amount alone, without the
        // freight.
        assertEquals("500.00", o.getString("totalFreight"));
        assertEquals("32800.00", o.getString("totalPrice"));
        // the buyer can't confirm the seller's order
        assertEquals("订单不存在", reply(buyer, "api/merchant/order/sure", "orderId", orderId, "freight", "1").getString("errors"));
    }

    /**
     * The WeChat callback screen asks the server about the trade instead of going by errCode 0
     * alone: the first reply is 支付未完成 and the order stays at 3, and only after wxPaid does the
     * same response lead to the success screen.
     */
    @Test
    public void weChatPaymentStaysUnpaidUntilATestReportsItPaid() {
        Account buyer = account("0", null, true);
        String orderId = order(buyer, 30);
        Account seller = account("4", SELLER, false);
        post(seller, "api/merchant/order/sure", "orderId", orderId, "freight", "10");
        // payWay 2 answers prepay data instead of paying; its outTradeNo is what the callback and
        // wxPaid later refer to.
        JSONObject prepay = data(post(buyer, "api/user/order/pay", "orderId", orderId, "payWay", "2"));
        // account() last logged in as the seller, and the entry screen acts on the app's login, so
        // the buyer is made current again.
        buyer.use();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // extData is built by hand from the order id and the prepay trade number, in the JSON form
        // the entry screen reads when it handles the response.
        resp.extData = "{\"orderId\":\"" + orderId + "\",\"outTradeNo\":\"" + prepay.getString("outTradeNo") + "\",\"payType\":\"1\"}";
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, new Intent());
        entry.onResp(resp);
        // The server check is asynchronous, so the test waits for the toast rather than reading it
        // at once.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("3", details(buyer, orderId).getString("orderStatus"));

        // WeChat's notice that the trade was paid, given by the test alone
        wxPaid(prepay.getString("outTradeNo"));
        // A second entry screen replays the same response now that the trade is marked paid.
        WXPayEntryActivity paid = open(WXPayEntryActivity.class, new Intent());
        paid.onResp(resp);
        waitUntil(() -> shadowOf(paid).peekNextStartedActivity() != null);
        OrderPaySuccessActivity success = openNext(paid, OrderPaySuccessActivity.class);
        // 30 × (820 + 10) = 24900, coal and freight together.
        assertEquals("¥24900.00", textOf(success, R.id.tv_pay_money));
        assertEquals("微信支付", textOf(success, R.id.tv_pay_type));
        JSONObject o = details(buyer, orderId);
        // Status 6 is the paid state; payWay 2 records the WeChat payment.
        assertEquals("6", o.getString("orderStatus"));
        assertEquals("2", o.getString("payWay"));
    }

    /**
     * Allotments split the paid 30 tons among transport companies: asking for 40 is refused with
     * the 30 that remain, and the freight total is tons × per-ton freight, 20 × 15 = 300.
     */
    @Test
    public void sellerSplitsAPaidOrderAmongTransportCompanies() {
        Account buyer = account("0", null, true);
        Account seller = account("4", SELLER, false);
        String orderId = paidOrder(buyer, seller);
        // Only registers the carrier so that searching by its phone finds company 201; account()
        // leaves the app logged in as the carrier, hence seller.use() next.
        account("3", CARRIER, false);
        seller.use();
        // orderStatus 6 is handed in as the extra, the paid state this order is in.
        OrderBranchListActivity list = open(OrderBranchListActivity.class,
                new Intent().putExtra("orderId", orderId).putExtra("orderStatus", "6"));
        click(list.findViewById(R.id.tv_right));
        OrderBranchActivity add = openNext(list, OrderBranchActivity.class);
        type(add.findViewById(R.id.et_search), CARRIER);
        click(add.findViewById(R.id.iv_search));
        // The search answers asynchronously; the company's name appearing means a match was found.
        waitUntil(() -> textOf(add, R.id.tv_name).equals("太原顺达物流"));
        type(add.findViewById(R.id.et_money), "15");
        type(add.findViewById(R.id.et_num), "40");
        click(add.findViewById(R.id.tv_confirm));
        waitForAnswer(add);
        // The refusal names the remaining 30 tons, as nothing of this order is allotted yet.
        assertEquals("分单数量不能超过剩余数量30吨", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.et_num), "20");
        assertEquals("300.00", textOf(add, R.id.tv_all_money));
        click(add.findViewById(R.id.tv_confirm));
        waitForAnswer(add);
        assertTrue(add.isFinishing());

        // edit it from the list: 25 tons
        OrderBranchFragment all = tab(list, OrderBranchFragment.class, "0");
        // The tab is resumed by hand to make it load again after the add screen finished.
        all.onResume();
        RecyclerView rv = shownRows(all, 1);
        click(row(rv, 0, R.id.tv_update));
        OrderBranchActivity edit = openNext(list, OrderBranchActivity.class);
        // The edit screen opens filled in from the row: 20 tons and 20 × 15 = 300.
        assertEquals("20", textOf(edit, R.id.et_num));
        assertEquals("300.00", textOf(edit, R.id.tv_all_money));
        // A lone "." counts as no freight; the screen refuses it with a toast at once, without
        // waiting for a reply.
        type(edit.findViewById(R.id.et_money), ".");
        click(edit.findViewById(R.id.tv_confirm));
        assertEquals("请输入运费", ShadowToast.getTextOfLatestToast());
        type(edit.findViewById(R.id.et_money), "15");
        type(edit.findViewById(R.id.et_num), "25");
        click(edit.findViewById(R.id.tv_confirm));
        waitForAnswer(edit);
        assertTrue(edit.isFinishing());
        // The test takes the last allot record as the one just edited: 25 tons at 15 gives 375,
        // for company 201.
        JSONObject allot = server.records("allot").get(server.records("allot").size() - 1);
        assertEquals("25", allot.getString("allotNumber"));
        assertEquals("375.00", allot.getString("totalFreight"));
        assertEquals("201", allot.getString("transportUserId"));

        // cancel it
        all.onResume();
        // Cancelling also asks for confirmation; shownRows(all, 0) then waits for the list to
        // empty.
        click(row(shownRows(all, 1), 0, R.id.tv_cancel));
        click(dialogView(all, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        shownRows(all, 0);
    }

    /** The orders that the buyer placed, as the stand-in keeps them. */
    private static List<JSONObject> ordersOf(Account buyer) {
        // Filters by buyerId, so orders that other accounts placed on the same server are left
        // out.
        return server.records("order").stream().filter(o -> o.getString("buyerId").equals(buyer.id)).collect(Collectors.toList());
    }

    /** Loads the account's profile into the app, as the start screen does. */
    static void profile(Account a) {
        // Round-trips the detail reply through fastjson into a UserBean; tests whose screens read
        // the proof or payment details call this before opening them.
        CommonAppConfig.getInstance().setUserBean(JSON.parseObject(data(post(a, "api/user/detil")).toJSONString(), UserBean.class));
    }

    // ---- job 1: place an order

    @Test
    public void placesAnOrderBetweenTheMinimumAndTheStockAndOpensTheBuyersOrders() {
        Account buyer = account("0", null, true);
        address(buyer);
        PreOrderActivity screen = open(PreOrderActivity.class, new Intent().putExtra("goods_id", "1001"));
        // Waits for both the goods price and the default address before touching the form.
        waitUntil(() -> textOf(screen, R.id.tv_price).equals("820") && textOf(screen, R.id.tv_user_name).equals("李四"));
        assertEquals("30", textOf(screen, R.id.et_goods_num));
        // At the minimum of 30, minus leaves the quantity unchanged.
        click(screen.findViewById(R.id.tv_del));
        assertEquals("30", textOf(screen, R.id.et_goods_num));
        type(screen.findViewById(R.id.et_goods_num), "9000");
        assertEquals("5000", textOf(screen, R.id.et_goods_num));
        type(screen.findViewById(R.id.et_goods_num), "20");
        click(screen.findViewById(R.id.tv_submit));
        assertEquals("采购量最少为30", ShadowToast.getTextOfLatestToast());
        type(screen.findViewById(R.id.et_goods_num), "34");
        click(screen.findViewById(R.id.tv_add));
        assertEquals("28700.00", textOf(screen, R.id.tv_all_money));
        click(screen.findViewById(R.id.tv_submit));
        // The success dialog appearing means the order was placed.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DialogCentrePreOrderSuccess") != null);
        // the delivery and pay modes that the screen shows are the ones that are sent
        assertEquals("卖家配送", textOf(screen, R.id.tv_delivery_mode));
        // The stored order, read from the server records, carries transportWay 1, matching the
        // delivery mode the screen showed.
        assertEquals("1", ordersOf(buyer).get(0).getString("transportWay"));
        click(dialogView(screen, "DialogCentrePreOrderSuccess").findViewById(R.id.tv_confirm));
        // Confirming the success dialog opens the buyer's order list.
        OrderListBuyActivity orders = openNext(screen, OrderListBuyActivity.class);
        // The new order shows in the type "0" tab as 待确认 with 35 tons.
        RecyclerView rv = shownRows(tab(orders, OrderBuyFragment.class, "0"), 1);
        assertEquals("待确认", ((TextView) row(rv, 0, R.id.tv_type)).getText().toString());
        assertEquals("35吨", ((TextView) row(rv, 0, R.id.tv_procure_num)).getText().toString());
        assertEquals("28700.00", ((TextView) row(rv, 0, R.id.tv_pay_money)).getText().toString());
    }

    /**
     * Recreating the activity must keep the order number that the success dialog shows; it is
     * compared with the orderNo stored on the server.
     */
    @Test
    public void theSuccessDialogKeepsTheOrderNumberWhenTheScreenIsRecreated() {
        Account buyer = account("0", null, true);
        address(buyer);
        // An ActivityController is built instead of open() because the test needs recreate().
        ActivityController<PreOrderActivity> controller = Robolectric.buildActivity(PreOrderActivity.class, new Intent().putExtra("goods_id", "1001")).setup();
        waitUntil(() -> textOf(controller.get(), R.id.tv_price).equals("820") && textOf(controller.get(), R.id.tv_user_name).equals("李四"));
        click(controller.get().findViewById(R.id.tv_submit));
        waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("DialogCentrePreOrderSuccess") != null);
        controller.recreate();
        // This buyer is new, so its only order is the one just placed.
        String orderNo = ordersOf(buyer).get(0).getString("orderNo");
        assertEquals("订单编号:" + orderNo, textOf(dialogView(controller.get(), "DialogCentrePreOrderSuccess"), R.id.tv_order_num));
    }

    /**
     * An account whose proof isn't approved is stopped at submit: confirming the prompt opens
     * UserProveActivity, and no order is stored.
     */
    @Test
    public void aShipperWithoutAnApprovedProofIsSentToCertifyFirst() {
        Account buyer = account("0", null, false);
        address(buyer);
        // Loads the profile, which carries the unapproved proof, before the screen opens.
        profile(buyer);
        PreOrderActivity screen = open(PreOrderActivity.class, new Intent().putExtra("goods_id", "1001"));
        waitUntil(() -> textOf(screen, R.id.tv_price).equals("820") && textOf(screen, R.id.tv_user_name).equals("李四"));
        click(screen.findViewById(R.id.tv_submit));
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DialogCentreTipsConfirmTitle") != null);
        click(dialogView(screen, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        openNext(screen, UserProveActivity.class);
        assertEquals(0, ordersOf(buyer).size());
    }

    // ---- job 2: the buyer's orders

    @Test
    public void buyerPaysFromTheBalanceWithThePaymentPassword() {
        // Pays from the balance through the list, the details screen and both pay dialogs: a wrong
        // password shows the error and leaves status 3, the right one pays 24900 and leaves 30000
        // − 24900 = 5100.
        Account buyer = account("0", null, true);
        String orderId = order(buyer, 30);
        Account seller = account("4", SELLER, false);
        post(seller, "api/merchant/order/sure", "orderId", orderId, "freight", "10");
        post(buyer, "api/user/set-pay-pass", "payPass", "123456");
        setBalance(buyer.id, new BigDecimal("30000"));
        // account() left the seller logged in, so the buyer is made current again before the
        // screens open.
        buyer.use();
        profile(buyer);
        OrderListBuyActivity list = open(OrderListBuyActivity.class, new Intent());
        // Lets the type "1" tab load; it holds no row for this order.
        shownRows(tab(list, OrderBuyFragment.class, "1"), 0);
        ((ViewPager) list.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Runs the looper so the third page's fragment, the type "3" tab, is attached before tab()
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        OrderBuyFragment toPay = tab(list, OrderBuyFragment.class, "3");
        click(shownRows(toPay, 1).findViewHolderForAdapterPosition(0).itemView);
        OrderDetailsBuyActivity screen = openNext(list, OrderDetailsBuyActivity.class);
        waitUntil(() -> textOf(screen, R.id.tv_type).equals("待支付"));
        assertEquals("¥24900.00", textOf(screen, R.id.tv_pay_money));
        click(screen.findViewById(R.id.tv_pay));
        View pay = dialogView(screen, "DialogBottomPay");
        // The dialog fetches the balance itself; the text shows once that reply arrives.
        waitUntil(() -> ((TextView) pay.findViewById(R.id.tv_balance_use)).getText().toString().equals("可用余额:30000.00"));
        click(pay.findViewById(R.id.tv_confirm));
        View pwd = dialogView(screen, "DialogBottomPayPwd");
        type(pwd.findViewById(R.id.et_pwd), "654321");
        // The error appears after the server refuses the wrong password, so the order stays unpaid
        // at 3.
        waitUntil(() -> pwd.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals("3", details(buyer, orderId).getString("orderStatus"));
        // Typing the six right digits pays without another click, then opens the success screen.
        type(pwd.findViewById(R.id.et_pwd), "123456");
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        OrderPaySuccessActivity success = openNext(screen, OrderPaySuccessActivity.class);
        assertEquals("¥24900.00", textOf(success, R.id.tv_pay_money));
        assertEquals(new BigDecimal("5100.00"), balance(buyer.id));
        // The details screen behind the success screen refreshes to 发货中, the paid state.
        waitUntil(() -> textOf(screen, R.id.tv_type).equals("发货中"));
        assertEquals("余额支付", textOf(screen, R.id.tv_zhifu_type));
        // the dialog's own helper offers the amount it is handed
        Bundle amount = new Bundle();
        // The amount is passed as "100" and shown formatted to two decimals as "100.00".
        amount.putString("pay_money", "100");
        DialogBottomPay.showDialog(success.getSupportFragmentManager(), amount);
        View offer = dialogView(success, "DialogBottomPay");
        waitUntil(() -> ((TextView) offer.findViewById(R.id.tv_money)).getText().toString().equals("100.00"));
    }

    /**
     * The buyer changes the order's address through the address book, cancels with the third
     * listed reason, then deletes the cancelled order.
     */
    @Test
    public void buyerCancelsWithAReasonChangesTheAddressAndDeletes() {
        Account buyer = account("0", null, true);
        String orderId = order(buyer, 30);
        OrderDetailsBuyActivity screen = open(OrderDetailsBuyActivity.class, new Intent().putExtra("orderId", orderId));
        waitUntil(() -> textOf(screen, R.id.tv_type).equals("待确认"));
        // Saves a second address so the book holds one to pick; it is not the default.
        post(buyer, "api/userAddress/save", "name", "王五", "phone", "13700000001", "province", "山西省", "city", "太原市",
                "district", "迎泽区", "address", "迎泽大街2号", "sdId", "140106", "latY", "37.86", "lngX", "112.55");

        click(screen.findViewById(R.id.ll_address));
        // Tapping the address starts ManageAddressActivity for a result instead of a plain launch.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ManageAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picked address comes back as result extras, as the address book would return it.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("address", "迎泽大街2号")
                .putExtra("name", "王五").putExtra("phone", "13700000001").putExtra("sdId", "140106").putExtra("latY", "37.86").putExtra("lngX", "112.55"));
        waitUntil(() -> textOf(screen, R.id.tv_user_name).equals("王五"));
        assertEquals("山西省 太原市 迎泽区 迎泽大街2号", textOf(screen, R.id.tv_user_address));

        click(screen.findViewById(R.id.tv_cancel));
        View cancel = dialogView(screen, "DialogBottomOrderCancel");
        RecyclerView reasons = cancel.findViewById(R.id.rv);
        // Waits for the reasons to be laid out, as they are bound after the dialog shows.
        waitUntil(() -> reasons.findViewHolderForAdapterPosition(2) != null);
        click(reasons.findViewHolderForAdapterPosition(2).itemView);
        click(cancel.findViewById(R.id.tv_confirm));
        waitUntil(() -> textOf(screen, R.id.tv_type).equals("已取消"));
        // The third reason, 卖家缺货, is the one shown as the cancel reason.
        assertEquals("卖家缺货", textOf(screen, R.id.tv_quxiao_yuanyin));

        click(screen.findViewById(R.id.tv_delete));
        click(dialogView(screen, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        // Deleting needs a confirmation and a server reply before the screen finishes.
        waitForAnswer(screen);
        assertTrue(screen.isFinishing());
        // This buyer is new, so after deleting its only order the type "0" list is empty.
        assertTrue(post(buyer, "api/user/order/user-list", "type", "0").getJSONArray("data").isEmpty());
    }

    /**
     * After the seller reports arrival with order/over, the buyer's 收货 in the list moves the order
     * to 10 and credits the seller the full 24900, freight included.
     */
    @Test
    public void buyerConfirmsReceiptFromTheListAndTheSellerIsPaid() {
        Account buyer = account("0", null, true);
        Account seller = account("4", SELLER, false);
        String orderId = paidOrder(buyer, seller);
        post(seller, "api/merchant/order/over", "orderId", orderId);
        // The seller account is shared across tests, so its balance is compared with the value
        // before receipt, not with a fixed amount.
        BigDecimal before = balance(seller.id);
        buyer.use();
        OrderListBuyActivity list = open(OrderListBuyActivity.class, new Intent());
        OrderBuyFragment all = tab(list, OrderBuyFragment.class, "0");
        click(row(shownRows(all, 1), 0, R.id.tv_take_over));
        click(dialogView(all, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        // Polls the server until the status reaches 10, since the confirmation's call is
        // asynchronous.
        waitUntil(() -> "10".equals(details(buyer, orderId).getString("orderStatus")));
        assertEquals(before.add(new BigDecimal("24900.00")), balance(seller.id));
    }

    /**
     * Each step out of turn or by the wrong account is refused with its own error, checked
     * straight against the server.
     */
    @Test
    public void ordersMoveOnlyInTurnAndOnlyForTheirParties() {
        Account buyer = account("0", null, true);
        Account seller = account("4", SELLER, false);
        Account other = account("0", null, true);
        String orderId = order(buyer, 30);
        assertEquals("采购量最少为30", reply(buyer, "api/user/order/buy", "merchantCoalId", "1001", "number", "29",
                "userAddressId", address(buyer), "type", "1", "transportWay", "1").getString("errors"));
        // Another buyer gets 订单不存在, as if the order didn't exist.
        assertEquals("订单不存在", reply(other, "api/user/order/detil", "orderId", orderId).getString("errors"));
        assertEquals("订单当前不可支付", reply(buyer, "api/user/order/pay", "orderId", orderId, "payWay", "1").getString("errors"));
        assertEquals("订单未结束，不能删除", reply(buyer, "api/user/order/delete", "orderId", orderId).getString("errors"));
        post(seller, "api/merchant/order/sure", "orderId", orderId, "freight", "10");
        assertEquals("订单当前不可拒绝", reply(seller, "api/merchant/order/update", "orderId", orderId, "orderStatus", "4").getString("errors"));
        post(buyer, "api/user/set-pay-pass", "payPass", "123456");
        // One cent below the 24900 due, so the payment is refused; exactly 24900 is accepted and
        // leaves zero.
        setBalance(buyer.id, new BigDecimal("24899.99"));
        assertEquals("余额不足", reply(buyer, "api/user/order/pay", "orderId", orderId, "payWay", "1", "payPass", "123456").getString("errors"));
        setBalance(buyer.id, new BigDecimal("24900"));
        post(buyer, "api/user/order/pay", "orderId", orderId, "payWay", "1", "payPass", "123456");
        assertEquals(0, balance(buyer.id).signum());
        // Status 2 is refused for an order already paid.
        assertEquals("订单当前不可取消", reply(buyer, "api/merchant/order/update", "orderId", orderId, "orderStatus", "2").getString("errors"));
        assertEquals("订单当前不可收货", reply(buyer, "api/user/order/sure-delivery", "orderId", orderId).getString("errors"));
        // Allotting all 30 tons leaves 0, so even 1 more ton to another company is refused.
        post(seller, "api/order/allot/save", "orderId", orderId, "allotNumber", "30", "freight", "15", "transportUserId", "201");
        assertEquals("分单数量不能超过剩余数量0吨", reply(seller, "api/order/allot/save", "orderId", orderId, "allotNumber", "1",
                "freight", "15", "transportUserId", "202").getString("errors"));
    }

    // ---- job 3: WeChat payment from the screen

    @Test
    public void weChatPaymentFromTheDetailsStaysUnpaidWithoutWeChat() {
        // With a balance of exactly 24900 the dialog preselects the balance and tapping it again
        // raises no toast; choosing WeChat then shows 未安装微信, since no WeChat app is installed, and
        // the order stays at 3.
        Account buyer = account("0", null, true);
        String orderId = order(buyer, 30);
        Account seller = account("4", SELLER, false);
        post(seller, "api/merchant/order/sure", "orderId", orderId, "freight", "10");
        setBalance(buyer.id, new BigDecimal("24900"));
        buyer.use();
        // Loads the profile before the details screen, as the pay dialog needs it.
        profile(buyer);
        OrderDetailsBuyActivity screen = open(OrderDetailsBuyActivity.class, new Intent().putExtra("orderId", orderId));
        waitUntil(() -> textOf(screen, R.id.tv_type).equals("待支付"));
        click(screen.findViewById(R.id.tv_pay));
        View pay = dialogView(screen, "DialogBottomPay");
        // Waits until the dialog has filled in the balance before checking its choice icon.
        waitUntil(() -> ((TextView) pay.findViewById(R.id.tv_balance_use)).getText().length() > 0);
        // a balance of exactly the amount is offered and taken
        assertEquals(R.mipmap.icon_checkbox_focused, shadowOf(((ImageView) pay.findViewById(R.id.iv_balance_choose)).getDrawable()).getCreatedFromResId());
        click(pay.findViewById(R.id.ll_balance_choose));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        click(pay.findViewById(R.id.ll_wx_choose));
        click(pay.findViewById(R.id.tv_confirm));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("3", details(buyer, orderId).getString("orderStatus"));
    }

    // ---- job 4: the seller's orders

    @Test
    public void sellerRefusesWithAReasonReportsDeliveryAndDeletes() {
        // The seller refuses an unconfirmed order with a reason, deletes it from its own list
        // while the buyer still sees it, and reports arrival of a paid order.
        Account buyer = account("0", null, true);
        Account seller = account("4", SELLER, false);
        String paid = paidOrder(buyer, seller);
        // Placed after the paid order, so it is row 0 in the tab, as the first assertion expects.
        String refused = order(buyer, 30);
        seller.use();
        OrderListSellActivity list = open(OrderListSellActivity.class, new Intent());
        OrderSellFragment all = tab(list, OrderSellFragment.class, "0");
        // At least two rows, because other tests' orders of the shared seller come after.
        RecyclerView rv = rowsAtLeast(all, 2);
        assertEquals("待确认", ((TextView) row(rv, 0, R.id.tv_type)).getText().toString());
        click(row(rv, 0, R.id.tv_refuse));
        View refuse = dialogView(all, "DialogCentreOrderRefuse");
        click(refuse.findViewById(R.id.tv_confirm));
        // An empty reason is refused at once, before any call is made.
        assertEquals("请输入原因", ShadowToast.getTextOfLatestToast());
        type(refuse.findViewById(R.id.et_cause), "库存不足");
        click(refuse.findViewById(R.id.tv_confirm));
        // Status 4 marks the refusal; the buyer's details carry the reason as cause.
        waitUntil(() -> "4".equals(details(seller, refused).getString("orderStatus")));
        assertEquals("库存不足", details(buyer, refused).getString("cause"));

        // Resumed by hand so the tab loads again and shows the refused row.
        all.onResume();
        waitUntil(() -> ((TextView) row(rv, 0, R.id.tv_type)).getText().toString().equals("已拒绝"));
        click(row(rv, 0, R.id.tv_delete));
        click(dialogView(all, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        // Deleting only sets sellerDeleted on the stored order instead of removing it.
        waitUntil(() -> server.records("order").stream().anyMatch(o -> o.getString("orderId").equals(refused) && o.getBooleanValue("sellerDeleted")));
        // the buyer still sees the order the seller deleted
        assertEquals("4", details(buyer, refused).getString("orderStatus"));

        ViewPager pages = list.findViewById(R.id.view_pager);
        // The fourth page holds the type "6" tab, orders in the paid state.
        pages.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        OrderSellFragment shipping = tab(list, OrderSellFragment.class, "6");
        RecyclerView shippingRows = rowsAtLeast(shipping, 1);
        // The paid order of this test is row 0 of that tab.
        assertEquals("订单编号:" + details(seller, paid).getString("orderNo"), ((TextView) row(shippingRows, 0, R.id.tv_order_id)).getText().toString());
        click(row(shippingRows, 0, R.id.tv_arrival));
        click(dialogView(shipping, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        // Status 7 follows the seller's arrival report.
        waitUntil(() -> "7".equals(details(seller, paid).getString("orderStatus")));
    }

    // ---- job 6: order sources

    @Test
    public void transportCompanyRefusesOneAllottedTransportAndConfirmsAnotherFromItsDetails() {
        // Two allotments of 10 and 5 tons go to company 201; the newer 5-ton one is row 0. The
        // carrier refuses it, confirms the 10-ton one from its details and publishes it as a
        // transport.
        Account buyer = account("0", null, true);
        Account seller = account("4", SELLER, false);
        String orderId = paidOrder(buyer, seller);
        post(seller, "api/order/allot/save", "orderId", orderId, "allotNumber", "10", "freight", "15", "transportUserId", "201");
        post(seller, "api/order/allot/save", "orderId", orderId, "allotNumber", "5", "freight", "15", "transportUserId", "201");
        // account() leaves the carrier logged in, so the list opens as it.
        Account carrier = account("3", CARRIER, false);
        OrderSourceListActivity list = open(OrderSourceListActivity.class, new Intent());
        OrderSourceFragment toConfirm = tab(list, OrderSourceFragment.class, "1");
        RecyclerView rv = rowsAtLeast(toConfirm, 2);
        assertEquals("5", ((TextView) row(rv, 0, R.id.tv_num)).getText().toString());
        click(row(rv, 0, R.id.tv_refuse));
        View refuse = dialogView(toConfirm, "DialogCentreOrderRefuse");
        type(refuse.findViewById(R.id.et_cause), "车辆不足");
        click(refuse.findViewById(R.id.tv_confirm));
        // Once the refused allotment leaves the tab, the 10-ton one moves up to row 0.
        waitUntil(() -> ((TextView) row(rv, 0, R.id.tv_num)).getText().toString().equals("10"));
        List<JSONObject> allots = server.records("allot");
        // The last allot record is the 5-ton one: status 4 with the reason stored as remark.
        assertEquals("4", allots.get(allots.size() - 1).getString("status"));
        assertEquals("车辆不足", allots.get(allots.size() - 1).getString("remark"));

        click(rv.findViewHolderForAdapterPosition(0).itemView);
        OrderSourceDetailsActivity details = openNext(list, OrderSourceDetailsActivity.class);
        waitUntil(() -> textOf(details, R.id.tv_type).equals("待确认"));
        // 10 tons at 15 freight gives 150.
        assertEquals("150.00", textOf(details, R.id.tv_all_money));
        assertEquals("晋华矿口", textOf(details, R.id.tv_name_s));
        click(details.findViewById(R.id.tv_confirm));
        click(dialogView(details, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        waitUntil(() -> textOf(details, R.id.tv_type).equals("已确认"));
        // The second to last record, the 10-ton allotment, is now status 2.
        assertEquals("2", allots.get(allots.size() - 2).getString("status"));

        // publish it: the transport form opens filled in from the allotment
        click(details.findViewById(R.id.tv_push));
        NewPushTransportActivity push = openNext(details, NewPushTransportActivity.class);
        // The form receives the allotment's id, from which it fills in its fields.
        assertEquals(allots.get(allots.size() - 2).getString("orderAllotTransportId"), push.getIntent().getStringExtra("orderAllotTransportId"));
        // The tons come from the allotment, 10.
        waitUntil(() -> textOf(push, R.id.et_transport_num).equals("10"));
        // Uses tomorrow for the loading window, so the picked times lie in the future.
        LocalDate day = LocalDate.now().plusDays(1);
        click(push.findViewById(R.id.ll_pull_time_s));
        // pickOptions receives tomorrow's date with hour 8 for the start and, below, 18 for the
        // end.
        pickOptions(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 8, 0);
        click(push.findViewById(R.id.ll_pull_time_e));
        pickOptions(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 18, 0);
        click(push.findViewById(R.id.tv_submit));
        click(dialogView(push, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        // Publishing asks for confirmation and finishes once the server has replied.
        waitForAnswer(push);

        // published as a transport loading at the yard, 6.3 km from the buyer as the allotment says: its details show when
        String source = allots.get(allots.size() - 2).getString("orderAllotTransportId");
        // Reopening the details by the allotment's id shows it as 已发布.
        OrderSourceDetailsActivity published = open(OrderSourceDetailsActivity.class, new Intent().putExtra("orderAllotTransportId", source));
        waitUntil(() -> textOf(published, R.id.tv_type).equals("已发布"));
        List<JSONObject> transports = server.records("transport");
        JSONObject transport = transports.get(transports.size() - 1);
        assertEquals("6.3", data(post(carrier, "api/transport/detil", "id", transport.getString("id"))).getString("distance"));
        // The publish time shown is the createTime of the newest transport record, the one just
        // published.
        assertEquals(transport.getString("createTime"), textOf(published, R.id.tv_push_time));
    }
}
