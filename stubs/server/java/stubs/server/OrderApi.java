package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's order calls: the buyer places an order on a company's goods (the
 * catalogue's seed "catalog.json"; a company is run by the user with its linkman phone), the
 * seller confirms it with the freight or refuses it, the buyer pays (from the balance with the
 * payment password, or by WeChat), the seller reports it delivered, the buyer
 * receives it and the money goes to the seller's balance; either side cancels or deletes it. The
 * seller splits a paid order into allotments to transport companies, who confirm or refuse them.
 * Order status: 1 to confirm, 3 to pay, 6 shipping, 7 to receive, 10 done, 4 refused, 2 cancelled;
 * allotment status: 1 to confirm, 2 confirmed, 3 published, 4 refused.
 * Money moves as the wallet's bills (WalletApi.bill); WeChat payment is the wallet's prepay order,
 * which stays unpaid until WeChat's notice (given by tests only) pays the order.
 */
final class OrderApi {
    private static final String[] CLOSED = {"10", "4", "2"};
    private static int lastOrderId = 3000;
    private static int lastAllotId = 100;

    private OrderApi() {
    }

    static void install(BackendServer s) {
        JSONObject seed = BackendServer.readSeed("catalog.json");
        JSONArray merchants = seed.getJSONArray("merchants");
        JSONArray goods = seed.getJSONArray("goods");
        JSONArray coals = BackendServer.readSeed("coal.json").getJSONArray("coals");
        List<JSONObject> orders = s.records("order");
        List<JSONObject> allots = s.records("allot");

        s.on("api/userAddress/defaultAddress", c -> {
            for (JSONObject address : s.addressBooks.getOrDefault(c.user().id, new ArrayList<>())) {
                if ("1".equals(address.getString("isDefault"))) return ok("查询成功", address);
            }
            throw BackendServer.refuse("暂无默认地址");
        });

        s.on("api/merchant/by-phone", c -> {
            String phone = c.phone("phone");
            for (Object m : merchants) {
                if (phone.equals(((JSONObject) m).getString("linkmanPhone"))) return ok("查询成功", m);
            }
            User u = s.userByPhone(phone);
            check(u != null && "3".equals(u.userType) && "2".equals(u.status), "未找到该运输公司");
            return ok("查询成功", company(s, merchants, u.id));
        });

        // ---- buyer

        s.on("api/user/order/buy", c -> {
            User u = c.user();
            if (!"2".equals(u.status)) throw new BackendServer.Refused("11", "下单前请先完成实名认证");
            JSONObject g = find(goods, "merchantCoalId", c.p("merchantCoalId"), "货品不存在");
            JSONObject m = find(merchants, "id", g.getString("merchantId"), "商家不存在");
            int number = Integer.parseInt(c.need("number", "请输入采购数量"));
            check(number >= g.getIntValue("lowNumber"), "采购量最少为" + g.getString("lowNumber"));
            check(number <= g.getIntValue("coalNumber"), "采购量不能超过库存");
            JSONObject address = null;
            for (JSONObject a : s.addressBooks.getOrDefault(u.id, new ArrayList<>())) {
                if (a.getString("userAddressId").equals(c.p("userAddressId"))) address = a;
            }
            check(address != null, "请选择地址");
            JSONObject o = new JSONObject(true);
            o.put("orderId", String.valueOf(++lastOrderId));
            o.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + lastOrderId);
            o.put("orderStatus", "1");
            o.put("buyerId", u.id);
            o.put("merchantId", m.getString("id"));
            o.put("merchantName", m.getString("name"));
            o.put("linkmanPhone", m.getString("linkmanPhone"));
            JSONObject coal = find(coals, "coalId", g.getString("coalId"), "货品不存在");
            o.put("coalId", coal.getString("coalId"));
            o.put("coalName", coal.getString("name"));
            o.put("coalPic", coal.getString("coalPic"));
            o.put("mineMouthName", coal.getString("mineMouthName"));
            o.put("coalCalorific", g.getString("coalCalorific"));
            o.put("sellPrice", g.getString("sellPrice"));
            o.put("allSulphur", g.getString("sulphurContent"));
            o.put("number", String.valueOf(number));
            o.put("totalPrice", money(new BigDecimal(g.getString("sellPrice")).multiply(BigDecimal.valueOf(number))));
            o.put("payType", c.need("type", "请选择支付方式"));
            o.put("transportWay", c.need("transportWay", "请选择配送方式"));
            o.put("freight", "0");
            o.put("totalFreight", "0");
            for (String key : new String[]{"name", "phone", "province", "city", "district", "address", "sdId", "latY", "lngX"}) {
                o.put(key, address.getString(key));
            }
            o.put("remark", c.p("remark"));
            o.put("createTime", now());
            orders.add(o);
            return ok("下单成功", o);
        });

        s.on("api/user/order/user-list", c -> {
            User u = c.user();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : orders) {
                if (o.getString("buyerId").equals(u.id) && !o.getBooleanValue("buyerDeleted") && ofType(o, c.p("type"))) mine.add(o);
            }
            return ok("查询成功", page(mine, c));
        });

        s.on("api/user/order/detil", c -> ok("查询成功", order(orders, c, null)));

        s.on("api/user/order/pay", c -> {
            JSONObject o = order(orders, c, "buyer");
            check("3".equals(o.getString("orderStatus")), "订单当前不可支付");
            User u = c.user();
            BigDecimal due = due(o);
            String payWay = c.need("payWay", "请选择支付方式");
            if ("1".equals(payWay)) {
                check(u.payPassword != null, "请先设置支付密码");
                if (!u.payPassword.equals(c.p("payPass"))) throw new BackendServer.Refused("5", "支付密码错误");
                WalletApi.bill(s, u, "1", due, "1", o.getString("orderId"), null, "购煤支付", o.getString("orderNo"));
                paid(o, "1");
                return ok("支付成功", Map.of("payMoney", money(due)));
            }
            check("2".equals(payWay), "请选择支付方式");
            // WeChat's prepay order; the order is paid when WeChat's notice comes (its "onPaid")
            JSONObject trade = WalletApi.prepay(s, u, due);
            trade.put("onPaid", (Runnable) () -> {
                WalletApi.bill(s, u, "1", due, "2", o.getString("orderId"), null, "购煤支付", o.getString("orderNo"));
                if ("3".equals(o.getString("orderStatus"))) paid(o, "2");
            });
            return ok("下单成功", trade.getJSONObject("app"));
        });

        s.on("api/wechat/pay/order-query", c -> {
            JSONObject trade = find(new JSONArray(new ArrayList<>(s.records("wxpay"))), "outTradeNo", c.p("outTradeNo"), "交易不存在");
            check(trade.getBooleanValue("paid"), "支付未完成");
            return ok("支付成功", Map.of("payMoney", trade.getString("amount")));
        });

        s.on("api/user/order/sure-delivery", c -> {
            JSONObject o = order(orders, c, "buyer");
            check("7".equals(o.getString("orderStatus")), "订单当前不可收货");
            o.put("orderStatus", "10");
            o.put("overTime", now());
            User seller = s.userByPhone(o.getString("linkmanPhone"));
            if (seller != null) {
                WalletApi.bill(s, seller, "3", new BigDecimal(o.getString("payMoney")), null, o.getString("orderId"), null, "煤款收入", o.getString("orderNo"));
            }
            return ok("收货成功");
        });

        s.on("api/user/order/update-address", c -> {
            JSONObject o = order(orders, c, null);
            check(!closed(o), "订单已结束，不能修改地址");
            for (String key : new String[]{"name", "phone", "address", "sdId", "latY", "lngX"}) {
                o.put(key, c.need(key, "请选择地址"));
            }
            // the new address's region: that of the caller's book address picked (same address in
            // the same area, sdId), else none, as an address picked on the map starts with its region
            JSONObject picked = new JSONObject();
            for (JSONObject a : s.addressBooks.getOrDefault(c.user().id, new ArrayList<>())) {
                if (c.p("address").equals(a.getString("address")) && c.p("sdId").equals(a.getString("sdId"))) picked = a;
            }
            for (String key : new String[]{"province", "city", "district"}) {
                o.put(key, picked.getString(key) == null ? "" : picked.getString(key));
            }
            return ok("修改成功");
        });

        s.on("api/user/order/delete", c -> {
            JSONObject o = order(orders, c, "buyer");
            check(closed(o), "订单未结束，不能删除");
            o.put("buyerDeleted", true);
            return ok("删除成功");
        });

        // ---- seller

        s.on("api/merchant/order/merchant-list", c -> {
            User u = c.user();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : orders) {
                if (u.phone.equals(o.getString("linkmanPhone")) && !o.getBooleanValue("sellerDeleted") && ofType(o, c.p("type"))) mine.add(o);
            }
            return ok("查询成功", page(mine, c));
        });

        // the seller refuses ("4") a new order; the buyer cancels ("2") one not yet paid
        s.on("api/merchant/order/update", c -> {
            String status = c.need("orderStatus", "参数错误");
            JSONObject o = order(orders, c, "4".equals(status) ? "seller" : "buyer");
            if ("4".equals(status)) {
                check("1".equals(o.getString("orderStatus")), "订单当前不可拒绝");
                o.put("backTime", now());
            } else {
                check("2".equals(status), "参数错误");
                check("1".equals(o.getString("orderStatus")) || "3".equals(o.getString("orderStatus")), "订单当前不可取消");
                o.put("cancleTime", now());
            }
            o.put("orderStatus", status);
            o.put("cause", c.p("cause"));
            return ok("操作成功");
        });

        s.on("api/merchant/order/sure", c -> {
            JSONObject o = order(orders, c, "seller");
            check("1".equals(o.getString("orderStatus")), "订单当前不可确认");
            BigDecimal freight = new BigDecimal(c.need("freight", "请输入运费"));
            o.put("freight", money(freight));
            o.put("totalFreight", money(freight.multiply(new BigDecimal(o.getString("number")))));
            o.put("orderStatus", "3");
            o.put("sureTime", now());
            return ok("确认成功");
        });

        s.on("api/merchant/order/over", c -> {
            JSONObject o = order(orders, c, "seller");
            check("6".equals(o.getString("orderStatus")), "订单当前不可操作");
            o.put("orderStatus", "7");
            return ok("操作成功");
        });

        s.on("api/merchant/order/delete", c -> {
            JSONObject o = order(orders, c, "seller");
            check(closed(o), "订单未结束，不能删除");
            o.put("sellerDeleted", true);
            return ok("删除成功");
        });

        // ---- allotments of an order to transport companies

        s.on("api/order/allot/list", c -> {
            JSONObject o = order(orders, c, "seller");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : allots) {
                if (a.getString("orderId").equals(o.getString("orderId"))
                        && ("0".equals(c.p("status")) || a.getString("status").equals(c.p("status")))) found.add(a);
            }
            return ok("查询成功", found.toArray());
        });

        s.on("api/order/allot/save", c -> {
            JSONObject o = order(orders, c, "seller");
            check("6".equals(o.getString("orderStatus")), "订单当前不可分单");
            JSONObject source = company(s, merchants, c.need("transportUserId", "请选择运输公司"));
            JSONObject a = new JSONObject(true);
            a.put("orderAllotTransportId", String.valueOf(++lastAllotId));
            a.put("orderId", o.getString("orderId"));
            a.put("allotUserId", c.user().id);
            a.put("transportUserId", source.getString("id"));
            a.put("name", source.getString("name"));
            a.put("doorImg", source.getString("doorImg"));
            a.put("status", "1");
            a.put("allotTime", now());
            allot(a, c, o, allots);
            allots.add(a);
            return ok("分单成功");
        });

        s.on("api/order/allot/update", c -> {
            JSONObject a = allotment(allots, merchants, c, "seller");
            check(!"3".equals(a.getString("status")), "已发布运输，不能修改");
            allot(a, c, find(new JSONArray(new ArrayList<>(orders)), "orderId", a.getString("orderId"), "订单不存在"), allots);
            a.put("status", "1");
            return ok("修改成功");
        });

        s.on("api/order/allot/delete", c -> {
            JSONObject a = allotment(allots, merchants, c, "seller");
            check(!"3".equals(a.getString("status")), "已发布运输，不能取消");
            allots.remove(a);
            return ok("取消成功");
        });

        // ---- the transport company's side of its allotments

        s.on("api/order/allot/transport-list", c -> {
            User u = c.user();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : allots) {
                if (runs(u, a.getString("transportUserId"), merchants)
                        && (c.p("status") == null || "0".equals(c.p("status")) || a.getString("status").equals(c.p("status")))) {
                    found.add(source(s, a, orders, merchants));
                }
            }
            return ok("查询成功", page(found, c));
        });

        s.on("api/order/allot/order-detil", c -> ok("查询成功", source(s, allotment(allots, merchants, c, "source"), orders, merchants)));

        s.on("api/order/allot/updateOrderAllotTransport", c -> {
            JSONObject a = allotment(allots, merchants, c, "source");
            String status = c.need("status", "参数错误");
            check("2".equals(status) || "4".equals(status), "参数错误");
            check("1".equals(a.getString("status")), "该运输单已处理");
            a.put("status", status);
            a.put("remark", c.p("remark"));
            a.put("2".equals(status) ? "sureTime" : "backTime", now());
            return ok("操作成功");
        });
    }

    // ---- helpers

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JSONObject find(JSONArray list, String key, String value, String missing) {
        for (Object o : list) if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        throw BackendServer.refuse(missing);
    }

    private static boolean closed(JSONObject o) {
        for (String status : CLOSED) if (status.equals(o.getString("orderStatus"))) return true;
        return false;
    }

    /** List tab "type": "0" or none for all, else the order status. */
    private static boolean ofType(JSONObject o, String type) {
        return type == null || "0".equals(type) || type.equals(o.getString("orderStatus"));
    }

    private static Object[] page(List<JSONObject> all, BackendServer.Call c) {
        // pages count from 0
        int page = c.p("page") == null ? 0 : Integer.parseInt(c.p("page"));
        int size = c.p("size") == null ? 10 : Integer.parseInt(c.p("size"));
        List<JSONObject> newest = new ArrayList<>(all);
        java.util.Collections.reverse(newest);
        int from = Math.min(page * size, newest.size());
        return newest.subList(from, Math.min(from + size, newest.size())).toArray();
    }

    /** The call's order, of the user as buyer, seller or (side null) either. */
    private static JSONObject order(List<JSONObject> orders, BackendServer.Call c, String side) {
        User u = c.user();
        JSONObject o = find(new JSONArray(new ArrayList<>(orders)), "orderId", c.need("orderId", "订单不存在"), "订单不存在");
        boolean buyer = o.getString("buyerId").equals(u.id);
        boolean seller = u.phone.equals(o.getString("linkmanPhone"));
        check("buyer".equals(side) ? buyer : "seller".equals(side) ? seller : buyer || seller, "订单不存在");
        return o;
    }

    /** What the buyer pays by the order's pay type: 1 coal and freight, 2 coal, 3 freight. */
    private static BigDecimal due(JSONObject o) {
        BigDecimal coal = new BigDecimal(o.getString("totalPrice"));
        BigDecimal freight = new BigDecimal(o.getString("totalFreight"));
        String payType = o.getString("payType");
        return "1".equals(payType) ? coal.add(freight) : "2".equals(payType) ? coal : freight;
    }

    private static void paid(JSONObject o, String payWay) {
        o.put("orderStatus", "6");
        o.put("payWay", payWay);
        o.put("payTime", now());
        o.put("payMoney", money(due(o)));
    }

    /** Takes the allotment's share of the order: tons within what the other allotments leave. */
    private static void allot(JSONObject a, BackendServer.Call c, JSONObject o, List<JSONObject> allots) {
        int number = Integer.parseInt(c.need("allotNumber", "请输入分单数量"));
        BigDecimal freight = new BigDecimal(c.need("freight", "请输入运费"));
        int left = Integer.parseInt(o.getString("number"));
        for (JSONObject other : allots) {
            if (other != a && other.getString("orderId").equals(o.getString("orderId")) && !"4".equals(other.getString("status"))) {
                left -= other.getIntValue("allotNumber");
            }
        }
        check(number > 0 && number <= left, "分单数量不能超过剩余数量" + left + "吨");
        a.put("allotNumber", String.valueOf(number));
        a.put("freight", money(freight));
        a.put("totalFreight", money(freight.multiply(BigDecimal.valueOf(number))));
    }

    /** The call's allotment, of the user as the seller who made it or the company it went to. */
    private static JSONObject allotment(List<JSONObject> allots, JSONArray merchants, BackendServer.Call c, String side) {
        User u = c.user();
        JSONObject a = find(new JSONArray(new ArrayList<>(allots)), "orderAllotTransportId",
                c.need("orderAllotTransportId", "运输单不存在"), "运输单不存在");
        check("seller".equals(side) ? a.getString("allotUserId").equals(u.id) : runs(u, a.getString("transportUserId"), merchants), "运输单不存在");
        return a;
    }

    /**
     * An allotment as settlement reads it: its order, tons, the agent's freight to the company and
     * the agent who allotted it; null when there is none with this id.
     */
    static JSONObject allotted(BackendServer s, String orderAllotTransportId) {
        for (JSONObject a : s.records("allot")) {
            if (!a.getString("orderAllotTransportId").equals(orderAllotTransportId)) continue;
            JSONObject v = new JSONObject(true);
            v.put("orderId", a.getString("orderId"));
            for (JSONObject o : s.records("order")) if (o.getString("orderId").equals(a.getString("orderId"))) v.put("orderNo", o.getString("orderNo"));
            v.put("allotNum", a.getString("allotNumber"));
            v.put("takePrice", a.getString("freight"));
            v.put("agentId", a.getString("allotUserId"));
            return v;
        }
        return null;
    }

    /** The great-circle distance in km, to one decimal; "0" when a point is unknown. */
    static String km(String lat1, String lng1, String lat2, String lng2) {
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) return "0";
        double p1 = Math.toRadians(Double.parseDouble(lat1)), p2 = Math.toRadians(Double.parseDouble(lat2));
        double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
        double c = Math.acos(Math.min(1, Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dLng)));
        return String.format("%.1f", c * CatalogApi.EARTH_KM);
    }

    /** A company by id: one of the seed's, or a transport company user with an approved proof. */
    private static JSONObject company(BackendServer s, JSONArray merchants, String id) {
        for (Object m : merchants) if (((JSONObject) m).getString("id").equals(id)) return (JSONObject) m;
        User u = s.users.get(id);
        check(u != null && "3".equals(u.userType) && "2".equals(u.status), "运输公司不存在");
        JSONObject m = new JSONObject(true);
        m.put("id", u.id);
        m.put("name", u.name);
        m.put("linkmanPhone", u.phone);
        return m;
    }

    /** Whether the user runs the company: it is the user, or a seed company with the user's phone. */
    static boolean runs(User u, String companyId, JSONArray merchants) {
        if (u.id.equals(companyId)) return true;
        for (Object m : merchants) {
            if (((JSONObject) m).getString("id").equals(companyId)) return u.phone.equals(((JSONObject) m).getString("linkmanPhone"));
        }
        return false;
    }

    /**
     * An allotment as the transport company sees it: from the seller's yard to the buyer; once
     * published, when (the transport's time); isApply "1" once the company has applied to settle it
     * with the agent ({@link SettleApi}), else "0".
     */
    private static JSONObject source(BackendServer s, JSONObject a, List<JSONObject> orders, JSONArray merchants) {
        JSONObject o = find(new JSONArray(new ArrayList<>(orders)), "orderId", a.getString("orderId"), "订单不存在");
        JSONObject m = find(merchants, "id", o.getString("merchantId"), "商家不存在");
        JSONObject v = new JSONObject(true);
        for (String key : new String[]{"orderAllotTransportId", "allotNumber", "allotTime", "backTime", "sureTime", "freight",
                "totalFreight", "status", "remark"}) {
            v.put(key, a.get(key));
        }
        for (String key : new String[]{"orderNo", "coalName", "coalPic", "mineMouthName", "merchantId", "merchantName",
                "linkmanPhone", "name", "phone", "province", "city", "district", "sdId", "latY", "lngX"}) {
            v.put(key, o.get(key));
        }
        v.put("endAddress", o.getString("address"));
        v.put("abbreviationAddress", o.getString("address"));
        v.put("startProvince", "");
        v.put("startCity", "");
        v.put("startDistrict", "");
        v.put("startAddress", m.getString("detailAddress"));
        v.put("startlatY", m.getString("latY"));
        v.put("startlngX", m.getString("lngX"));
        v.put("distance", km(m.getString("latY"), m.getString("lngX"), o.getString("latY"), o.getString("lngX")));
        v.put("isApply", "0");
        for (JSONObject t : s.records("transportSettle")) {
            if (a.getString("orderAllotTransportId").equals(t.getString("orderAllotTransportId"))) v.put("isApply", "1");
        }
        for (JSONObject t : s.records("transport")) {
            if (a.getString("orderAllotTransportId").equals(t.getString("orderAllotTransportId"))) v.put("issueTime", t.getString("createTime"));
        }
        return v;
    }
}
