package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's wallet calls (api/user/account/...): balance, bills by income or expense,
 * the account stream, a bill's details, recharge and withdrawal. Each user's balance is kept in
 * {@link User#balance}; every money movement is a bill (record kind "bill"), written by
 * {@link #bill}, which other calls use too. WeChat's billing service behind it is a stand-in: it
 * makes the prepay order the app hands to the WeChat SDK (record kind "wxpay"), and the order stays
 * unpaid: there is no WeChat here, and only a test delivers WeChat's paid notice (marking the
 * record "paid" and running its "onPaid").
 */
final class WalletApi {
    private WalletApi() {
    }

    static void install(BackendServer s) {
        s.on("api/user/account/balance", c -> {
            User u = c.user();
            JSONObject money = new JSONObject(true);
            money.put("incomeId", u.id);
            money.put("userId", u.id);
            money.put("accountBlanace", yuan(u.balance));
            money.put("freezeBlanace", yuan(BigDecimal.ZERO));
            money.put("usableBlanace", yuan(u.balance));
            money.put("totalBlanace", yuan(u.balance));
            return ok("查询成功", money);
        });

        // status: "1" income, "2" expense, anything else all bills
        s.on("api/user/account/wallet", c -> page(c, bills(s, c.user(), c.p("status"))));

        s.on("api/user/account/running-water", c -> page(c, bills(s, c.user(), null)));

        s.on("api/user/account/detil", c -> {
            String id = c.need("incomeRecordId", "账单不存在");
            for (JSONObject bill : bills(s, c.user(), null)) {
                if (id.equals(bill.getString("incomeRecordId"))) return ok("查询成功", bill);
            }
            throw BackendServer.refuse("账单不存在");
        });

        // money: the amount in fen
        s.on("api/user/account/pay", c -> {
            User u = c.user();
            BigDecimal amount = yuanOfFen(c);
            JSONObject order = prepay(s, u, amount);
            order.put("onPaid", (Runnable) () -> bill(s, u, "5", amount, "2", order.getString("outTradeNo"), null, "微信充值", "账户充值"));
            return ok("下单成功", order.getJSONObject("app"));
        });

        // money: the amount in fen
        s.on("api/user/account/cash", c -> {
            User u = c.user();
            bill(s, u, "6", yuanOfFen(c), null, null, null, "余额提现", "提现到微信");
            return ok("提现成功");
        });
    }

    /**
     * Writes one money movement of the user as a bill and moves the balance with it: incomes
     * (billType 3 coal income, 4 freight income, 5 recharge, 7 refund) add to it; a withdrawal (6)
     * and a payment from the balance (way "1") take from it, refused with "余额不足" when it is short
     * (so call it before other changes); payments by WeChat ("2") and other ways leave it as it is.
     * billType 1 is an order payment, 2 a freight settlement; id is the order or settlement the bill
     * came from and subsidiaryId the record beside it (the bill's details open them by these).
     */
    static JSONObject bill(BackendServer s, User u, String billType, BigDecimal amount, String way,
                           String id, String subsidiaryId, String name, String remark) {
        boolean income = "3457".contains(billType);
        if ("6".equals(billType) || (!income && "1".equals(way))) {
            check(u.balance.compareTo(amount) >= 0, "余额不足");
            u.balance = u.balance.subtract(amount);
        } else if (income) {
            u.balance = u.balance.add(amount);
        }
        List<JSONObject> all = s.records("bill");
        JSONObject bill = new JSONObject(true);
        bill.put("incomeRecordId", String.valueOf(all.size() + 1));
        bill.put("billNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", all.size() + 1));
        bill.put("userId", u.id);
        bill.put("billType", billType);
        bill.put("paymentType", income ? "1" : "2");
        bill.put("amount", yuan(amount));
        bill.put("way", way);
        bill.put("id", id);
        bill.put("subsidiaryId", subsidiaryId);
        bill.put("name", name);
        bill.put("remark", remark);
        bill.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        all.add(bill);
        return bill;
    }

    /**
     * WeChat's prepay order for this amount: a "wxpay" record whose "app" holds the pay parameters
     * the app hands to the WeChat SDK; put a Runnable under "onPaid" for what the payment does.
     */
    static JSONObject prepay(BackendServer s, User u, BigDecimal amount) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        JSONObject app = new JSONObject(true);
        app.put("partnerid", "stand-in");
        app.put("prepayid", "wx" + nonce);
        app.put("packages", "Sign=WXPay");
        app.put("noncestr", nonce.substring(0, 16));
        app.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        app.put("paySign", nonce.substring(16));
        app.put("outTradeNo", String.valueOf(System.currentTimeMillis()) + (s.records("wxpay").size() + 1));
        JSONObject order = new JSONObject(true);
        order.put("outTradeNo", app.getString("outTradeNo"));
        order.put("userId", u.id);
        order.put("amount", yuan(amount));
        order.put("paid", false);
        order.put("app", app);
        s.records("wxpay").add(order);
        return order;
    }

    /** The user's bills, newest first; paymentType "1" or "2" keeps only those. */
    private static List<JSONObject> bills(BackendServer s, User u, String paymentType) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject bill : s.records("bill")) {
            if (bill.getString("userId").equals(u.id)
                    && (!"1".equals(paymentType) && !"2".equals(paymentType) || paymentType.equals(bill.getString("paymentType")))) {
                mine.add(0, bill);
            }
        }
        return mine;
    }

    /** One zero-based page of the list, by the "page" and "size" parameters. */
    private static BackendServer.Reply page(BackendServer.Call c, List<JSONObject> all) {
        int size = c.p("size") == null ? 10 : Integer.parseInt(c.p("size"));
        int from = (c.p("page") == null ? 0 : Integer.parseInt(c.p("page"))) * size;
        return ok("查询成功", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())).toArray());
    }

    /** The "money" parameter, in fen, as yuan; refuses one that is not above zero. */
    private static BigDecimal yuanOfFen(BackendServer.Call c) {
        String money = c.p("money");
        check(money != null && money.matches("\\d+") && Long.parseLong(money) > 0, "请输入正确的金额");
        return new BigDecimal(money).movePointLeft(2);
    }

    private static String yuan(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
