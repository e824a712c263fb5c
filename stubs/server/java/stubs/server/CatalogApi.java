package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's catalogue: mine mouths, merchants (agents and transport companies), their
 * coal goods, coal categories, the sort and screen conditions of each list, map points and each
 * user's follows. Back-office data comes from the seed file "catalog.json" (coal kinds and their
 * last collected price from "coal.json"); lists are filtered, sorted and paged, and distances
 * computed, from the call's parameters; follows are stored per user. A transport company registered
 * in the app (an approved merchant proof) is a merchant too, from its proof, listed beside the seed
 * ones; every company's transport and booking counts come from the transports.
 */
final class CatalogApi {
    /**
     * Mean Earth radius that km() multiplies the central angle by, so distances come out in
     * kilometres.
     */
    static final double EARTH_KM = 6371.0;

    private final BackendServer server;
    private final JSONObject seed;
    /**
     * Coal kinds by coalId, each a copy of its seed entry with the prices array replaced by
     * coalPrice.
     */
    private final Map<String, JSONObject> coals = new LinkedHashMap<>();
    /**
     * These three maps hold the seed objects themselves; the handlers clone before adding fields,
     * so the seed data stays as loaded.
     */
    private final Map<String, JSONObject> mines = new LinkedHashMap<>();
    private final Map<String, JSONObject> merchants = new LinkedHashMap<>();
    private final Map<String, JSONObject> goods = new LinkedHashMap<>();
    /** Follow records: userAttentionId to {userAttentionId, userId, merchantId, merchantCategoryId}. */
    private final Map<String, JSONObject> follows = new LinkedHashMap<>();
    /**
     * Starts at 0, so the first follow gets id "1"; ids of deleted follows are not reused.
     */
    private int lastFollowId;

    private CatalogApi(BackendServer server, JSONObject seed, JSONObject coalSeed) {
        this.server = server;
        this.seed = seed;
        for (Object o : coalSeed.getJSONArray("coals")) {
            // The clone is a separate map, so removing "prices" below leaves the seed's coal
            // untouched.
            JSONObject coal = (JSONObject) ((JSONObject) o).clone();
            JSONArray prices = (JSONArray) coal.remove("prices");
            // The last element is taken as the latest collected price; an empty prices array makes
            // index -1 throw here, at install time.
            coal.put("coalPrice", prices.getString(prices.size() - 1));
            coals.put(coal.getString("coalId"), coal);
        }
        // Keyed by id, so a repeated id in the seed keeps only its later entry.
        for (Object o : seed.getJSONArray("mines")) mines.put(((JSONObject) o).getString("mineMouthId"), (JSONObject) o);
        for (Object o : seed.getJSONArray("merchants")) merchants.put(((JSONObject) o).getString("id"), (JSONObject) o);
        for (Object o : seed.getJSONArray("goods")) goods.put(((JSONObject) o).getString("merchantCoalId"), (JSONObject) o);
    }

