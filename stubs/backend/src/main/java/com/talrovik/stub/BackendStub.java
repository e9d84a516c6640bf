// Stand-in for the shop's backend and the outside web services the app calls: the storefront API, the image
// hosts, Nosto recommendations, FlixMedia, the store website, the Qi card payment page and the connectivity ping.
// One HTTP server (JDK com.sun.net.httpserver + Gson) on 127.0.0.1, state in memory, data from stubs/backend/data.
//
// Path prefixes (one server stands in for every host; point the app's base URLs here):
//   /api/    the storefront API (ServiceConstants.apiUrl = baseUrl() + "api/"); paths exactly as the Retrofit interfaces give them
//   /img/    any image (imageUrl, imageHighQualityUrl, mediaImageUrl, brandImageUrl): a small generated PNG
//   /store/  the store website host (www.store.example): /store/img/... images are PNGs, other paths a small HTML page
//   /shop/   the shop website host (www.shop.example, cookie host): a small HTML page
//   /nosto/  Nosto recommendations (nostoUrl = baseUrl() + "nosto/"): POST any path below it
//   /flix/   FlixMedia (media.flixcar.com): /flix/delivery/webcall/match/{dist}/{lang}/mpn/{sku} and .../content/{dist}/{lang}/mpn/{sku}
//   /qicard/ Qi card payment page: /qicard/pay?session=..., finishing on /qicard/checkout/success?... or /qicard/checkout/error?...
//   /ping    the connectivity check (www.google.com): 200 "ok"
package com.talrovik.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class BackendStub {
    /** An error answer: {"code": status, "result": message}. */
    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    /** A raw answer (HTML, PNG, text). */
    record Raw(int status, String type, byte[] body) {
        static Raw html(String s) { return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
    }

    interface H { Object run(Req r) throws Exception; }

    static final class Req {
        final String method, path, body;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, String> p = new HashMap<>();

        Req(String method, String path, String rawQuery, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
            if (rawQuery != null) for (String part : rawQuery.split("&")) addParam(part);
        }

        private void addParam(String part) {
            if (part.isEmpty()) return;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            query.computeIfAbsent(Catalog.decode(k), x -> new ArrayList<>()).add(Catalog.decode(v));
        }

        String q(String k) { List<String> v = query.get(k); return v == null ? null : v.get(0); }
        String q(String k, String def) { String v = q(k); return v == null ? def : v; }

        Map<String, String> params() {
            Map<String, String> m = new LinkedHashMap<>();
            query.forEach((k, v) -> m.put(k, v.get(0)));
            return m;
        }

        JsonElement jsonEl() {
            try { return J.parse(body); } catch (JsonParseException e) { throw new Fail(400, "Malformed JSON: " + e.getMessage()); }
        }

        JsonObject json() {
            JsonElement e = jsonEl();
            if (!e.isJsonObject()) throw new Fail(400, "A JSON object is expected");
            return e.getAsJsonObject();
        }
    }

    private record Route(String method, String[] segs, H h) {}

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ServerSocket front;
    private final ExecutorService pool;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Map<Integer, byte[]> pngs = new HashMap<>();
    final Catalog catalog;
    final Shop shop;

    private BackendStub(Path dataDir, int port) throws IOException {
        catalog = new Catalog(load(dataDir, "catalog.json"), load(dataDir, "content.json"));
        shop = new Shop(catalog, load(dataDir, "shop.json"), this);
        catalog.routes(this);
        shop.routes(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::accept);
    }

    // The JDK server answers 400 to request targets that java.net.URI refuses, such as the literal
    // `request={ "query": ... }` of the attribute search, which OkHttp sends with raw braces. A front
    // socket percent-encodes such characters in the request line, then relays one request per connection.
    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                pool.execute(() -> relay(c));
            } catch (IOException e) { return; }
        }
    }

    private void relay(Socket client) {
        try (client; Socket back = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, n = 0;
            while (n < 4 && (b = in.read()) >= 0) { head.write(b); n = (b == '\r' || b == '\n') ? n + 1 : 0; if (head.size() > 65536) return; }
            String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
            if (lines.length == 0 || lines[0].isEmpty()) return;
            String[] rl = lines[0].split(" ");
            StringBuilder out = new StringBuilder(rl[0]).append(' ');
            for (byte x : rl.length > 1 ? rl[1].getBytes(StandardCharsets.ISO_8859_1) : new byte[0]) {
                char ch = (char) (x & 0xff);
                if (ch < 128 && (Character.isLetterOrDigit(ch) || "-._~!$&'()*+,;=:@/?%".indexOf(ch) >= 0)) out.append(ch);
                else out.append(String.format("%%%02X", x & 0xff));
            }
            out.append(' ').append(rl.length > 2 ? rl[2] : "HTTP/1.1").append("\r\n");
            for (int i = 1; i < lines.length; i++)
                if (!lines[i].isEmpty() && !lines[i].toLowerCase(Locale.ROOT).startsWith("connection:")) out.append(lines[i]).append("\r\n");
            out.append("Connection: close\r\n\r\n");
            OutputStream bo = back.getOutputStream();
            bo.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            bo.flush();
            pool.execute(() -> { try { in.transferTo(bo); } catch (IOException ignored) { } });
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) { }
    }

    /** Starts the stand-in on a free port of 127.0.0.1 with the bundled data set. */
    public static BackendStub start() throws IOException { return new BackendStub(null, 0); }

    /** Starts the stand-in on the given port (0 = free) with the data set of a folder (null = bundled). */
    public static BackendStub start(int port, Path dataDir) throws IOException { return new BackendStub(dataDir, port); }

    public String baseUrl() { return "http://127.0.0.1:" + front.getLocalPort() + "/"; }

    public void stop() {
        try { front.close(); } catch (IOException ignored) { }
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendStub s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("Backend stand-in listening at " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- what tests may read

    private volatile boolean maintenance;

    /** Maintenance mode, as the shop switches it on while it is updated: every /api/ call answers 503 until it is off. */
    public void maintenance(boolean on) { maintenance = on; }

    /** Publishes the app versions that the version endpoint announces (optional and forced update); returns the ones before. */
    public synchronized String[] appVersions(String optional, String forced) { return shop.appVersions(optional, forced); }

    /** Every request served, as "METHOD /path?query", oldest first. */
    public synchronized List<String> requests() { return new ArrayList<>(log); }

    /** The last SMS code sent to a phone (what the user would read in the SMS), or null. */
    public synchronized String lastOtp(String phone) { return shop.lastOtp.get(phone.replaceAll("[\\s-]", "")); }

    /** The lines of a cart as cart/pull answers them (copies), or null for an unknown cart id. */
    public synchronized List<JsonObject> cartLines(String cartId) {
        Shop.Cart c = shop.cartById(cartId);
        return c == null ? null : c.lines.stream().map(JsonObject::deepCopy).toList();
    }

    /** The id of the customer's active cart (looked up by phone), or null. */
    public synchronized String activeCartId(String phone) {
        JsonObject u = shop.userByPhone(phone);
        Shop.Cart c = u == null ? null : shop.activeCart(u.get("id").getAsLong(), false);
        return c == null ? null : c.id;
    }

    /** The totals of a cart as cart/shipping-information answers them, or null. */
    public synchronized JsonObject cartTotals(String cartId) {
        Shop.Cart c = shop.cartById(cartId);
        return c == null ? null : shop.totals(c);
    }

    /** All orders placed (copies), oldest first. */
    public synchronized List<JsonObject> orders() { return shop.orders.stream().map(JsonObject::deepCopy).toList(); }

    /** The customer with this phone (a copy, as user/me answers it), or null. */
    public synchronized JsonObject customer(String phone) { JsonObject u = shop.userByPhone(phone); return u == null ? null : u.deepCopy(); }

    /** The push (FCM) tokens registered for the customer with this phone. */
    public synchronized Set<String> pushTokens(String phone) {
        JsonObject u = shop.userByPhone(phone);
        return u == null ? Set.of() : new LinkedHashSet<>(shop.pushTokens.getOrDefault(u.get("id").getAsLong(), Set.of()));
    }

    /** Reward points balance of the customer with this phone, or -1. */
    public synchronized int rewardPoints(String phone) {
        JsonObject u = shop.userByPhone(phone);
        return u == null ? -1 : shop.points.get(u.get("id").getAsLong())[0];
    }

    /** Stock on hand of a SKU. */
    public synchronized int stock(String sku) { return catalog.qty(sku); }

    /** Qi card payment sessions (copies): token, cart, order, amount, status new|paid|failed|canceled. */
    public synchronized List<JsonObject> qiCardPayments() { return shop.qiPayments.values().stream().map(JsonObject::deepCopy).toList(); }

    /** Reviews (approved and pending) and price-match requests sent from the app (copies). */
    public synchronized List<JsonObject> reviews() { return catalog.reviews.stream().map(JsonObject::deepCopy).toList(); }
    public synchronized List<JsonObject> priceMatches() { return catalog.priceMatches.stream().map(JsonObject::deepCopy).toList(); }

    // ---------------------------------------------------------------- plumbing

    void on(String method, String pattern, H h) { routes.add(new Route(method, pattern.split("/"), h)); }

    static JsonObject ok(Object result) { return J.obj("code", 200, "result", result); }

    private static JsonObject load(Path dir, String name) throws IOException {
        if (dir == null) {
            try (InputStream in = BackendStub.class.getResourceAsStream("/data/" + name)) {
                if (in != null) return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            for (String d : List.of("stubs/backend/data", "../stubs/backend/data", "data"))
                if (Files.exists(Paths.get(d, name))) { dir = Paths.get(d); break; }
            if (dir == null) throw new FileNotFoundException("data set not found: " + name);
        }
        return JsonParser.parseString(Files.readString(dir.resolve(name))).getAsJsonObject();
    }

    private void handle(HttpExchange ex) {
        Object out;
        String method = ex.getRequestMethod(), raw = ex.getRequestURI().getRawPath(), rawQuery = ex.getRequestURI().getRawQuery();
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            log.add(method + " " + raw + (rawQuery == null ? "" : "?" + rawQuery));
            synchronized (this) { out = dispatch(method, raw, rawQuery, body); }
        } catch (Fail f) {
            out = new Raw(f.status, "application/json; charset=utf-8", J.GSON.toJson(J.obj("code", f.status, "result", f.getMessage())).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getClass().getSimpleName() + ": " + e.getMessage();
            out = new Raw(e instanceof RuntimeException ? 400 : 500, "application/json; charset=utf-8",
                    J.GSON.toJson(J.obj("code", 400, "result", msg)).getBytes(StandardCharsets.UTF_8));
        }
        Raw r = out instanceof Raw x ? x : new Raw(200, "application/json; charset=utf-8", J.GSON.toJson(J.tree(out)).getBytes(StandardCharsets.UTF_8));
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.getResponseHeaders().set("Connection", "close");   // the front relays one request per connection
            boolean head = method.equals("HEAD");
            ex.sendResponseHeaders(r.status(), head || r.body().length == 0 ? -1 : r.body().length);
            if (!head) ex.getResponseBody().write(r.body());
        } catch (IOException ignored) { }
    }

    private Object dispatch(String method, String raw, String rawQuery, String body) throws Exception {
        List<String> segs = new ArrayList<>();
        for (String s : raw.split("/")) if (!s.isEmpty()) segs.add(Catalog.decode(s));
        String head = segs.isEmpty() ? "" : segs.get(0);
        List<String> rest = segs.isEmpty() ? segs : segs.subList(1, segs.size());
        Req req = new Req(method, raw, rawQuery, body);
        switch (head) {
            case "api": return api(method, rest, req);
            case "img": return png(String.join("/", rest));
            case "store": case "shop":
                if (!rest.isEmpty() && (rest.get(0).equals("img") || rest.get(rest.size() - 1).matches(".*\\.(png|jpe?g|webp|gif)"))) return png(String.join("/", rest));
                return Raw.html("<html><body><h1>" + esc(head.equals("store") ? "Store" : "Shop") + "</h1><p>" + esc(String.join("/", rest)) + "</p></body></html>");
            case "ping": return new Raw(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            case "nosto": return nosto(req);
            case "flix": return flix(rest);
            case "qicard": return qicard(rest, req);
            case "": return new Raw(200, "text/plain", "Backend stand-in: /api/ /img/ /store/ /shop/ /nosto/ /flix/ /qicard/ /ping\n".getBytes(StandardCharsets.UTF_8));
            default: throw new Fail(404, "Not found: " + raw);
        }
    }

    private Object api(String method, List<String> segs, Req req) throws Exception {
        if (maintenance) throw new Fail(503, "The shop is down for maintenance. Please try again later.");
        boolean pathSeen = false;
        for (Route r : routes) {
            if (r.segs.length != segs.size()) continue;
            Map<String, String> p = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < segs.size() && match; i++) {
                String s = r.segs[i];
                if (s.startsWith("{")) p.put(s.substring(1, s.length() - 1), segs.get(i));
                else match = s.equals(segs.get(i));
            }
            if (!match) continue;
            pathSeen = true;
            if (!r.method.equals(method)) continue;
            req.p.putAll(p);
            return r.h.run(req);
        }
        throw new Fail(pathSeen ? 405 : 404, (pathSeen ? "Method not allowed: " : "Not found: ") + method + " /api/" + String.join("/", segs));
    }

    private Raw png(String path) throws IOException {
        int rgb = 0x404040 | (path.hashCode() & 0x7f7f7f);
        byte[] b = pngs.get(rgb);
        if (b == null) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            pngs.put(rgb, b = bos.toByteArray());
        }
        return new Raw(200, "image/png", b);
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Nosto: the element ids asked for, each with the best rated, then best selling, in-stock products. */
    private Object nosto(Req req) {
        if (!req.method.equals("POST")) throw new Fail(405, "POST expected");
        List<String> elements = new ArrayList<>();
        collectStrings(req.jsonEl(), elements);
        if (elements.isEmpty()) elements.add("frontpage-nosto-1");
        Map<String, double[]> rating = new HashMap<>();
        for (JsonObject rv : catalog.reviews) {
            if (J.l(rv, "review_status", 0) != 1) continue;
            double[] a = rating.computeIfAbsent(J.s(rv, "product_id"), k -> new double[2]);
            for (JsonObject x : J.objs(J.a(rv, "ratings"))) { a[0] += J.d(x, "value", 0); a[1]++; }
        }
        List<JsonObject> picks = catalog.products.stream().filter(p -> catalog.visible(p) && J.b(J.o(p, "stock"), "is_in_stock", false))
                .sorted(Comparator.<JsonObject>comparingDouble(p -> { double[] a = rating.get(J.s(p, "id")); return a == null || a[1] == 0 ? 0 : -a[0] / a[1]; })
                        .thenComparing(Comparator.<JsonObject>comparingLong(p -> J.l(p, "sales", 0)).reversed()))
                .limit(8).toList();
        JsonObject recs = new JsonObject();
        for (String el : elements) {
            JsonArray prods = new JsonArray();
            for (JsonObject p : picks) prods.add(J.obj("product_id", J.s(p, "id"), "name", J.s(p, "name")));
            recs.add(el, J.obj("result_id", el, "products", prods));
        }
        return J.obj("recommendations", recs);
    }

    private static void collectStrings(JsonElement e, List<String> out) {
        if (e == null || e.isJsonNull()) return;
        if (e.isJsonArray()) { for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString()); else collectStrings(x, out); }
        else if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) collectStrings(en.getValue(), out);
    }

    /** FlixMedia: a match answer for products that have rich content in the data set, and that content as a page. */
    private Object flix(List<String> segs) {
        List<String> s = new ArrayList<>(segs);
        if (s.size() >= 2 && s.get(0).equals("delivery") && s.get(1).equals("webcall")) s = s.subList(2, s.size());
        if (s.size() != 5 || !s.get(3).equals("mpn")) throw new Fail(404, "Not found");
        String sku = s.get(4);
        JsonObject p = catalog.products.stream().filter(x -> J.s(x, "sku").replace("/", "").equals(sku)).findFirst().orElse(null);
        boolean hit = p != null && J.b(p, "flix", false);
        if (s.get(0).equals("match")) return hit ? J.obj("event", "matchhit", "product_id", J.s(p, "id")) : J.obj("event", "nomatch");
        if (!s.get(0).equals("content") || !hit) throw new Fail(404, "No content");
        return Raw.html("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h2>" + esc(J.s(p, "name")) + "</h2>"
                + J.s(p, "description", "") + J.s(p, "short_description", "")
                + "<script>window.onload=function(){if(window.androidListener)androidListener.postMessage(String(document.body.scrollHeight));}</script></body></html>");
    }

    /** The Qi card payment page the app opens in its web view, and the two finish URLs it watches for. */
    private Object qicard(List<String> segs, Req req) {
        String path = String.join("/", segs);
        String token = req.q("session", req.q("authToken"));
        JsonObject pay = shop.qiPayment(token);
        if (pay == null) throw new Fail(404, "Unknown payment session");
        String cart = J.s(pay, "cart", J.s(pay, "order", ""));
        if (path.equals("pay")) {
            String base = baseUrl() + "qicard/checkout/";
            String q = "?authToken=" + token + "&CartID=" + cart;
            return Raw.html("<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Qi Card payment</title></head><body>"
                    + "<h2>Qi Card payment</h2><p id=\"amount\">Amount: " + String.format(Locale.ROOT, "%.2f", J.d(pay, "amount", 0)) + " USD</p>"
                    + "<p>Status: " + esc(J.s(pay, "status")) + "</p>"
                    + "<p><a id=\"pay\" href=\"" + base + "success" + q + "&auth_status=1\">Pay</a></p>"
                    + "<p><a id=\"cancel\" href=\"" + base + "error" + q + "&auth_status=0\">Cancel</a></p></body></html>");
        }
        boolean ok = path.equals("checkout/success");
        if (!ok && !path.equals("checkout/error")) throw new Fail(404, "Not found");
        shop.finishQiPayment(token, ok && "1".equals(req.q("auth_status")));
        return Raw.html("<html><body><h2>" + (ok ? "Payment accepted" : "Payment cancelled") + "</h2></body></html>");
    }
}
