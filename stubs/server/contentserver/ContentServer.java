// Stand-in for the brand's content server, which can't be had: serves the content version, server.sqlite
// and the images from a folder of its own, and takes push registrations. 127.0.0.1 only.
// Run: java stubs/server/contentserver/ContentServer.java [PORT] [FOLDER]   (defaults 8080, stubs/server/content)
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContentServer {
    private final HttpServer server;
    private final Path folder;
    // Push registrations: regId -> deviceUid.
    private final Map<String, String> registrations = new ConcurrentHashMap<>();

    public ContentServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // GET: the content version (version.json).
        server.createContext("/api/content_version", exchange -> sendFile(exchange, folder.resolve("version.json")));
        // GET: server.sqlite and images/<name> under the folder.
        server.createContext("/content/", exchange ->
                sendFile(exchange, folder.resolve(exchange.getRequestURI().getPath().substring("/content/".length()))));
        // POST form regId=..&deviceUid=..: "000" when stored, "001" when a field is missing.
        server.createContext("/api/push/register", this::register);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public Map<String, String> getRegistrations() {
        return registrations;
    }

    private void sendFile(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, Files.readAllBytes(file));
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        String regId = form.get("regId");
        String deviceUid = form.get("deviceUid");
        String code = "001";
        if (regId != null && !regId.isEmpty() && deviceUid != null && !deviceUid.isEmpty()) {
            registrations.put(regId, deviceUid);
            code = "000";
        }
        System.out.println("push register regId=" + regId + " deviceUid=" + deviceUid + " -> " + code);
        send(exchange, 200, code.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/server/content");
        ContentServer contentServer = new ContentServer(port, folder);
        contentServer.start();
        System.out.println("Content stand-in on http://127.0.0.1:" + contentServer.getPort() + " serving " + folder.toAbsolutePath());
    }
}
