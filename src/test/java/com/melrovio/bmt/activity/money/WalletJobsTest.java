/*
 * Tests wallet money flows as the signed-in user. Recharges create WeChat prepay orders on the
 * server, and a test-side paid notice through wxPaid settles them. The balances and bill tabs must
 * follow each recharge and withdrawal; the recharge screen stays open until the order is paid; the
 * cash screen refuses bad or excessive amounts; and the account stream pages its movements and
 * links a bill back to its order. Helpers read the last WeChat order, recharge and settle in one
 * step, and wait for a wallet tab's bill rows.
 */
package com.melrovio.bmt.activity.money;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.app.App;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.fragment.money.MyWalletFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet jobs, each through its real screens against the backend stand-in. */
public class WalletJobsTest extends AppTestBase {

    /** The user's last WeChat prepay order on the stand-in. */
    private static JSONObject lastWxOrder() {
        // Takes the newest record and requires it to belong to the current user; with no records
        // the get fails with IndexOutOfBoundsException.
        List<JSONObject> orders = server.records("wxpay");
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals(CommonAppConfig.getInstance().getUid(), order.getString("userId"));
        return order;
    }

    /** Recharges the yuan by WeChat, with WeChat's paid notice that only a test can give here. */
    private static void rechargePaid(int yuan) {
        // The amount is sent in hundredths of a yuan, so 11 yuan is posted as "1100", and a code
        // of "0" is required.
        assertEquals("0", callAs(CommonAppConfig.getInstance().getToken(), "api/user/account/pay", "money", String.valueOf(yuan * 100)).getString("code"));
        wxPaid(lastWxOrder().getString("outTradeNo"));
    }

