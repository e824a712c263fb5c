package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's proof and profile calls: the shipper's, driver's, fleet owner's and
 * merchant's proofs (kept as pending "proof" records), the last proof of the user's kind, and the
 * profile update. Proofs are reviewed by the platform's staff outside the app; {@link #review}
 * stands in for that back office. The user's status follows the review: 1 pending, 2 approved,
 * 3 rejected.
 */
public final class ProveApi {
    /** One kind of proof: its path, the user types it is for, how its record names its fields. */
    private static final class Kind {
        final String path;
        final String userTypes;
        final String idKey;
        final String remarkKey;
        final String dateKey;
        final String[] needed;

        Kind(String path, String userTypes, String idKey, String remarkKey, String dateKey, String... needed) {
            this.path = path;
            this.userTypes = userTypes;
            this.idKey = idKey;
            this.remarkKey = remarkKey;
            this.dateKey = dateKey;
            this.needed = needed;
        }
    }

    private static final Kind[] KINDS = {
            new Kind("idcard", "0", "id", "comments", "reviewDate", "name", "idCardNum", "idCardFrontImg", "idCardBackImg"),
            new Kind("driver", "1", "drivingLicenseId", "remark", "checkTime", "name", "idcard", "idCardFrontImg", "idCardBackImg", "dlImageFront", "dlImageBack"),
            new Kind("carowner", "2", "id", "comments", "reviewDate", "name", "idCardNum", "idCardFrontImg", "idCardBackImg"),
            new Kind("merchant", "34", "id", "comments", "reviewDate", "name", "detailAddress", "latitude", "longitude", "idCardName", "idCardNum", "idCardFrontImgs", "idCardBackImgs", "doorImg", "businessLicenseImg", "linkman", "linkmanPhone"),
    };

    private ProveApi() {
    }

    static void install(BackendServer s) {
        for (Kind kind : KINDS) {
            s.on("api/user/authentication/" + kind.path, c -> {
                User u = c.user();
                check(kind.userTypes.contains(u.userType), "当前身份不能提交该认证");
                check(!"1".equals(u.status), "认证审核中，请耐心等待");
                check(!"2".equals(u.status), "已认证，无需重复提交");
                for (String key : kind.needed) check(c.p(key) != null, "请完善认证信息");
                JSONObject proof = proofOf(s, u);
                if (proof == null) {
                    proof = new JSONObject(true);
                    proof.put(kind.idKey, String.valueOf(501 + s.records("proof").size()));
                    proof.put("userId", u.id);
                    proof.put("kind", kind.path);
                    s.records("proof").add(proof);
                } else {
                    check(proof.getString(kind.idKey).equals(c.p(kind.idKey)), "认证信息不存在");
                }
                for (String key : c.params.keySet()) {
                    if (!key.equals(kind.idKey) && c.p(key) != null) proof.put(key, c.p(key));
                }
                if ("1".equals(proof.getString("isLegalPerson"))) {
                    // a legal person applies for themself: the applicant's ID photos are theirs
                    proof.put("idCardFrontImg", proof.get("idCardFrontImgs"));
                    proof.put("idCardBackImg", proof.get("idCardBackImgs"));
                }
                if (proof.containsKey("latitude")) {
                    proof.put("latY", proof.get("latitude"));
                    proof.put("lngX", proof.get("longitude"));
                }
                proof.put("status", "1");
                u.status = "1";
                return ok("提交成功，请等待审核");
            });
        }

        s.on("api/user/authentication/authentication", c -> {
            JSONObject proof = proofOf(s, c.user());
            check(proof != null, "暂无认证信息");
            return ok("查询成功", proof);
        });

        s.on("api/user/update", c -> {
            User u = c.user();
            u.avatarName = c.need("avatarName", "请上传头像");
            return ok("修改成功");
        });
    }

    /** The user's proof of the kind their role takes, or null. */
    private static JSONObject proofOf(BackendServer s, User u) {
        List<JSONObject> proofs = s.records("proof");
        for (JSONObject proof : proofs) {
            if (proof.getString("userId").equals(u.id) && kindOf(u).path.equals(proof.getString("kind"))) return proof;
        }
        return null;
    }

    private static Kind kindOf(User u) {
        for (Kind kind : KINDS) if (kind.userTypes.contains(u.userType)) return kind;
        throw BackendServer.refuse("身份错误");
    }

    /** Staff review the pending proof of the user with this phone: approve, or reject with a remark. */
    public static void review(BackendServer s, String phone, boolean approve, String remark) {
        synchronized (s) {
            User u = s.userByPhone(phone);
            JSONObject proof = proofOf(s, u);
            if (proof == null || !"1".equals(proof.getString("status"))) {
                throw new IllegalStateException("no pending proof for " + phone);
            }
            Kind kind = kindOf(u);
            u.status = approve ? "2" : "3";
            proof.put("status", u.status);
            proof.put(kind.remarkKey, remark);
            proof.put(kind.dateKey, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
    }
}
