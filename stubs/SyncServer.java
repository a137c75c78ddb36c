/*
 * Stand-in for the company's sync server, which can't be had here: a small working replacement of
 * its two endpoints, api/sync_trip.php and api/ping_location.php, listening on 127.0.0.1 only.
 * Every request needs the X-Api-Key header with the given key. Each trip and ping it accepts is
 * appended to the given file as one JSON line.
 *
 * Run: java stubs/SyncServer.java <port> <api key> <file>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncServer {
    private static String apiKey;
    private static Path store;
    private static int tripCount;

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: java stubs/SyncServer.java <port> <api key> <file>");
            System.exit(2);
        }
        apiKey = args[1];
        store = Path.of(args[2]);
        if (Files.exists(store)) {
            tripCount = (int) Files.readAllLines(store).stream().filter(l -> l.startsWith("{\"trip_id\":")).count();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", SyncServer::handle);
        server.start();
        System.out.println("Sync stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).replaceAll("[\r\n]+", " ").trim();
        boolean trip = path.endsWith("/api/sync_trip.php");
        if (!trip && !path.endsWith("/api/ping_location.php")) {
            reply(exchange, 404, "{\"success\":false,\"error\":\"Not found\"}");
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "{\"success\":false,\"error\":\"POST only\"}");
        } else if (!apiKey.equals(exchange.getRequestHeaders().getFirst("X-Api-Key"))) {
            reply(exchange, 401, "{\"success\":false,\"error\":\"Invalid API key\"}");
        } else if (trip) {
            for (String key : new String[] {"trip_date", "start_time", "purpose"}) {
                if (stringValue(body, key).isBlank()) {
                    reply(exchange, 400, "{\"success\":false,\"error\":\"Missing " + key + "\"}");
                    return;
                }
            }
            int id = ++tripCount;
            append("{\"trip_id\":" + id + ",\"trip\":" + body + "}");
            reply(exchange, 200, "{\"success\":true,\"trip_id\":" + id + "}");
        } else {
            append("{\"ping\":" + body + "}");
            reply(exchange, 200, "{\"success\":true}");
        }
    }

    /** The string value of a top-level key in the JSON body, or "" when it is missing or not a string. */
    private static String stringValue(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static void append(String line) throws IOException {
        Files.writeString(store, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
