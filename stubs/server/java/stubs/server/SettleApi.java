package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;
import static stubs.server.BackendServer.refuse;

/**
 * The backend stand-in's settlements. A driver settles one carried take with the company that
 * published its transport ("freight" records, api/settlement/...); a company settles one allotted
 * transport with the agent who allotted it ("transportSettle" records, api/transport/settlement/...).
 * Each refers to its take or transport by id and reads it from {@link TransportApi}'s records.
 * Amounts are computed here from the tonnage and the transport's freight. Status: 1 applied,
 * 2 refused with a reason, 3 confirmed and paid: the payer's balance pays it, and each side gets
 * its bill through {@link WalletApi#bill}. Lists take status 1 (unsettled: applied or
 * refused) or 2 (settled).
 */
final class SettleApi {
    private SettleApi() {
    }

    static void install(BackendServer s) {
        // ---- drivers with companies
        s.on("api/settlement/save", c -> {
            User u = c.user();
            JSONObject take = TransportApi.take(s, c.need("transportTakeCarriageId", "运单不存在"));
            check(take != null && u.id.equals(take.getString("userId")), "运单不存在");
            check("3".equals(take.getString("status")), "卸货后才能申请结算");
            check(find(s, "freight", "transportTakeCarriageId", take.getString("transportTakeCarriageId")) == null, "每个订单只能申请一次");
            JSONObject transport = TransportApi.transport(s, take.getString("transportId"));
            JSONObject f = new JSONObject(true);
            String id = String.valueOf(601 + s.records("freight").size());
            f.put("freightSettlementId", id);
            f.put("settlementNo", "JS" + id);
            f.put("transportTakeCarriageId", take.getString("transportTakeCarriageId"));
            f.put("transportTakeNo", take.getString("transportTakeNo"));
            f.put("transportId", transport.getString("id"));
            f.put("orderId", transport.getString("orderId"));
            f.put("merchantId", transport.getString("merchantId"));
            f.put("applyUserId", u.id);
            f.put("gatheringUserId", take.getString("gatheringUserId"));
            fillFreight(c, f, take, transport);
            s.records("freight").add(f);
            return ok("申请成功");
        });

        s.on("api/settlement/update", c -> {
            JSONObject f = freight(s, c);
            check(c.user().id.equals(f.getString("applyUserId")), "结算单不存在");
            check("2".equals(f.getString("status")), "只有被驳回的结算单可以重新提交");
            JSONObject take = TransportApi.take(s, f.getString("transportTakeCarriageId"));
            fillFreight(c, f, take, TransportApi.transport(s, take.getString("transportId")));
            return ok("申请成功");
        });

        s.on("api/settlement/driver-list", c -> {
            String me = c.user().id;
            return list(s, c, "freight", f -> me.equals(f.getString("applyUserId")));
        });

        s.on("api/settlement/transport-list", c -> {
            String me = c.user().id;
            return list(s, c, "freight", f -> me.equals(f.getString("merchantId")));
        });

        s.on("api/settlement/transport-detil", c -> {
            User u = c.user();
            JSONObject f = freight(s, c);
            check(u.id.equals(f.getString("applyUserId")) || u.id.equals(f.getString("merchantId")), "结算单不存在");
            return ok("查询成功", f);
        });

        s.on("api/settlement/back", c -> {
            JSONObject f = decide(c, freight(s, c), "merchantId");
            f.put("casue", c.need("casue", "请输入驳回原因"));
            f.put("status", "2");
            f.put("rejectTime", now());
            return ok("驳回成功");
        });

        s.on("api/settlement/sure", c -> {
            JSONObject f = decide(c, freight(s, c), "merchantId");
            // the company pays the driver from its balance: a freight settlement and a freight income
            BigDecimal amount = number(f.getString("settlementAmount"));
            String id = f.getString("freightSettlementId");
            String take = f.getString("transportTakeCarriageId");
            WalletApi.bill(s, c.user(), "2", amount, "1", id, take, "货运结算", f.getString("settlementNo"));
            WalletApi.bill(s, s.users.get(f.getString("gatheringUserId")), "4", amount, "1", id, take, "运费收入", f.getString("settlementNo"));
            f.put("status", "3");
            f.put("cleanDate", now());
            return ok("结算成功");
        });

        // ---- companies with agents
        s.on("api/transport/settlement/find", c -> {
            String allot = c.need("orderAllotTransportId", "运输单不存在");
            JSONObject transport = find(s, "transport", "orderAllotTransportId", allot);
            check(transport != null && c.user().id.equals(transport.getString("merchantId")), "运输单不存在");
            JSONObject t = find(s, "transportSettle", "transportId", transport.getString("id"));
            return ok("查询成功", t != null ? t : bill(s, transport));
        });

        s.on("api/transport/settlement/save", c -> {
            JSONObject transport = TransportApi.transport(s, c.need("transportId", "运输单不存在"));
            check(transport != null && c.user().id.equals(transport.getString("merchantId")), "运输单不存在");
            JSONObject t = find(s, "transportSettle", "transportId", transport.getString("id"));
            check(t == null || "2".equals(t.getString("status")), "每个订单只能申请一次");
            if (t == null) {
                t = new JSONObject(true);
                t.put("transportSettlementId", String.valueOf(701 + s.records("transportSettle").size()));
                s.records("transportSettle").add(t);
            }
            t.putAll(bill(s, transport));
            t.put("remark", c.p("remark"));
            t.put("status", "1");
            t.put("applyTime", now());
            return ok("申请成功");
        });

        s.on("api/transport/settlement/list", c -> {
            String me = c.user().id;
            return list(s, c, "transportSettle", t -> me.equals(t.getString("merchantId")));
        });

        s.on("api/transport/settlement/merchant-list", c -> {
            String me = c.user().id;
            return list(s, c, "transportSettle", t -> me.equals(t.getString("suerUserId")));
        });

        s.on("api/transport/settlement/detil", c -> {
            User u = c.user();
            JSONObject t = transportSettle(s, c);
            check(u.id.equals(t.getString("merchantId")) || u.id.equals(t.getString("suerUserId")), "结算单不存在");
            return ok("查询成功", t);
        });

        s.on("api/transport/settlement/back", c -> {
            JSONObject t = decide(c, transportSettle(s, c), "suerUserId");
            t.put("casue", c.need("casue", "请输入驳回原因"));
            t.put("status", "2");
            t.put("rejectTime", now());
            return ok("驳回成功");
        });

        s.on("api/transport/settlement/sure", c -> {
            JSONObject t = decide(c, transportSettle(s, c), "suerUserId");
            // the agent pays the company from its balance: a freight settlement and a freight income
            BigDecimal amount = number(t.getString("totalPrice"));
            String id = t.getString("transportSettlementId");
            WalletApi.bill(s, c.user(), "2", amount, "1", id, t.getString("orderId"), "货运结算", t.getString("orderNo"));
            WalletApi.bill(s, s.users.get(t.getString("merchantId")), "4", amount, "1", id, t.getString("transportId"), "运费收入", t.getString("orderNo"));
            t.put("status", "3");
            t.put("settleTime", now());
            return ok("结算成功");
        });
    }

