package com.dornelio.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pb.im.global.Global;
import pb.saas.protobuf.saasframe.SaasCMDStub;
import pb.saas.protobuf.saasframe.SaasStub.SaasFrame;

/**
 * The sign-in server and what hangs on the account: sign-in (Cmd_SignIn, with the corps the user works in), the
 * register and find-password pages, the finds apps, OAuth (login, user and app info, the authorize pages) and the
 * store visits (SaasFrame). Passwords and tokens are checked against the accounts rows. (Profiles, avatars, the
 * password change and the update check are ProfileArea's.)
 */
final class LoginArea {

    private LoginArea() {
    }

    @SuppressWarnings("unchecked")
    static void register(BackendServer server) {
        Store store = server.store();
        server.imPayload.on(Global.PBCmd.Cmd_SignIn, call -> {
            Global.PBReqSignIn req = Global.PBReqSignIn.parseFrom(call.body);
            Map<String, Object> account = store.first("accounts", "account", req.getAccount());
            if (account == null || !String.valueOf(account.get("password")).equals(req.getPwd())) {
                return Transport.Answer.error(Global.PBErr.Err_PasswordIncorrect_VALUE, "wrong account or password");
            }
            Global.PBRespSignIn.Builder resp = Global.PBRespSignIn.newBuilder()
                    .setPassportId(((Number) account.get("uid")).longValue())
                    .setAccessToken(String.valueOf(account.get("access_token")));
            for (Object park : (List<Object>) account.get("parks")) {
                resp.addBelongParks(((Number) park).longValue());
            }
            for (Map<String, Object> worker : store.find("workers", "uid", account.get("uid"))) { // the office corps are the ones it belongs to
                resp.addBelongCorpIds(number(worker.get("corp_id"))).addIbsCids(number(worker.get("corp_id")));
            }
            return Transport.Answer.ok(resp.build());
        });
        server.route("/finds/apps", ex -> BackendServer.replyJson(ex,
                Map.of("Apps", store.rows("finds_apps"), "Services", store.rows("finds_services"))));
        registerPages(server, store);
        registerOauth(server, store);
        registerVisits(server, store);
    }

