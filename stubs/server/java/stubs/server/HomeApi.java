package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's home calls: the scrolling notices (api/user/roll), the current notice
 * (api/system/common/notice), the latest news of a column (api/news/home, from content.json, web
 * pages at the addresses ContentApi gives them) and
 * the "my" tab's function groups for the user's role (api/user/center), from the seed file
 * home.json.
 */
final class HomeApi {
    /** How many headlines the home tab scrolls through. */
    private static final int LATEST = 6;

    private HomeApi() {
    }

    static void install(BackendServer s) {
        JSONObject seed = BackendServer.readSeed("home.json");
        JSONArray news = BackendServer.readSeed("content.json").getJSONArray("news");

        s.on("api/user/roll", c -> {
            BackendServer.Reply r = ok("查询成功");
            for (Object text : seed.getJSONArray("rolls")) r.data.add(new JSONObject().fluentPut("rolls", text).toJSONString());
            return r;
        });
        s.on("api/system/common/notice", c -> {
            JSONArray notices = seed.getJSONArray("notices");
            check(!notices.isEmpty(), "暂无通知");
            return ok("查询成功", notices.getJSONObject(notices.size() - 1));
        });
        s.on("api/news/home", c -> {
            Integer column = Integer.valueOf(c.need("status", "请选择栏目"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject n : news.toJavaList(JSONObject.class)) {
                if (n.getJSONArray("status").contains(column)) list.add(ContentApi.withAddress(s, n));
            }
            list.sort(Comparator.comparing((JSONObject n) -> n.getString("updateTime")).reversed());
            return ok("查询成功", list.subList(0, Math.min(LATEST, list.size())).toArray());
        });
        s.on("api/user/center", c -> {
            // a visitor gets role 0's functions, each of which asks to log in first
            User u = c.token == null || !s.tokens.containsKey(c.token) ? null : c.user();
            JSONArray groups = seed.getJSONObject("roles").getJSONArray(u == null ? "0" : u.userType);
            check(groups != null, "角色不存在");
            BackendServer.Reply r = ok("查询成功");
            for (Object g : groups) {
                JSONArray group = (JSONArray) g;
                JSONArray centers = new JSONArray();
                for (Object id : group.getJSONArray(1)) {
                    centers.add(new JSONObject(true).fluentPut("userCenterId", id)
                            .fluentPut("name", seed.getJSONObject("functions").getString((String) id))
                            .fluentPut("isLogin", "1")
                            .fluentPut("isAuthentication", seed.getJSONArray("needsProof").contains(id) ? "1" : "0"));
                }
                r.data.add(new JSONObject(true).fluentPut("name", group.getString(0)).fluentPut("centers", centers).toJSONString());
            }
            return r;
        });
    }
}
