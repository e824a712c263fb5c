package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's fleet calls: looking users up by phone, the links between fleet owners
 * (userType "2") and drivers ("1") with their states, users' cars with their review by staff
 * ({@link #reviewCar}, a call of the stand-in's own), and which owner's drivers drive which cars.
 * Car types and lengths come from the seed file "fleet.json".
 */
public final class FleetApi {
    /** Link states: 0 applied, 1 linked, 2 refused, 3 relieved. */
    static final class Link {
        final String id;
        final User owner;
        final User driver;
        /** The side that applied: "owner" or "driver". */
        String applicant;
        String status = "0";
        String applyTime;
        String checkTime;

        Link(String id, User owner, User driver) {
            this.id = id;
            this.owner = owner;
            this.driver = driver;
        }
    }

    /** Car states: 1 under review, 2 passed, 3 refused. */
    static final class Car {
        final String id;
        final User user;
        final JSONObject data = new JSONObject(true);
        String status = "1";
        String applyDate;
        String reviewDate;
        String comments;

        Car(String id, User user) {
            this.id = id;
            this.user = user;
        }
    }

    /** A car driven by a linked driver. */
    static final class CarDriving {
        final String id;
        final Car car;
        final Link link;

        CarDriving(String id, Car car, Link link) {
            this.id = id;
            this.car = car;
            this.link = link;
        }
    }

    static final Map<BackendServer, FleetApi> FLEETS = new java.util.WeakHashMap<>();
    final Map<String, Link> links = new LinkedHashMap<>();
    final Map<String, Car> cars = new LinkedHashMap<>();
    final Map<String, CarDriving> drivings = new LinkedHashMap<>();
    private int lastId = 100;

    private FleetApi() {
    }

    static FleetApi of(BackendServer s) {
        return FLEETS.get(s);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String newId() {
        return String.valueOf(++lastId);
    }

    static void install(BackendServer s) {
        FleetApi f = new FleetApi();
        FLEETS.put(s, f);
        s.seed.putAll(BackendServer.readSeed("fleet.json"));

        s.on("api/user/contract/hint", c -> {
            JSONObject hint = new JSONObject();
            hint.put("content", s.seed.getString("contractHint"));
            return ok("查询成功", hint);
        });

        // userType "1" a driver, "2" a fleet owner
        s.on("api/user/phone", c -> {
            User me = c.user();
            String phone = c.phone("phone");
            String userType = c.need("userType", "请选择用户类型");
            String role = "1".equals(userType) ? "司机" : "车老板";
            User u = s.userByPhone(phone);
            check(u != null && userType.equals(u.userType), "该手机号未注册" + role + "，请联系对方注册");
            check(u != me, "不能添加自己");
            JSONObject o = s.profile(u);
            o.put("id", u.id);
            // an approved driver's ID number, from his driver proof
            for (JSONObject proof : s.records("proof")) {
                if (u.id.equals(proof.getString("userId")) && "driver".equals(proof.getString("kind")) && "2".equals(proof.getString("status"))) o.put("idcard", proof.getString("idcard"));
            }
            return ok("查询成功", o);
        });

        // type "2": a fleet owner adds a driver; "1": a driver joins a fleet owner
        s.on("api/driver/inners", c -> {
            User me = c.user();
            String type = c.need("type", "参数错误");
            User other = s.users.get(c.need("carUserId", "请先查询用户"));
            check(other != null, "用户不存在");
            User owner = "2".equals(type) ? me : other;
            User driver = "2".equals(type) ? other : me;
            check("2".equals(owner.userType) && "1".equals(driver.userType), "用户类型不符");
            for (Link l : f.links.values()) {
                if (l.owner == owner && l.driver == driver) {
                    check(!"0".equals(l.status), "已申请，请等待对方确认");
                    check(!"1".equals(l.status), "已关联，无需重复添加");
                    f.links.remove(l.id);
                    break;
                }
            }
            Link l = new Link(f.newId(), owner, driver);
            l.applicant = "2".equals(type) ? "owner" : "driver";
            l.applyTime = now();
            f.links.put(l.id, l);
            return ok("申请已发送，等待对方确认");
        });

        s.on("api/driver/list", c -> list(f, c.user(), c.p("status"), true, c));
        s.on("api/boss/list", c -> list(f, c.user(), c.p("status"), false, c));

        // status: 1 agree, 2 refuse, 3 relieve, 0 apply again
        s.on("api/driver/unbundling", c -> {
            User me = c.user();
            Link l = f.links.get(c.need("ownerDrivingId", "参数错误"));
            check(l != null && (l.owner == me || l.driver == me), "关联不存在");
            String status = c.need("status", "参数错误");
            boolean applicant = isApplicant(l, me);
            switch (status) {
                case "1":
                case "2":
                    check("0".equals(l.status) && !applicant, "当前状态不能操作");
                    break;
                case "3":
                    check("1".equals(l.status), "当前状态不能操作");
                    f.drivings.values().removeIf(d -> d.link == l);
                    break;
                case "0":
                    check("2".equals(l.status) || "3".equals(l.status), "当前状态不能操作");
                    l.applicant = l.owner == me ? "owner" : "driver";
                    l.applyTime = now();
                    break;
                default:
                    check(false, "参数错误");
            }
            l.status = status;
            if (!"0".equals(status)) l.checkTime = now();
            return ok("操作成功");
        });

        s.on("api/system/common/getVehicleType", c -> {
            JSONObject o = new JSONObject(true);
            o.put("vehicleTypes", s.seed.getJSONArray("vehicleTypes"));
            o.put("vehicleLengths", s.seed.getJSONArray("vehicleLengths"));
            return ok("查询成功", o);
        });

        // without carOwnerId a new car; with it, a refused car corrected and sent for review again
        s.on("api/car/update", c -> {
            User me = c.user();
            Car car;
            if (c.p("carOwnerId") != null) {
                car = f.cars.get(c.p("carOwnerId"));
                check(car != null && car.user == me, "车辆不存在");
                check(!"2".equals(car.status), "车辆已通过审核，不能修改");
            } else {
                car = new Car(f.newId(), me);
            }
            String[][] fields = {{"carNumber", "请输入车牌号码"}, {"carWight", "请输入车辆自重"}, {"carLoad", "请输入车辆载重"},
                    {"vehicleTypeId", "请选择车辆类型"}, {"vehicleLengthId", "请选择车辆长度"},
                    {"vehicleLicenseFirstPic", "请上传行驶证主页"}, {"vehicleLicenseSecondPic", "请上传行驶证副页"}, {"carPhoto", "请上传车辆照片"}};
            for (String[] field : fields) car.data.put(field[0], c.need(field[0], field[1]));
            for (Car other : f.cars.values()) {
                check(other == car || !other.data.getString("carNumber").equals(car.data.getString("carNumber")), "该车牌号已添加");
            }
            car.data.put("typeName", name(s, "vehicleTypes", car.data.getString("vehicleTypeId")));
            car.data.put("carLength", name(s, "vehicleLengths", car.data.getString("vehicleLengthId")));
            car.status = "1";
            car.applyDate = now();
            car.reviewDate = null;
            car.comments = null;
            f.cars.put(car.id, car);
            return ok("提交成功，等待审核");
        });

        s.on("api/car/list", c -> {
            User me = c.user();
            List<Object> rows = new ArrayList<>();
            for (Car car : f.cars.values()) {
                if (car.user == me && (c.p("status") == null || car.status.equals(c.p("status")))) rows.add(car(f, car, null));
            }
            return ok("查询成功", page(rows, c).toArray());
        });

        s.on("api/car/detil", c -> ok("查询成功", car(f, myCar(f, c), null)));

        s.on("api/car/delete", c -> {
            Car car = myCar(f, c);
            f.cars.remove(car.id);
            f.drivings.values().removeIf(d -> d.car == car);
            return ok("删除成功");
        });

        // the owner's passed cars that drive (status 1) or don't drive (2) for one linked driver
        s.on("api/driver/car-list", c -> {
            User me = c.user();
            Link l = f.links.get(c.need("ownerDrivingId", "参数错误"));
            check(l != null && l.owner == me, "司机不存在");
            boolean linked = "1".equals(c.p("status"));
            List<Object> rows = new ArrayList<>();
            for (Car car : f.cars.values()) {
                if (car.user != me || !"2".equals(car.status)) continue;
                CarDriving d = driving(f, car, l);
                if (linked != (d != null)) continue;
                JSONObject row = car(f, car, d);
                row.put("status", linked ? "1" : "2");
                rows.add(row);
            }
            return ok("查询成功", rows.toArray());
        });

        // the owner's linked drivers that drive (status 1) or don't drive (2) one car
        s.on("api/car/car-list", c -> {
            Car car = myCar(f, c);
            boolean linked = "1".equals(c.p("status"));
            List<Object> rows = new ArrayList<>();
            for (Link l : f.links.values()) {
                if (l.owner != car.user || !"1".equals(l.status)) continue;
                CarDriving d = driving(f, car, l);
                if (linked == (d != null)) {
                    JSONObject row = row(l, car.user);
                    row.put("carDrivingId", d == null ? null : d.id);
                    row.put("status", linked ? "1" : "2");
                    rows.add(row);
                }
            }
            return ok("查询成功", rows.toArray());
        });

        s.on("api/driver/save", c -> {
            Car car = myCar(f, c);
            check("2".equals(car.status), "车辆未通过审核");
            Link l = f.links.get(c.need("ownerDrivingId", "参数错误"));
            check(l != null && l.owner == car.user && "1".equals(l.status), "司机未关联");
            check(driving(f, car, l) == null, "已关联");
            CarDriving d = new CarDriving(f.newId(), car, l);
            f.drivings.put(d.id, d);
            return ok("关联成功");
        });

        s.on("api/car/delete-associated", c -> {
            User me = c.user();
            CarDriving d = f.drivings.get(c.need("carDrivingId", "参数错误"));
            check(d != null && d.car.user == me, "关联不存在");
            f.drivings.remove(d.id);
            return ok("解绑成功");
        });
    }

    /** Staff review a car, as the back office would: pass it, or refuse it with a remark. */
    public static void reviewCar(BackendServer s, String carNumber, boolean pass, String comments) {
        synchronized (s) {
            for (Car car : of(s).cars.values()) {
                if (car.data.getString("carNumber").equals(carNumber)) {
                    car.status = pass ? "2" : "3";
                    car.comments = comments;
                    car.reviewDate = now();
                }
            }
        }
    }

    private static boolean isApplicant(Link l, User u) {
        return "owner".equals(l.applicant) ? l.owner == u : l.driver == u;
    }

    /** The links of this owner (drivers) or driver (owners), of one status. */
    private static BackendServer.Reply list(FleetApi f, User me, String status, boolean drivers, BackendServer.Call c) {
        List<Object> rows = new ArrayList<>();
        for (Link l : f.links.values()) {
            if ((drivers ? l.owner : l.driver) != me || (status != null && !l.status.equals(status))) continue;
            JSONObject row = row(l, me);
            if (drivers) {
                List<Object> cars = new ArrayList<>();
                for (CarDriving d : f.drivings.values()) if (d.link == l) cars.add(car(f, d.car, d));
                row.put("carOwnerDtos", cars);
            } else {
                // the plates the driver drives for this owner
                List<String> plates = new ArrayList<>();
                for (CarDriving d : f.drivings.values()) if (d.link == l) plates.add(d.car.data.getString("carNumber"));
                row.put("carNumber", String.join("、", plates));
            }
            rows.add(row);
        }
        return ok("查询成功", page(rows, c).toArray());
    }

    /** A DriverBean row: the other side of the link as seen by me. */
    private static JSONObject row(Link l, User me) {
        User other = l.owner == me ? l.driver : l.owner;
        JSONObject o = new JSONObject(true);
        o.put("ownerDrivingId", l.id);
        o.put("drivingUserId", l.driver.id);
        o.put("userId", other.id);
        o.put("name", other.name);
        o.put("phone", other.phone);
        o.put("status", l.status);
        o.put("applyTime", l.applyTime);
        o.put("checkTime", l.checkTime);
        boolean applicant = isApplicant(l, me);
        o.put("isShow", "0".equals(l.status) ? (applicant ? "0" : "1") : "2".equals(l.status) ? (applicant ? "1" : "0") : "1".equals(l.status) ? "1" : "0");
        o.put("showContent", "0".equals(l.status) ? (applicant ? "等待对方确认" : "申请与您建立雇佣关系") : "");
        return o;
    }

    private static JSONObject car(FleetApi f, Car car, CarDriving d) {
        JSONObject o = new JSONObject(true);
        o.putAll(car.data);
        o.put("carOwnerId", car.id);
        o.put("status", car.status);
        o.put("applyDate", car.applyDate);
        o.put("reviewDate", car.reviewDate);
        o.put("comments", car.comments);
        if (d != null) o.put("carDrivingId", d.id);
        List<Object> users = new ArrayList<>();
        for (CarDriving cd : f.drivings.values()) if (cd.car == car) users.add(row(cd.link, car.user));
        o.put("users", users);
        return o;
    }

    private static Car myCar(FleetApi f, BackendServer.Call c) {
        User me = c.user();
        Car car = f.cars.get(c.need("carOwnerId", "参数错误"));
        check(car != null && car.user == me, "车辆不存在");
        return car;
    }

    private static CarDriving driving(FleetApi f, Car car, Link l) {
        for (CarDriving d : f.drivings.values()) if (d.car == car && d.link == l) return d;
        return null;
    }

    private static String name(BackendServer s, String kind, String id) {
        for (Object o : s.seed.getJSONArray(kind)) {
            if (((JSONObject) o).getString("id").equals(id)) return ((JSONObject) o).getString("name");
        }
        throw BackendServer.refuse("参数错误");
    }

    /** One page of rows: "page" from 0, "size" rows. */
    static List<Object> page(List<Object> rows, BackendServer.Call c) {
        int size = c.p("size") == null ? 10 : Integer.parseInt(c.p("size"));
        int page = c.p("page") == null ? 0 : Integer.parseInt(c.p("page"));
        return rows.subList(Math.min(rows.size(), page * size), Math.min(rows.size(), (page + 1) * size));
    }
}
