// Stand-in for the Eldero platform's upload server (ConstantNew.JPAAS_URL + UPLOAD_URL, at the
// address the app gives ElderoWeex.initJSSDK: http://service.example:7777); that server can't be
// had here. It checks the upload's tokenuuid (MD5 of uniquecode + salt + udid), stores the file in
// its folder and answers {"code":"200","data":"{\"filename\":..,\"size\":..,\"url\":..}"}.
// The test hosts file (src/test/hosts, jdk.net.hosts.file) points service.example at 127.0.0.1.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.eldero.android.complat.jpaas.ConstantNew;
import com.eldero.android.complat.utils.EncryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class UploadServer {

    public static final int PORT = 7777;
    private static final String SALT = "YOUR_TOKEN_SALT";

    private final HttpServer server;
    private final File folder;

    public UploadServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ConstantNew.UPLOAD_URL, this::upload);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> fields = new HashMap<>();
        JSONObject answer = new JSONObject();
        // parts: headers, blank line, content; a file part keeps its bytes
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            String filename = between(headers, "filename=\"", "\"");
            if (filename != null) {
                File stored = new File(folder, new File(filename).getName());
                Files.write(stored.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                JSONObject data = new JSONObject();
                data.put("filename", stored.getName());
                data.put("size", stored.length());
                data.put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + stored.getName());
                answer.put("data", data.toJSONString());
            } else if (name != null) {
                fields.put(name, content);
            }
        }
        String expected = EncryptUtils.encryptMD5ToString(fields.get("uniquecode") + SALT + fields.get("udid"));
        answer.put("code", expected.equals(fields.get("tokenuuid")) && answer.containsKey("data") ? "200" : "401");
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String between(String s, String start, String end) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf(end, i + start.length()));
    }
}
