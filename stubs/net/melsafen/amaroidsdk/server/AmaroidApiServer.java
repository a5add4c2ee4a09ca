// Stand-in for the tracking SDK's API server, which can't be had here: a small JSON server on
// loopback (JDK com.sun.net.httpserver). POST /session makes a session with a new id; /pageview,
// /event, /exception and /push are accepted for a known session, error 100 without a session id
// and 101 for an unknown one. Answers are gzipped when the client accepts gzip.
// By hand: java -cp target/classes:<gson.jar> net.melsafen.amaroidsdk.server.AmaroidApiServer [port]
package net.melsafen.amaroidsdk.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

public class AmaroidApiServer {
    /** The sessions made, by id, with what the client sent. */
    public final Map<Long, JsonObject> sessions = new ConcurrentHashMap<>();
    /** The reports accepted, each with its "kind" (pageview, event, exception, push). */
    public final BlockingQueue<JsonObject> reports = new LinkedBlockingQueue<>();
    private final AtomicLong lastId = new AtomicLong();
    private final HttpServer server;

    public AmaroidApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/session", exchange -> {
            long id = lastId.incrementAndGet();
            sessions.put(id, read(exchange));
            answer(exchange, id, 0);
        });
        for (String kind : new String[]{"pageview", "event", "exception", "push"}) {
            server.createContext("/" + kind, exchange -> {
                JsonObject report = read(exchange);
                if (!report.has("sessionId")) {
                    answer(exchange, null, 100);
                } else if (!sessions.containsKey(report.get("sessionId").getAsLong())) {
                    answer(exchange, null, 101);
                } else {
                    answer(exchange, null, 0);
                    report.addProperty("kind", kind);
                    reports.add(report);
                }
            });
        }
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static JsonObject read(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void answer(HttpExchange exchange, Long id, int errorCode) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("errorCode", errorCode);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        boolean gzip = accepted != null && accepted.contains("gzip");
        if (gzip) {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(200, gzip ? 0 : bytes.length);
        try (OutputStream out = gzip ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AmaroidApiServer server = new AmaroidApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Tracking API stand-in on " + server.url());
    }
}
