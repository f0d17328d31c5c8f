/*
 * Stand-in for the fenvoria game SDK's backend, which can't be had here (see BackendStandIn): the
 * paths com.fenvoria.net.ApiRequest posts to. Every answer is HTTP 200 with a JSON body, and a
 * refusal is a body with "error" (and a "code"), since that is what ApiResult tells apart. The
 * encrypted "data" parameter is never read: answers come from the plain parameters only.
 */
package standin;

import com.pelmetia.sdk.certification.http.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FenvoriaBackend {
    private static final List<Map<String, String>> crashReports = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private static final Set<String> blockedAccounts = ConcurrentHashMap.newKeySet();

    static void register(HttpServer server) {
        server.createContext("/android/login", FenvoriaBackend::login);
        server.createContext("/android/post_crash_data", FenvoriaBackend::crash);
        server.createContext("/android/create_order", FenvoriaBackend::createOrder);
        // checkOrderResult posts to "/" + channelName + "app/recharge": the channel of channel.json.
        server.createContext("/testapp/recharge", FenvoriaBackend::recharge);
        server.createContext("/android/init", exchange -> echo(exchange, "device_sn", "productCode"));
        server.createContext("/android/enter_role_event", exchange -> echo(exchange, "uid"));
        server.createContext("/android/checkpoint", exchange -> echo(exchange, "node"));
        for (String path : new String[]{"/yybapp/ysdk_coins", "/yybapp/pay_order", "/android/check_version",
                "/android/get_role_info", "/v1/users/bindPlatformUser"}) {
            server.createContext(path, exchange -> echo(exchange, "sign"));
        }
    }

    /**
     * The crash reports received so far, oldest first: each is the plain parameters sent.
     */
    public static List<Map<String, String>> crashReports() {
        synchronized (crashReports) {
            return new ArrayList<>(crashReports);
        }
    }

    /**
     * From now on the login check refuses this account with code 30001, a message meant for the
     * player.
     */
    public static void blockAccount(String accountId) {
        blockedAccounts.add(accountId);
    }

    /**
     * account_id and token: a uid derived from the account and a user name from both; an "error"
     * body for a missing token or a blocked account.
     */
    private static void login(HttpExchange exchange) throws IOException {
        Map<String, String> params = BackendStandIn.params(exchange);
        String accountId = params.getOrDefault("account_id", "");
        String token = params.getOrDefault("token", "");
        if (token.isEmpty()) {
            refuse(exchange, 10001, "token is empty");
        } else if (blockedAccounts.contains(accountId)) {
            refuse(exchange, 30001, "账号 " + accountId + " 已被封禁");
        } else {
            Map<String, String> body = new LinkedHashMap<>();
            body.put("uid", Long.toString(Long.parseLong(HttpUtils.digest(accountId).substring(0, 8), 16)));
            body.put("user_name", "fv_" + HttpUtils.digest(accountId + ":" + token).substring(0, 8));
            body.put("device_sn", params.getOrDefault("device_sn", ""));
            BackendStandIn.reply(exchange, 200, json(body));
        }
    }

    /**
     * Keeps the report; its id is its place in the list.
     */
    private static void crash(HttpExchange exchange) throws IOException {
        Map<String, String> params = BackendStandIn.params(exchange);
        if (params.getOrDefault("sign", "").isEmpty()) {
            refuse(exchange, 10003, "sign is empty");
            return;
        }
        int id;
        synchronized (crashReports) {
            crashReports.add(params);
            id = crashReports.size();
        }
        BackendStandIn.reply(exchange, 200, "{\"crash_id\":" + id + "}");
    }

    /**
     * Echoes the order with an order id derived from uid and cp_order, and keeps it for recharge.
     */
    private static void createOrder(HttpExchange exchange) throws IOException {
        Map<String, String> params = BackendStandIn.params(exchange);
        String uid = params.getOrDefault("uid", "");
        String cpOrder = params.getOrDefault("cp_order", "");
        if (uid.isEmpty() || cpOrder.isEmpty()) {
            refuse(exchange, 10004, "uid and cp_order are required");
            return;
        }
        Map<String, String> order = new LinkedHashMap<>(params);
        order.put("order_id", HttpUtils.digest(uid + ":" + cpOrder).substring(0, 16));
        order.put("status", "created");
        orders.put(order.get("order_id"), order);
        BackendStandIn.reply(exchange, 200, json(order));
    }

    /**
     * The order kept under the order_id sent, or an "error" body when there is none.
     */
    private static void recharge(HttpExchange exchange) throws IOException {
        Map<String, String> order = orders.get(BackendStandIn.params(exchange).getOrDefault("order_id", ""));
        if (order == null) {
            refuse(exchange, 10005, "no such order");
        } else {
            BackendStandIn.reply(exchange, 200, json(order));
        }
    }

    /**
     * Answers the parameters sent, or an "error" body when a required one is missing or empty; at
     * least one of the names must be there.
     */
    private static void echo(HttpExchange exchange, String... anyOf) throws IOException {
        Map<String, String> params = BackendStandIn.params(exchange);
        for (String name : anyOf) {
            if (!params.getOrDefault(name, "").isEmpty()) {
                BackendStandIn.reply(exchange, 200, json(params));
                return;
            }
        }
        refuse(exchange, 10002, String.join(" or ", anyOf) + " is required");
    }

    private static void refuse(HttpExchange exchange, int code, String message) throws IOException {
        BackendStandIn.reply(exchange, 200, "{\"error\":\"" + escape(message) + "\",\"code\":" + code + "}");
    }

    private static String json(Map<String, String> values) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append('"').append(escape(e.getKey())).append("\":\"").append(escape(e.getValue())).append('"');
        }
        return sb.append('}').toString();
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
