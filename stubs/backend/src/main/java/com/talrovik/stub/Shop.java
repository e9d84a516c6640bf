// Part of the stand-in for the shop's backend (see BackendStub): customers, SMS codes, tokens, carts, totals,
// coupons, reward points, orders, Qi card payments and installments, and the shop settings endpoints.
package com.talrovik.stub;

import com.google.gson.*;
import com.talrovik.stub.BackendStub.Fail;
import com.talrovik.stub.BackendStub.Req;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

final class Shop {
    /** A cart ("quote"): lines are kept in the JSON shape cart/pull answers with. */
    static final class Cart {
        final String id;
        final Long user;
        boolean active = true;
        final List<JsonObject> lines = new ArrayList<>();
        String coupon, payment, months, carrier = "flatrate", method = "flatrate", country = "IQ";
        int points;
        long updated = System.nanoTime();
        Cart(String id, Long user) { this.id = id; this.user = user; }
    }

    private final Catalog cat;
    private final JsonObject cfg;
    private final BackendStub stub;
    private final SecureRandom random = new SecureRandom();
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<Long, String> passwords = new HashMap<>();
    final Map<Long, int[]> points = new HashMap<>();               // {balance, spent, earned}
    final Map<String, Long> access = new HashMap<>(), refresh = new HashMap<>(), resetTokens = new HashMap<>();
    final Map<String, String> pendingOtp = new HashMap<>(), lastOtp = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();
    final Map<Long, Set<String>> pushTokens = new HashMap<>();
    final Map<String, Cart> carts = new LinkedHashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final Map<String, JsonObject> qiPayments = new LinkedHashMap<>(), bnplSessions = new HashMap<>();
    final Map<Long, List<JsonObject>> qiCards = new HashMap<>();
    final List<JsonObject> assistanceRequests = new ArrayList<>();
    private long nextUser = 1, nextAddress = 1, nextItem = 1, nextOrder = 1, nextCard = 1;

    Shop(Catalog cat, JsonObject cfg, BackendStub stub) {
        this.cat = cat;
        this.cfg = cfg;
        this.stub = stub;
        for (JsonObject c : J.objs(J.a(cfg, "customers"))) {
            long id = J.l(c, "id", 0);
            nextUser = Math.max(nextUser, id + 1);
            JsonObject u = newUser(id, J.s(c, "firstname"), J.s(c, "lastname"), J.s(c, "email"), J.s(c, "phone"));
            for (JsonObject a : J.objs(J.a(c, "addresses"))) nextAddress = Math.max(nextAddress, J.l(a, "id", 0) + 1);
            setAddresses(u, J.a(c, "addresses"));
            passwords.put(id, J.s(c, "password"));
            points.put(id, new int[]{(int) J.l(c, "reward_points", 0), 0, (int) J.l(c, "reward_points", 0)});
            for (JsonElement card : J.a(c, "qi_cards")) addCard(id, card.getAsString());
        }
    }

    // ---------------------------------------------------------------- helpers

    private String token(String prefix) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private JsonObject newUser(long id, String first, String last, String email, String phone) {
        JsonObject u = J.obj("id", id, "group_id", 1, "default_billing", null, "default_shipping", null, "created_at", now(), "updated_at", now(),
                "created_in", "Default Store View", "email", email == null || email.isBlank() ? phone.replace("+", "") + ".customer@shop.example" : email,
                "firstname", first, "lastname", last, "store_id", 1, "website_id", 1, "addresses", new JsonArray(), "disable_auto_group_change", 0,
                "custom_attributes", J.arr(J.obj("attribute_code", "mobilenumber", "value", phone)));
        users.put(id, u);
        return u;
    }

    static String phone(JsonObject u) {
        for (JsonObject a : J.objs(J.a(u, "custom_attributes"))) if ("mobilenumber".equals(J.s(a, "attribute_code"))) return J.s(a, "value");
        return null;
    }

    private static String cleanPhone(String p) { return p == null ? "" : p.replaceAll("[\\s-]", ""); }

    JsonObject userByPhone(String p) {
        String want = cleanPhone(p);
        return users.values().stream().filter(u -> want.equals(cleanPhone(phone(u)))).findFirst().orElse(null);
    }

    /** The customer of a token; null for "" (guest); 401 for an unknown token. */
    Long userOf(String token) {
        if (token == null || token.isEmpty()) return null;
        Long id = access.get(token);
        if (id == null || !users.containsKey(id)) throw new Fail(401, "The consumer isn't authorized to access this resource.");
        return id;
    }

    private long customer(String token) {
        Long id = userOf(token);
        if (id == null) throw new Fail(401, "The consumer isn't authorized to access this resource.");
        return id;
    }

    private JsonObject loginPair(long id) {
        String a = token("at"), r = token("rt");
        access.put(a, id);
        refresh.put(r, id);
        return J.obj("code", 200, "result", a, "meta", J.obj("refreshToken", r));
    }

    private String sendOtp(String phone) {
        if (!cleanPhone(phone).matches("\\+?\\d{8,15}")) throw new Fail(400, "The phone number is not valid.");
        String code = String.valueOf(1000 + random.nextInt(9000));
        pendingOtp.put(cleanPhone(phone), code);
        lastOtp.put(cleanPhone(phone), code);
        // The code is printed to standard output here and no SMS is sent; the sign-up, password
        // reset and installment checks in this stub read it from pendingOtp.
        System.out.println("SMS to " + cleanPhone(phone) + ": code " + code);
        return code;
    }

    private void checkOtp(String phone, String otp) {
        String want = pendingOtp.get(cleanPhone(phone));
        if (want == null || !want.equals(otp == null ? "" : otp.trim())) throw new Fail(400, "The verification code is not valid.");
        pendingOtp.remove(cleanPhone(phone));
    }

    private static void checkPassword(String p) {
        if (p == null || p.length() < 6) throw new Fail(400, "The password needs at least 6 characters.");
    }

