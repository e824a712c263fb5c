package stubs.server;

import static stubs.server.BackendServer.ok;

/**
 * The backend stand-in's back-office texts (api/system/common/...), read from the seed file.
 */
final class SystemApi {
    private SystemApi() {
    }

    static void install(BackendServer s) {
        s.on("api/system/common/introduction", c -> ok("查询成功", s.seed.getJSONObject("introduction")));
        s.on("api/system/common/contact-ours", c -> ok("查询成功", s.seed.getJSONObject("contact")));
    }
}
