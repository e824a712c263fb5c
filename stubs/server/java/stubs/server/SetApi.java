package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's calls behind the settings screens: the app version the back office
 * publishes (seed file "set.json"; its package, a placeholder file, served at its versionUrl),
 * file upload (stored and served back at files/<name>) and feedback (kept as "feedback" records
 * for the back office).
 */
public final class SetApi {
    private SetApi() {
    }

    static void install(BackendServer s) {
        s.seed.putAll(BackendServer.readSeed("set.json"));
        holdPackage(s);

        s.on("api/system/common/app-version", c -> {
            JSONObject version = (JSONObject) s.seed.getJSONObject("appVersion").clone();
            version.put("versionUrl", "http://" + c.host + "/" + version.getString("versionUrl"));
            return ok("查询成功", version);
        });

        // part "avatar": the file; "path": the folder it belongs in
        s.on("api/system/common/upload", c -> {
            c.user();
            check(!c.files.isEmpty(), "请选择文件");
            Object[] file = c.files.values().iterator().next();
            String fileName = (String) file[0];
            String folder = c.p("path") == null ? "" : c.p("path") + "/";
            String name = folder + UUID.randomUUID().toString().replace("-", "")
                    + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
            s.files.put(name, (byte[]) file[1]);
            Map<String, String> info = new LinkedHashMap<>();
            info.put("name", name);
            info.put("image", "http://" + c.host + "/files/" + name);
            return ok("上传成功", info);
        });

        // photos: the comma-separated addresses that upload answered
        s.on("api/system/common/suggest", c -> {
            User u = c.user();
            String content = c.need("content", "请输入您的反馈信息");
            List<String> photos = new ArrayList<>();
            if (c.p("photos") != null) {
                for (String photo : Arrays.asList(c.p("photos").split(","))) {
                    check(s.files.containsKey(photo.substring(photo.indexOf("/files/") + "/files/".length())), "图片不存在，请重新上传");
                    photos.add(photo);
                }
            }
            JSONObject record = new JSONObject(true);
            record.put("userId", u.id);
            record.put("content", content);
            record.put("photos", photos);
            s.records("feedback").add(record);
            return ok("反馈成功");
        });
    }

    /** Staff publish a new app version, as the back office would. */
    public static void publishVersion(BackendServer s, String versionName, String versionCode, String remark, String isMandatory) {
        synchronized (s) {
            JSONObject version = s.seed.getJSONObject("appVersion");
            version.put("versionName", versionName);
            version.put("versionCode", versionCode);
            version.put("versionUrl", "files/BMT" + versionCode + ".apk");
            version.put("remark", remark);
            version.put("isMandatory", isMandatory);
            holdPackage(s);
        }
    }

    /** The published version's package, a small placeholder file, served at its versionUrl. */
    private static void holdPackage(BackendServer s) {
        JSONObject version = s.seed.getJSONObject("appVersion");
        s.files.put(version.getString("versionUrl").substring("files/".length()),
                ("BMT " + version.getString("versionName") + " (" + version.getString("versionCode") + ")").getBytes(StandardCharsets.UTF_8));
    }
}
