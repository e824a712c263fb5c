/*
 * Answers coal price calls from per-coal lists of weekly prices; the constructor dates each seed
 * price by counting back whole weeks from today, so every list runs oldest to newest and its last
 * entry is dated today. install must run once to build these lists and register each handler with
 * the server. Handlers read and check their parameters through need, coalId and intParam, which
 * throw refusal replies on missing, unknown or malformed values. They then select records by date
 * with between, lastIn and lastOnOrBefore, build JSON points through point, average and trend, and
 * print amounts through num, which rounds to two decimals and drops trailing zeros.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's coal prices (api/coal/..., api/coal/statistical/...): the coal kinds of
 * the mine mouths and their price records come from the seed file "coal.json" (one collection a
 * week, the last one taken on the day the stand-in starts); every series a call asks for (the
 * price table, the report periods, month, quarter and year trends, yearly averages, K line) is
 * computed from those records.
 */
final class CoalApi {
    /** Colours of the series compared side by side, oldest first. */
    private static final String[] COLORS = {"#1E88E5", "#43A047", "#E53935"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM-dd");

    private final Map<String, JSONObject> coals = new LinkedHashMap<>();
    private final Map<String, List<PricePoint>> records = new LinkedHashMap<>();

    /** One collected price. */
    private static final class PricePoint {
        final LocalDate date;
        final BigDecimal price;

        PricePoint(LocalDate date, BigDecimal price) {
            this.date = date;
            this.price = price;
        }
    }

    private CoalApi(JSONObject seed) {
        LocalDate today = LocalDate.now();
        for (Object o : seed.getJSONArray("coals")) {
            JSONObject coal = (JSONObject) o;
            JSONArray prices = (JSONArray) coal.remove("prices");
            List<PricePoint> list = new ArrayList<>();
            for (int i = 0; i < prices.size(); i++) {
                list.add(new PricePoint(today.minusWeeks(prices.size() - 1 - i), prices.getBigDecimal(i)));
            }
            coals.put(coal.getString("coalId"), coal);
            records.put(coal.getString("coalId"), list);
        }
    }

    static void install(BackendServer s) {
        CoalApi a = new CoalApi(BackendServer.readSeed("coal.json"));
        s.on("api/coal/detil", a::details);
        s.on("api/coal/statistical/coal-price", a::priceTable);
        s.on("api/coal/statistical/detil", a::report);
        s.on("api/coal/statistical/list", a::reportList);
        s.on("api/coal/coal-broken-line", a::rangeTrend);
        s.on("api/coal/price", a::trend);
        s.on("api/coal/price/year", a::yearAverages);
        s.on("api/coal/price/kline", a::kLine);
    }

    // ---- calls

    private BackendServer.Reply details(BackendServer.Call c) {
        String id = coalId(c);
        JSONObject o = (JSONObject) coals.get(id).clone();
        o.put("coalPrice", num(last(id).price));
        return ok("查询成功", o);
    }

    /** Mine mouths, a page at a time, each with its coals' latest price and last change. */
    private BackendServer.Reply priceTable(BackendServer.Call c) {
        int page = intParam(c, "page", 0);
        int size = intParam(c, "size", 10);
        Map<String, JSONArray> mines = new LinkedHashMap<>();
        for (JSONObject coal : coals.values()) {
            List<PricePoint> list = records.get(coal.getString("coalId"));
            PricePoint now = list.get(list.size() - 1);
            JSONObject row = new JSONObject(true);
            row.put("coalName", coal.getString("name"));
            row.put("coalCalorific", coal.getString("calorificValue"));
            row.put("nowPrice", num(now.price));
            row.put("riseAndFall", list.size() > 1 ? signed(now.price.subtract(list.get(list.size() - 2).price)) : "");
            mines.computeIfAbsent(coal.getString("mineMouthName"), k -> new JSONArray()).add(row);
        }
        BackendServer.Reply r = ok("查询成功");
        int i = 0;
        for (Map.Entry<String, JSONArray> mine : mines.entrySet()) {
            if (i++ / size != page) continue;
            JSONObject o = new JSONObject(true);
            o.put("mineMouthName", mine.getKey());
            o.put("detilList", mine.getValue());
            r.data.add(o.toJSONString());
        }
        return r;
    }

    /** Every coal's latest price with its changes, kinds together, a page at a time. */
    private BackendServer.Reply reportList(BackendServer.Call c) {
        int page = intParam(c, "page", 0);
        int size = intParam(c, "size", 10);
        List<JSONObject> coalsByKind = new ArrayList<>(coals.values());
        coalsByKind.sort(java.util.Comparator.comparing(coal -> coal.getString("name")));
        BackendServer.Reply r = ok("查询成功");
        for (int i = page * size; i < Math.min(coalsByKind.size(), (page + 1) * size); i++) {
            JSONObject coal = coalsByKind.get(i);
            String id = coal.getString("coalId");
            PricePoint now = last(id);
            JSONObject row = point(id, now, now.date.format(MONTH_DAY));
            row.put("coalStatisticalId", id + "-" + now.date.format(DAY));
            row.put("coalId", id);
            row.put("coalName", coal.getString("name"));
            row.put("mineMouthName", coal.getString("mineMouthName"));
            row.put("nowPrice", num(now.price));
            row.put("priceDate", now.date.format(DAY));
            r.data.add(row.toJSONString());
        }
        return r;
    }

    /**
     * Types 1 to 5: the records of the last month, three months, half year, year and three years;
     * type 6: one series a year for the last three years.
     */
    private BackendServer.Reply report(BackendServer.Call c) {
        String id = coalId(c);
        String type = c.need("type", "请选择统计类型");
        LocalDate today = LocalDate.now();
        switch (type) {
            case "1": return ok("查询成功", series(id, today.minusMonths(1), today));
            case "2": return ok("查询成功", series(id, today.minusMonths(3), today));
            case "3": return ok("查询成功", series(id, today.minusMonths(6), today));
            case "4": return ok("查询成功", series(id, today.minusYears(1), today));
            case "5": return ok("查询成功", series(id, today.minusYears(3), today));
            case "6":
                BackendServer.Reply r = ok("查询成功");
                for (int k = 0; k < 3; k++) {
                    int year = today.getYear() - 2 + k;
                    JSONObject o = series(id, LocalDate.of(year - 1, 12, 31), LocalDate.of(year, 12, 31));
                    o.put("year", String.valueOf(year));
                    o.put("color", COLORS[k]);
                    r.data.add(o.toJSONString());
                }
                return r;
            default:
                throw BackendServer.refuse("统计类型错误");
        }
    }

    /** Month-end prices of each month from sDate to eDate (yyyy-MM). */
    private BackendServer.Reply rangeTrend(BackendServer.Call c) {
        String id = coalId(c);
        YearMonth from = month(c.need("sDate", "请选择开始时间"));
        YearMonth to = month(c.need("eDate", "请选择结束时间"));
        check(!from.isAfter(to), "开始时间不能大于结束时间");
        JSONArray dates = new JSONArray();
        for (YearMonth m = from; !m.isAfter(to); m = m.plusMonths(1)) {
            PricePoint end = lastIn(id, m.atDay(1), m.atEndOfMonth());
            if (end != null) dates.add(point(id, end, m.toString()));
        }
        return ok("查询成功", trend(id, COLORS[0], coals.get(id).getString("name"), dates));
    }

    /**
     * Type 1: every record of the month of date; type 2: the average of each of the four quarters
     * up to date's; type 3: month-end prices of date's year up to its month.
     */
    private BackendServer.Reply trend(BackendServer.Call c) {
        String id = coalId(c);
        YearMonth m = month(c.need("date", "请选择月份"));
        String type = c.need("type", "请选择查询类型");
        JSONArray dates = new JSONArray();
        if ("1".equals(type)) {
            for (PricePoint r : between(id, m.atDay(1), m.atEndOfMonth())) dates.add(point(id, r, r.date.format(MONTH_DAY)));
        } else if ("2".equals(type)) {
            YearMonth first = m.minusMonths(9 + (m.getMonthValue() - 1) % 3);
            for (YearMonth q = first; !q.isAfter(m); q = q.plusMonths(3)) {
                BigDecimal avg = average(between(id, q.atDay(1), q.plusMonths(2).atEndOfMonth()));
                if (avg != null) dates.add(average(id, avg, q.getYear() + "Q" + ((q.getMonthValue() + 2) / 3)));
            }
        } else if ("3".equals(type)) {
            for (YearMonth k = YearMonth.of(m.getYear(), 1); !k.isAfter(m); k = k.plusMonths(1)) {
                PricePoint end = lastIn(id, k.atDay(1), k.atEndOfMonth());
                if (end != null) dates.add(point(id, end, k.getMonthValue() + "月"));
            }
        } else {
            throw BackendServer.refuse("查询类型错误");
        }
        return ok("查询成功", trend(id, COLORS[0], coals.get(id).getString("name"), dates));
    }

    /** One series a year from startDate to endDate: type 1 the year's average, type 2 each month's. */
    private BackendServer.Reply yearAverages(BackendServer.Call c) {
        String id = coalId(c);
        int from = intParam(c, "startDate", LocalDate.now().getYear());
        int to = intParam(c, "endDate", LocalDate.now().getYear());
        String type = c.need("type", "请选择查询类型");
        check("1".equals(type) || "2".equals(type), "查询类型错误");
        BackendServer.Reply reply = ok("查询成功");
        for (int year = from; year <= to; year++) {
            JSONArray dates = new JSONArray();
            if ("1".equals(type)) {
                BigDecimal avg = average(between(id, LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31)));
                if (avg != null) dates.add(average(id, avg, year + "年"));
            } else {
                for (int month = 1; month <= 12; month++) {
                    YearMonth m = YearMonth.of(year, month);
                    BigDecimal avg = average(between(id, m.atDay(1), m.atEndOfMonth()));
                    if (avg != null) dates.add(average(id, avg, month + "月"));
                }
            }
            reply.data.add(trend(id, COLORS[(year - from) % COLORS.length], year + "年", dates).toJSONString());
        }
        return reply;
    }

