// Local stand-in for the app's REST backend, for runs and tests on this machine:
// the HTTP server, routing and authentication. Everything is served under /v11/ on 127.0.0.1.
package localbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalBackend {

    static final String PREFIX = "/v11/";

    interface Handler {
        Http.Resp handle(Http.Req req);
    }

    /** The route table: method, path pattern (segments in braces are parameters) and whether a token is needed. */
    static final class Routes {
        private final List<Object[]> table = new ArrayList<>();

        void add(String method, String path, Handler h) {
            add(method, path, true, h);
        }

        void add(String method, String path, boolean auth, Handler h) {
            String regex = path.replaceAll("\\{[^/}]+\\}", "([^/]+)");
            table.add(new Object[] {method, Pattern.compile(regex), auth, h});
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final AtomicInteger THREADS = new AtomicInteger();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Routes routes = new Routes();
    private final int port;

    private LocalBackend(int requestedPort) throws IOException {
        JsonObject seed = Store.readSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 64);
        port = server.getAddress().getPort();
        try {
            store = new Store(getBaseUrl(), seed);
        } catch (RuntimeException e) {
            server.stop(0);
            throw new IOException("Bad seed.json: " + e, e);
        }
        Render render = new Render(store);
        PeopleApi people = new PeopleApi(store, render);
        people.register(routes);
        new PostApi(store, render, people).register(routes);
        routes.add("GET", "media/{name}", false, req -> {
            Store.Media m = store.media.get(req.param(0));
            if (m == null) {
                throw Http.notFound();
            }
            return Http.Resp.bytes(m.data, m.type);
        });
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "local-backend-" + THREADS.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Binds 127.0.0.1:port (0 = any free port), seeds fresh state and starts serving. */
    public static LocalBackend start(int port) throws IOException {
        LocalBackend backend = new LocalBackend(port);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return port;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + PREFIX;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("chitter.backend.port", 8765);
        LocalBackend backend = start(port);
        System.out.println(backend.getBaseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        new CountDownLatch(1).await();
    }

    // ---- request handling ----

    private void serve(HttpExchange ex) throws IOException {
        Http.Resp resp;
        try {
            resp = dispatch(ex);
        } catch (Http.ApiError e) {
            resp = Http.Resp.error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = Http.Resp.error(500, "Server error: " + e);
        }
        write(ex, resp);
    }

    private Http.Resp dispatch(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        if (!rawPath.startsWith(PREFIX)) {
            throw Http.notFound();
        }
        String path = rawPath.substring(PREFIX.length());
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        Object[] route = null;
        Matcher found = null;
        boolean pathKnown = false;
        for (Object[] r : routes.table) {
            Matcher m = ((Pattern) r[1]).matcher(path);
            if (m.matches()) {
                pathKnown = true;
                if (r[0].equals(method)) {
                    route = r;
                    found = m;
                    break;
                }
            }
        }
        if (route == null) {
            if (pathKnown) {
                throw new Http.ApiError(405, "Method \"" + method + "\" not allowed.");
            }
            throw Http.notFound();
        }
        Http.Req req = new Http.Req();
        req.method = method;
        for (int i = 1; i <= found.groupCount(); i++) {
            req.params.add(Http.decode(found.group(i)));
        }
        req.query = Http.parseQuery(ex.getRequestURI().getRawQuery());
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (h.getKey() != null && !h.getValue().isEmpty()) {
                req.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
        }
        req.body = readAll(ex.getRequestBody());
        synchronized (store) {
            if ((Boolean) route[2]) {
                authenticate(req);
            }
            return ((Handler) route[3]).handle(req);
        }
    }

    /** Accepts "Authorization: Token <key>" with a key handed out by /authenticate/ and not logged out. */
    private void authenticate(Http.Req req) {
        String header = req.headers.get("authorization");
        if (header == null || header.trim().isEmpty()) {
            throw new Http.ApiError(401, "Authentication credentials were not provided.");
        }
        String h = header.trim();
        if (!h.regionMatches(true, 0, "Token ", 0, 6)) {
            throw new Http.ApiError(401, "Invalid token header.");
        }
        String key = h.substring(6).trim();
        Store.Account a = store.tokens.get(key);
        if (a == null) {
            throw new Http.ApiError(401, "Invalid token.");
        }
        if (store.banned.contains(a.name.toLowerCase(Locale.ROOT))) {
            throw new Http.ApiError(403, "This account has been banned.");
        }
        req.me = a;
        req.token = key;
    }

    private static void write(HttpExchange ex, Http.Resp resp) throws IOException {
        try {
            if (resp.status == 204) {
                ex.sendResponseHeaders(204, -1);
                return;
            }
            byte[] out;
            if (resp.raw != null) {
                out = resp.raw;
                ex.getResponseHeaders().set("Content-Type", resp.rawType);
            } else {
                out = GSON.toJson(resp.json).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(resp.status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
