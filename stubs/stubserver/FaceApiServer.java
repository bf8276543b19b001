// Stand-in for the face API server that "face-api.example" names (sync and async face config,
// compare and search submit, see com.neusoft.sdk.net.Urls); that server can't be had here. It
// answers from the requests it gets: a config for the asked scope or for a token it issued, 401 for
// any other token, and a result for the uploaded images. res/values/commbaiduface.xml points the
// host at it (http://127.0.0.1:18081/).
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceApiServer {

    public static final int PORT = 18081;
    private static final String BASE = "/baiduai/api/sdk/";
    private static final Pattern FILENAME = Pattern.compile("name=\"image\"; filename=\"([^\"]+)\"");

    private final HttpServer server;
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, String> actionScopes = Collections.synchronizedMap(new HashMap<String, String>());

    public FaceApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    /** A token the platform issued: its async config is answered, others get 401. */
    public void issueToken(String token) {
        tokens.add(token);
    }

    /** Requests for this scope get action liveness with these actions (e.g. "eye,mouth"). */
    public void useActionLiveness(String scope, String actList) {
        actionScopes.put(scope, actList);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] segments = exchange.getRequestURI().getPath().substring(BASE.length()).split("/");
        byte[] body = exchange.getRequestBody().readAllBytes();
        // face|search / check / sync|async / ...   or   face|search / async / platform / pkg / access / submit
        if (segments.length == 7 && "check".equals(segments[1]) && "sync".equals(segments[2])) {
            send(exchange, 200, config(segments[3], "sync-" + segments[3]));
        } else if (segments.length == 6 && "check".equals(segments[1]) && "async".equals(segments[2])) {
            if (tokens.contains(segments[5])) {
                send(exchange, 200, config("app", "acc-" + segments[5]));
            } else {
                send(exchange, 401, null);
            }
        } else if (segments.length == 6 && "async".equals(segments[1]) && "submit".equals(segments[5])) {
            if (segments[4].startsWith("acc-") && tokens.contains(segments[4].substring(4))) {
                send(exchange, 200, result(segments[4], new String(body, StandardCharsets.ISO_8859_1)));
            } else {
                send(exchange, 401, null);
            }
        } else {
            send(exchange, 404, null);
        }
    }

    private JSONObject config(String scope, String access) {
        JSONObject config = new JSONObject();
        String actions = actionScopes.get(scope);
        config.put("type", actions == null ? "noact" : "act");
        config.put("act", actions == null ? "silent" : "action");
        config.put("act_list", actions);
        config.put("scope", scope);
        config.put("access", access);
        config.put("camera", "front");
        config.put("timeout", 15);
        return config;
    }

    private static JSONObject result(String access, String multipart) {
        Matcher matcher = FILENAME.matcher(multipart);
        int images = 0;
        boolean best = false;
        while (matcher.find()) {
            images++;
            best |= matcher.group(1).startsWith("bestImage");
        }
        JSONObject result = new JSONObject();
        result.put("reqid", UUID.randomUUID().toString());
        result.put("status", best ? "0" : "1");
        result.put("pass", best);
        result.put("msg", best ? "比对通过" : "缺少最佳人脸图片");
        result.put("reskey", access + "-" + images);
        return result;
    }

    private static void send(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] out = json == null ? new byte[0] : json.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
