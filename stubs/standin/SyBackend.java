/*
 * Stand-in for the SY channel's servers, which can't be had here (see BackendStandIn): the uid
 * service that LongMaoChannel posts its login token to (SYCertificationConfig.MAKE_URL, path
 * /sy/uid) and sdk2's update service, which sdk2 reaches at its base URL "/" with
 * ?ct=sdk&ac=game_isupdate.
 */
package standin;

import com.pelmetia.sdk.certification.http.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SyBackend {
    public static final String UID_PATH = "/sy/uid";

    static void register(HttpServer server) {
        server.createContext(UID_PATH, SyBackend::uid);
        server.createContext("/", SyBackend::sdk);
    }

    /**
     * POST token, with x-time and x-sign = md5(token + x-time) as headers. 610 and a uid derived
     * from the token when both are right; HTTP 400 for a missing token, 401 for a wrong sign.
     */
    private static void uid(HttpExchange exchange) throws IOException {
        Map<String, String> params = BackendStandIn.params(exchange);
        if (!"POST".equals(exchange.getRequestMethod())) {
            BackendStandIn.reply(exchange, 405, "{\"code\":405,\"msg\":\"POST only\"}");
            return;
        }
        String token = params.get("token");
        if (token == null || token.isEmpty()) {
            BackendStandIn.reply(exchange, 400, "{\"code\":400,\"msg\":\"token missing\"}");
            return;
        }
        String time = exchange.getRequestHeaders().getFirst("x-time");
        String sign = exchange.getRequestHeaders().getFirst("x-sign");
        if (sign == null || !sign.equals(HttpUtils.digest(token + time))) {
            BackendStandIn.reply(exchange, 401, "{\"code\":401,\"msg\":\"bad sign\"}");
            return;
        }
        String uid = Long.toString(token.hashCode() & 0xffffffffL);
        BackendStandIn.reply(exchange, 200, "{\"code\":610,\"data\":{\"uid\":\"" + uid + "\"}}");
    }

    /**
     * sdk2's services, chosen by the ct and ac parameters. game_isupdate names the app after the
     * appid sent and points at the game page the app ships.
     */
    private static void sdk(HttpExchange exchange) throws IOException {
        Map<String, String> params = BackendStandIn.params(exchange);
        if ("sdk".equals(params.get("ct")) && "game_isupdate".equals(params.get("ac"))) {
            String appId = params.get("appid");
            if (appId == null || appId.isEmpty()) {
                BackendStandIn.reply(exchange, 200, "{\"code\":0,\"msg\":\"appid missing\"}");
                return;
            }
            String h5 = "file:///android_asset/game/index.html?appid="
                    + URLEncoder.encode(appId, StandardCharsets.UTF_8);
            BackendStandIn.reply(exchange, 200, "{\"code\":1,\"app_name\":\"game_" + json(appId)
                    + "\",\"aurl_h5\":\"" + json(h5) + "\"}");
            return;
        }
        BackendStandIn.reply(exchange, 404, "{\"code\":404,\"msg\":\"no such service\"}");
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