    /** The register pages (person and company) and the find-password page, with the form posts their scripts make. */
    private static void registerPages(BackendServer server, Store store) {
        String fields = "<input name=account placeholder='手机号'><input name=realname placeholder='姓名'>"
                + "<input name=password type=password placeholder='密码(6-16位)'>";
        String registered = "function(){var a=f.account.value,p=f.password.value;if(B.submitRegister)B.submitRegister(a,p);else B.success(a,p);}";
        server.route("/pages/register", ex -> {
            boolean company = ex.getRequestURI().getPath().endsWith("/company");
            if ("GET".equals(ex.getRequestMethod())) {
                page(ex, 200, company ? "企业注册" : "个人注册", "<form id=f>" + (company ? "<input name=corp placeholder='企业名称'>" : "")
                        + fields + "<button>注册</button></form><script>" + SCRIPT
                        + "f.onsubmit=function(e){e.preventDefault();post('register'," + registered + ");};</script>");
                return;
            }
            Form form = Form.of(ex);
            String account = String.valueOf(form.get("account"));
            String password = String.valueOf(form.get("password"));
            String corp = company ? String.valueOf(form.get("corp")).trim() : null;
            synchronized (store) {
                String wrong = !account.matches("1\\d{10}") ? "请输入11位手机号" : store.first("accounts", "account", account) != null
                        ? "该手机号已注册" : password.length() < 6 || password.length() > 16 ? "密码应为6-16位"
                        : corp != null && corp.isEmpty() ? "请输入企业名称" : null;
                if (wrong != null) {
                    BackendServer.replyJson(ex, Map.of("result", "0", "msg", wrong));
                    return;
                }
                long uid = 10000;
                for (Map<String, Object> a : store.rows("accounts")) {
                    uid = Math.max(uid, number(a.get("uid")));
                }
                Map<String, Object> row = new LinkedHashMap<>(Map.of("uid", uid + 1, "account", account, "password", password,
                        "access_token", UUID.randomUUID().toString(), "realname", String.valueOf(form.get("realname")),
                        "parks", new ArrayList<>(), "updated_at", System.currentTimeMillis()));
                store.rows("accounts").add(row);
                if (corp != null) {
                    Map<String, Object> c = store.insert("corps", new LinkedHashMap<>(Map.of("name", corp)));
                    store.insert("workers", new LinkedHashMap<>(Map.of("id", uid + 1, "corp_id", c.get("id"), "uid", uid + 1,
                            "fullname", row.get("realname"), "dept", "")));
                }
            }
            BackendServer.replyJson(ex, Map.of("result", "1"));
        });
        server.route("/pages/find_psw", ex -> {
            if ("GET".equals(ex.getRequestMethod())) {
                page(ex, 200, "找回密码", "<form id=f><input name=account placeholder='手机号'><input name=code placeholder='验证码'>"
                        + "<button type=button id=c>获取验证码</button><input name=password type=password placeholder='新密码(6-16位)'>"
                        + "<button>确定</button></form><script>" + SCRIPT + "c.onclick=function(){post('code',function(){say('验证码已发送');});};"
                        + "f.onsubmit=function(e){e.preventDefault();post('reset',function(){var a=f.account.value,p=f.password.value;"
                        + "if(B.returnAccount)B.returnAccount(a,p);else B.success(a,p);});};</script>");
                return;
            }
            Form form = Form.of(ex);
            Map<String, Object> account = store.first("accounts", "account", form.get("account"));
            String password = String.valueOf(form.get("password"));
            if (account == null) {
                BackendServer.replyJson(ex, Map.of("result", "0", "msg", "该手机号未注册"));
            } else if ("code".equals(form.get("action"))) { // the SMS the code goes out in is this log line
                String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
                store.delete("sms_codes", "account", form.get("account"));
                store.insert("sms_codes", new LinkedHashMap<>(Map.of("account", form.get("account"), "code", code)));
                System.err.println("stand-in: SMS to " + form.get("account") + ": code " + code);
                BackendServer.replyJson(ex, Map.of("result", "1"));
            } else if (store.first("sms_codes", "account", form.get("account")) == null
                    || !store.first("sms_codes", "account", form.get("account")).get("code").equals(form.get("code"))) {
                BackendServer.replyJson(ex, Map.of("result", "0", "msg", "验证码不正确"));
            } else if (password.length() < 6 || password.length() > 16) {
                BackendServer.replyJson(ex, Map.of("result", "0", "msg", "密码应为6-16位"));
            } else {
                account.put("password", password);
                store.delete("sms_codes", "account", form.get("account"));
                BackendServer.replyJson(ex, Map.of("result", "1"));
            }
        });
    }

    /**
     * OAuth: the login answers the account's ticket (its access token) as plain text; the token page takes the ticket
     * and the client and hands the page's bridge a code, and the service page trades client and code for the client's
     * own token. User info takes a ticket or a client's token.
     */
    private static void registerOauth(BackendServer server, Store store) {
        server.route("/oauth/login", ex -> {
            Form form = Form.of(ex);
            Map<String, Object> account = store.first("accounts", "account", form.get("username"));
            boolean ok = account != null && String.valueOf(account.get("password")).equals(form.get("password"));
            BackendServer.reply(ex, ok ? 200 : 401, "text/plain; charset=utf-8",
                    (ok ? String.valueOf(account.get("access_token")) : "wrong account or password").getBytes(StandardCharsets.UTF_8));
        });
        server.route("/oauth/userinfo", ex -> {
            String token = Form.of(ex).get("access_token");
            Map<String, Object> granted = store.first("oauth_tokens", "token", token);
            Map<String, Object> account = granted != null ? store.first("accounts", "uid", granted.get("uid")) : store.accountByToken(token);
            if (account == null) {
                BackendServer.reply(ex, 401, "text/plain", "unknown token".getBytes());
                return;
            }
            BackendServer.replyJson(ex, Map.of("uid", String.valueOf(account.get("uid")), "uname", String.valueOf(account.get("realname")),
                    "account", String.valueOf(account.get("account"))));
        });
        server.route("/oauth/appinfo", ex -> {
            Map<String, Object> client = store.first("oauth_clients", "client_id", Form.of(ex).get("client_id"));
            BackendServer.replyJson(ex, client == null ? Map.of() : Map.of("extendObject",
                    Map.of("name", client.get("name"), "logo", base(ex) + client.get("logo"))));
        });
        server.route("/oauth/token", ex -> { // /oauth/token/<ticket>?service=<service?client_id=…>&client_secret=…
            Form form = Form.of(ex);
            String ticket = ex.getRequestURI().getPath().substring("/oauth/token/".length());
            Map<String, Object> account = store.accountByToken(ticket);
            Map<String, Object> client = store.first("oauth_clients", "client_id", parameter(form.get("service"), "client_id"));
            if (account == null || client == null || !client.get("client_secret").equals(form.get("client_secret"))) {
                page(ex, 403, "授权", "<p>授权失败</p>");
                return;
            }
            String code = UUID.randomUUID().toString();
            store.insert("oauth_codes", new LinkedHashMap<>(Map.of("code", code, "client_id", client.get("client_id"), "uid", account.get("uid"))));
            page(ex, 200, "授权", "<p>正在授权…</p><script>OparkClientLoginJS.getCode('" + code + "');</script>");
        });
        server.route("/oauth/service", ex -> { // ?client_id=…&code=…, with client_id and client_secret posted
            Form form = Form.of(ex);
            Map<String, Object> code = store.first("oauth_codes", "code", form.get("code"));
            Map<String, Object> client = store.first("oauth_clients", "client_id", form.get("client_id"));
            String result = "{\"status\":\"0\"}";
            if (code != null && client != null && code.get("client_id").equals(client.get("client_id"))
                    && client.get("client_secret").equals(form.get("client_secret"))) {
                store.delete("oauth_codes", "code", code.get("code"));
                String token = UUID.randomUUID().toString();
                store.insert("oauth_tokens", new LinkedHashMap<>(Map.of("token", token, "client_id", client.get("client_id"), "uid", code.get("uid"))));
                result = "{\"status\":\"1\",\"cas_tgt\":\"" + token + "\"}";
            }
            page(ex, 200, "授权", "<script>OparkClientLoginJS.authoRized('" + result + "');</script>");
        });
    }