    /** One candle a month for the last "day" months, oldest first. */
    private BackendServer.Reply kLine(BackendServer.Call c) {
        String id = coalId(c);
        int months = intParam(c, "day", 12);
        BackendServer.Reply reply = ok("查询成功");
        YearMonth now = YearMonth.now();
        for (YearMonth m = now.minusMonths(months - 1); !m.isAfter(now); m = m.plusMonths(1)) {
            List<PricePoint> list = between(id, m.atDay(1), m.atEndOfMonth());
            if (list.isEmpty()) continue;
            BigDecimal max = list.get(0).price, min = max;
            for (PricePoint r : list) {
                max = max.max(r.price);
                min = min.min(r.price);
            }
            JSONObject o = new JSONObject(true);
            o.put("xdesc", m.toString());
            o.put("maxPrice", num(max));
            o.put("minPrice", num(min));
            o.put("startPrice", num(list.get(0).price));
            o.put("endPrice", num(list.get(list.size() - 1).price));
            o.put("avgPrice", num(average(list)));
            reply.data.add(o.toJSONString());
        }
        return reply;
    }

    // ---- series

    /** The records after from up to to, as report points, with their highest and lowest price. */
    private JSONObject series(String id, LocalDate from, LocalDate to) {
        JSONArray dtos = new JSONArray();
        BigDecimal big = null, small = null;
        for (PricePoint r : between(id, from.plusDays(1), to)) {
            JSONObject p = point(id, r, r.date.format(MONTH_DAY));
            p.put("coalStatisticalId", id + "-" + r.date);
            p.put("coalId", id);
            p.put("coalName", coals.get(id).getString("name"));
            p.put("mineMouthName", coals.get(id).getString("mineMouthName"));
            p.put("nowPrice", p.remove("coalPrice"));
            p.put("priceDate", p.remove("date"));
            dtos.add(p);
            big = big == null ? r.price : big.max(r.price);
            small = small == null ? r.price : small.min(r.price);
        }
        JSONObject o = new JSONObject(true);
        o.put("bigPrice", big == null ? "" : num(big));
        o.put("smallPrice", small == null ? "" : num(small));
        o.put("coalStatisticalDtos", dtos);
        return o;
    }