    /** Takes the driver's figures, checks them against the take and computes the amount. */
    private static void fillFreight(BackendServer.Call c, JSONObject f, JSONObject take, JSONObject transport) {
        BigDecimal sent = number(c.need("mineSendNum", "请输入矿发吨位"));
        BigDecimal real = number(c.need("realNum", "请输入实收吨位"));
        check(real.compareTo(sent) <= 0, "实收吨位不能大于矿发吨位");
        check(sent.compareTo(number(take.getString("number"))) <= 0, "矿发吨位不能大于接单数量");
        String urls = c.need("urls", "请上传单据");
        BigDecimal freight = number(transport.getString("freightPrice"));
        f.put("mineSendNum", sent.toPlainString());
        f.put("realNum", real.toPlainString());
        f.put("diffNum", sent.subtract(real).toPlainString());
        f.put("otherFee", c.p("otherFee") == null ? "0" : number(c.p("otherFee")).toPlainString());
        f.put("settlementAmount", money(real.multiply(freight)));
        f.put("remark", c.p("remark"));
        f.put("urls", urls);
        List<JSONObject> photos = new ArrayList<>();
        for (String url : urls.split(",")) {
            JSONObject photo = new JSONObject();
            photo.put("urls", url);
            photos.add(photo);
        }
        f.put("photos", photos);
        for (String key : new String[]{"loadFee", "unloadFee", "poundsFee", "merchantName", "startAddress", "endAddress"}) {
            f.put(key, transport.getString(key));
        }
        f.put("freight", transport.getString("freightPrice"));
        f.put("status", "1");
        f.put("applyDate", now());
        f.remove("casue");
    }

