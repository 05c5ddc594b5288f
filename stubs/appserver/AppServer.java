// Stand-in for the app's server (user info, SMS code + phone login, WeChat login, VIP plans, pay
// types and orders): a small HTTP server on 127.0.0.1 speaking HttpCommon's protocol
// (GET path?k=v, "token" header, reply {"code":0,"msg":"...","data":...}). Users live in memory.
// It never makes anyone VIP by itself: only a test's own call to setVip does.
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    private static final String PLANS = "[" + plan("1", "月度会员", "18.00", "18.00") + ","
            + plan("2", "季度会员", "45.00", "45.00") + "," + plan("3", "年度会员", "98.00", "98.00") + "]";
    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, String> codes = new ConcurrentHashMap<>();   // phone -> code sent to it
    private final Map<String, String> tokens = new ConcurrentHashMap<>();  // token -> account
    private final Map<String, Long> vips = new ConcurrentHashMap<>();      // account -> VIP expiry (ms)

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] body = answer(ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                    tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")))).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    /** Starts on a free port. */
    public static AppServer start() {
        try {
            return new AppServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent to this phone (the test plays the phone reading the SMS), or null. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Test hook: a phone user (or "wx:" + WeChat code) becomes VIP on the yearly plan for a year, or stops being VIP. */
    public void setVip(String account, boolean vip) {
        if (vip) vips.put(account, System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        else vips.remove(account);
    }

    private String answer(String path, Map<String, String> q, String account) {
        switch (path) {
            case "/user/info":
                return account == null ? fail("请先登录") : ok(user(account));
            case "/user/code": {
                String phone = q.get("phone");
                if (phone == null || phone.isEmpty()) return fail("手机号不能为空");
                codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
                return reply(0, "验证码已发送", "null");
            }
            case "/user/login/phone": {
                String phone = q.get("phone"), code = q.get("code");
                if (code == null || !code.equals(codes.get(phone))) return fail("验证码错误");
                codes.remove(phone);
                return login(phone);
            }
            case "/user/login/wx": {
                String code = q.get("code");
                return code == null || code.isEmpty() ? fail("微信登录失败") : login("wx:" + code);
            }
            case "/vip/list":
                return ok(PLANS);
            case "/vip/paytype":
                return ok("{\"isWxPay\":true,\"isZfbPay\":true}");
            case "/pay/wx":
            case "/pay/zfb": {
                String vipId = q.get("vipId");
                if (account == null) return fail("请先登录");
                if (vipId == null || !PLANS.contains("\"id\":\"" + vipId + "\"")) return fail("套餐不存在");
                String order = UUID.randomUUID().toString().replace("-", "");
                if (path.equals("/pay/zfb")) {
                    return ok(str("app_id=2021000000000000&out_trade_no=" + order + "&subject=vip" + vipId + "&sign=stand-in"));
                }
                return ok("{\"appid\":\"wx5e1c9a3b7d24f608\",\"partnerid\":\"1600000000\",\"prepayid\":\"wx" + order
                        + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"" + order.substring(0, 16) + "\",\"timestamp\":\""
                        + System.currentTimeMillis() / 1000 + "\",\"sign\":\"stand-in\"}");
            }
            default:
                return fail("没有这个接口");
        }
    }

    private String login(String account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return ok("{\"token\":" + str(token) + ",\"user\":" + user(account) + "}");
    }

    private String user(String account) {
        Long until = vips.get(account);
        String name = account.startsWith("wx:") ? "微信用户"
                : "用户" + account.substring(Math.max(0, account.length() - 4));
        return "{\"photo\":\"\",\"name\":" + str(name) + ",\"isVip\":" + (until != null) + ",\"time\":"
                + (until == null ? 0 : until) + ",\"vipId\":\"" + (until == null ? "" : "3") + "\"}";
    }

    private static String plan(String id, String name, String zfb, String wx) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"zfbMoney\":\"" + zfb + "\",\"wxMoney\":\"" + wx + "\"}";
    }

    private static String ok(String data) {
        return reply(0, "", data);
    }

    private static String fail(String msg) {
        return reply(1, msg, "null");
    }

    private static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + str(msg) + ",\"data\":" + data + "}";
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