    /**
     * A collected price with its changes: against the collection before it, against the last price
     * of the month before (the previous period) and against the price a year earlier.
     */
    private JSONObject point(String id, PricePoint r, String xdesc) {
        JSONObject p = average(id, r.price, xdesc);
        p.put("date", r.date.format(DAY));
        List<PricePoint> list = records.get(id);
        int i = list.indexOf(r);
        compare(p, r.price, i > 0 ? list.get(i - 1).price : null, null, "riseAndFall");
        compare(p, r.price, lastOnOrBefore(id, r.date.withDayOfMonth(1).minusDays(1)), "stageiaPrice", "ringThan");
        compare(p, r.price, lastOnOrBefore(id, r.date.minusYears(1)), "lastYearPrice", "sameThan");
        return p;
    }

    private JSONObject average(String id, BigDecimal price, String xdesc) {
        JSONObject p = new JSONObject(true);
        p.put("id", id);
        p.put("name", coals.get(id).getString("name"));
        p.put("coalPrice", num(price));
        p.put("priceUnit", coals.get(id).getString("priceUnit"));
        p.put("xdesc", xdesc);
        return p;
    }

    private static void compare(JSONObject p, BigDecimal now, BigDecimal before, String baseKey, String key) {
        if (baseKey != null) p.put(baseKey, before == null ? "" : num(before));
        p.put(key, before == null ? "" : signed(now.subtract(before)));
        p.put(key + "Percent", before == null || before.signum() == 0 ? ""
                : signed(now.subtract(before).multiply(BigDecimal.valueOf(100)).divide(before, 2, RoundingMode.HALF_UP)) + "%");
    }

