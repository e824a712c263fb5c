package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's transports and take orders. A company publishes a transport (status 0
 * unpublished, 1 under review, 2 published, 3 refused, 4 done, 5 deleted; isShow 1 listed, 0 not),
 * staff review it ({@link #review}, a call of the stand-in's own, which may make it a premium one
 * that drivers grab); drivers and fleet owners book tons of a published transport on a date ("takeOrder"
 * records, status 1 going on, 2 done); each booking is carried by driver and car ("take" records,
 * by carriage id: status 1 to load, 2 loaded, 3 unloaded): a driver's own booking at once, a fleet
 * owner's as the owner dispatches linked drivers with their cars. A transport published from an
 * order's allotment carries that allotment's coal ({@link OrderApi}'s "allot" records).
 * {@link #publish} and {@link #carried} put a published transport and an unloaded carriage in
 * place directly, for the settlement tests.
 */
public final class TransportApi {
    private TransportApi() {
    }

    static void install(BackendServer s) {
        s.on("api/transport/detil", c -> {
            JSONObject transport = transport(s, c.need("id", "运输单不存在"));
            check(transport != null, "运输单不存在");
            JSONObject v = (JSONObject) transport.clone();
            v.putAll(computed(s, transport));
            return ok("查询成功", v);
        });

        s.on("api/take/driver-detil", c -> {
            User u = c.user();
            JSONObject take = take(s, c.need("transportTakeCarriageId", "运单不存在"));
            check(take != null, "运单不存在");
            JSONObject transport = transport(s, take.getString("transportId"));
            check(u.id.equals(take.getString("userId")) || u.id.equals(transport.getString("merchantId")), "运单不存在");
            // the take with the transport's places, coal and fees
            JSONObject detail = new JSONObject(true);
            detail.putAll(transport);
            detail.putAll(take);
            detail.put("id", transport.getString("id"));
            detail.put("freight", transport.getString("freightPrice"));
            detail.put("coalName", transport.getString("name"));
            // the driver who carries it
            User driver = s.users.get(take.getString("userId"));
            detail.put("name", driver.name);
            detail.put("phone", driver.phone);
            detail.putAll(computed(s, transport));
            settlement(s, detail, take);
            return ok("查询成功", detail);
        });

        // ---- the publishing company's side
        s.on("api/transport/save", c -> {
            User u = c.user();
            JSONObject t = fields(c);
            String allot = c.p("orderAllotTransportId");
            if (allot != null) {
                JSONObject a = null;
                for (JSONObject x : s.records("allot")) if (x.getString("orderAllotTransportId").equals(allot)) a = x;
                check(a != null && OrderApi.runs(u, a.getString("transportUserId"), BackendServer.readSeed("catalog.json").getJSONArray("merchants")), "货源不存在");
                check("2".equals(a.getString("status")), "货源已发布或未确认");
                a.put("status", "3");
                t.put("orderAllotTransportId", allot);
                t.put("orderId", a.getString("orderId"));
            }
            JSONObject saved = publish(s, u.id, t);
            saved.put("status", "0");
            saved.put("isShow", "0");
            return ok("保存成功");
        });

        s.on("api/transport/update", c -> {
            JSONObject t = myTransport(s, c, c.need("id", "运输单不存在"));
            check("0".equals(t.getString("status")) || "3".equals(t.getString("status")), "当前状态不能修改");
            t.putAll(fields(c));
            t.put("status", "0");
            return ok("修改成功");
        });

        // status 1 sends an unpublished or refused transport for review, 5 deletes it; isShow lists a published one or not
        s.on("api/transport/update-status", c -> {
            JSONObject t = myTransport(s, c, c.need("id", "运输单不存在"));
            String status = c.p("status"), isShow = c.p("isShow"), now = t.getString("status");
            if ("1".equals(status)) {
                check("0".equals(now) || "3".equals(now), "当前状态不能发布");
                t.put("releaseTime", FleetApi.now());
            } else if ("5".equals(status)) {
                check(!"2".equals(now) && !"4".equals(now), "当前状态不能删除");
            } else {
                check(("0".equals(isShow) || "1".equals(isShow)) && "2".equals(now), "当前状态不能操作");
                t.put("isShow", isShow);
                return ok("操作成功");
            }
            t.put("status", status);
            return ok("操作成功");
        });

        s.on("api/transport/merchant-list", c -> {
            String me = c.user().id, status = c.p("status");
            List<Object> rows = new ArrayList<>();
            for (JSONObject t : s.records("transport")) {
                if (me.equals(t.getString("merchantId")) && (status == null ? !"5".equals(t.getString("status")) : status.equals(t.getString("status")))) rows.add(view(s, t));
            }
            return ok("查询成功", FleetApi.page(rows, c).toArray());
        });

        // the bookings of one of my transports
        s.on("api/transport/take-list", c -> {
            JSONObject t = myTransport(s, c, c.need("id", "运输单不存在"));
            List<Object> rows = new ArrayList<>();
            for (JSONObject o : s.records("takeOrder")) {
                if (!o.getString("transportId").equals(t.getString("id"))) continue;
                JSONObject v = takeView(s, o);
                User taker = s.users.get(o.getString("userId"));
                v.put("name", taker.name);
                v.put("avatarName", taker.avatarName);
                v.put("userType", taker.userType);
                v.put("freight", t.getString("freightPrice"));
                rows.add(v);
            }
            return ok("查询成功", FleetApi.page(rows, c).toArray());
        });

        // ---- drivers and fleet owners find and book
        s.on("api/usertransport/user-list", c -> {
            List<Object> rows = new ArrayList<>();
            for (JSONObject t : s.records("transport")) {
                if (!listed(t) || (c.p("name") != null && !(t.getString("name") + t.getString("startAddress") + t.getString("endAddress")).contains(c.p("name")))) continue;
                boolean match = true;
                for (String key : new String[]{"shipProvinceAdcode", "shipCityAdcode", "shipDistrictAdcode", "receiveProvinceAdcode", "receiveCityAdcode", "receiveDistrictAdcode", "vehicleTypeId", "vehicleLengthId", "merchantId"}) {
                    if (c.p(key) != null && !c.p(key).equals(t.getString(key))) match = false;
                }
                if (match) rows.add(view(s, t));
            }
            return ok("查询成功", FleetApi.page(rows, c).toArray());
        });

        // the premium transports drivers grab
        s.on("api/usertransport/top-info", c -> {
            List<Object> rows = new ArrayList<>();
            for (JSONObject t : s.records("transport")) if (listed(t) && "1".equals(t.getString("isPremium"))) rows.add(view(s, t));
            return ok("查询成功", FleetApi.page(rows, c).toArray());
        });

        s.on("api/usertransport/detil", c -> {
            JSONObject t = transport(s, c.need("id", "运输单不存在"));
            check(t != null && listed(t), "运输单不存在");
            JSONObject v = view(s, t);
            // the next four days and the months of the loading period, each day bookable when within it
            LocalDate today = LocalDate.now(), first = day(t.getString("startDate")), last = day(t.getString("endDate"));
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < 4; i++) days.add(date(t, today.plusDays(i), first, last, i == 0 ? "今天" : i == 1 ? "明天" : i == 2 ? "后天" : "其他日期"));
            v.put("infoDates", days);
            JSONArray months = new JSONArray();
            for (LocalDate m = today.withDayOfMonth(1); months.size() < 2; m = m.plusMonths(1)) {
                JSONObject month = new JSONObject(true);
                month.put("date", m.getYear() + "年" + m.getMonthValue() + "月");
                List<Object> dates = new ArrayList<>();
                for (LocalDate d = m; d.getMonth() == m.getMonth(); d = d.plusDays(1)) dates.add(date(t, d, today.isAfter(first) ? today : first, last, String.valueOf(d.getDayOfMonth())));
                month.put("dates", dates);
                months.add(month);
            }
            v.put("dates", months.toJSONString());
            if ("1".equals(t.getString("isPremium"))) {
                v.put("state", "2");
                v.put("time", String.valueOf(Math.max(0, java.time.Duration.between(LocalDateTime.now(), last.plusDays(1).atStartOfDay()).getSeconds())));
            }
            return ok("查询成功", v);
        });

        // who may be paid for a booking, with the cars each brings: me with my cars, a driver also each owner whose cars he drives
        s.on("api/boss/car-list", c -> {
            User me = c.user();
            FleetApi f = FleetApi.of(s);
            List<Object> rows = new ArrayList<>();
            List<Object> mine = new ArrayList<>();
            for (FleetApi.Car car : f.cars.values()) if (car.user == me && "2".equals(car.status)) mine.add(car);
            rows.add(payee(me, mine));
            for (FleetApi.Link l : f.links.values()) {
                if (l.driver != me || !"1".equals(l.status)) continue;
                List<Object> cars = new ArrayList<>();
                for (FleetApi.CarDriving d : f.drivings.values()) if (d.link == l) cars.add(d.car);
                rows.add(payee(l.owner, cars));
            }
            return ok("查询成功", rows.toArray());
        });

        s.on("api/usertransport/take", c -> {
            User me = c.user();
            synchronized (s) {
                JSONObject t = transport(s, c.need("transportId", "运输单不存在"));
                check(t != null && listed(t), "运输单不存在");
                BigDecimal number = new BigDecimal(c.need("number", "请输入接取数量"));
                check(number.signum() > 0 && number.compareTo(left(s, t)) <= 0, "剩余吨数不足");
                String date = c.need("transportDate", "请选择日期");
                check(!day(date).isBefore(day(t.getString("startDate"))) && !day(date).isAfter(day(t.getString("endDate"))), "该日期不可下单");
                User payee = s.users.get(c.need("gatheringUserId", "请选择收款人"));
                check(payee != null, "请选择收款人");
                FleetApi.Car car = c.p("carOwnerId") == null ? null : FleetApi.of(s).cars.get(c.p("carOwnerId"));
                check(!"1".equals(me.userType) || car != null, "请选择车辆");
                JSONObject o = new JSONObject(true);
                String id = String.valueOf(501 + s.records("takeOrder").size());
                o.put("transportTakeOrderId", id);
                o.put("transportTakeNo", "JD" + id);
                o.put("transportId", t.getString("id"));
                o.put("userId", me.id);
                o.put("userName", me.name);
                o.put("phone", me.phone);
                o.put("gatheringUserId", payee.id);
                o.put("gatheringUserName", payee.name);
                o.put("gatheringUserPhone", payee.phone);
                o.put("number", number.toPlainString());
                o.put("transportDate", date);
                o.put("takeTime", FleetApi.now());
                s.records("takeOrder").add(o);
                // a driver carries his own booking in the car he picked
                if ("1".equals(me.userType)) carriage(s, o, me, car, number.toPlainString());
                return ok("下单成功");
            }
        });

        // ---- taken orders and their carriages
        s.on("api/take/car-list", c -> {
            User me = c.user();
            List<Object> rows = new ArrayList<>();
            for (JSONObject o : s.records("takeOrder")) {
                JSONObject v = takeView(s, o);
                if (me.id.equals(o.getString("userId")) && status(c, v)) rows.add(v);
            }
            return ok("查询成功", FleetApi.page(rows, c).toArray());
        });

        // my carriages, or (to its booker) the carriages of one booking
        s.on("api/take/driver-list", c -> {
            User me = c.user();
            String order = c.p("transportTakeOrderId");
            if (order != null) check(me.id.equals(takeOrder(s, order).getString("userId")), "运单不存在");
            List<Object> rows = new ArrayList<>();
            for (JSONObject take : s.records("take")) {
                JSONObject v = carriageView(s, take);
                if ((order == null ? me.id.equals(take.getString("userId")) : order.equals(take.getString("transportTakeOrderId"))) && status(c, v)) rows.add(v);
            }
            return ok("查询成功", FleetApi.page(rows, c).toArray());
        });

        // the carriages of my cars
        s.on("api/take/owner-list", c -> {
            User me = c.user();
            List<Object> rows = new ArrayList<>();
            for (JSONObject take : s.records("take")) {
                FleetApi.Car car = FleetApi.of(s).cars.get(take.getString("carOwnerId"));
                JSONObject v = carriageView(s, take);
                if (car != null && car.user == me && status(c, v)) rows.add(v);
            }
            return ok("查询成功", FleetApi.page(rows, c).toArray());
        });

        // the carriage's driver loads (2) then unloads (3)
        s.on("api/take/update", c -> {
            JSONObject take = take(s, c.need("transportTakeCarriageId", "运单不存在"));
            check(take != null && c.user().id.equals(take.getString("userId")), "运单不存在");
            String status = c.need("status", "参数错误");
            check(("2".equals(status) && "1".equals(take.getString("status"))) || ("3".equals(status) && "2".equals(take.getString("status"))), "当前状态不能操作");
            take.put("status", status);
            take.put("2".equals(status) ? "loadTime" : "unloadTime", FleetApi.now());
            return ok("2".equals(status) ? "装货成功" : "卸货成功");
        });

        s.on("api/take/detil", c -> {
            User me = c.user();
            JSONObject o = takeOrder(s, c.need("transportTakeOrderId", "运单不存在"));
            boolean carries = false;
            for (JSONObject take : s.records("take")) carries |= take.getString("transportTakeOrderId").equals(o.getString("transportTakeOrderId")) && me.id.equals(take.getString("userId"));
            check(carries || me.id.equals(o.getString("userId")) || me.id.equals(transport(s, o.getString("transportId")).getString("merchantId")), "运单不存在");
            return ok("查询成功", takeView(s, o));
        });

        s.on("api/take/owner-detil", c -> {
            User me = c.user();
            JSONObject take = take(s, c.need("TransportTakeCarriageId", "运单不存在"));
            check(take != null, "运单不存在");
            FleetApi.Car car = FleetApi.of(s).cars.get(take.getString("carOwnerId"));
            check((car != null && car.user == me) || me.id.equals(take.getString("userId")), "运单不存在");
            return ok("查询成功", carriageView(s, take));
        });

        // ---- a fleet owner dispatches linked drivers with cars to a booking: status 1 cars still free, 2 dispatched
        s.on("api/take/allot", c -> {
            User me = c.user();
            JSONObject o = myTakeOrder(s, c, me);
            FleetApi f = FleetApi.of(s);
            List<Object> rows = new ArrayList<>();
            if ("2".equals(c.p("status"))) {
                for (JSONObject take : s.records("take")) {
                    if (!take.getString("transportTakeOrderId").equals(o.getString("transportTakeOrderId"))) continue;
                    JSONObject row = branch(f, f.cars.get(take.getString("carOwnerId")));
                    row.put("transportTakeCarriageId", take.getString("transportTakeCarriageId"));
                    row.put("userId", take.getString("userId"));
                    row.put("name", s.users.get(take.getString("userId")).name);
                    row.put("number", take.getString("number"));
                    rows.add(row);
                }
            } else {
                for (FleetApi.Car car : f.cars.values()) {
                    if (car.user == me && "2".equals(car.status) && onCarriage(s, o, car) == null) rows.add(branch(f, car));
                }
            }
            BigDecimal allotted = allotted(s, o);
            JSONObject v = new JSONObject(true);
            v.put("transportTakeOrderId", o.getString("transportTakeOrderId"));
            v.put("userId", me.id);
            v.put("totalNum", o.getString("number"));
            v.put("allotNum", allotted.toPlainString());
            v.put("surplusNum", new BigDecimal(o.getString("number")).subtract(allotted).toPlainString());
            v.put("carDrivingDtos", rows);
            return ok("查询成功", v);
        });

        s.on("api/take/allot-save", c -> {
            User me = c.user();
            synchronized (s) {
                JSONObject o = myTakeOrder(s, c, me);
                FleetApi.Car car = FleetApi.of(s).cars.get(c.need("carOwnerId", "请选择车辆"));
                check(car != null && car.user == me && "2".equals(car.status), "车辆不存在");
                check(onCarriage(s, o, car) == null, "该车辆已派单");
                User driver = drives(s, car, c.need("userId", "请指派司机"));
                String number = allotNumber(s, c, o, BigDecimal.ZERO);
                carriage(s, o, driver, car, number);
                return ok("派单成功");
            }
        });

        s.on("api/take/allot-update", c -> {
            User me = c.user();
            synchronized (s) {
                JSONObject o = myTakeOrder(s, c, me);
                JSONObject take = take(s, c.need("transportTakeCarriageId", "运单不存在"));
                check(take != null && take.getString("transportTakeOrderId").equals(o.getString("transportTakeOrderId")), "运单不存在");
                check("1".equals(take.getString("status")), "司机已装货，不能修改");
                User driver = drives(s, FleetApi.of(s).cars.get(take.getString("carOwnerId")), c.need("userId", "请指派司机"));
                take.put("number", allotNumber(s, c, o, new BigDecimal(take.getString("number"))));
                take.put("userId", driver.id);
                return ok("修改成功");
            }
        });
    }

    /** The transport with this id, or null. */
    static JSONObject transport(BackendServer s, String id) {
        for (JSONObject t : s.records("transport")) if (t.getString("id").equals(id)) return t;
        return null;
    }

    /** The take with this carriage id, or null. */
    static JSONObject take(BackendServer s, String transportTakeCarriageId) {
        for (JSONObject t : s.records("take")) if (t.getString("transportTakeCarriageId").equals(transportTakeCarriageId)) return t;
        return null;
    }

    /** A company (by user id) publishes a transport with these fields (weight, freightPrice, places, …). */
    public static JSONObject publish(BackendServer s, String companyId, JSONObject fields) {
        synchronized (s) {
            JSONObject t = new JSONObject(true);
            t.putAll(fields);
            String id = String.valueOf(301 + s.records("transport").size());
            t.put("id", id);
            t.put("transportNo", "YS" + id);
            t.put("merchantId", companyId);
            t.put("merchantName", s.users.get(companyId).name);
            t.put("status", "2");
            s.records("transport").add(t);
            return t;
        }
    }

    /** A driver (by user id) took this many tonnes of the transport and has unloaded them. */
    public static JSONObject carried(BackendServer s, String transportId, String driverId, String number) {
        synchronized (s) {
            User driver = s.users.get(driverId);
            JSONObject take = new JSONObject(true);
            String id = String.valueOf(401 + s.records("take").size());
            take.put("transportTakeCarriageId", id);
            take.put("transportTakeOrderId", id);
            take.put("transportTakeNo", "TH" + id);
            take.put("transportId", transportId);
            take.put("userId", driverId);
            take.put("gatheringUserId", driverId);
            take.put("gatheringUserName", driver.name);
            take.put("gatheringUserPhone", driver.phone);
            take.put("number", number);
            take.put("status", "3");
            s.records("take").add(take);
            return take;
        }
    }
    /** Staff review a transport sent for review, as the back office would: pass it (listed; premium, to be grabbed, with a premium price) or refuse it; the time is kept as its check or refusal time. */
    public static void review(BackendServer s, String id, boolean pass, String premiumPrice) {
        synchronized (s) {
            JSONObject t = transport(s, id);
            t.put("status", pass ? "2" : "3");
            t.put("isShow", pass ? "1" : "0");
            t.put("isPremium", premiumPrice == null ? "0" : "1");
            t.put("premiumPrice", premiumPrice);
            t.put("releaseTime", FleetApi.now());
            t.put(pass ? "checkTime" : "backTime", FleetApi.now());
        }
    }

    /** The transport's fields as the publish form sends them, its places' points under the names the screens read. */
    private static JSONObject fields(BackendServer.Call c) {
        JSONObject t = new JSONObject(true);
        t.putAll(c.params);
        t.remove("id");
        t.remove("orderAllotTransportId");
        c.need("startAddress", "请输入出发地简称");
        c.need("endAddress", "请输入目的地简称");
        c.need("name", "请输入货物名称");
        new BigDecimal(c.need("weight", "请输入货物数量"));
        new BigDecimal(c.need("freightPrice", "请输入运输费"));
        check(!day(c.need("endDate", "请选择拉货结束时间")).isBefore(day(c.need("startDate", "请选择拉货开始时间"))), "开始时间需小于结束时间");
        t.put("shipLaty", c.p("shipLatitude"));
        t.put("shipLngx", c.p("shipLongitude"));
        t.put("receiveLaty", c.p("receiveLatitude"));
        t.put("receiveLngx", c.p("receiveLongitude"));
        t.put("totalNumber", c.p("weight"));
        t.put("createTime", FleetApi.now());
        return t;
    }

    private static JSONObject myTransport(BackendServer s, BackendServer.Call c, String id) {
        JSONObject t = transport(s, id);
        check(t != null && c.user().id.equals(t.getString("merchantId")) && !"5".equals(t.getString("status")), "运输单不存在");
        return t;
    }

    private static boolean listed(JSONObject t) {
        return "2".equals(t.getString("status")) && "1".equals(t.getString("isShow"));
    }

    /** A transport as the lists show it: with what {@link #computed} gives, tons left and its company's phone (its login phone where no proof gives one). */
    private static JSONObject view(BackendServer s, JSONObject t) {
        JSONObject v = new JSONObject(true);
        v.putAll(t);
        v.put("linkmanPhone", s.users.get(t.getString("merchantId")).phone);
        v.putAll(computed(s, t));
        v.put("totalNumber", left(s, t).toPlainString());
        return v;
    }

    /**
     * What the screens read of a transport beside its own fields, computed from it and the records:
     * its distance (some details read it as "district"), the day's pull hours (the times its loading
     * period starts and ends) and its company's name, address, point and contact, from the company's
     * approved merchant proof.
     */
    private static JSONObject computed(BackendServer s, JSONObject t) {
        JSONObject v = new JSONObject(true);
        v.put("distance", OrderApi.km(t.getString("shipLaty"), t.getString("shipLngx"), t.getString("receiveLaty"), t.getString("receiveLngx")));
        v.put("district", v.getString("distance"));
        v.put("transportStartTime", hours(t.getString("startDate")));
        v.put("transportEndTime", hours(t.getString("endDate")));
        for (JSONObject proof : s.records("proof")) {
            if (proof.getString("userId").equals(t.getString("merchantId")) && "merchant".equals(proof.getString("kind")) && "2".equals(proof.getString("status"))) {
                v.put("merchantName", proof.getString("name"));
                v.put("merchantAddress", proof.getString("detailAddress"));
                v.put("merchantDetilAddress", proof.getString("detailAddress"));
                v.put("latitude", proof.getString("latitude"));
                v.put("longitude", proof.getString("longitude"));
                v.put("shipName", proof.getString("linkman"));
                v.put("shipPhone", proof.getString("linkmanPhone"));
                v.put("linkmanPhone", proof.getString("linkmanPhone"));
            }
        }
        return v;
    }

    /** The time of day of a "yyyy-MM-dd HH:mm" time, or null when it has none. */
    private static String hours(String time) {
        return time == null || time.length() <= 11 ? null : time.substring(11);
    }

    /** The tons of the transport no booking holds yet. */
    private static BigDecimal left(BackendServer s, JSONObject t) {
        BigDecimal left = new BigDecimal(t.getString("weight") == null ? "0" : t.getString("weight"));
        for (JSONObject o : s.records("takeOrder")) if (o.getString("transportId").equals(t.getString("id"))) left = left.subtract(new BigDecimal(o.getString("number")));
        return left;
    }

    private static LocalDate day(String time) {
        check(time != null && time.length() >= 10, "日期格式错误");
        return LocalDate.parse(time.substring(0, 10), DateTimeFormatter.ISO_LOCAL_DATE);
    }

    /** One day of the booking calendar; "disable" true when the day may be booked. */
    private static JSONObject date(JSONObject t, LocalDate d, LocalDate first, LocalDate last, String content) {
        JSONObject o = new JSONObject(true);
        o.put("date", d.toString());
        o.put("day", String.valueOf(d.getDayOfMonth()));
        o.put("content", content);
        o.put("price", "1".equals(t.getString("isPremium")) && d.equals(LocalDate.now()) ? t.getString("premiumPrice") : t.getString("infoFee"));
        o.put("disable", !d.isBefore(first) && !d.isAfter(last) && !d.isBefore(LocalDate.now()));
        return o;
    }

    private static JSONObject payee(User u, List<Object> cars) {
        JSONObject o = new JSONObject(true);
        o.put("gatheringUserId", u.id);
        o.put("gatheringUserName", u.name);
        o.put("gatheringUserPhone", u.phone);
        BigDecimal load = BigDecimal.ZERO;
        List<Object> dtos = new ArrayList<>();
        for (Object x : cars) {
            FleetApi.Car car = (FleetApi.Car) x;
            load = load.add(new BigDecimal(car.data.getString("carLoad")));
            JSONObject dto = new JSONObject(true);
            dto.putAll(car.data);
            dto.put("carOwnerId", car.id);
            dtos.add(dto);
        }
        o.put("totalLoad", load.toPlainString());
        o.put("dtos", dtos);
        return o;
    }

    static JSONObject takeOrder(BackendServer s, String id) {
        for (JSONObject o : s.records("takeOrder")) if (o.getString("transportTakeOrderId").equals(id)) return o;
        throw BackendServer.refuse("运单不存在");
    }

    private static JSONObject myTakeOrder(BackendServer s, BackendServer.Call c, User me) {
        JSONObject o = takeOrder(s, c.need("transportTakeOrderId", "运单不存在"));
        check(me.id.equals(o.getString("userId")), "运单不存在");
        return o;
    }

    private static BigDecimal allotted(BackendServer s, JSONObject o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject take : s.records("take")) if (take.getString("transportTakeOrderId").equals(o.getString("transportTakeOrderId"))) sum = sum.add(new BigDecimal(take.getString("number")));
        return sum;
    }

    /** A booking with its transport, its status (1 going on, 2 done once all its tons are carried and unloaded) and the plates of the cars carrying it. */
    private static JSONObject takeView(BackendServer s, JSONObject o) {
        JSONObject v = view(s, transport(s, o.getString("transportId")));
        v.putAll(o);
        v.put("weight", o.getString("number"));
        v.put("freight", v.getString("freightPrice"));
        v.put("createTime", o.getString("takeTime"));
        boolean done = allotted(s, o).compareTo(new BigDecimal(o.getString("number"))) == 0;
        List<String> plates = new ArrayList<>();
        for (JSONObject take : s.records("take")) {
            if (!take.getString("transportTakeOrderId").equals(o.getString("transportTakeOrderId"))) continue;
            done &= "3".equals(take.getString("status"));
            if (take.getString("carOwnerNum") != null) plates.add(take.getString("carOwnerNum"));
        }
        v.put("status", done ? "2" : "1");
        v.put("carOwnerNum", String.join(",", plates));
        return v;
    }

    /** A carriage with its transport and its car. */
    private static JSONObject carriageView(BackendServer s, JSONObject take) {
        JSONObject v = view(s, transport(s, take.getString("transportId")));
        v.putAll(take);
        v.put("weight", take.getString("number"));
        v.put("freight", v.getString("freightPrice"));
        settlement(s, v, take);
        v.put("userName", s.users.get(take.getString("userId")).name);
        return v;
    }

    /** A carriage's payee's role and whether it is applied for settlement ("isApply"), with the settlement's tons and amount. */
    private static void settlement(BackendServer s, JSONObject v, JSONObject take) {
        v.put("userType", s.users.get(take.getString("gatheringUserId")).userType);
        v.put("isApply", "0");
        for (JSONObject f : s.records("freight")) {
            if (!take.getString("transportTakeCarriageId").equals(f.getString("transportTakeCarriageId"))) continue;
            v.put("isApply", "1");
            for (String key : new String[]{"mineSendNum", "realNum", "settlementAmount"}) v.put(key, f.getString(key));
        }
    }

    /** Whether the view has the list's status ("0" or none for all). */
    private static boolean status(BackendServer.Call c, JSONObject v) {
        return c.p("status") == null || "0".equals(c.p("status")) || c.p("status").equals(v.getString("status"));
    }

    /** A new carriage of the booking, to load. */
    private static void carriage(BackendServer s, JSONObject o, User driver, FleetApi.Car car, String number) {
        JSONObject take = carried(s, o.getString("transportId"), driver.id, number);
        take.put("transportTakeOrderId", o.getString("transportTakeOrderId"));
        take.put("gatheringUserId", o.getString("gatheringUserId"));
        take.put("gatheringUserName", o.getString("gatheringUserName"));
        take.put("gatheringUserPhone", o.getString("gatheringUserPhone"));
        take.put("transportDate", o.getString("transportDate"));
        take.put("carOwnerId", car.id);
        take.put("carNumber", car.data.getString("carNumber"));
        take.put("carOwnerNum", car.data.getString("carNumber"));
        take.put("typeName", car.data.getString("typeName"));
        take.put("carLoad", car.data.getString("carLoad"));
        take.put("carPhoto", car.data.getString("carPhoto"));
        take.put("status", "1");
    }

    private static JSONObject onCarriage(BackendServer s, JSONObject o, FleetApi.Car car) {
        for (JSONObject take : s.records("take")) {
            if (take.getString("transportTakeOrderId").equals(o.getString("transportTakeOrderId")) && car.id.equals(take.getString("carOwnerId"))) return take;
        }
        return null;
    }

    /** The driver, who must be a linked driver of the car's owner driving this car. */
    private static User drives(BackendServer s, FleetApi.Car car, String userId) {
        for (FleetApi.CarDriving d : FleetApi.of(s).drivings.values()) if (d.car == car && d.link.driver.id.equals(userId) && "1".equals(d.link.status)) return d.link.driver;
        throw BackendServer.refuse("该司机未关联此车辆");
    }

    /** The call's tons for a carriage, within what the booking has left beside the carriage's own. */
    private static String allotNumber(BackendServer s, BackendServer.Call c, JSONObject o, BigDecimal own) {
        BigDecimal number = new BigDecimal(c.need("number", "请输入数量"));
        BigDecimal left = new BigDecimal(o.getString("number")).subtract(allotted(s, o)).add(own);
        check(number.signum() > 0 && number.compareTo(left) <= 0, "超出剩余数量");
        return number.toPlainString();
    }

    /** A car as a dispatch row, with the linked drivers who drive it. */
    private static JSONObject branch(FleetApi f, FleetApi.Car car) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"carLoad", "carNumber", "carPhoto", "typeName"}) row.put(key, car.data.getString(key));
        row.put("carOwnerId", car.id);
        List<Object> drivers = new ArrayList<>();
        for (FleetApi.CarDriving d : f.drivings.values()) {
            if (d.car != car) continue;
            JSONObject driver = new JSONObject(true);
            driver.put("userId", d.link.driver.id);
            driver.put("name", d.link.driver.name);
            driver.put("phone", d.link.driver.phone);
            drivers.add(driver);
        }
        row.put("carUserDtoList", drivers);
        return row;
    }
}
