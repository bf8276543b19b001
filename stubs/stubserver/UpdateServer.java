// Stand-in for the update server that "update.host.example" and "h5.appupdate.example" name; that
// server can't be had here. It answers GET /appmgr/appupd/check/{os}/{pkgid}/?vcode=N from a
// versions file, {"<pkgid>": [{"vcode": 803, "vname": "3.9.7", "desc": "...", "file": "a.apk"}]}:
// the newest version's info when it is newer than vcode, otherwise {"vcode": N} (nothing newer).
// GET /files/{file} serves the package files that lie beside the versions file.
// res/values/yunupdate.xml points both hosts at it (http://127.0.0.1:18082/).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {

    public static final int PORT = 18082;
    private static final String CHECK = "/appmgr/appupd/check/";
    private static final String FILES = "/files/";

    private final HttpServer server;
    private final File versionsFile;

    public UpdateServer(int port, File versionsFile) throws IOException {
        this.versionsFile = versionsFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(CHECK, this::check);
        server.createContext(FILES, this::file);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void check(HttpExchange exchange) throws IOException {
        // {os}/{pkgid}/
        String[] segments = exchange.getRequestURI().getPath().substring(CHECK.length()).split("/");
        String query = exchange.getRequestURI().getQuery();
        int vcode = query != null && query.startsWith("vcode=") ? Integer.parseInt(query.substring(6)) : 0;
        JSONArray versions = segments.length == 2
                ? JSONObject.parseObject(new String(Files.readAllBytes(versionsFile.toPath()), StandardCharsets.UTF_8)).getJSONArray(segments[1])
                : null;
        JSONObject answer = new JSONObject();
        answer.put("vcode", vcode);
        if (versions != null) {
            for (int i = 0; i < versions.size(); i++) {
                JSONObject version = versions.getJSONObject(i);
                if (version.getIntValue("vcode") > answer.getIntValue("vcode")) {
                    answer = new JSONObject();
                    answer.put("vcode", version.getIntValue("vcode"));
                    answer.put("vname", version.getString("vname"));
                    answer.put("desc", version.getString("desc"));
                    answer.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + FILES + version.getString("file"));
                }
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(versionsFile.getParentFile(), new File(exchange.getRequestURI().getPath().substring(FILES.length())).getName());
        if (file.isFile()) {
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
