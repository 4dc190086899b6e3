// Stand-in of the shop backend (not the real server): one JDK HttpServer on 127.0.0.1:80 and one
// HttpsServer on 127.0.0.1:443 answer every host the app calls; the path alone picks the handler
// (see Shop). Start it with ShopBackend.start() from tests, or run main() to have it alone.
package shopbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopBackend {
    private static final Logger LOG = Logger.getLogger("shopbackend");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Paths whose callers show the "user" text on failure; it is sent beside "message" there. */
    private static final Set<String> USER_TEXT = Set.of("/ws/signup.php", "/ws/ekitchen/signup_try.php",
            "/ws/ekitchen/signup_try_check.php");

    /** Path -> a body sent as is, once, in place of the answer (a broken reply, for tests). */
    private static final Map<String, String> RAW = new ConcurrentHashMap<>();

    private static boolean started;
    private static Shop shop;
    private static Path images;

    private ShopBackend() { }

    /** Starts both listeners once per JVM, on daemon threads. */
    public static synchronized void start() {
        if (started) return;
        try {
            Path data = Paths.get(System.getProperty("shop.data", "stubs/shopbackend"));
            shop = new Shop(data);
            images = data.resolve("images");
            SSLContext ssl = sslContext(Paths.get("target/shop-backend.p12"), "changeit".toCharArray());
            // A thread inherits daemon-ness from the thread that creates it, so the servers'
            // dispatcher threads are made daemons by starting the servers from a daemon thread.
            Exception[] failure = new Exception[1];
            Thread starter = new Thread(() -> {
                try {
                    ExecutorService pool = Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "shop-backend");
                        t.setDaemon(true);
                        return t;
                    });
                    InetAddress loopback = InetAddress.getByName("127.0.0.1");
                    HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
                    HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                    for (HttpServer s : new HttpServer[] {http, https}) {
                        s.createContext("/", ShopBackend::handle);
                        s.setExecutor(pool);
                        s.start();
                    }
                } catch (Exception e) {
                    failure[0] = e;
                }
            }, "shop-backend-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            if (failure[0] != null) throw failure[0];
            started = true;
            LOG.fine("Shop backend stand-in listening on 127.0.0.1:80 and :443");
        } catch (Exception e) {
            throw new IllegalStateException("The shop backend stand-in could not start: " + e, e);
        }
    }

    /** The next request to the path (e.g. "/ws/login.php") gets this body as is, with status 200. */
    public static void answerOnce(String path, String body) {
        RAW.put(path, body);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Shop backend stand-in on http://127.0.0.1:80 and https://127.0.0.1:443");
        Thread.currentThread().join(); // keeps the JVM alive: the listeners are daemons
    }

    private static SSLContext sslContext(Path keystore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) {
        try {
            // Any host; "/admin" and doubled slashes (BASE_URL + "/" + image) do not matter.
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            if (path.equals("/admin") || path.startsWith("/admin/")) path = path.substring("/admin".length());
            if (path.startsWith("/images/")) {
                image(ex, path.substring("/images/".length()));
                return;
            }
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String raw = RAW.remove(path);
            if (raw != null) {
                send(ex, 200, "text/html; charset=utf-8", raw.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> answer;
            try {
                answer = shop.answer(path, form);
            } catch (Shop.Refusal r) {
                answer = new java.util.LinkedHashMap<>(Map.of("status", "0"));
                answer.put("message", r.getMessage());
                if (USER_TEXT.contains(path)) answer.put("user", r.getMessage());
            }
            LOG.fine((ex instanceof HttpsExchange ? "https " : "http ") + ex.getRequestMethod() + " " + path + " " + form + " -> " + answer.get("status"));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LOG.log(Level.WARNING, "Shop backend stand-in failed on " + ex.getRequestURI(), e);
            try {
                send(ex, 200, "application/json; charset=utf-8",
                        "{\"status\":\"0\",\"message\":\"Server error\"}".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) { /* the answer had already started */ }
        } finally {
            ex.close();
        }
    }

    private static void image(HttpExchange ex, String name) throws IOException {
        Path file = images.resolve(name).normalize();
        if (!name.matches("[A-Za-z0-9._-]+") || !file.startsWith(images.normalize()) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", ("No image " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(file));
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
