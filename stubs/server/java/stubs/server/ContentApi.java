package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's content calls: news (api/news/...), banners, help (api/problem/...) and
 * messages (api/system/message/...), from the seed file content.json. What each user has read is
 * stored. The news items that are web pages (a path as their address) are served at that path,
 * each a page of stubs/server/resources.
 */
final class ContentApi {
    private ContentApi() {
    }

    static void install(BackendServer s) {
        JSONObject seed = BackendServer.readSeed("content.json");
        Map<String, Set<String>> read = new HashMap<>();
        for (JSONObject n : objects(seed.getJSONArray("news"))) {
            if (n.getString("url") != null && n.getString("url").contains("/")) s.pages.put(n.getString("url"), BackendServer.resource(n.getString("url")));
        }

        s.on("api/news/list", c -> {
            List<JSONObject> news = new ArrayList<>();
            for (JSONObject n : objects(seed.getJSONArray("news"))) {
                if (n.getJSONArray("status").contains(Integer.valueOf(c.need("status", "请选择栏目")))) {
                    news.add(withAddress(s, n));
                }
            }
            news.sort(Comparator.comparing((JSONObject n) -> n.getString("top")).thenComparing(n -> n.getString("createTime")).reversed());
            return ok("查询成功", page(news, c).toArray());
        });
        s.on("api/news/detil", c -> ok("查询成功", withAddress(s, find(seed.getJSONArray("news"), "newId", c.p("newId"), "资讯不存在"))));
        s.on("api/system/common/images", c -> {
            JSONArray banners = seed.getJSONObject("banners").getJSONArray(c.p("type"));
            return ok("查询成功", banners == null ? new Object[0] : banners.toArray());
        });

        s.on("api/problem/type", c -> ok("查询成功", seed.getJSONArray("problemTypes").toArray()));
        s.on("api/problem/list", c -> {
            String type = c.need("problemTypeId", "请选择问题分类");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : objects(seed.getJSONArray("problems"))) {
                // Category "0" is the help centre's common questions.
                if ("0".equals(type) ? p.getBooleanValue("common") : type.equals(p.getString("problemTypeId"))) {
                    list.add(p);
                }
            }
            return ok("查询成功", list.toArray());
        });
        s.on("api/problem/detil", c -> ok("查询成功", find(seed.getJSONArray("problems"), "id", c.p("id"), "问题不存在")));

        s.on("api/system/message/category", c -> {
            Set<String> mine = read.computeIfAbsent(c.user().id, k -> new HashSet<>());
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject category : objects(seed.getJSONArray("messageCategories"))) {
                JSONObject o = (JSONObject) category.clone();
                List<JSONObject> messages = messages(seed, category.getString("categoryId"), mine);
                if (!messages.isEmpty()) {
                    o.put("remark", messages.get(0).getString("title"));
                    o.put("createTime", messages.get(0).getString("createTime"));
                }
                o.put("messageNum", String.valueOf(messages.stream().filter(m -> !"1".equals(m.getString("imRead"))).count()));
                list.add(o);
            }
            return ok("查询成功", list.toArray());
        });
        s.on("api/system/message/num", c -> {
            Set<String> mine = read.computeIfAbsent(c.user().id, k -> new HashSet<>());
            List<String> unread = new ArrayList<>();
            for (JSONObject category : objects(seed.getJSONArray("messageCategories"))) {
                String id = category.getString("categoryId");
                if (messages(seed, id, mine).stream().anyMatch(m -> !"1".equals(m.getString("imRead")))) {
                    unread.add(id);
                }
            }
            return ok("查询成功", unread.toArray());
        });
        s.on("api/system/message/list", c -> {
            Set<String> mine = read.computeIfAbsent(c.user().id, k -> new HashSet<>());
            return ok("查询成功", page(messages(seed, c.need("categoryId", "请选择消息分类"), mine), c).toArray());
        });
        s.on("api/system/message/detil", c -> {
            Set<String> mine = read.computeIfAbsent(c.user().id, k -> new HashSet<>());
            JSONObject m = (JSONObject) find(seed.getJSONArray("messages"), "systemMessageId", c.p("systemMessageId"), "消息不存在").clone();
            m.put("imRead", mine.contains(m.getString("systemMessageId")) ? "1" : "0");
            return ok("查询成功", m);
        });
        s.on("api/system/message/update", c -> {
            Set<String> mine = read.computeIfAbsent(c.user().id, k -> new HashSet<>());
            String id = c.p("systemMessageId");
            if (id != null) {
                mine.add(find(seed.getJSONArray("messages"), "systemMessageId", id, "消息不存在").getString("systemMessageId"));
            } else {
                for (JSONObject m : messages(seed, c.need("categoryId", "请选择消息分类"), mine)) {
                    mine.add(m.getString("systemMessageId"));
                }
            }
            return ok("已读");
        });
    }

    private static List<JSONObject> objects(JSONArray array) {
        return array.toJavaList(JSONObject.class);
    }

    private static JSONObject find(JSONArray array, String key, String value, String missing) {
        for (JSONObject o : objects(array)) {
            if (o.getString(key).equals(value)) return o;
        }
        check(false, missing);
        return null;
    }

    /** A news item whose address is a path (a page the stand-in serves) gets the stand-in's own address in front of it. */
    static JSONObject withAddress(BackendServer s, JSONObject news) {
        String url = news.getString("url");
        if (url == null || !url.contains("/")) return news;
        JSONObject o = (JSONObject) news.clone();
        o.put("url", "http://127.0.0.1:" + s.port() + "/" + url);
        return o;
    }

    /** The page of the list that "page" (from 0) and "size" ask for. */
    private static <T> List<T> page(List<T> list, BackendServer.Call c) {
        int size = Integer.parseInt(c.need("size", "请输入每页条数"));
        int from = Math.min(list.size(), Integer.parseInt(c.need("page", "请输入页码")) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** The category's messages, newest first, each with imRead for this reader. */
    private static List<JSONObject> messages(JSONObject seed, String categoryId, Set<String> read) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : objects(seed.getJSONArray("messages"))) {
            if (categoryId.equals(m.getString("categoryId"))) {
                JSONObject o = (JSONObject) m.clone();
                o.put("imRead", read.contains(m.getString("systemMessageId")) ? "1" : "0");
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((JSONObject m) -> m.getString("createTime")).reversed());
        return list;
    }
}