    private static JSONObject trend(String id, String color, String name, JSONArray dates) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("color", color);
        o.put("dates", dates);
        return o;
    }

    // ---- records

    private String coalId(BackendServer.Call c) {
        String id = c.need("coalId", "请选择煤种");
        check(coals.containsKey(id), "煤种不存在");
        return id;
    }

    private PricePoint last(String id) {
        List<PricePoint> list = records.get(id);
        return list.get(list.size() - 1);
    }

    private List<PricePoint> between(String id, LocalDate from, LocalDate to) {
        List<PricePoint> out = new ArrayList<>();
        for (PricePoint r : records.get(id)) {
            if (!r.date.isBefore(from) && !r.date.isAfter(to)) out.add(r);
        }
        return out;
    }

    private PricePoint lastIn(String id, LocalDate from, LocalDate to) {
        List<PricePoint> list = between(id, from, to);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private BigDecimal lastOnOrBefore(String id, LocalDate day) {
        BigDecimal price = null;
        for (PricePoint r : records.get(id)) {
            if (!r.date.isAfter(day)) price = r.price;
        }
        return price;
    }

    private static BigDecimal average(List<PricePoint> list) {
        if (list.isEmpty()) return null;
        BigDecimal sum = BigDecimal.ZERO;
        for (PricePoint r : list) sum = sum.add(r.price);
        return sum.divide(BigDecimal.valueOf(list.size()), 2, RoundingMode.HALF_UP);
    }

    // ---- formats

    private static String num(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String signed(BigDecimal v) {
        return (v.signum() > 0 ? "+" : "") + num(v);
    }

    private static YearMonth month(String text) {
        try {
            return YearMonth.parse(text.length() > 7 ? text.substring(0, 7) : text);
        } catch (DateTimeParseException e) {
            throw BackendServer.refuse("日期格式错误");
        }
    }

    private static int intParam(BackendServer.Call c, String name, int absent) {
        String v = c.p(name);
        try {
            return v == null ? absent : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw BackendServer.refuse("参数错误");
        }
    }
}
