package stubs.server;

import com.alibaba.fastjson.JSONObject;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's transports and take orders, as far as settlement reads them: a company's
 * published transport (by its id) and a driver's take of it (by its carriage id), with their
 * detail calls. Transports are stored as "transport" records and takes as "take" records of the
 * server; {@link #publish} and {@link #carried} stand in for the publish and take calls that the
 * transport screens make.
 */
public final class TransportApi {
    private TransportApi() {
    }

    static void install(BackendServer s) {
        s.on("api/transport/detil", c -> {
            JSONObject transport = transport(s, c.need("id", "运输单不存在"));
            check(transport != null, "运输单不存在");
            return ok("查询成功", transport);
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
            return ok("查询成功", detail);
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
}