    static void install(BackendServer s) {
        CatalogApi a = new CatalogApi(s, BackendServer.readSeed("catalog.json"), BackendServer.readSeed("coal.json"));
        s.on("api/system/common/conditions", c -> {
            // An unknown type gives null from getJSONObject, which the check turns into a code "1"
            // refusal.
            JSONObject conditions = a.seed.getJSONObject("conditions").getJSONObject(c.need("type", "请选择条件类型"));
            check(conditions != null, "条件类型错误");
            return ok("查询成功", conditions);
        });
        s.on("api/coal/category", c -> {
            BackendServer.Reply r = ok("查询成功");
            // Each category name becomes its own data item, e.g. "lump" becomes {"name":"lump"}.
            for (Object name : a.seed.getJSONArray("categories")) r.data.add(new JSONObject().fluentPut("name", name).toJSONString());
            return r;
        });
        s.on("api/mineMouth/info", a::mineList);
        s.on("api/mineMouth/detil", a::mineDetails);
        s.on("api/merchant/info/list", a::merchantList);
        s.on("api/merchant/info/mineMouthId", a::merchantList);
        // the home tab's merchants of a category, nearest first
        s.on("api/merchant/info", c -> {
            String category = c.need("merchantCategoryId", "请选择商家类型");
            List<JSONObject> out = new ArrayList<>();
            // Only seed merchants are looked at here, not transport companies registered in the
            // app.
            for (JSONObject m : a.merchants.values()) if (category.equals(m.getString("merchantCategoryId"))) out.add(a.merchant(c, m));
            // Without latY/lngX every distance is null, and since List.sort is stable the seed
            // order is kept.
            out.sort(Comparator.comparing(o -> o.getDouble("distance"), Comparator.nullsLast(Comparator.naturalOrder())));
            // Three rows by default; page and size from the call override it.
            return a.page(c, out, 0, 3);
        });
        s.on("api/merchant/info/detil", c -> ok("查询成功", a.merchant(c, a.merchantOf(c.need("merchantId", "请选择商家")))));
        s.on("api/merchantCoal/info/by", a::goodsList);
        s.on("api/merchantCoal/info/id", c -> {
            String id = a.merchantOf(c.need("merchantId", "请选择商家")).getString("id");
            // Size Integer.MAX_VALUE means one page holds all of a merchant's goods unless the
            // call sets size.
            return a.page(c, a.goodsWhere(c, g -> id.equals(g.getString("merchantId"))), 0, Integer.MAX_VALUE);
        });
        s.on("api/merchantCoal/detil", c -> {
            JSONObject g = a.goods.get(c.need("merchantCoalId", "请选择货品"));
            check(g != null, "货品不存在");
            return ok("查询成功", a.goods(c, g));
        });
        s.on("api/mineMouth/info/map", c -> a.points(c, "3"));
        s.on("api/merchant/info/map", c -> a.points(c, c.need("merchantCategoryId", "请选择商家类型")));
        s.on("api/mineMouth/info/all", c -> {
            String type = c.p("merchantCategoryId");
            // A merchantCategoryId of "0", or none, means points of every category.
            return a.points(c, type == null || "0".equals(type) ? null : type);
        });
        s.on("api/user/attention/list", a::followList);
        s.on("api/user/attention/is-attention", c -> {
            // The merchantId is not looked up here, so an unknown one simply answers an empty
            // userAttentionId.
            JSONObject f = a.follow(c.user(), c.need("merchantId", "请选择商家"));
            return ok("查询成功", new JSONObject().fluentPut("userAttentionId", f == null ? "" : f.getString("userAttentionId")));
        });
        s.on("api/user/attention/add", c -> {
            User u = c.user();
            JSONObject m = a.merchantOf(c.need("merchantId", "请选择商家"));
            // merchantOf refuses an unknown merchant first, then this refuses a second follow of
            // the same merchant by the same user.
            check(a.follow(u, m.getString("id")) == null, "已关注");
            String id = String.valueOf(++a.lastFollowId);
            a.follows.put(id, new JSONObject(true).fluentPut("userAttentionId", id).fluentPut("userId", u.id)
                    .fluentPut("merchantId", m.getString("id")).fluentPut("merchantCategoryId", m.getString("merchantCategoryId")));
            return ok("关注成功");
        });
        s.on("api/user/attention/delete", c -> {
            User u = c.user();
            JSONObject f = a.follows.get(c.need("userAttentionId", "请选择关注"));
            // A follow id belonging to another user is refused exactly like a missing one.
            check(f != null && u.id.equals(f.getString("userId")), "关注不存在");
            a.follows.remove(f.getString("userAttentionId"));
            return ok("取消关注成功");
        });
    }

    // ---- mines