    /**
     * The company's bill to the agent for one allotted transport: the tonnage its drivers sent and
     * received on their settlements (refused ones aside), priced at the agent's freight, less what
     * the drivers are paid; the order, tons, freight and agent are those of the order's allotment.
     */
    private static JSONObject bill(BackendServer s, JSONObject transport) {
        BigDecimal sent = BigDecimal.ZERO;
        BigDecimal real = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        for (JSONObject f : s.records("freight")) {
            if (f.getString("transportId").equals(transport.getString("id")) && !"2".equals(f.getString("status"))) {
                sent = sent.add(number(f.getString("mineSendNum")));
                real = real.add(number(f.getString("realNum")));
                paid = paid.add(number(f.getString("settlementAmount")));
            }
        }
        // the order's allotment the transport carries: OrderApi's record when there is one, else the transport's own fields
        JSONObject allot = OrderApi.allotted(s, transport.getString("orderAllotTransportId"));
        if (allot == null) allot = transport;
        BigDecimal total = real.multiply(number(allot.getString("takePrice")));
        JSONObject b = new JSONObject(true);
        for (String key : new String[]{"orderId", "orderNo", "allotNum", "takePrice"}) {
            b.put(key, allot.getString(key));
        }
        for (String key : new String[]{"orderAllotTransportId", "merchantId", "startAddress", "endAddress"}) {
            b.put(key, transport.getString(key));
        }
        b.put("transportId", transport.getString("id"));
        b.put("transportName", transport.getString("merchantName"));
        b.put("suerUserId", allot.getString("agentId"));
        b.put("merchantName", s.users.get(allot.getString("agentId")).name);
        b.put("issuePrice", transport.getString("freightPrice"));
        b.put("mineHairNum", sent.toPlainString());
        b.put("arrivalNum", real.toPlainString());
        b.put("totalPrice", money(total));
        b.put("profit", money(total.subtract(paid)));
        return b;
    }

    /** One page of the records of this kind that the filter keeps, newest first, by list status. */
    private static BackendServer.Reply list(BackendServer s, BackendServer.Call c, String kind, Predicate<JSONObject> mine) {
        String status = c.need("status", "状态错误");
        int page = Integer.parseInt(c.p("page") == null ? "0" : c.p("page"));
        int size = Integer.parseInt(c.p("size") == null ? "10" : c.p("size"));
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> all = s.records(kind);
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject r = all.get(i);
            if (mine.test(r) && ("3".equals(r.getString("status")) == "2".equals(status))) rows.add(r);
        }
        return ok("查询成功", rows.subList(Math.min(page * size, rows.size()), Math.min(page * size + size, rows.size())).toArray());
    }

    /** The settlement, if it is still applied and the caller is the side (by this key) that decides it. */
    private static JSONObject decide(BackendServer.Call c, JSONObject settlement, String decider) {
        check(c.user().id.equals(settlement.getString(decider)), "结算单不存在");
        check("1".equals(settlement.getString("status")), "结算单已处理");
        return settlement;
    }

    private static JSONObject freight(BackendServer s, BackendServer.Call c) {
        JSONObject f = find(s, "freight", "freightSettlementId", c.need("freightSettlementId", "结算单不存在"));
        check(f != null, "结算单不存在");
        return f;
    }

    private static JSONObject transportSettle(BackendServer s, BackendServer.Call c) {
        JSONObject t = find(s, "transportSettle", "transportSettlementId", c.need("transportSettlementId", "结算单不存在"));
        check(t != null, "结算单不存在");
        return t;
    }

    private static JSONObject find(BackendServer s, String kind, String key, String value) {
        for (JSONObject r : s.records(kind)) if (value.equals(r.getString(key))) return r;
        return null;
    }

    private static BigDecimal number(String text) {
        try {
            BigDecimal n = new BigDecimal(text);
            check(n.signum() >= 0, "请输入正确的数量");
            return n;
        } catch (NumberFormatException | NullPointerException e) {
            throw refuse("请输入正确的数量");
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
