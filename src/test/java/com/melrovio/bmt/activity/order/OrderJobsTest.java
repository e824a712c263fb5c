package com.melrovio.bmt.activity.order;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.AppTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.goods.OrderConfirmSellActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.fragment.order.OrderBranchFragment;
import com.melrovio.bmt.https.URLConstant;
import com.melrovio.bmt.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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
    static final String SELLER = "13900002001";
    static final String CARRIER = "13900003001";
    private static final Set<String> REGISTERED = new HashSet<>();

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
            CommonAppConfig.getInstance().setLoginInfo(id, token);
            return this;
        }
    }

    /** Registers the phone (a new one when null) once per server, logs in and, when asked, has the proof approved. */
    static Account account(String userType, String phone, boolean approved) {
        if (phone == null) phone = newPhone();
        if (REGISTERED.add(server.port() + phone)) {
            post(null, "api/user/code", "type", "resgtion", "phone", phone);
            post(null, "api/user/resgtion", "pass", "secret1", "userType", userType, "phone", phone, "code", server.smsCode(phone));
        }
        JSONObject session = JSON.parseObject(post(null, "api/user/pass", "pass", "secret1", "phone", phone).getJSONArray("data").getString(0));
        Account a = new Account(session.getString("userId"), session.getString("token"), phone);
        if (approved) {
            post(a, "api/user/authentication/idcard", "name", "张三", "idCardNum", "110101199001011230",
                    "idCardFrontImg", "front.png", "idCardBackImg", "back.png");
            ProveApi.review(server, phone, true, "");
        }
        return a.use();
    }

    /** Calls the stand-in as the account (none: logged out); answers the reply, which must be a success. */
    static JSONObject post(Account as, String path, String... params) {
        JSONObject reply = reply(as, path, params);
        assertEquals(reply.getString("errors"), "0", reply.getString("code"));
        return reply;
    }

    static JSONObject reply(Account as, String path, String... params) {
        try {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(URLConstant.BASE_URL + path + query).openConnection();
            http.setRequestMethod("POST");
            if (as != null) http.setRequestProperty("token", as.token);
            try (InputStream in = http.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject data(JSONObject reply) {
        return JSON.parseObject(reply.getJSONArray("data").getString(0));
    }

    /** A default address in the buyer's book; answers its id. */
    static String address(Account buyer) {
        post(buyer, "api/userAddress/save", "name", "李四", "phone", "13700000000", "province", "山西省", "city", "太原市",
                "district", "小店区", "address", "长风街1号", "isDefault", "1");
        return data(post(buyer, "api/userAddress/defaultAddress")).getString("userAddressId");
    }

    /** An order of the tons of goods 1001 placed by the buyer, coal and freight paid together; answers its id. */
    static String order(Account buyer, int tons) {
        return data(post(buyer, "api/user/order/buy", "merchantCoalId", "1001", "number", String.valueOf(tons),
                "userAddressId", address(buyer), "type", "1", "transportWay", "1")).getString("orderId");
    }

    static JSONObject details(Account as, String orderId) {
        return data(post(as, "api/user/order/detil", "orderId", orderId));
    }

    /** An order confirmed by the seller at 10 元/吨 freight and paid from the buyer's balance; answers its id. */
    static String paidOrder(Account buyer, Account seller) {
        String orderId = order(buyer, 30);
        post(seller, "api/merchant/order/sure", "orderId", orderId, "freight", "10");
        post(buyer, "api/user/set-pay-pass", "payPass", "123456");
        setBalance(buyer, new BigDecimal("30000"));
        post(buyer, "api/user/order/pay", "orderId", orderId, "payWay", "1", "payPass", "123456");
        return orderId;
    }

    /** The money in the account on the stand-in. */
    static BigDecimal balance(Account a) {
        return (BigDecimal) userField(a, "balance", null);
    }

    static void setBalance(Account a, BigDecimal money) {
        userField(a, "balance", money);
    }

    /** Reads, or with a value sets, a field of the account's user on the stand-in. */
    private static Object userField(Account a, String name, Object value) {
        try {
            Field users = server.getClass().getDeclaredField("users");
            users.setAccessible(true);
            Object user = ((Map<?, ?>) users.get(server)).get(a.id);
            Field f = user.getClass().getDeclaredField(name);
            f.setAccessible(true);
            if (value != null) f.set(user, value);
            return f.get(user);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String text(AppCompatActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static <T extends Fragment> T tab(AppCompatActivity screen, Class<T> type, String tabType) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && tabType.equals(f.getArguments().getString("type"))) return type.cast(f);
        }
        throw new AssertionError(type.getName() + " " + tabType);
    }

    /** The list of the tab once it shows the rows. */
    static RecyclerView rows(Fragment tab, int size) {
        RecyclerView rv = tab.getView().findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == size && (size == 0 || rv.findViewHolderForAdapterPosition(0) != null));
        return rv;
    }

    /** The view of the dialog that the tab shows under the tag. */
    static View dialogView(Fragment tab, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag(tag)).getView();
    }

    static View row(RecyclerView rv, int position, int id) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void sellerConfirmsAnOrderWithItsFreight() {
        Account buyer = account("0", null, true);
        String orderId = order(buyer, 40);
        Account seller = account("4", SELLER, false);
        OrderConfirmSellActivity screen = open(OrderConfirmSellActivity.class, new Intent().putExtra("orderId", orderId));
        waitUntil(() -> text(screen, R.id.tv_procure_num).equals("40"));
        type(screen.findViewById(R.id.et_transport_price), "12.5");
        assertEquals("33300.00", text(screen, R.id.tv_all_money));
        click(screen.findViewById(R.id.tv_submit));
        click(dialogView(screen, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        waitForAnswer(screen);
        assertTrue(screen.isFinishing());
        JSONObject o = details(seller, orderId);
        assertEquals("3", o.getString("orderStatus"));
        assertEquals("500.00", o.getString("totalFreight"));
        assertEquals("32800.00", o.getString("totalPrice"));
        // the buyer can't confirm the seller's order
        assertEquals("订单不存在", reply(buyer, "api/merchant/order/sure", "orderId", orderId, "freight", "1").getString("errors"));
    }

    @Test
    public void weChatPaymentStaysUnpaidUntilATestReportsItPaid() {
        Account buyer = account("0", null, true);
        String orderId = order(buyer, 30);
        Account seller = account("4", SELLER, false);
        post(seller, "api/merchant/order/sure", "orderId", orderId, "freight", "10");
        JSONObject prepay = data(post(buyer, "api/user/order/pay", "orderId", orderId, "payWay", "2"));
        buyer.use();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        resp.extData = "{\"orderId\":\"" + orderId + "\",\"outTradeNo\":\"" + prepay.getString("outTradeNo") + "\",\"payType\":\"1\"}";
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, new Intent());
        entry.onResp(resp);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("3", details(buyer, orderId).getString("orderStatus"));

        // WeChat's notice that the trade was paid, given by the test alone
        for (JSONObject trade : server.records("wxpay")) {
            if (trade.getString("outTradeNo").equals(prepay.getString("outTradeNo"))) trade.put("paid", true);
        }
        WXPayEntryActivity paid = open(WXPayEntryActivity.class, new Intent());
        paid.onResp(resp);
        waitUntil(() -> shadowOf(paid).peekNextStartedActivity() != null);
        OrderPaySuccessActivity success = openNext(paid, OrderPaySuccessActivity.class);
        assertEquals("¥24900.00", text(success, R.id.tv_pay_money));
        assertEquals("微信支付", text(success, R.id.tv_pay_type));
        JSONObject o = details(buyer, orderId);
        assertEquals("6", o.getString("orderStatus"));
        assertEquals("2", o.getString("payWay"));
    }

    @Test
    public void sellerSplitsAPaidOrderAmongTransportCompanies() {
        Account buyer = account("0", null, true);
        Account seller = account("4", SELLER, false);
        String orderId = paidOrder(buyer, seller);
        account("3", CARRIER, false);
        seller.use();
        OrderBranchListActivity list = open(OrderBranchListActivity.class,
                new Intent().putExtra("orderId", orderId).putExtra("orderStatus", "6"));
        click(list.findViewById(R.id.tv_right));
        OrderBranchActivity add = openNext(list, OrderBranchActivity.class);
        type(add.findViewById(R.id.et_search), CARRIER);
        click(add.findViewById(R.id.iv_search));
        waitUntil(() -> text(add, R.id.tv_name).equals("太原顺达物流"));
        type(add.findViewById(R.id.et_money), "15");
        type(add.findViewById(R.id.et_num), "40");
        click(add.findViewById(R.id.tv_confirm));
        waitForAnswer(add);
        assertEquals("分单数量不能超过剩余数量30吨", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.et_num), "20");
        assertEquals("300.00", text(add, R.id.tv_all_money));
        click(add.findViewById(R.id.tv_confirm));
        waitForAnswer(add);
        assertTrue(add.isFinishing());

        // edit it from the list: 25 tons
        OrderBranchFragment all = tab(list, OrderBranchFragment.class, "0");
        all.onResume();
        RecyclerView rv = rows(all, 1);
        click(row(rv, 0, R.id.tv_update));
        OrderBranchActivity edit = openNext(list, OrderBranchActivity.class);
        assertEquals("20", text(edit, R.id.et_num));
        type(edit.findViewById(R.id.et_num), "25");
        click(edit.findViewById(R.id.tv_confirm));
        waitForAnswer(edit);
        assertTrue(edit.isFinishing());
        JSONObject allot = server.records("allot").get(server.records("allot").size() - 1);
        assertEquals("25", allot.getString("allotNumber"));
        assertEquals("375.00", allot.getString("totalFreight"));
        assertEquals("201", allot.getString("transportUserId"));

        // cancel it
        all.onResume();
        click(row(rows(all, 1), 0, R.id.tv_cancel));
        click(dialogView(all, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        rows(all, 0);
    }
}