    private BackendServer.Reply mineList(BackendServer.Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : mines.values()) {
            // Mines use screen conditions of list type "1".
            if (matches(c, m, "mineMouthName", "companyName") && inArea(c, m) && equalIfGiven(c, m, "level") && screened(c, m, "1")) out.add(mine(m, false));
        }
        sort(c, out);
        return page(c, out, 0, 10);
    }

    private BackendServer.Reply mineDetails(BackendServer.Call c) {
        JSONObject m = mines.get(c.need("mineMouthId", "请选择矿口"));
        check(m != null, "矿口不存在");
        return ok("查询成功", mine(m, true));
    }

    /** A mine as MineBean reads it: its coal and agent counts, with its coals when asked. */
    private JSONObject mine(JSONObject m, boolean withCoals) {
        JSONObject o = (JSONObject) m.clone();
        JSONArray list = new JSONArray();
        // An id with no coal kind adds null to the list, and it still counts in coalNum.
        for (Object id : m.getJSONArray("coalIds")) list.add(coals.get((String) id));
        o.remove("coalIds");
        o.put("coalNum", String.valueOf(list.size()));
        // infoNum counts seed merchants only, since merchantsOfMine reads the merchants map.
        o.put("infoNum", String.valueOf(merchantsOfMine(m.getString("mineMouthId")).size()));
        if (withCoals) o.put("coals", list);
        return o;
    }

    private List<JSONObject> merchantsOfMine(String mineId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : merchants.values()) if (m.getJSONArray("mineMouthIds").contains(mineId)) out.add(m);
        return out;
    }

    // ---- merchants

    private JSONObject merchantOf(String id) {
        JSONObject m = merchants.get(id);
        // Seed ids are tried first; an id found in neither place is refused.
        if (m == null) m = company(id);
        check(m != null, "商家不存在");
        return m;
    }

    /**
     * A transport company registered in the app, as a merchant: the user with an approved merchant
     * proof, from that proof; null when there is none.
     */
    private JSONObject company(String id) {
        User u = server.users.get(id);
        // Only a user with userType "3" and status "2" counts as a company.
        if (u == null || !"3".equals(u.userType) || !"2".equals(u.status)) return null;
        JSONObject m = new JSONObject(true);
        for (JSONObject proof : server.records("proof")) {
            if (!id.equals(proof.getString("userId"))) continue;
            // Every proof of the user is copied in turn, so when there are several the last one's
            // fields win.
            for (String key : new String[]{"name", "doorImg", "detailAddress", "latY", "lngX", "linkman", "linkmanPhone"}) m.put(key, proof.getString(key));
        }
        m.put("id", id);
        m.put("merchantCategoryId", "2");
        m.put("status", "1");
        m.put("contacts", m.getString("linkman"));
        m.put("mobile", m.getString("linkmanPhone"));
        // An empty list, so a company never matches a mineMouthId filter or a mine's infoNum.
        m.put("mineMouthIds", new JSONArray());
        return m;
    }

    /** The seed merchants, then the transport companies registered in the app. */
    private List<JSONObject> allMerchants() {
        List<JSONObject> all = new ArrayList<>(merchants.values());
        // Companies follow the users' insertion order, after all seed merchants.
        for (String id : server.users.keySet()) {
            JSONObject m = company(id);
            if (m != null) all.add(m);
        }
        return all;
    }

    /** Agents (category 1) or companies (category 2), of one mine when mineMouthId is given. */
    private BackendServer.Reply merchantList(BackendServer.Call c) {
        String category = c.p("merchantCategoryId");
        String mineId = c.p("mineMouthId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : allMerchants()) {
            if (category != null && !category.equals(m.getString("merchantCategoryId"))) continue;
            if (mineId != null && !m.getJSONArray("mineMouthIds").contains(mineId)) continue;
            if (!matches(c, m, "name") || !inArea(c, m) || !equalIfGiven(c, m, "level")) continue;
            // Agents (category "1") use screen conditions of list type "2"; every other category
            // uses type "5".
            if (screened(c, m, "1".equals(m.getString("merchantCategoryId")) ? "2" : "5")) out.add(merchant(c, m));
        }
        sort(c, out);
        return page(c, out, 0, 10);
    }

    /**
     * A merchant as MerchantBean reads it: its goods count, a company's counts of its transports and
     * of their bookings, and its distance from latY/lngX.
     */
    private JSONObject merchant(BackendServer.Call c, JSONObject m) {
        JSONObject o = (JSONObject) m.clone();
        o.remove("mineMouthIds");
        String id = m.getString("id");
        int n = 0;
        // Goods are counted from the seed goods, matched on merchantId.
        for (JSONObject g : goods.values()) if (id.equals(g.getString("merchantId"))) n++;
        o.put("coalNum", String.valueOf(n));
        if ("2".equals(m.getString("merchantCategoryId"))) {
            List<String> transports = new ArrayList<>();
            // Transports with status "5" are left out of both counts.
            for (JSONObject t : server.records("transport")) if (id.equals(t.getString("merchantId")) && !"5".equals(t.getString("status"))) transports.add(t.getString("id"));
            int bookings = 0;
            // A booking counts when its transportId is one of this company's counted transports.
            for (JSONObject b : server.records("takeOrder")) if (transports.contains(b.getString("transportId"))) bookings++;
            o.put("transportNum", String.valueOf(transports.size()));
            o.put("orderNum", String.valueOf(bookings));
        }
        // Measured from the caller's latY/lngX; with no caller position both distance fields stay
        // empty.
        Double km = km(c.p("latY"), c.p("lngX"), m.getString("latY"), m.getString("lngX"));
        o.put("distance", km);
        // Example: a distance of 12.345 km is shown as "12.3km".
        o.put("distances", km == null ? "" : oneDecimal(km) + "km");
        return o;
    }

    // ---- goods

    private BackendServer.Reply goodsList(BackendServer.Call c) {
        List<JSONObject> out = goodsWhere(c, g -> {
            // Goods are placed by their merchant's province, city and district, taken from the
            // seed merchants.
            JSONObject merchant = merchants.get(g.getString("merchantId"));
            return matches(c, g, "coalName", "mineMouthName", "merchantName") && inArea(c, merchant)
                    && equalIfGiven(c, g, "level") && equalIfGiven(c, g, "categoryName") && screened(c, g, "3");
        });
        sort(c, out);
        return page(c, out, 0, 10);
    }

    private List<JSONObject> goodsWhere(BackendServer.Call c, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : goods.values()) {
            // The predicate sees the decorated copy, so it can match on the derived fields
            // coalName, mineMouthName and merchantName.
            JSONObject o = goods(c, g);
            if (keep.test(o)) out.add(o);
        }
        return out;
    }

    /** Goods as CoalGoodsBean reads them: with their coal kind, mine, merchant and distance. */
    private JSONObject goods(BackendServer.Call c, JSONObject g) {
        JSONObject o = (JSONObject) g.clone();
        JSONObject coal = coals.get(g.getString("coalId"));
        JSONObject merchant = merchants.get(g.getString("merchantId"));
        JSONObject mine = null;
        // Mine and coal are matched by mine name, not id; the loop does not stop early, so the
        // last mine with that name wins.
        for (JSONObject m : mines.values()) if (m.getString("mineMouthName").equals(coal.getString("mineMouthName"))) mine = m;
        o.put("coalName", coal.getString("name"));
        o.put("coalPic", coal.getString("coalPic"));
        o.put("priceUnit", coal.getString("priceUnit"));
        o.put("merchantCoalInfos", coal.getJSONArray("coalInfos"));
        o.put("mineMouthName", coal.getString("mineMouthName"));
        o.put("merchantName", merchant.getString("name"));
        o.put("linkmanPhone", merchant.getString("linkmanPhone"));
        o.put("detailAddress", mine.getString("detailAddress"));
        o.put("laty", mine.getString("latY"));
        o.put("lngx", mine.getString("lngX"));
        // The distance of goods is measured to their mine, not to their merchant.
        Double km = km(c.p("latY"), c.p("lngX"), mine.getString("latY"), mine.getString("lngX"));
        o.put("distance", km);
        // With no caller position this shows "0", where merchant() shows an empty string.
        o.put("distances", km == null ? "0" : oneDecimal(km) + "km");
        return o;
    }

    // ---- map points

    /**
     * Points of one category (1 agents, 2 companies, 3 mines; null all) whose name holds "name",
     * within "distance" km of latitude/longitude when both are given, nearest first.
     */
    private BackendServer.Reply points(BackendServer.Call c, String category) {
        // Map calls name the caller's position latitude/longitude, unlike the latY/lngX of the
        // list calls.
        String lat = c.p("latitude"), lng = c.p("longitude"), name = c.p("name"), range = c.p("distance");
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject m : mines.values()) {
            all.add(point(m.getString("mineMouthId"), "3", m.getString("mineMouthName"), m.getString("detailAddress"), m.getString("latY"), m.getString("lngX")));
        }
        for (JSONObject m : allMerchants()) {
            all.add(point(m.getString("id"), m.getString("merchantCategoryId"), m.getString("name"), m.getString("detailAddress"), m.getString("latY"), m.getString("lngX")));
        }
        for (JSONObject p : all) {
            if (category != null && !category.equals(p.getString("merchantCategoryId"))) continue;
            if (name != null && !p.getString("name").contains(name)) continue;
            Double km = km(lat, lng, p.getString("latY"), p.getString("lngX"));
            // The range only applies when the caller's position is known; without it every point
            // passes.
            if (range != null && km != null && km > Double.parseDouble(range)) continue;
            p.put("distance", km == null ? "" : oneDecimal(km));
            // The numeric km is kept only for sorting; an unknown distance counts as 0, so with no
            // position the stable sort keeps mines first, then merchants.
            p.put("km", km == null ? 0 : km);
            out.add(p);
        }
        out.sort(Comparator.comparingDouble(p -> p.getDoubleValue("km")));
        BackendServer.Reply r = ok("查询成功");
        for (JSONObject p : out) {
            // The sort-only km is dropped before the point is written into data.
            p.remove("km");
            r.data.add(p.toJSONString());
        }
        return r;
    }

    private static JSONObject point(String id, String category, String name, String address, String lat, String lng) {
        // Coordinates are parsed to numbers, so every seed and company point needs numeric latY
        // and lngX strings.
        return new JSONObject(true).fluentPut("id", id).fluentPut("merchantCategoryId", category).fluentPut("name", name)
                .fluentPut("detailAddress", address).fluentPut("latY", Double.parseDouble(lat)).fluentPut("lngX", Double.parseDouble(lng));
    }

    // ---- follows

    private JSONObject follow(User u, String merchantId) {
        for (JSONObject f : follows.values()) {
            if (u.id.equals(f.getString("userId")) && f.getString("merchantId").equals(merchantId)) return f;
        }
        return null;
    }

    /** The user's followed merchants of one category, as merchants with their follow id. */
    private BackendServer.Reply followList(BackendServer.Call c) {
        User u = c.user();
        String category = c.p("merchantCategoryId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : follows.values()) {
            // A user's follows with no category given are all listed.
            if (!u.id.equals(f.getString("userId")) || category != null && !category.equals(f.getString("merchantCategoryId"))) continue;
            JSONObject m = merchant(c, merchantOf(f.getString("merchantId")));
            m.put("userAttentionId", f.getString("userAttentionId"));
            out.add(m);
        }
        return page(c, out, 0, 10);
    }

    // ---- filters, order and pages

    /** True when no "name" is asked for or one of the fields holds it. */
    private static boolean matches(BackendServer.Call c, JSONObject o, String... fields) {
        String name = c.p("name");
        if (name == null) return true;
        // Fields that are null are skipped rather than failing the match.
        for (String f : fields) if (o.getString(f) != null && o.getString(f).contains(name)) return true;
        return false;
    }

    private static boolean inArea(BackendServer.Call c, JSONObject o) {
        return equalIfGiven(c, o, "provinceId") && equalIfGiven(c, o, "cityId") && equalIfGiven(c, o, "districtId");
    }

    private static boolean equalIfGiven(BackendServer.Call c, JSONObject o, String key) {
        String v = c.p(key);
        // Comparison is exact string equality, so "01" does not match "1".
        return v == null || v.equals(o.getString(key));
    }

    /** Applies the screen conditions of the list type: a value a-b is a range, any other must equal. */
    private boolean screened(BackendServer.Call c, JSONObject o, String type) {
        // The seed must hold conditions for list types "1", "2", "3" and "5".
        for (Object s : seed.getJSONObject("conditions").getJSONObject(type).getJSONArray("screenConditions")) {
            String key = ((JSONObject) s).getString("key");
            String v = c.p(key);
            if (v == null) continue;
            String field = o.getString(key);
            int dash = v.indexOf('-');
            // A dash at index 0 does not count, so a value such as "-5" is compared for equality,
            // not read as a range.
            if (dash > 0) {
                if (field == null) return false;
                BigDecimal x = new BigDecimal(field);
                // Both ends are inclusive and compared as BigDecimal: "10-20" keeps 10, 15 and 20
                // but drops 25; a field that is missing drops the row.
                if (x.compareTo(new BigDecimal(v.substring(0, dash))) < 0 || x.compareTo(new BigDecimal(v.substring(dash + 1))) > 0) return false;
            } else if (!v.equals(field)) {
                return false;
            }
        }
        return true;
    }

    /** Orders by "sort" = field,asc or field,desc (numbers by value); no sort keeps seed order. */
    private static void sort(BackendServer.Call c, List<JSONObject> list) {
        String sort = c.p("sort");
        if (sort == null) return;
        String[] parts = sort.split(",");
        check(parts.length == 2, "排序参数错误");
        // Values are read as BigDecimal, so "9" comes before "10". Rows missing the field go last.
        Comparator<JSONObject> by = Comparator.comparing(o -> o.getBigDecimal(parts[0]), Comparator.nullsLast(Comparator.naturalOrder()));
        // Any second part other than "desc" sorts ascending. The reversed comparator also reverses
        // nullsLast, so rows without the field come first when sorting desc.
        list.sort("desc".equals(parts[1]) ? by.reversed() : by);
    }

    /** One page of the list ("page" from 0, "size" rows), each row without its sort-only fields. */
    private BackendServer.Reply page(BackendServer.Call c, List<JSONObject> list, int page, int size) {
        // Bad numbers here throw NumberFormatException, which the server answers with status 500.
        page = c.p("page") == null ? page : Integer.parseInt(c.p("page"));
        size = c.p("size") == null ? size : Integer.parseInt(c.p("size"));
        BackendServer.Reply r = ok("查询成功");
        // Products are widened to long so a large page times size cannot overflow. Example: 25
        // rows, size 10, page 2 gives rows 20 to 24; page 3 starts at min(30, 25) = 25 and gives
        // none.
        for (int i = (int) Math.min((long) page * size, list.size()); i < list.size() && i < (long) (page + 1) * size; i++) {
            JSONObject o = list.get(i);
            // Rows are clones made for this call, so removing distance does not touch stored data.
            // The detail paths, which skip page(), still carry it.
            o.remove("distance");
            r.data.add(o.toJSONString());
        }
        return r;
    }

    // ---- distances

    /** Great-circle kilometres between two points, or null when the first is not known. */
    private static Double km(String lat1, String lng1, String lat2, String lng2) {
        // Only the first point may be missing; a missing second coordinate throws from
        // parseDouble.
        if (lat1 == null || lng1 == null) return null;
        double p1 = Math.toRadians(Double.parseDouble(lat1)), p2 = Math.toRadians(Double.parseDouble(lat2));
        double dp = p2 - p1, dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        // Haversine formula. Example: points one degree of latitude apart give h ≈ 7.615e-5, and 2
        // × 6371 × asin(√h) ≈ 111.19 km.
        return 2 * EARTH_KM * Math.asin(Math.sqrt(h));
    }

    private static String oneDecimal(double km) {
        // Rounds half up through the decimal form of the double, so 3.25 becomes "3.3" and 111.19
        // becomes "111.2".
        return BigDecimal.valueOf(km).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