    /** Visits: a visitor key for someone not signed in, then the visit log of a signed-in user or a known key. */
    private static void registerVisits(BackendServer server, Store store) {
        server.saasFrame.on(SaasFrame.Cmd.cmd_fetch_visit_uvkey, call -> {
            String key = UUID.randomUUID().toString();
            store.insert("uv_keys", new LinkedHashMap<>(Map.of("uvkey", key, "ip", ((SaasFrame) call.frame).getIp())));
            return Transport.Answer.ok(SaasCMDStub.CMDFetchUvKeyResponse.newBuilder().setUvkey(key).build());
        });
        server.saasFrame.on(SaasFrame.Cmd.cmd_add_visit_log, call -> {
            SaasCMDStub.CMDAddStoreVisitRequest req = SaasCMDStub.CMDAddStoreVisitRequest.parseFrom(call.body);
            if (req.hasUid() ? store.first("accounts", "uid", req.getUid()) == null : store.first("uv_keys", "uvkey", req.getUvKey()) == null) {
                return Transport.Answer.error(0, "unknown visitor");
            }
            Map<String, Object> visit = CircleArea.row(req);
            visit.put("ip", ((SaasFrame) call.frame).getIp());
            visit.put("at", System.currentTimeMillis());
            store.insert("visits", visit);
            return Transport.Answer.ok(null);
        });
    }

    /** The page scripts' bridge B (the page's pickPersonManager), say(text) and post(action, done) of form f. */
    private static final String SCRIPT = "var B=window.pickPersonManager||{};function say(m){if(B.showToast)B.showToast(m);"
            + "else if(B.showMessage)B.showMessage(m);else if(B.reportError)B.reportError(m);else alert(m);}"
            + "function post(a,done){var x=new XMLHttpRequest(),d=new URLSearchParams(new FormData(f));d.set('action',a);"
            + "x.open('POST',location.href);x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.result=='1')done(r);else say(r.msg);};x.send(d.toString());}";

    static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        BackendServer.reply(ex, status, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=utf-8>"
                + "<meta name=viewport content='width=device-width'><title>" + title + "</title></head><body>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** This server's address as the request named it. */
    static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    /** The folder of a user's avatar pictures, as the app's AvatarPath builds it (the uid in base 200, four levels). */
    static String avatarUrl(String base, long uid) {
        StringBuilder path = new StringBuilder(base).append("/avatar");
        for (int level = 3; level >= 0; level--) {
            path.append('/').append(uid / (long) Math.pow(200, level) % 200);
        }
        return path.append('/').toString();
    }

    /** A parameter of an address's query, or null. */
    private static String parameter(String url, String name) {
        String query = url == null ? null : java.net.URI.create(url).getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static long number(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
