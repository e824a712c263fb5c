/*
 * Registers the city search, which returns every city when no name is given, and a per-user
 * address book held in the server's addressBooks map. All users' new addresses take their ids from
 * one counter. Marking an address as the default clears the flag on the rest of that user's book.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's place calls: the user's address book (api/userAddress/...) and the city
 * search (api/system/common/find-city) over the cities of places.json.
 */
final class PlacesApi {
    private static final String[] FIELDS = {"name", "phone", "province", "city", "district", "address",
            "sdId", "latY", "lngX", "isDefault"};

    private PlacesApi() {
    }

    static void install(BackendServer s) {
        JSONArray cities = BackendServer.readSeed("places.json").getJSONArray("cities");
        Map<String, List<JSONObject>> books = s.addressBooks;
        int[] lastId = {0};

        s.on("api/system/common/find-city", c -> {
            String name = c.p("serachName");
            List<Object> found = new ArrayList<>();
            for (Object city : cities) {
                if (name == null || ((JSONObject) city).getString("city").contains(name)) found.add(city);
            }
            return ok("查询成功", found.toArray());
        });

        s.on("api/userAddress/list", c -> ok("查询成功", books.getOrDefault(c.user().id, new ArrayList<>()).toArray()));

        s.on("api/userAddress/save", c -> {
            List<JSONObject> book = books.computeIfAbsent(c.user().id, k -> new ArrayList<>());
            JSONObject address = new JSONObject(true);
            address.put("userAddressId", String.valueOf(++lastId[0]));
            fill(address, c, book);
            book.add(address);
            return ok("保存成功");
        });

        s.on("api/userAddress/update", c -> {
            List<JSONObject> book = books.getOrDefault(c.user().id, new ArrayList<>());
            JSONObject address = find(book, c.p("userAddressId"));
            check(address != null, "地址不存在");
            fill(address, c, book);
            return ok("修改成功");
        });

        s.on("api/userAddress/delete", c -> {
            List<JSONObject> book = books.getOrDefault(c.user().id, new ArrayList<>());
            JSONObject address = find(book, c.p("userAddressId"));
            check(address != null, "地址不存在");
            book.remove(address);
            return ok("删除成功");
        });
    }

    /** Takes the call's fields; a new default address makes the others plain. */
    private static void fill(JSONObject address, BackendServer.Call c, List<JSONObject> book) {
        c.need("name", "请输入姓名");
        c.need("phone", "请输入联系电话");
        c.need("province", "请选择所在地区");
        c.need("address", "请输入详细地址");
        for (String field : FIELDS) address.put(field, c.p(field));
        if ("1".equals(address.getString("isDefault"))) {
            for (JSONObject other : book) if (other != address) other.put("isDefault", "0");
        } else {
            address.put("isDefault", "0");
        }
    }

    private static JSONObject find(List<JSONObject> book, String id) {
        for (JSONObject address : book) if (address.getString("userAddressId").equals(id)) return address;
        return null;
    }
}