    private static MyWalletFragment tab(MyWalletActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The cast requires every tab of this pager to be a MyWalletFragment.
        return (MyWalletFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    /** The tab's bill list, once it holds this many rows. */
    private static RecyclerView bills(MyWalletActivity screen, int tab, int size) {
        MyWalletFragment fragment = tab(screen, tab);
        // A tab's fragment may have no view until it is created, so its list is read only after
        // that.
        waitUntil(() -> fragment.getView() != null);
        return withRows(fragment.getView().findViewById(R.id.rv), size);
    }

    @Test
    public void walletShowsTheBalanceAndPagesTheBillsByIncomeAndExpense() {
        signIn("1");
        // Recharges of 1 to 11 yuan add up to 66, and the withdrawal of 500 (5 yuan) leaves 61.00;
        // that makes 12 bills, shown as 10 on the first page and 12 after one load-more.
        for (int yuan = 1; yuan <= 11; yuan++) rechargePaid(yuan);
        assertEquals("0", callAs(CommonAppConfig.getInstance().getToken(), "api/user/account/cash", "money", "500").getString("code"));

        MyWalletActivity screen = open(MyWalletActivity.class, new Intent());
        waitUntil(() -> textOf(screen, R.id.tv_account_balance).length() > 0);
        assertEquals("61.00", textOf(screen, R.id.tv_account_balance));
        assertEquals("61.00", textOf(screen, R.id.tv_available_balance));
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("支出", tabs.getTabAt(2).getText());

        RecyclerView all = bills(screen, 0, 10);
        MyWalletFragment first = tab(screen, 0);
        first.onLoadMore(first.getView().findViewById(R.id.refreshLayout));
        bills(screen, 0, 12);
        waitUntil(() -> all.findViewHolderForAdapterPosition(0) != null);
        // The newest bill comes first: the 5 yuan withdrawal as -5.00, then the 11 yuan recharge
        // as +11.00.
        assertEquals("提现", ((TextView) all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("-5.00", ((TextView) all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("+11.00", ((TextView) all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_money)).getText().toString());

        bills(screen, 1, 10);
        // The expense tab holds only the withdrawal; it is selected before its single row is
        // awaited.
        tabs.getTabAt(2).select();
        bills(screen, 2, 1);
    }

    @Test
    public void rechargeStaysUnpaidUntilWeChatReportsItPaid() {
        signIn("1");
        // A package under WeChat's name is installed so the recharge screen finds WeChat.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(App.sInstance.getPackageManager()).installPackage(weChat);
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class, new Intent()).setup();
        RechargeActivity screen = controller.get();

        // An empty amount and a lone "." are both refused with the same toast before any order is
        // made.
        click(screen.findViewById(R.id.tv_next_step));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(screen.findViewById(R.id.et_money), ".");
        click(screen.findViewById(R.id.tv_next_step));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(screen.findViewById(R.id.et_money), "25.5");
        click(screen.findViewById(R.id.tv_next_step));
        TextView money = dialogView(screen, "DialogBottomRecharge").findViewById(R.id.tv_money);
        // The dialog shows the typed "25.5" with two decimals as "25.50".
        assertEquals("25.50", money.getText().toString());
        // The count is taken before confirming so the wait can tell when exactly one new order
        // appears.
        int orders = server.records("wxpay").size();
        click(dialogView(screen, "DialogBottomRecharge").findViewById(R.id.tv_confirm));
        waitUntil(() -> server.records("wxpay").size() == orders + 1);
        JSONObject order = lastWxOrder();
        assertEquals("25.50", order.getString("amount"));
        // The new order stays unpaid, so the screen reports that payment failed.
        assertFalse(order.getBooleanValue("paid"));
        waitForAnswer(screen);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // back from WeChat unpaid: the balance is unchanged and the screen stays
        controller.pause().resume();
        long answered = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > answered);
        assertFalse(screen.isFinishing());

        wxPaid(order.getString("outTradeNo"));
        // The toast is cleared so the next assertion can only see a toast shown after the order
        // was marked paid.
        ShadowToast.reset();
        controller.pause().resume();
        waitForAnswer(screen);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withdrawalTakesPartOfTheBalanceAndMoreIsRefused() {
        signIn("1");
        rechargePaid(100);
        ActivityController<MyWalletActivity> wallet = Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup();
        MyWalletActivity screen = wallet.get();
        click(screen.findViewById(R.id.tv_go_cash));
        CashActivity cash = openNext(screen, CashActivity.class);
        waitUntil(() -> textOf(cash, R.id.tv_available_balance).length() > 0);
        assertEquals("100.00", textOf(cash, R.id.tv_available_balance));

        type(cash.findViewById(R.id.et_money), ".");
        click(cash.findViewById(R.id.tv_confirm));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // 100.01 is above the 100.00 balance, so the server's answer is a refusal and the screen
        // stays open.
        type(cash.findViewById(R.id.et_money), "100.01");
        click(cash.findViewById(R.id.tv_confirm));
        waitForAnswer(cash);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(cash.isFinishing());

        type(cash.findViewById(R.id.et_money), "30");
        click(cash.findViewById(R.id.tv_confirm));
        waitForAnswer(cash);
        assertTrue(cash.isFinishing());

        // Resuming the wallet reloads it: 100 minus 30 gives 70.00, and the bill list shows the
        // recharge and the withdrawal.
        wallet.pause().resume();
        waitUntil(() -> "70.00".equals(textOf(screen, R.id.tv_account_balance)));
        bills(screen, 0, 2);
    }

    @Test
    public void streamPagesEveryMovementAndABillOpensTheOrderItCameFrom() {
        String orderId = paidOrder("13900002002", "1003", 30);
        com.melrovio.bmt.bean.UserBean buyer = new com.melrovio.bmt.bean.UserBean();
        // With user type "0" stored, the bill's order link is expected to open
        // OrderDetailsBuyActivity.
        buyer.setUserType("0");
        CommonAppConfig.getInstance().setUserBean(buyer);
        // The order payment comes before these 11 recharges, so it is the oldest movement and sits
        // last, at position 11 of 12.
        for (int yuan = 1; yuan <= 11; yuan++) rechargePaid(yuan);

        ActivityController<AccountStreamListActivity> streamScreen = Robolectric.buildActivity(AccountStreamListActivity.class, new Intent()).setup();
        AccountStreamListActivity stream = streamScreen.get();
        RecyclerView rv = stream.findViewById(R.id.rv);
        withRows(rv, 10);
        View refresh = stream.findViewById(R.id.refreshLayout);
        rv.scrollToPosition(9);
        // A pull from the bottom loads the next page up to 12, and a pull from the top goes back
        // to the first 10; loading again must give 12, not 14.
        pull(refresh, false);
        withRows(rv, 12);
        rv.scrollToPosition(0);
        pull(refresh, true);
        withRows(rv, 10);
        rv.scrollToPosition(9);
        pull(refresh, false);
        withRows(rv, 12);
        rv.scrollToPosition(11);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(11) != null);
        assertEquals("订单支付", ((TextView) rv.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("-23100.00", ((TextView) rv.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tv_money)).getText().toString());

        click(rv.findViewHolderForAdapterPosition(11).itemView);
        AccountBillDetailsActivity bill = openNext(stream, AccountBillDetailsActivity.class);
        waitUntil(() -> textOf(bill, R.id.tv_bill_type).equals("订单支付"));
        assertEquals("余额支付", textOf(bill, R.id.tv_pay_type));
        click(bill.findViewById(R.id.ll_see_order));
        com.melrovio.bmt.activity.order.OrderDetailsBuyActivity order = openNext(bill, com.melrovio.bmt.activity.order.OrderDetailsBuyActivity.class);
        assertEquals(orderId, order.getIntent().getStringExtra("orderId"));
        // The order number expected on the details screen is looked up in the server's order
        // records by the same orderId.
        String orderNo = server.records("order").stream().filter(o -> orderId.equals(o.getString("orderId"))).findFirst().get().getString("orderNo");
        waitUntil(() -> textOf(order, R.id.tv_order_num).equals(orderNo));

        // back on the list: the first page again, no page twice
        streamScreen.pause().resume();
        withRows(rv, 10);
    }
}
