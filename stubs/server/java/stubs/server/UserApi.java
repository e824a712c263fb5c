package stubs.server;

import static stubs.server.BackendServer.check;
import static stubs.server.BackendServer.ok;
import static stubs.server.BackendServer.refuse;

/**
 * The backend stand-in's account calls (api/user/...): SMS codes, registration, login, profile,
 * role, login and pay passwords, phone change.
 */
final class UserApi {
    private static final String ROLES = "[0-4]";

    private UserApi() {
    }

    static void install(BackendServer s) {
        // type: resgtion, login, forget, changePhone, setpaypass, paypass
        s.on("api/user/code", c -> {
            String phone = c.phone("phone");
            String type = c.p("type");
            User owner = s.userByPhone(phone);
            switch (type == null ? "" : type) {
                case "resgtion":
                    check(owner == null, "该手机号已注册");
                    break;
                case "login":
                case "forget":
                    check(owner != null, "该手机号未注册");
                    break;
                case "changePhone":
                    check(owner == null || owner == c.user(), "该手机号已注册");
                    break;
                case "setpaypass":
                case "paypass":
                    check(phone.equals(c.user().phone), "请使用账号绑定的手机号");
                    break;
                default:
                    throw refuse("验证码类型错误");
            }
            s.sendSms(phone, type);
            return ok("验证码已发送");
        });

        s.on("api/user/verify", c -> {
            String phone = c.phone("phone");
            String type = c.need("type", "验证码类型错误");
            s.useCode(phone, type, c.need("code", "请输入验证码"));
            s.markVerified(phone, type);
            return ok("验证成功");
        });

        s.on("api/user/resgtion", c -> {
            String phone = c.phone("phone");
            String code = c.need("code", "请输入验证码");
            String pass = c.need("pass", "请输入密码");
            String userType = c.p("userType");
            check(userType != null && userType.matches(ROLES), "请选择角色");
            check(s.userByPhone(phone) == null, "该手机号已注册");
            s.useCode(phone, "resgtion", code);
            s.addUser(phone, pass, userType).deviceId = c.p("deviceId");
            return ok("注册成功");
        });

        s.on("api/user/pass", c -> {
            String phone = c.phone("phone");
            String pass = c.need("pass", "请输入密码");
            User u = s.userByPhone(phone);
            check(u != null, "该手机号未注册");
            check(pass.equals(u.pass), "密码错误");
            return s.login(u, c);
        });

        s.on("api/user/verificationLogin", c -> {
            String phone = c.phone("phone");
            String code = c.need("code", "请输入验证码");
            User u = s.userByPhone(phone);
            check(u != null, "该手机号未注册");
            s.useCode(phone, "login", code);
            return s.login(u, c);
        });

        s.on("api/user/detil", c -> ok("查询成功", s.profile(c.user())));

        s.on("api/user/change", c -> {
            User u = c.user();
            String userType = c.p("userType");
            check(userType != null && userType.matches(ROLES), "请选择角色");
            check(!"1".equals(u.status) && !"2".equals(u.status), "已提交认证，不可更换身份");
            u.userType = userType;
            u.status = "0";
            return ok("更换成功");
        });

        s.on("api/user/forgetPass", c -> {
            String phone = c.phone("phone");
            String newPass = c.need("newPass", "请输入新密码");
            User u = s.userByPhone(phone);
            check(u != null, "该手机号未注册");
            s.useVerified(phone, "forget");
            u.pass = newPass;
            return ok("密码重置成功");
        });

        s.on("api/user/updatePass", c -> {
            User u = c.user();
            String oldPass = c.need("oldPass", "请输入原密码");
            String newPass = c.need("newPass", "请输入新密码");
            check(oldPass.equals(u.pass), "原密码错误");
            u.pass = newPass;
            return ok("修改成功");
        });

        s.on("api/user/set-pay-pass", c -> {
            User u = c.user();
            String payPass = c.need("payPass", "请输入支付密码");
            check(u.payPassword == null, "已设置支付密码");
            u.payPassword = payPass;
            return ok("设置成功");
        });

        // type 1: change given oldPayPass; type 2: reset after the "paypass" SMS check
        s.on("api/user/update-pay-pass", c -> {
            User u = c.user();
            String payPass = c.need("payPass", "请输入新的支付密码");
            String type = c.p("type");
            if ("1".equals(type)) {
                check(u.payPassword != null, "请先设置支付密码");
                check(u.payPassword.equals(c.p("oldPayPass")), "原支付密码错误");
            } else if ("2".equals(type)) {
                s.useVerified(u.phone, "paypass");
            } else {
                throw refuse("参数错误");
            }
            u.payPassword = payPass;
            return ok("修改成功");
        });

        s.on("api/user/change-phone", c -> {
            User u = c.user();
            String phone = c.phone("phone");
            String code = c.need("code", "请输入验证码");
            check(!phone.equals(u.phone), "新手机号不能与原手机号相同");
            check(s.userByPhone(phone) == null, "该手机号已注册");
            s.useCode(phone, "changePhone", code);
            u.phone = phone;
            return ok("更换成功");
        });
    }
}