    private void setAddresses(JsonObject u, JsonArray in) {
        long uid = J.l(u, "id", 0);
        Set<Long> taken = new HashSet<>();
        for (JsonObject other : users.values()) if (other != u) for (JsonObject a : J.objs(J.a(other, "addresses"))) taken.add(J.l(a, "id", 0));
        JsonArray out = new JsonArray();
        Long defShip = null, defBill = null;
        for (JsonObject a0 : J.objs(in)) {
            JsonObject a = a0.deepCopy();
            long id = J.l(a, "id", 0);
            if (id <= 0 || taken.contains(id)) id = nextAddress++;
            taken.add(id);
            a.addProperty("id", id);
            a.addProperty("customer_id", uid);
            if (J.a(a, "street").isEmpty()) a.add("street", J.arr("Unknown"));
            JsonObject region = J.o(a, "region");
            long rid = J.l(a, "region_id", region == null ? 0 : J.l(region, "region_id", J.l(region, "id", 0)));
            if (rid > 0) {
                a.addProperty("region_id", rid);
                JsonObject r = regionById(rid);
                if (r != null && (region == null || J.s(region, "region") == null))
                    a.add("region", J.obj("region_code", J.s(r, "code"), "region", J.s(r, "name"), "region_id", rid));
            }
            if (J.b(a, "default_shipping", false)) defShip = id;
            if (J.b(a, "default_billing", false)) defBill = id;
            out.add(a);
        }
        if (defShip == null && !out.isEmpty()) { defShip = J.l(out.get(0).getAsJsonObject(), "id", 0); out.get(0).getAsJsonObject().addProperty("default_shipping", true); }
        u.add("addresses", out);
        u.add("default_shipping", defShip == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(defShip)));
        u.add("default_billing", defBill == null ? u.get("default_shipping") : new JsonPrimitive(String.valueOf(defBill)));
    }

    private JsonObject regionById(long id) {
        for (JsonObject c : J.objs(J.a(cfg, "countries")))
            for (JsonObject r : J.objs(J.a(c, "available_regions"))) if (J.l(r, "id", 0) == id) return r;
        return null;
    }

    /** Applies a customer object sent by the app (profile edit, addresses, account deletion by renaming). */
    private JsonObject updateUser(long uid, JsonObject in) {
        JsonObject u = users.get(uid);
        if (in == null) throw new Fail(400, "customer is required");
        String newPhone = phone(in);
        if (newPhone != null && !cleanPhone(newPhone).equals(cleanPhone(phone(u)))) {
            JsonObject other = userByPhone(newPhone);
            if (other != null && other != u) throw new Fail(400, "A customer with the same phone number already exists.");
        }
        for (String k : in.keySet()) {
            if (List.of("id", "addresses", "group_id", "created_at", "store_id", "website_id", "password").contains(k)) continue;
            if (k.equals("custom_attributes") && !in.get(k).isJsonArray()) continue;
            u.add(k, in.get(k).deepCopy());
        }
        if (phone(u) == null) J.a(u, "custom_attributes").add(J.obj("attribute_code", "mobilenumber", "value", newPhone));
        if (in.has("addresses")) setAddresses(u, J.a(in, "addresses"));
        u.addProperty("updated_at", now());
        return u;
    }

    // ---------------------------------------------------------------- carts and totals

    private Cart newCart(Long user) {
        Cart c = new Cart(token(""), user);
        carts.put(c.id, c);
        return c;
    }

    Cart activeCart(long user, boolean create) {
        Cart found = null;
        for (Cart c : carts.values()) if (c.active && Objects.equals(c.user, user)) found = c;
        return found != null || !create ? found : newCart(user);
    }

    /** The cart a request names by cartId (a customer may use its own or a guest cart), else the customer's active cart. */
    private Cart cart(Req r) {
        Long uid = userOf(r.q("token", ""));
        String id = r.q("cartId", "");
        if (!id.isEmpty()) {
            Cart c = carts.get(id);
            if (c == null || !c.active || c.user != null && !c.user.equals(uid)) throw new Fail(404, "No such entity with cartId = " + id);
            return c;
        }
        if (uid != null) return activeCart(uid, true);
        throw new Fail(400, "cartId is required");
    }

    private JsonObject lineFor(Cart c, String sku) {
        return c.lines.stream().filter(l -> sku.equals(J.s(l, "sku"))).findFirst().orElse(null);
    }

    /** Checks that qty of sku can be sold; returns the product. */
    private JsonObject checkQty(String sku, int qty) {
        JsonObject p = cat.bySku(sku);
        if (p == null || J.l(p, "status", 1) != 1) throw new Fail(400, "Product that you are trying to add is not available.");
        if (!J.a(p, "configurable_children").isEmpty()) throw new Fail(400, "You need to choose options for your item.");
        JsonObject st = J.o(p, "stock");
        if (!J.b(st, "is_in_stock", false) || cat.qty(sku) <= 0) throw new Fail(400, "Product that you are trying to add is not available.");
        if (qty > J.l(st, "max_sale_qty", 10000)) throw new Fail(400, "The most you may purchase is " + J.l(st, "max_sale_qty", 0) + ".");
        if (qty > cat.qty(sku)) throw new Fail(400, "The requested qty is not available");
        return p;
    }

    private JsonObject addLine(Cart c, JsonObject item) {
        String sku = J.s(item, "sku");
        int qty = (int) J.l(item, "qty", 1);
        if (sku == null || qty <= 0) throw new Fail(400, "sku and a positive qty are required");
        JsonObject line = lineFor(c, sku);
        JsonObject p = checkQty(sku, qty + (line == null ? 0 : (int) J.l(line, "qty", 0)));
        if (line != null) { line.addProperty("qty", J.l(line, "qty", 0) + qty); return line; }
        JsonObject parent = cat.parentOf(sku);
        line = J.obj("item_id", nextItem++, "sku", sku, "qty", qty, "name", J.s(p, "name"), "price", J.d(p, "finalPriceInclTax", 0),
                "product_type", parent != null ? "configurable" : "simple", "quote_id", c.id);
        if (parent != null) {
            JsonObject opt = J.o(item, "product_option");
            if (opt == null) {
                JsonArray opts = new JsonArray();
                for (JsonObject o : J.objs(J.a(parent, "configurable_options")))
                    opts.add(J.obj("option_id", J.l(o, "attribute_id", 0), "option_value", J.s(p, J.s(o, "attribute_code"))));
                opt = J.obj("extension_attributes", J.obj("configurable_item_options", opts));
            }
            line.add("product_option", opt.deepCopy());
        }
        c.lines.add(line);
        return line;
    }

    private JsonObject coupon(String code) {
        if (code == null) return null;
        return J.objs(J.a(cfg, "coupons")).stream().filter(x -> J.s(x, "code").equalsIgnoreCase(code.trim())).findFirst().orElse(null);
    }

    private double subtotal(Cart c) {
        return J.round2(c.lines.stream().mapToDouble(l -> J.d(l, "price", 0) * J.l(l, "qty", 0)).sum());
    }

    private double discount(Cart c) {
        JsonObject cp = coupon(c.coupon);
        if (cp == null) return 0;
        double sub = subtotal(c);
        double d = "percent".equals(J.s(cp, "type")) ? sub * J.d(cp, "amount", 0) / 100 : J.d(cp, "amount", 0);
        return J.round2(Math.min(d, sub));
    }

    double goal() { return J.d(cfg, "free_shipping_goal", 0); }

    /** Shipping methods the cart can use for a country: free shipping only from the goal, none outside the listed countries. */
    List<JsonObject> shippingMethods(Cart c, String country) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : J.objs(J.a(cfg, "shipping"))) {
            boolean inCountry = J.a(m, "countries").isEmpty() || J.a(m, "countries").contains(new JsonPrimitive(country));
            if (!inCountry || J.b(m, "needs_goal", false) && subtotal(c) - discount(c) < goal()) continue;
            out.add(J.obj("carrier_code", J.s(m, "carrier_code"), "method_code", J.s(m, "method_code"), "carrier_title", J.s(m, "carrier_title"),
                    "method_title", J.s(m, "method_title"), "amount", J.d(m, "amount", 0), "base_amount", J.d(m, "amount", 0),
                    "price_excl_tax", J.d(m, "amount", 0), "price_incl_tax", J.d(m, "amount", 0), "available", true));
        }
        return out;
    }

    private JsonObject chosenMethod(Cart c) {
        List<JsonObject> ms = shippingMethods(c, c.country);
        for (JsonObject m : ms) if (c.method.equals(J.s(m, "method_code")) && c.carrier.equals(J.s(m, "carrier_code"))) return m;
        return null;
    }

    /** The chosen method, or (when the cart no longer qualifies for it) free shipping, else flat rate, else the first. */
    private JsonObject methodForTotals(Cart c) {
        JsonObject m = chosenMethod(c);
        if (m != null) return m;
        List<JsonObject> ms = shippingMethods(c, c.country);
        for (String code : List.of("freeshipping", "flatrate"))
            for (JsonObject x : ms) if (code.equals(J.s(x, "method_code"))) return x;
        return ms.isEmpty() ? null : ms.get(0);
    }

    JsonObject bnpl() { return J.o(cfg, "bnpl"); }

    String[] appVersions(String optional, String forced) {
        JsonObject u = J.o(cfg, "app_update");
        String[] before = {J.s(u, "android_optional_update_version"), J.s(u, "android_force_update_version")};
        u.addProperty("android_optional_update_version", optional);
        u.addProperty("android_force_update_version", forced);
        return before;
    }

    private JsonObject paymentRule(String code) {
        return J.objs(J.a(cfg, "payments")).stream().filter(p -> J.s(p, "code").equals(code)).findFirst().orElse(null);
    }

    /** Totals of a cart as cart/shipping-information answers them (values in the base currency). */
    JsonObject totals(Cart c) {
        double sub = subtotal(c), disc = discount(c), base = J.round2(sub - disc);
        JsonObject m = methodForTotals(c);
        double ship = m == null ? 0 : J.d(m, "amount", 0);
        double perPoint = J.d(J.o(cfg, "rewards"), "usd_per_point", 0.01);
        double pointsValue = J.round2(Math.min(c.points * perPoint, base));
        double payDiscount = 0, surcharge = 0;
        JsonObject rule = paymentRule(c.payment == null ? "" : c.payment);
        if (rule != null && J.d(rule, "discount_percent", 0) > 0) payDiscount = J.round2((base - pointsValue) * J.d(rule, "discount_percent", 0) / 100);
        if (J.s(bnpl(), "code").equals(c.payment)) surcharge = J.round2((base - pointsValue) * J.d(bnpl(), "fees", 0) / 100);
        double grand = J.round2(base + ship - pointsValue - payDiscount + surcharge);
        JsonArray seg = new JsonArray();
        seg.add(J.obj("code", "subtotal", "title", "Subtotal", "value", sub));
        seg.add(J.obj("code", "shipping", "title", m == null ? "Shipping" : "Shipping & Handling (" + J.s(m, "carrier_title") + ")", "value", ship));
        if (disc > 0) seg.add(J.obj("code", "discount", "title", J.s(coupon(c.coupon), "label", "Discount"), "value", -disc));
        seg.add(J.obj("code", "tax", "title", "Tax", "value", 0));
        seg.add(J.obj("code", "mp_reward_earn", "title", "You will earn", "value", (int) Math.floor(base * J.d(J.o(cfg, "rewards"), "earn_per_usd", 1))));
        if (c.points > 0) {
            seg.add(J.obj("code", "mp_reward_spent", "title", "You will spend", "value", c.points));
            seg.add(J.obj("code", "mp_reward_discount", "title", "Reward points discount", "value", -pointsValue));
        }
        if (payDiscount > 0) seg.add(J.obj("code", "payment_fee_discount", "title", J.s(rule, "discount_title", "Payment discount"), "value", -payDiscount,
                "extension_attributes", J.obj("tag", J.s(rule, "discount_percent") + "%")));
        if (surcharge > 0) seg.add(J.obj("code", "payment_surcharge", "title", J.s(bnpl(), "title") + " fee", "value", surcharge));
        seg.add(J.obj("code", "grand_total", "title", "Grand Total", "value", grand));
        JsonObject t = J.obj("grand_total", grand, "subtotal", sub, "discount_amount", -disc, "shipping_amount", ship,
                "items_qty", c.lines.stream().mapToLong(l -> J.l(l, "qty", 0)).sum(), "total_segments", seg);
        if (c.coupon != null) t.addProperty("coupon_code", c.coupon);
        return t;
    }

    private double grandTotal(Cart c) { return J.d(totals(c), "grand_total", 0); }

    private JsonArray paymentMethods() {
        JsonArray a = new JsonArray();
        for (JsonObject p : J.objs(J.a(cfg, "payments"))) a.add(J.obj("code", J.s(p, "code"), "title", J.s(p, "title")));
        return a;
    }

    /** The installments offer for a customer's cart (a JSON string, as the app reads it): the smallest monthly amount, or, when
     *  the total is outside the allowed range, a message (its %s is the limit) that the app shows instead of offering them. */
    private String installmentsOffer(Cart c) {
        c = copyWithoutPayment(c);
        double g = grandTotal(c);
        JsonObject b = bnpl();
        if (c.user == null) return null;
        double min = J.d(b, "minimum_order_amount", 0), top = J.d(b, "maximum_order_amount", 0);
        if (g < min || g > top) return J.GSON.toJson(J.obj("title", J.s(b, "title"), "amount", String.valueOf(g < min ? min : top),
                "message", g < min ? "Installments are available for orders from %s." : "Installments are available for orders up to %s."));
        int max = 0;
        for (JsonElement m : J.a(b, "months")) max = Math.max(max, m.getAsInt());
        double monthly = J.round2(g * (1 + J.d(b, "fees", 0) / 100) / max);
        return J.GSON.toJson(J.obj("title", J.s(b, "title"), "message", "", "amount", String.valueOf(monthly)));
    }

    private Cart copyWithoutPayment(Cart c) {
        Cart x = new Cart(c.id, c.user);
        x.lines.addAll(c.lines);
        x.coupon = c.coupon; x.points = c.points; x.carrier = c.carrier; x.method = c.method; x.country = c.country;
        return x;
    }

    // ---------------------------------------------------------------- orders

    private JsonObject placeOrder(Long uid, JsonObject body) {
        String cartId = J.s(body, "cart_id", "");
        Cart c = carts.get(cartId);
        if (c == null && uid != null) c = activeCart(uid, false);
        if (c == null || !c.active || c.user != null && !c.user.equals(uid)) throw new Fail(404, "No such entity with cartId = " + cartId);
        if (c.lines.isEmpty()) throw new Fail(400, "The cart is empty.");
        for (JsonObject l : c.lines) {
            String sku = J.s(l, "sku");
            JsonObject p = cat.bySku(sku);
            if (p == null || cat.qty(sku) < J.l(l, "qty", 0) || !J.b(J.o(p, "stock"), "is_in_stock", false))
                throw new Fail(400, "Some of the products are out of stock: " + J.s(l, "name"));
        }
        JsonObject info = J.o(body, "addressInformation");
        if (info == null) throw new Fail(400, "addressInformation is required");
        JsonObject ship = J.o(info, "shippingAddress"), bill = J.o(info, "billingAddress");
        if (ship == null || J.s(ship, "firstname", "").isBlank() || J.s(ship, "telephone", "").isBlank())
            throw new Fail(400, "The shipping address is missing a name or phone number.");
        if (bill == null) bill = ship;
        c.country = J.s(ship, "country_id", "IQ");
        c.carrier = J.s(info, "shipping_carrier_code", "flatrate");
        c.method = J.s(info, "shipping_method_code", "flatrate");
        if (chosenMethod(c) == null) throw new Fail(400, "The shipping method is not available: " + c.method);
        if ("clickandcollect".equals(c.carrier) && J.s(J.o(ship, "extension_attributes"), "storelocator_store") == null)
            throw new Fail(400, "Choose a store to collect the order from.");
        String pay = J.s(info, "payment_method_code", "cashondelivery");
        if (paymentRule(pay) == null && !J.s(bnpl(), "code").equals(pay)) throw new Fail(400, "The payment method is not available: " + pay);
        JsonObject add = J.o(info, "payment_method_additional");
        if (pay.equals("paytabs_cc") && !List.of("A", "H").contains(J.s(add, "respStatus", ""))) throw new Fail(400, "The card payment was not authorised.");
        if (pay.equals(J.s(bnpl(), "code"))) {
            JsonObject s = bnplSessions.get(J.s(add, "session_id", ""));
            if (s == null || !c.id.equals(J.s(s, "cart")) || J.s(s, "otp") == null || !J.s(s, "otp").equals(J.s(add, "otp")))
                throw new Fail(400, "The installment plan is not confirmed.");
            c.months = J.s(s, "months");
        }
        c.payment = pay;
        if (uid != null && c.points > points.get(uid)[0]) throw new Fail(400, "Not enough reward points.");
        JsonObject t = totals(c);
        long entity = nextOrder++;
        String increment = String.format("%09d", 100000000 + entity);
        JsonArray items = new JsonArray(), extra = new JsonArray();
        Map<String, Integer> sold = new LinkedHashMap<>();
        for (JsonObject l : c.lines) {
            JsonObject p = cat.bySku(J.s(l, "sku"));
            double price = J.d(l, "price", 0);
            items.add(J.obj("item_id", J.l(l, "item_id", 0), "order_id", entity, "quote_item_id", J.s(l, "item_id"), "sku", J.s(l, "sku"), "name", J.s(l, "name"),
                    "product_id", J.l(p, "id", 0), "product_type", J.s(l, "product_type"), "qty_ordered", J.l(l, "qty", 0), "is_qty_decimal", 0, "store_id", 1,
                    "price", price, "price_incl_tax", price, "original_price", J.d(p, "original_price", price), "base_price", String.valueOf(price),
                    "base_price_incl_tax", String.valueOf(price), "base_original_price", String.valueOf(J.d(p, "original_price", price)),
                    "discount_amount", "0", "extension_attributes", J.obj("thumbnail", J.s(p, "thumbnail"))));
            sold.put(J.s(l, "sku"), (int) J.l(l, "qty", 0));
        }
        if (add != null) for (String k : add.keySet()) if (J.s(add, k) != null) extra.add(J.obj("key", k, "value", J.s(add, k)));
        JsonObject u = uid == null ? null : users.get(uid);
        double rate = J.d(J.o(J.o(cfg, "currency"), "rates"), "IQD", 1);
        int earned = 0;
        if (uid != null) for (JsonObject s : J.objs(J.a(t, "total_segments"))) if ("mp_reward_earn".equals(J.s(s, "code"))) earned = (int) J.l(s, "value", 0);
        JsonObject order = J.obj("entity_id", entity, "increment_id", increment, "quote_id", c.id, "created_at", now(), "updated_at", now(),
                "status", "pending", "state", "new", "base_currency_code", "USD", "order_currency_code", "USD",
                "customer_id", uid, "customer_is_guest", uid == null ? 1 : 0, "customer_email", u != null ? J.s(u, "email") : J.s(bill, "email"),
                "customer_firstname", u != null ? J.s(u, "firstname") : J.s(bill, "firstname"), "customer_lastname", u != null ? J.s(u, "lastname") : J.s(bill, "lastname"),
                "grand_total", J.d(t, "grand_total", 0), "base_grand_total", String.valueOf(J.d(t, "grand_total", 0)), "grand_total_paytabs", J.d(t, "grand_total", 0),
                "subtotal", J.d(t, "subtotal", 0), "shipping_amount", J.d(t, "shipping_amount", 0), "discount_amount", J.d(t, "discount_amount", 0),
                "coupon_code", c.coupon, "shipping_method", c.carrier + "_" + c.method, "reward_points_spent", c.points, "reward_points_earned", earned,
                "total_item_count", c.lines.size(), "total_qty_ordered", sold.values().stream().mapToInt(Integer::intValue).sum(),
                "payment", J.obj("method", pay, "additional_information", extra.deepCopy()), "items", items,
                "billing_address", bill.deepCopy(), "shipping_address", ship.deepCopy(), "total_segments", J.a(t, "total_segments"),
                "extension_attributes", J.obj("payment_additional_info", extra, "market_exchange_rate_usd_to_iqd", String.valueOf(rate)));
        orders.add(order);
        cat.sell(sold);
        if (uid != null) {
            int[] pts = points.get(uid);
            pts[0] += earned - c.points; pts[1] += c.points; pts[2] += earned;
        }
        c.active = false;
        for (JsonObject q : qiPayments.values()) if (c.id.equals(J.s(q, "cart")) && "paid".equals(J.s(q, "status"))) q.addProperty("order", increment);
        return J.obj("code", 200, "result", J.obj("magentoOrderId", String.valueOf(entity), "orderNumber", increment,
                "backendOrderId", String.valueOf(entity), "transferedAt", now()));
    }

    // ---------------------------------------------------------------- Qi card

    private void addCard(long uid, String number) {
        qiCards.computeIfAbsent(uid, k -> new ArrayList<>()).add(J.obj("entity_id", String.valueOf(nextCard++), "customer_id", String.valueOf(uid),
                "identity", number.substring(0, 4) + "********" + number.substring(number.length() - 4), "number", number));
    }

    private JsonObject newQiPayment(Cart c, String order) {
        String t = token("qi");
        JsonObject s = J.obj("token", t, "cart", c == null ? null : c.id, "order", order, "amount", c == null ? null : grandTotal(c), "status", "new",
                "transaction", String.valueOf(100000 + qiPayments.size() + 1));
        if (order != null) orders.stream().filter(o -> order.equals(J.s(o, "increment_id"))).findFirst()
                .ifPresent(o -> s.addProperty("amount", J.d(o, "grand_total", 0)));
        qiPayments.put(t, s);
        return s;
    }

    String payUrl(JsonObject s) { return stub.baseUrl() + "qicard/pay?session=" + J.s(s, "token"); }

    JsonObject qiPayment(String token) { return token == null ? null : qiPayments.get(token); }

    /** Marks a Qi card payment session as paid or failed (the payment page's finish URLs land here). */
    void finishQiPayment(String token, boolean ok) {
        JsonObject s = qiPayment(token);
        if (s == null || !"new".equals(J.s(s, "status"))) return;
        s.addProperty("status", ok ? "paid" : "failed");
        String order = J.s(s, "order");
        if (order != null) orders.stream().filter(o -> order.equals(J.s(o, "increment_id"))).forEach(o -> o.addProperty("status", ok ? "processing" : "canceled"));
    }

    Cart cartById(String id) { return id == null ? null : carts.get(id); }

    // ---------------------------------------------------------------- routes

    void routes(BackendStub s) {
        // auth
        s.on("POST", "user/login", r -> {
            JsonObject b = r.json();
            JsonObject u = userByPhone(J.s(b, "username"));
            if (u == null || !Objects.equals(passwords.get(J.l(u, "id", 0)), J.s(b, "password")))
                throw new Fail(401, "You did not sign in correctly with %s or your account is temporarily disabled.");
            return loginPair(J.l(u, "id", 0));
        });
        s.on("POST", "user/create", r -> {
            JsonObject b = r.json(), c = J.o(b, "customer");
            if (c == null) throw new Fail(400, "customer is required");
            JsonArray attrs = J.a(c, "custom_attributes");
            String ph = phone(c) != null ? phone(c) : attrs.isEmpty() ? null : J.s(attrs.get(0).getAsJsonObject(), "value");
            if (ph == null || ph.isBlank()) throw new Fail(400, "The phone number is required.");
            if (userByPhone(ph) != null) throw new Fail(400, "A customer with the same phone number already exists.");
            if (!verifiedPhones.contains(cleanPhone(ph))) throw new Fail(400, "Confirm the phone number with the SMS code first.");
            if (J.s(c, "firstname", "").isBlank() || J.s(c, "lastname", "").isBlank()) throw new Fail(400, "First and last name are required.");
            checkPassword(J.s(b, "password"));
            long id = nextUser++;
            JsonObject u = newUser(id, J.s(c, "firstname"), J.s(c, "lastname"), J.s(c, "email"), cleanPhone(ph));
            passwords.put(id, J.s(b, "password"));
            points.put(id, new int[]{0, 0, 0});
            verifiedPhones.remove(cleanPhone(ph));
            return BackendStub.ok(u);
        });
        s.on("POST", "user/refresh", r -> {
            Long id = refresh.get(J.s(r.json(), "refreshToken", ""));
            if (id == null) throw new Fail(401, "The refresh token is not valid.");
            return loginPair(id);
        });
        s.on("POST", "ext/vaimo-otp/phone/send", r -> {
            sendOtp(J.s(r.json(), "mobile_number"));
            return BackendStub.ok("The code was sent.");
        });
        s.on("POST", "ext/vaimo-otp/phone/verify", r -> {
            JsonObject b = r.json();
            checkOtp(J.s(b, "mobile_number"), J.s(b, "otp"));
            verifiedPhones.add(cleanPhone(J.s(b, "mobile_number")));
            return BackendStub.ok(true);
        });
        s.on("POST", "ext/vaimo-otp/phone/reset", r -> {
            String ph = J.s(r.json(), "mobile_number");
            if (userByPhone(ph) == null) throw new Fail(400, "There is no account with this phone number.");
            sendOtp(ph);
            return BackendStub.ok("The code was sent.");
        });
        s.on("POST", "ext/vaimo-otp/phone/isPhoneAvailable", r -> BackendStub.ok(userByPhone(J.s(r.json(), "mobileNumber")) == null));
        s.on("POST", "ext/vaimo-otp/phone/requestAssistance", r -> {
            JsonObject a = J.o(r.json(), "assistanceRequest");
            if (a == null || J.s(a, "firstname", "").isBlank() || J.s(a, "mobile", "").isBlank())
                return BackendStub.ok(J.obj("status", "failed", "message", "Name and phone number are required."));
            assistanceRequests.add(a);
            return BackendStub.ok(J.obj("status", "success", "message", "We will call you on " + J.s(a, "mobile") + " soon."));
        });
        s.on("POST", "ext/vaimo-otp/phone/reset-token", r -> {
            JsonObject b = r.json();
            JsonObject u = userByPhone(J.s(b, "mobile_number"));
            if (u == null) throw new Fail(400, "There is no account with this phone number.");
            checkOtp(J.s(b, "mobile_number"), J.s(b, "otp"));
            String t = token("reset");
            resetTokens.put(t, J.l(u, "id", 0));
            return BackendStub.ok(t);
        });
        s.on("POST", "ext/vaimo-otp/phone/reset-change", r -> {
            JsonObject b = r.json();
            Long id = resetTokens.get(J.s(b, "token", ""));
            if (id == null) throw new Fail(400, "The password reset link is not valid.");
            if (!Objects.equals(J.s(b, "password"), J.s(b, "passwordRepeat"))) throw new Fail(400, "The passwords do not match.");
            checkPassword(J.s(b, "password"));
            passwords.put(id, J.s(b, "password"));
            resetTokens.remove(J.s(b, "token"));
            return BackendStub.ok(true);
        });
        // This answers in the shape of Google's reCAPTCHA siteverify response. Unlike Google, it
        // reports success for any non-blank response token, ignores the secret, and never returns
        // error codes.
        s.on("POST", "api/siteverify", r -> J.obj("success", !r.q("response", "").isBlank(), "challenge_ts", now(), "apk_package_name", "com.talrovik.app"));
        // user
        s.on("GET", "user/me", r -> BackendStub.ok(users.get(customer(r.q("token")))));
        s.on("POST", "user/me", r -> BackendStub.ok(updateUser(customer(r.q("token")), J.o(r.json(), "customer"))));
        s.on("GET", "user/order-history", r -> {
            long uid = customer(r.q("token"));
            List<JsonObject> mine = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) if (Objects.equals(J.l(orders.get(i), "customer_id", -1), uid)) mine.add(orders.get(i));
            int size = Catalog.num(r.q("pageSize"), 20), page = Math.max(1, Catalog.num(r.q("currentPage"), 1));
            List<JsonObject> pageItems = r.q("pageSize") == null ? mine : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size));
            return BackendStub.ok(J.obj("items", pageItems, "total_count", mine.size(), "search_criteria", J.obj("page_size", size, "current_page", page)));
        });
        s.on("GET", "ext/talrovik-setup/mobile-update-version", r -> BackendStub.ok(J.o(cfg, "app_update")));
        s.on("POST", "ext/talrovik-google/token", r -> {
            long uid = customer(r.q("token"));
            String t = J.s(r.json(), "token", "");
            if (t.isBlank()) throw new Fail(400, "token is required");
            pushTokens.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(t);
            return BackendStub.ok(J.obj("token_id", String.valueOf(Math.abs(t.hashCode())), "customer_id", String.valueOf(uid), "token", t));
        });
        s.on("DELETE", "ext/talrovik-google/token/{t}", r -> {
            long uid = customer(r.q("token"));
            return BackendStub.ok(pushTokens.getOrDefault(uid, new HashSet<>()).remove(r.p.get("t")));
        });
        s.on("POST", "user/change-password", r -> {
            long uid = customer(r.q("token"));
            JsonObject b = r.json();
            if (!Objects.equals(passwords.get(uid), J.s(b, "currentPassword"))) throw new Fail(400, "The password doesn't match this account.");
            checkPassword(J.s(b, "newPassword"));
            passwords.put(uid, J.s(b, "newPassword"));
            return BackendStub.ok(true);
        });
        s.on("PUT", "ext/address-book/customers/{uid}", r -> {
            long uid = Long.parseLong(r.p.get("uid"));
            if (!users.containsKey(uid)) throw new Fail(404, "No such customer " + uid);
            return BackendStub.ok(updateUser(uid, J.o(r.json(), "customer")));
        });
        s.on("DELETE", "ext/address-book/addresses/{id}", r -> {
            long id = Long.parseLong(r.p.get("id"));
            for (JsonObject u : users.values()) {
                JsonArray keep = new JsonArray();
                for (JsonObject a : J.objs(J.a(u, "addresses"))) if (J.l(a, "id", 0) != id) keep.add(a);
                if (keep.size() != J.a(u, "addresses").size()) { setAddresses(u, keep); return BackendStub.ok(true); }
            }
            throw new Fail(404, "No such address " + id);
        });
        // cart
        s.on("GET", "cart/pull", r -> BackendStub.ok(cart(r).lines));
        s.on("POST", "cart/create", r -> {
            Long uid = userOf(r.q("token", ""));
            return BackendStub.ok((uid != null ? activeCart(uid, true) : newCart(null)).id);
        });
        s.on("POST", "cart/update", r -> {
            Cart c = cart(r);
            JsonObject item = J.o(r.json(), "cartItem");
            if (item == null) throw new Fail(400, "cartItem is required");
            c.updated = System.nanoTime();
            long itemId = J.l(item, "item_id", 0);
            if (itemId <= 0) return BackendStub.ok(addLine(c, item));
            JsonObject line = c.lines.stream().filter(l -> J.l(l, "item_id", 0) == itemId).findFirst()
                    .orElseThrow(() -> new Fail(404, "The cart doesn't contain item " + itemId));
            int qty = (int) J.l(item, "qty", 0);
            if (qty <= 0) { c.lines.remove(line); return BackendStub.ok(true); }
            checkQty(J.s(line, "sku"), qty);
            line.addProperty("qty", qty);
            return BackendStub.ok(line);
        });
        s.on("POST", "cart/delete", r -> {
            Cart c = cart(r);
            JsonObject item = J.o(r.json(), "cartItem");
            long itemId = J.l(item, "item_id", 0);
            String sku = J.s(item, "sku");
            JsonObject line = c.lines.stream().filter(l -> itemId > 0 ? J.l(l, "item_id", 0) == itemId : Objects.equals(sku, J.s(l, "sku"))).findFirst()
                    .orElseThrow(() -> new Fail(404, "The cart doesn't contain this item."));
            c.lines.remove(line);
            c.updated = System.nanoTime();
            return BackendStub.ok(true);
        });
        s.on("DELETE", "cart/clear", r -> {
            Cart c = cart(r);
            c.lines.clear();
            c.coupon = null;
            c.points = 0;
            return BackendStub.ok(true);
        });
        s.on("POST", "cart/apply-coupon", r -> {
            Cart c = cart(r);
            String code = r.q("coupon", "");
            JsonObject cp = coupon(code);
            if (cp == null || !Catalog.inWindow(J.s(cp, "from_date"), J.s(cp, "to_date"))) throw new Fail(400, "The coupon code \"" + code + "\" is not valid.");
            if (subtotal(c) < J.d(cp, "min_subtotal", 0)) throw new Fail(400, "The coupon code \"" + code + "\" needs a subtotal of at least " + J.d(cp, "min_subtotal", 0) + " USD.");
            c.coupon = J.s(cp, "code");
            return BackendStub.ok(true);
        });
        s.on("POST", "cart/delete-coupon", r -> {
            Cart c = cart(r);
            c.coupon = null;
            return BackendStub.ok(true);
        });
        s.on("POST", "cart/shipping-methods", r -> {
            Cart c = cart(r);
            return BackendStub.ok(shippingMethods(c, J.s(J.o(r.json(), "address"), "country_id", "IQ")));
        });
        s.on("POST", "cart/shipping-information", r -> {
            Cart c = cart(r);
            JsonObject info = J.o(r.json(), "addressInformation");
            String country = J.s(J.o(info, "shippingAddress"), "country_id", "IQ");
            String carrier = J.s(info, "shipping_carrier_code", "flatrate"), method = J.s(info, "shipping_method_code", "flatrate");
            if (shippingMethods(c, country).stream().noneMatch(m -> method.equals(J.s(m, "method_code")) && carrier.equals(J.s(m, "carrier_code"))))
                throw new Fail(400, "Carrier with such method not found: " + carrier + ", " + method);
            c.country = country; c.carrier = carrier; c.method = method;
            String offer = installmentsOffer(c);
            return BackendStub.ok(J.obj("payment_methods", paymentMethods(), "totals", totals(c),
                    "extension_attributes", offer == null ? new JsonObject() : J.obj("qi_card_installments", offer)));
        });
        s.on("GET", "cart/payment-methods", r -> { cart(r); return BackendStub.ok(paymentMethods()); });
        s.on("PUT", "cart/selected-payment-method", r -> {
            Long uid = userOf(r.q("token", ""));
            JsonObject m = J.o(r.json(), "method");
            String code = J.s(m, "method", "");
            if (paymentRule(code) == null && !J.s(bnpl(), "code").equals(code)) throw new Fail(400, "The payment method is not available: " + code);
            if (uid != null) {
                Cart c = activeCart(uid, true);
                c.payment = code;
                c.months = J.s(J.o(m, "additional_data"), "countOfMonth");
            }
            return BackendStub.ok(code);
        });
        s.on("POST", "order", r -> placeOrder(userOf(r.q("token", "")), r.json()));
        s.on("POST", "ext/vaimo-amasty/shipbar/mine", r -> BackendStub.ok(J.obj("goal", goal())));
        s.on("GET", "ext/vaimo-storelocator/stores", r -> BackendStub.ok(J.obj("items", J.a(cfg, "stores"), "total_count", J.a(cfg, "stores").size())));
        // rewards
        s.on("GET", "ext/vaimo-amasty/reward-points/transactions", r -> {
            int[] p = points.get(Long.parseLong(r.q("customer_id", "0")));
            if (p == null) throw new Fail(404, "No such customer");
            return BackendStub.ok(J.obj("total_points", p[0]));
        });
        s.on("GET", "ext/vaimo-amasty/reward-points/mine/account", r -> {
            long uid = customer(r.q("token"));
            int[] p = points.get(uid);
            return BackendStub.ok(J.obj("point_balance", p[0], "point_spent", p[1], "point_earned", p[2], "customer_id", uid, "reward_id", uid));
        });
        s.on("POST", "ext/mageplaza-reward-points/reward/spend", r -> {
            JsonObject b = r.json();
            long uid = customer(J.s(b, "token"));
            Cart c = activeCart(uid, true);
            int want = (int) J.l(b, "points", 0), balance = points.get(uid)[0];
            if (want < 0 || want > balance) throw new Fail(400, "You have only " + balance + " points.");
            double perPoint = J.d(J.o(cfg, "rewards"), "usd_per_point", 0.01);
            int max = (int) Math.floor((subtotal(c) - discount(c)) / perPoint + 1e-9);
            if (want > max) throw new Fail(400, "You can spend at most " + max + " points on this cart.");
            c.points = want;
            return BackendStub.ok(totals(c));
        });
        s.on("GET", "ext/vaimo-amasty/reward-points/es/catalogrule_product/{id}", r -> {
            JsonObject p = cat.byId(r.p.get("id"));
            if (p == null || !cat.visible(p) && cat.parentOf(J.s(p, "sku")) == null) return BackendStub.ok(null);
            // A "by_price" rule: point_amount points for each money_step of the price (the app multiplies).
            String amount = J.s(J.o(cfg, "rewards"), "earn_per_usd", "1");
            return BackendStub.ok(J.obj("rule_id", "1", "from_time", "0", "to_time", "0", "customer_group_id", r.q("customerGroupId", "0"),
                    "product_id", J.s(p, "id"), "rule_type", "earning", "action", "by_price", "discount_style", "fixed", "point_amount", amount,
                    "discount_amount", "0", "action_stop", "0", "sort_order", "0", "website_id", "1", "money_step", "1", "max_points", "0", "tsk", "0"));
        });
        // settings and content kept with the shop
        s.on("GET", "ext/vaimo-currency", r -> {
            JsonObject c = J.o(cfg, "currency"), rates = J.o(c, "rates");
            JsonArray ex = new JsonArray();
            for (String k : rates.keySet()) ex.add(J.obj("currency_to", k, "rate", rates.get(k)));
            return BackendStub.ok(J.obj("base_currency_code", J.s(c, "base"), "available_currency_codes", J.a(c, "available_currency_codes"), "exchange_rates", ex));
        });
        s.on("GET", "ext/vaimo-city-manager/indice/{idx}/countries", r -> BackendStub.ok(J.a(cfg, "countries")));
        s.on("GET", "ext/vaimo-city-manager/indice/{idx}/cities/region/{rid}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : J.objs(J.a(cfg, "cities"))) if (r.p.get("rid").equals(J.s(c, "region_id"))) out.add(c);
            return BackendStub.ok(out);
        });
        s.on("GET", "ext/vaimo-delivery/plumrocket/estimate/{id}", r -> {
            JsonObject p = cat.byId(r.p.get("id"));
            if (p == null) throw new Fail(404, "No such product " + r.p.get("id"));
            JsonObject d = J.o(cfg, "delivery");
            JsonObject delivery = new JsonObject();
            if (J.b(J.o(p, "stock"), "is_in_stock", false))
                delivery.add("standard", J.obj("from", workday(J.l(d, "min_days", 1), J.a(d, "holidays")), "to", workday(J.l(d, "max_days", 3), J.a(d, "holidays"))));
            delivery.add("holidays", J.a(d, "holidays"));
            return BackendStub.ok(J.obj("dates", J.obj("delivery", delivery), "regions", J.a(d, "regions")));
        });
        // Qi card
        s.on("GET", "ext/payment-qicard-installment/qicard-identity", r -> {
            long uid = customer(r.q("token"));
            JsonArray items = new JsonArray();
            for (JsonObject c : qiCards.getOrDefault(uid, List.of())) items.add(J.obj("entity_id", J.s(c, "entity_id"), "customer_id", J.s(c, "customer_id"), "identity", J.s(c, "identity")));
            return BackendStub.ok(J.obj("items", items));
        });
        s.on("POST", "ext/payment-qi-card/execute", r -> {
            String entity = J.s(r.json(), "orderId", "");
            JsonObject o = orders.stream().filter(x -> entity.equals(J.s(x, "entity_id"))).findFirst().orElseThrow(() -> new Fail(404, "No such order " + entity));
            JsonObject p = newQiPayment(null, J.s(o, "increment_id"));
            return J.obj("code", 200, "result", J.arr(J.obj("link", payUrl(p), "token", J.s(p, "token"), "transaction", J.s(p, "transaction"), "order", J.s(o, "increment_id"))));
        });
        s.on("POST", "ext/payment-qi-card/webhook", r -> {
            JsonObject b = r.json();
            JsonObject p = qiPayment(J.s(b, "authToken"));
            if (p == null) throw new Fail(404, "Unknown payment");
            if (J.s(b, "orderIncrementId") != null && J.s(p, "order") == null) p.addProperty("order", J.s(b, "orderIncrementId"));
            finishQiPayment(J.s(b, "authToken"), J.l(b, "authStatus", 0) == 1);
            return J.obj("code", 200, "result", new JsonArray());
        });
        s.on("POST", "ext/payment-qi-card/initialize-payment", r -> {
            Long uid = userOf(r.q("token", ""));
            Cart c = uid != null ? activeCart(uid, false) : carts.values().stream().filter(x -> x.active && x.user == null && !x.lines.isEmpty())
                    .max(Comparator.comparingLong(x -> x.updated)).orElse(null);
            if (c == null || c.lines.isEmpty()) throw new Fail(400, "The cart is empty.");
            c.payment = "qicard";
            return J.obj("code", 200, "result", J.arr(payUrl(newQiPayment(c, null))));
        });
        s.on("POST", "ext/payment-qi-card/reset-reserved-order-id", r -> {
            Long uid = userOf(r.q("token", ""));
            Cart c = uid == null ? null : activeCart(uid, false);
            boolean any = false;
            for (JsonObject p : qiPayments.values())
                if (c != null && c.id.equals(J.s(p, "cart")) && "new".equals(J.s(p, "status"))) { p.addProperty("status", "canceled"); any = true; }
            return BackendStub.ok(any || c != null);
        });
        s.on("GET", "ext/payment-qicard-installment/bnpl", r -> {
            JsonObject b = bnpl();
            return BackendStub.ok(J.obj("fees", b.get("fees"), "bnpl_months", b.get("bnpl_months"), "minimum_order_amount", b.get("minimum_order_amount"),
                    "maximum_order_amount", b.get("maximum_order_amount")));
        });
        s.on("POST", "ext/payment-qicard-installment/validate-customer-allowance", r -> {
            long uid = customer(r.q("token"));
            JsonObject b = r.json();
            String number = J.s(b, "identity"), ref = J.s(b, "identityId");
            if (number == null && ref != null)
                number = qiCards.getOrDefault(uid, List.of()).stream().filter(c -> ref.equals(J.s(c, "entity_id"))).map(c -> J.s(c, "number")).findFirst().orElse(null);
            if (number == null || !number.replace(" ", "").matches("\\d{16}")) return BackendStub.ok(J.obj("allowed_payments", new JsonArray(), "message", "The card number is not valid."));
            number = number.replace(" ", "");
            final String num = number;
            if (ref == null && J.b(b, "saveIdentity", false) && qiCards.getOrDefault(uid, List.of()).stream().noneMatch(c -> num.equals(J.s(c, "number")))) addCard(uid, number);
            Cart c = activeCart(uid, true);
            double g = grandTotal(copyWithoutPayment(c));
            JsonObject bn = bnpl();
            if (g < J.d(bn, "minimum_order_amount", 0) || g > J.d(bn, "maximum_order_amount", 0))
                return BackendStub.ok(J.obj("allowed_payments", new JsonArray(), "message", "Installments are available for orders from "
                        + J.d(bn, "minimum_order_amount", 0) + " to " + J.d(bn, "maximum_order_amount", 0) + " USD."));
            JsonArray allowed = new JsonArray();      // monthly payments in IQD, the currency of the card
            double iqd = J.d(J.o(J.o(cfg, "currency"), "rates"), "IQD", 1);
            for (JsonElement m : J.a(bn, "months"))
                allowed.add(J.obj("count", m.getAsString(), "payment", String.format(Locale.ROOT, "%.0f", g * iqd * (1 + J.d(bn, "fees", 0) / 100) / m.getAsInt())));
            String session = token("bnpl");
            bnplSessions.put(session, J.obj("user", uid, "cart", c.id, "card", number, "allowed", allowed));
            String ph = phone(users.get(uid));
            return BackendStub.ok(J.obj("allowed_payments", allowed, "session_id", session,
                    "phone_number", ph.length() > 7 ? ph.substring(0, 6) + "****" + ph.substring(ph.length() - 3) : ph, "message", ""));
        });
        s.on("POST", "ext/payment-qicard-installment/validate-installment", r -> {
            long uid = customer(r.q("token"));
            JsonObject b = r.json();
            JsonObject ses = bnplSessions.get(J.s(b, "sessionId", ""));
            if (ses == null || J.l(ses, "user", 0) != uid) throw new Fail(400, "The installment session is not valid.");
            String months = J.s(b, "countOfMonth", "");
            if (J.objs(J.a(ses, "allowed")).stream().noneMatch(a -> months.equals(J.s(a, "count")))) return BackendStub.ok(false);
            ses.addProperty("months", months);
            ses.addProperty("otp", sendOtp(phone(users.get(uid))));
            return BackendStub.ok(true);
        });
    }

    private static String workday(long days, JsonArray holidays) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (long n = 0; n < days; ) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            if (c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY && !holidays.contains(new JsonPrimitive(day.format(c.getTime())))) n++;
        }
        return day.format(c.getTime()) + " 18:00:00";
    }
}
