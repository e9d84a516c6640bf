// Part of the stand-in for the shop's backend (see BackendStub): the catalog indices (products, categories,
// attributes, reviews, CMS blocks), an evaluator for the ElasticSearch query subset the app sends, the text
// search / autocomplete, and the content endpoints built from the catalog.
package com.talrovik.stub;

import com.google.gson.*;
import com.talrovik.stub.BackendStub.Fail;
import com.talrovik.stub.BackendStub.Req;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

/**
 * Turns the loaded data set into in-memory search documents for products, categories, attributes
 * and brands, and answers the catalog routes from them. The constructor seeds stock from the data
 * and calls rebuild(); sell() lowers stock, adds sales and rebuilds again, so each document always
 * shows current stock, in-stock state and sales. search() filters an index with matches(), then
 * sorts, pages, trims fields and aggregates; klevu() ranks products by word prefixes and adds a
 * category facet. routes() registers handlers on BackendStub, whose handle() runs them while
 * holding the BackendStub lock.
 */
final class Catalog {
    private final JsonObject data, content;
    /**
     * Seeded once from the data set, for parents and children alike; rebuild() does not reset it,
     * so sales made through sell() persist.
     */
    private final Map<String, Integer> stock = new HashMap<>();   // sku -> qty on hand
    /**
     * For a child SKU the parent's id is used, so all variants of one product add to one total;
     * product() adds it to the data set's own sales figure.
     */
    private final Map<String, Integer> sold = new HashMap<>();    // parent id -> qty ordered here
    /**
     * Keys are lower-cased terms from full searches, not autocomplete; insertion order decides
     * ties in popularSearches(), since the sort there is stable.
     */
    private final Map<String, Integer> searches = new LinkedHashMap<>();
    /**
     * Starts as a deep copy of the data set's reviews, so reviews added later never change the
     * data set itself.
     */
    final List<JsonObject> reviews = new ArrayList<>();
    final List<JsonObject> priceMatches = new ArrayList<>();
    /**
     * Each list is replaced whole by rebuild() rather than edited in place, so a list taken
     * earlier keeps its old documents.
     */
    List<JsonObject> products = List.of(), categories = List.of(), attributes = List.of(), brands = List.of();
    /**
     * Keys are the string forms of sku and id; parentOf maps a child SKU to its parent document.
     */
    private final Map<String, JsonObject> bySku = new HashMap<>(), byId = new HashMap<>(), parentOf = new HashMap<>();

    Catalog(JsonObject data, JsonObject content) {
        this.data = data;
        this.content = content;
        // A SKU listed twice keeps the quantity of its last entry.
        for (JsonObject p : J.objs(J.a(data, "products"))) {
            stock.put(J.s(p, "sku"), (int) J.l(p, "qty", 0));
            for (JsonObject c : J.objs(J.a(p, "children"))) stock.put(J.s(c, "sku"), (int) J.l(c, "qty", 0));
        }
        reviews.addAll(J.objs(J.a(data, "reviews").deepCopy()));
        rebuild();
    }

    // ---------------------------------------------------------------- documents

    /** Rebuilds every document from the data set and the current stock and sales. */
    void rebuild() {
        // Brands go first because the brand attribute's options are built from them below.
        brands = new ArrayList<>();
        for (JsonObject b : J.objs(J.a(data, "brands"))) {
            JsonObject d = b.deepCopy();
            // A brand without its own alt text uses its title.
            if (!d.has("small_image_alt")) d.addProperty("small_image_alt", J.s(b, "title"));
            brands.add(d);
        }
        attributes = new ArrayList<>();
        for (JsonObject a : J.objs(J.a(data, "attributes"))) {
            JsonObject d = a.deepCopy();
            // The brand attribute's options always come from the brand list (label from title,
            // sort order from slider_position), never from the options in the attribute data.
            if (J.s(a, "attribute_code").equals("brand")) {
                JsonArray opts = new JsonArray();
                for (JsonObject b : brands) opts.add(J.obj("label", J.s(b, "title"), "value", J.s(b, "value"), "sort_order", b.get("slider_position")));
                d.add("options", opts);
            }
            attributes.add(d);
        }
        // LinkedHashMap keeps the data set's category order; a category without an id is keyed 0.
        Map<Long, JsonObject> rawCats = new LinkedHashMap<>();
        for (JsonObject c : J.objs(J.a(data, "categories"))) rawCats.put(J.l(c, "id", 0), c);
        // Cleared because rebuild() runs again after each sale; without this, SKUs or ids dropped
        // from the data would stay reachable.
        bySku.clear(); byId.clear(); parentOf.clear();
        List<JsonObject> docs = new ArrayList<>();
        for (JsonObject p : J.objs(J.a(data, "products"))) {
            List<JsonObject> kids = new ArrayList<>();
            // Children are built before their parent because the parent's final price, quantity
            // and in-stock flag are read from the children's documents.
            for (JsonObject c : J.objs(J.a(p, "children"))) kids.add(product(c, p, List.of(), rawCats));
            JsonObject parent = product(p, null, kids, rawCats);
            docs.add(parent);
            // The product list holds each parent followed by its children; children get visibility
            // 1, so listing, counting and text search leave them out.
            for (JsonObject k : kids) { docs.add(k); parentOf.put(J.s(k, "sku"), parent); }
        }
        // If two documents share a SKU or id, the later one wins the lookup.
        for (JsonObject d : docs) { bySku.put(J.s(d, "sku"), d); byId.put(J.s(d, "id"), d); }
        products = docs;
        // Categories are built after products is set, because category() counts the products of
        // each category.
        List<JsonObject> cats = new ArrayList<>();
        for (JsonObject c : rawCats.values()) cats.add(category(c, rawCats));
        categories = cats;
    }

    private JsonObject product(JsonObject p, JsonObject parent, List<JsonObject> kids, Map<Long, JsonObject> cats) {
        // A child falls back to its parent for status, sale limits, categories, images, texts,
        // sales and attribute values; a product without a parent falls back to itself.
        JsonObject inherit = parent == null ? p : parent;
        JsonObject d = new JsonObject();
        String sku = J.s(p, "sku"), id = J.s(p, "id");
        d.addProperty("id", Long.parseLong(id));
        d.addProperty("sku", sku);
        d.addProperty("name", J.s(p, "name"));
        d.addProperty("type_id", J.s(p, "type_id", "simple"));
        d.addProperty("status", J.l(p, "status", J.l(inherit, "status", 1)));
        // Children are always 1 (not listed on their own); other products default to 4.
        d.addProperty("visibility", parent != null ? 1 : J.l(p, "visibility", 4));
        double price = J.d(p, "price", 0);
        Double special = p.has("special_price") ? J.d(p, "special_price", 0) : null;
        String from = J.s(p, "special_from_date"), to = J.s(p, "special_to_date");
        // The special price applies only inside its date window and below the regular price: price
        // 100 with special 80 in the window gives 80; special 120 or a past window gives 100.
        boolean onOffer = special != null && special > 0 && special < price && inWindow(from, to);
        double fin = onOffer ? special : price;
        // A parent's final price is the cheapest child's final price, e.g. children at 90 and 75
        // give 75, whatever the parent's own special price.
        if (!kids.isEmpty()) fin = kids.stream().mapToDouble(k -> J.d(k, "final_price", 0)).min().orElse(fin);
        d.addProperty("price", price);
        d.addProperty("regular_price", price);
        d.addProperty("original_price", price);
        // Prices carry no tax here: the incl-tax values equal the plain ones and every tax field
        // is 0.
        d.addProperty("priceInclTax", price);
        d.addProperty("priceTax", 0);
        d.addProperty("final_price", fin);
        d.addProperty("finalPrice", fin);
        d.addProperty("finalPriceInclTax", fin);
        if (special != null) {
            // The special price is shown even when it is not in force; only final_price tells
            // whether it applies.
            d.addProperty("special_price", special);
            d.addProperty("specialPriceInclTax", special);
            d.addProperty("specialPriceTax", 0);
        }
        if (from != null) d.addProperty("special_from_date", from);
        if (to != null) d.addProperty("special_to_date", to);
        // Own max_sale_qty, else the parent's, else 100.
        int qty, max = (int) J.l(p, "max_sale_qty", J.l(inherit, "max_sale_qty", 100));
        boolean inStock;
        // A simple product or child is in stock only with a quantity above 0; a zero or negative
        // count is out of stock.
        if (kids.isEmpty()) { qty = stock.getOrDefault(sku, 0); inStock = qty > 0; }
        else {
            // A parent's quantity is the sum of its children's, and it is in stock as soon as one
            // child is.
            qty = kids.stream().mapToInt(k -> J.o(k, "stock").get("qty").getAsInt()).sum();
            inStock = kids.stream().anyMatch(k -> J.o(k, "stock").get("is_in_stock").getAsBoolean());
        }
        d.add("stock", J.obj("is_in_stock", inStock, "qty", qty, "max_sale_qty", max, "min_sale_qty", 1, "product_id", Long.parseLong(id)));
        // Category ids always come from the parent for a child; ids without a known category stay
        // in category_ids but get no entry in category.
        JsonArray catIds = J.a(inherit, "category_ids"), catList = new JsonArray();
        for (JsonElement c : catIds) {
            JsonObject cat = cats.get(c.getAsLong());
            if (cat != null) catList.add(J.obj("category_id", c.getAsLong(), "name", J.s(cat, "name"), "url_key", J.s(cat, "url_key")));
        }
        d.add("category_ids", catIds.deepCopy());
        d.add("category", catList);
        // Every attribute code defined in the data set is copied from the product or else its
        // parent; price is skipped so the computed price above is not overwritten.
        for (JsonObject a : J.objs(J.a(data, "attributes"))) {
            String code = J.s(a, "attribute_code");
            JsonElement v = J.get(p, code) != null ? J.get(p, code) : J.get(inherit, code);
            if (v != null && !code.equals("price")) d.add(code, v.deepCopy());
        }
        String image = J.s(p, "image", J.s(inherit, "image"));
        d.addProperty("image", image);
        d.addProperty("thumbnail", image);
        d.addProperty("small_image", image);
        JsonArray gallery = new JsonArray();
        // The main image is always position 1; parent gallery images follow as 2, 3 and so on, and
        // a video, if any, comes last with the main image as its still.
        gallery.add(J.obj("image", image, "pos", 1, "typ", "image", "lab", J.s(p, "name"), "vid", null));
        for (JsonElement g : J.a(inherit, "gallery")) gallery.add(J.obj("image", g.getAsString(), "pos", gallery.size() + 1, "typ", "image", "lab", "", "vid", null));
        String video = J.s(inherit, "video");
        if (video != null) gallery.add(J.obj("image", image, "pos", gallery.size() + 1, "typ", "external-video", "lab", "",
                "vid", J.obj("video_id", video, "title", J.s(inherit, "name"), "type", "youtube", "url", "https://www.youtube.com/watch?v=" + video)));
        d.add("media_gallery", gallery);
        // Example: name "Smart TV 55\"" with id 12 becomes "smart-tv-55-" after the first replace,
        // "smart-tv-55" after trimming the dashes, and "smart-tv-55-12" in the end.
        d.addProperty("url_key", J.s(p, "name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "") + "-" + id);
        // Each text field takes the product's value, else the parent's, and is left out when
        // neither has one.
        for (String k : List.of("description", "short_description", "seller", "warranty_provider", "product_warranty", "return_exchange",
                "updated_at", "news_from_date", "news_to_date"))
            if (J.s(p, k, J.s(inherit, k)) != null) d.addProperty(k, J.s(p, k, J.s(inherit, k)));
        // created_at takes updated_at, or a fixed default when that is missing.
        d.addProperty("created_at", J.s(inherit, "updated_at", "2024-01-01 00:00:00"));
        // For a child, inherit is the parent, so a child shows the parent's sales; data sales 10
        // plus 3 sold here gives 13.
        d.addProperty("sales", J.l(inherit, "sales", 0) + sold.getOrDefault(J.s(inherit, "id"), 0));
        d.addProperty("flix", J.b(inherit, "flix", false));
        JsonArray links = new JsonArray();
        // Links are not inherited, and their positions run 1, 2, 3 in list order.
        for (JsonElement l : J.a(p, "links")) links.add(J.obj("linked_product_sku", l.getAsString(), "link_type", "related", "position", links.size() + 1));
        d.add("product_links", links);
        JsonArray children = new JsonArray(), options = new JsonArray();
        for (JsonObject k : kids) children.add(k.deepCopy());
        // For each configurable attribute, the options list the distinct child values in child
        // order; a value without a label in the attribute's options is shown as the raw value.
        for (JsonElement codeEl : J.a(p, "configurable")) {
            String code = codeEl.getAsString();
            JsonObject attr = attribute(code);
            JsonArray values = new JsonArray(), ids = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject k : kids) {
                String v = J.s(k, code);
                // A child that lacks the attribute, or repeats a value already seen, adds no
                // option.
                if (v == null || !seen.add(v)) continue;
                ids.add(k.get(code));
                values.add(J.obj("value_index", v, "label", optionLabel(attr, v)));
            }
            // E.g. a configurable code color gives color_options, the raw child values.
            d.add(code + "_options", ids);
            options.add(J.obj("id", options.size() + 1, "attribute_id", J.l(attr, "attribute_id", 0), "attribute_code", code,
                    "label", J.s(attr, "frontend_label", code), "product_id", Long.parseLong(id), "values", values));
        }
        d.add("configurable_children", children);
        // configurable_children is always present (empty for simple products);
        // configurable_options only when there are children.
        if (!kids.isEmpty()) d.add("configurable_options", options);
        return d;
    }

    private JsonObject category(JsonObject c, Map<Long, JsonObject> cats) {
        long id = J.l(c, "id", 0);
        JsonObject d = c.deepCopy();
        if (!d.has("is_active")) d.addProperty("is_active", true);
        int level = 0;
        StringBuilder path = new StringBuilder(String.valueOf(id));
        // Walks up parent ids while the parent is a known category. Example: 5 under 3 under 2,
        // with 2's parent unknown, gives level 3 and path "1/2/3/5".
        for (JsonObject cur = c; cats.containsKey(J.l(cur, "parent_id", 0)); cur = cats.get(J.l(cur, "parent_id", 0))) {
            level++;
            path.insert(0, J.l(cur, "parent_id", 0) + "/");
        }
        d.addProperty("level", level + 1);
        d.addProperty("path", "1/" + path);
        JsonArray kids = new JsonArray();
        // Only active direct children are listed, by position; each child's own children_count
        // counts all its direct children, active or not.
        cats.values().stream().filter(k -> J.l(k, "parent_id", 0) == id && J.b(k, "is_active", true))
                .sorted(Comparator.comparingLong(k -> J.l(k, "position", 0)))
                .forEach(k -> kids.add(J.obj("id", J.l(k, "id", 0), "name", J.s(k, "name"), "position", J.l(k, "position", 0), "url_key", J.s(k, "url_key"),
                        "children_count", cats.values().stream().filter(g -> J.l(g, "parent_id", 0) == J.l(k, "id", 0)).count())));
        d.add("children_data", kids);
        d.addProperty("children_count", kids.size());
        // Counts only products that are listed and enabled (children are excluded); ids compare
        // through norm, so 5, "5" and 5.0 all match.
        List<JsonObject> inCat = products.stream().filter(p -> J.l(p, "visibility", 1) > 1 && J.l(p, "status", 1) == 1
                && values(p, "category_ids").stream().anyMatch(v -> norm(v).equals(String.valueOf(id)))).toList();
        d.addProperty("product_count", inCat.size());
        JsonArray items = new JsonArray();
        // Brand values are sorted as strings, so "10" comes before "9"; Long.parseLong needs them
        // to be numeric.
        for (String b : inCat.stream().map(p -> J.s(p, "brand")).filter(Objects::nonNull).distinct().sorted().toList())
            items.add(J.obj("category_id", id, "brand_id", Long.parseLong(b), "position", items.size() + 1));
        d.add("category_brand", J.obj("items", items));
        d.addProperty("include_in_menu", 1);
        return d;
    }

    JsonObject attribute(String code) {
        // An unknown code gives an empty object, so callers fall back to their defaults instead of
        // failing.
        return attributes.stream().filter(a -> code.equals(J.s(a, "attribute_code"))).findFirst().orElse(new JsonObject());
    }

    private static String optionLabel(JsonObject attr, String v) {
        for (JsonObject o : J.objs(J.a(attr, "options"))) if (v.equals(J.s(o, "value"))) return J.s(o, "label");
        return v;
    }

    static boolean inWindow(String from, String to) {
        long now = System.currentTimeMillis();
        Long f = date(from), t = date(to);
        // A missing or unparsable bound leaves that side open. The end date parses as the start of
        // its day, so adding 86,400,000 ms keeps the offer on through that whole day.
        return (f == null || f <= now) && (t == null || t + 86_400_000L > now);
    }

    JsonObject bySku(String sku) { return sku == null ? null : bySku.get(sku); }
    JsonObject byId(String id) { return id == null ? null : byId.get(id); }
    JsonObject parentOf(String sku) { return parentOf.get(sku); }
    /**
     * An unknown SKU has 0 on hand.
     */
    int qty(String sku) { return stock.getOrDefault(sku, 0); }

    /** Takes ordered quantities off the stock and counts them as sales. */
    void sell(Map<String, Integer> lines) {
        lines.forEach((sku, q) -> {
            // An unknown SKU starts at 0, so a sale takes it below zero.
            stock.merge(sku, -q, Integer::sum);
            JsonObject parent = parentOf(sku);
            sold.merge(parent != null ? J.s(parent, "id") : J.s(bySku(sku), "id"), q, Integer::sum);
        });
        // The full rebuild lets documents, category counts and best seller lists show the new
        // stock and sales on the next request.
        rebuild();
    }

    /**
     * A document without visibility counts as 1 and so is not visible.
     */
    boolean visible(JsonObject p) { return J.l(p, "visibility", 1) > 1 && J.l(p, "status", 1) == 1; }

    // ---------------------------------------------------------------- query evaluation

    List<JsonObject> index(String type) {
        // An empty type means product; CMS blocks are read from the content data on each call.
        return switch (type) {
            case "product", "" -> products;
            case "category" -> categories;
            case "attribute" -> attributes;
            case "review" -> reviews;
            case "cms_block" -> J.objs(J.a(content, "cms_blocks"));
            default -> throw new Fail(404, "no such index type: " + type);
        };
    }

    /** Evaluates an ElasticSearch request body (plus URL parameters) over one index and answers ES 5 style. */
    JsonObject search(String type, String index, JsonObject body, Map<String, String> params) {
        // A missing query matches every document.
        JsonElement query = body.get("query");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : index(type)) if (matches(query, d)) hits.add(d);
        List<String[]> sort = sortSpec(params.get("sort"), body.get("sort"));
        if (!sort.isEmpty()) hits.sort(comparator(sort));
        else {
            // Without a sort, hits follow the order of the ids the caller gave. Example: terms id
            // [7, 3] returns 7 before 3; a hit whose id is not in the list gets index -1 and comes
            // first.
            List<String> ids = idTerms(query);
            if (ids != null) hits.sort(Comparator.comparingInt(d -> ids.indexOf(norm(d.get("id")))));
        }
        // URL parameters take precedence over the body; the defaults are from 0 and size 10.
        int from = num(params.get("from"), body.has("from") ? body.get("from").getAsInt() : 0);
        int size = num(params.get("size"), body.has("size") ? body.get("size").getAsInt() : 10);
        List<String> inc = new ArrayList<>(), exc = new ArrayList<>();
        // A _source URL parameter is read as a list of fields to include, like _source_include.
        for (String k : List.of("_source_include", "_source_includes", "_source")) split(params.get(k), inc);
        for (String k : List.of("_source_exclude", "_source_excludes")) split(params.get(k), exc);
        JsonElement src = body.get("_source");
        if (src != null && src.isJsonArray()) src.getAsJsonArray().forEach(e -> inc.add(e.getAsString()));
        if (src != null && src.isJsonObject()) {
            J.a(src.getAsJsonObject(), "includes").forEach(e -> inc.add(e.getAsString()));
            J.a(src.getAsJsonObject(), "excludes").forEach(e -> exc.add(e.getAsString()));
        }
        JsonArray out = new JsonArray();
        // Paging is clamped to the hits: a from past the end or a negative size gives an empty
        // page.
        for (JsonObject d : hits.subList(Math.min(from, hits.size()), Math.min(hits.size(), from + Math.max(size, 0)))) {
            // Documents are deep-copied or projected, so removing fields never alters the index.
            JsonObject s = inc.isEmpty() ? d.deepCopy() : project(d, inc);
            for (String e : exc) remove(s, e.split("\\."), 0);
            // Hits without an id use identifier, then attribute_code, which fits CMS blocks and
            // attributes.
            out.add(J.obj("_index", index, "_type", type.isEmpty() ? "product" : type, "_id", J.s(d, "id", J.s(d, "identifier", J.s(d, "attribute_code"))), "_score", 1.0, "_source", s));
        }
        // The total counts every match, not just the page; max_score is null when nothing matched.
        JsonObject res = J.obj("took", 1, "timed_out", false, "_shards", J.obj("total", 1, "successful", 1, "skipped", 0, "failed", 0),
                "hits", J.obj("total", hits.size(), "max_score", hits.isEmpty() ? null : 1.0, "hits", out));
        JsonObject aggs = J.o(body, "aggs") != null ? J.o(body, "aggs") : J.o(body, "aggregations");
        if (aggs != null && !aggs.keySet().isEmpty()) {
            JsonObject ra = new JsonObject();
            // Aggregations run over all matches, not just the returned page.
            for (String name : aggs.keySet()) ra.add(name, aggregate(aggs.getAsJsonObject(name), hits));
            res.add("aggregations", ra);
        }
        return res;
    }

    private static void split(String v, List<String> into) {
        if (v == null) return;
        for (String s : v.split(",")) if (!s.isBlank()) into.add(s.trim());
    }

    /** Leading integer of a URL parameter ("50?_source_exclude=..." is 50), or the default. */
    static int num(String v, int def) {
        // Example: "50?_source_exclude=x" gives 50; "abc" and "-5" give the default, since a
        // leading minus is not a digit.
        if (v == null) return def;
        int i = 0;
        while (i < v.length() && Character.isDigit(v.charAt(i))) i++;
        return i == 0 ? def : Integer.parseInt(v.substring(0, i));
    }

    private static List<JsonElement> clauses(JsonElement e) {
        List<JsonElement> r = new ArrayList<>();
        // A single clause becomes a one-item list; JSON nulls and a missing value become empty
        // lists.
        if (e == null || e.isJsonNull()) return r;
        if (e.isJsonArray()) { for (JsonElement x : e.getAsJsonArray()) if (x != null && !x.isJsonNull()) r.add(x); }
        else r.add(e);
        return r;
    }

    boolean matches(JsonElement q, JsonObject doc) {
        if (q == null || q.isJsonNull()) return true;
        if (!q.isJsonObject()) throw new Fail(400, "query clause must be an object: " + q);
        JsonObject qo = q.getAsJsonObject();
        // An empty object matches everything; only the first key of a clause is read, so any
        // further keys are ignored.
        if (qo.keySet().isEmpty()) return true;
        String kind = qo.keySet().iterator().next();
        JsonElement arg = qo.get(kind);
        switch (kind) {
            case "bool": {
                JsonObject b = arg.getAsJsonObject();
                List<JsonElement> must = clauses(b.get("must")), filter = clauses(b.get("filter")),
                        should = clauses(b.get("should")), not = clauses(b.get("must_not"));
                for (JsonElement c : must) if (!matches(c, doc)) return false;
                for (JsonElement c : filter) if (!matches(c, doc)) return false;
                for (JsonElement c : not) if (matches(c, doc)) return false;
                // The value is read as a string through num, so 1, "1" and "75%" are all accepted.
                // Example: "75%" gives 75, which the cap below turns into all of the should
                // clauses.
                int msm = b.has("minimum_should_match") ? num(b.get("minimum_should_match").getAsString(), 0)
                        : (must.isEmpty() && filter.isEmpty() && !should.isEmpty() ? 1 : 0);
                int n = 0;
                for (JsonElement c : should) if (matches(c, doc)) n++;
                return n >= Math.min(msm, should.size()); // as ES: minimum_should_match is capped by the number of should clauses
            }
            case "term": case "terms": {
                JsonObject t = arg.getAsJsonObject();
                // The field is the first key that is not boost; an object value carries its term
                // under value.
                String field = t.keySet().stream().filter(k -> !k.equals("boost")).findFirst().orElseThrow();
                JsonElement want = t.get(field);
                if (want.isJsonObject()) want = want.getAsJsonObject().get("value");
                Set<String> w = clauses(want).stream().map(Catalog::norm).collect(Collectors.toSet());
                // Matches when any value at the path equals any wanted term after norm, so
                // {"visibility": "4"} matches 4.0.
                return values(doc, field).stream().anyMatch(v -> w.contains(norm(v)));
            }
            case "ids":
                return clauses(arg.getAsJsonObject().get("values")).stream().map(Catalog::norm).anyMatch(v -> v.equals(norm(doc.get("id"))));
            case "range": {
                JsonObject t = arg.getAsJsonObject();
                String field = t.keySet().iterator().next();
                JsonObject r = t.getAsJsonObject(field);
                // A document value matches only if it meets every gt/gte/lt/lte bound given; other
                // keys such as format are skipped.
                return values(doc, field).stream().anyMatch(v -> {
                    for (String op : r.keySet()) {
                        if (!List.of("gt", "gte", "lt", "lte").contains(op)) continue;
                        int c = compare(v, r.get(op));
                        if (op.equals("gt") && c <= 0 || op.equals("gte") && c < 0 || op.equals("lt") && c >= 0 || op.equals("lte") && c > 0) return false;
                    }
                    return true;
                });
            }
            case "match": case "match_phrase": {
                JsonObject t = arg.getAsJsonObject();
                String field = t.keySet().iterator().next();
                JsonElement qv = t.get(field);
                // The query text is URL-decoded and lower-cased before matching.
                String text = decode(qv.isJsonObject() ? J.s(qv.getAsJsonObject(), "query") : qv.getAsString()).toLowerCase(Locale.ROOT);
                List<String> words = words(text);
                return values(doc, field).stream().anyMatch(v -> {
                    String s = v.getAsString().toLowerCase(Locale.ROOT);
                    // A value matches if it equals the whole text, or contains every query word as
                    // a whole word in any order; so match_phrase does not check word order either.
                    // Text made only of punctuation needs an exact match.
                    return s.equals(text) || !words.isEmpty() && words(s).containsAll(words);
                });
            }
            case "match_all": return true;
            case "exists": return !values(doc, J.s(arg.getAsJsonObject(), "field")).isEmpty();
            case "prefix": {
                JsonObject t = arg.getAsJsonObject();
                String field = t.keySet().iterator().next();
                String pre = t.get(field).isJsonObject() ? J.s(t.getAsJsonObject(field), "value") : t.get(field).getAsString();
                // Case-sensitive, on the raw string of each value.
                return values(doc, field).stream().anyMatch(v -> v.getAsString().startsWith(pre));
            }
            default: throw new Fail(400, "unsupported query: " + kind);
        }
    }

    static String decode(String s) {
        // Turning "+" into %2B keeps a plus sign from decoding as a space: "a+b%20c" gives "a+b
        // c". A bad percent escape returns the input unchanged.
        try { return java.net.URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { return s; }
    }

    static List<String> words(String s) {
        // Splits on spaces and punctuation: "USB-C 3.0" gives usb, c, 3 and 0.
        return Arrays.stream(s.toLowerCase(Locale.ROOT).split("[\\s\\p{Punct}]+")).filter(w -> !w.isEmpty()).toList();
    }

    /** All primitive values at a dotted path, descending through objects and arrays. */
    static List<JsonElement> values(JsonObject doc, String path) {
        // Example: "category.name" on a document with an array of categories gives every category
        // name; objects found at the end of the path are left out.
        List<JsonElement> out = new ArrayList<>();
        collect(doc, path.split("\\."), 0, out);
        return out;
    }

    private static void collect(JsonElement cur, String[] parts, int i, List<JsonElement> out) {
        if (cur == null || cur.isJsonNull()) return;
        // Arrays are walked at any depth without using up a path part.
        if (cur.isJsonArray()) { for (JsonElement e : cur.getAsJsonArray()) collect(e, parts, i, out); return; }
        if (i == parts.length) { if (cur.isJsonPrimitive()) out.add(cur); return; }
        if (cur.isJsonObject()) collect(cur.getAsJsonObject().get(parts[i]), parts, i + 1, out);
    }

    /** Type-lenient value key: 12 = "12" = 12.0, true = "true" = 1 = "1". */
    static String norm(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        // An object or array throws here rather than giving a key.
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? "1" : "0";
        String s = p.getAsString();
        if (s.equalsIgnoreCase("true")) return "1";
        if (s.equalsIgnoreCase("false")) return "0";
        // Only strings that start with a digit or minus and are shorter than 20 characters are
        // read as numbers, so "12.00" gives "12", while "12ab" fails to parse and stays as it is.
        if (!s.isEmpty() && (Character.isDigit(s.charAt(0)) || s.charAt(0) == '-') && s.length() < 20) {
            try { return new BigDecimal(s).stripTrailingZeros().toPlainString(); } catch (NumberFormatException ignored) { }
        }
        return s;
    }

    private static Double number(JsonElement e) {
        // Any value whose string form is not a number, or that has no string form, gives null.
        try { return Double.parseDouble(e.getAsString()); } catch (RuntimeException ex) { return null; }
    }

    static Long date(String s) {
        if (s == null || s.isEmpty()) return null;
        // Each pattern is strict and must use up the whole string; without the index check, the
        // date-only pattern would accept the date part of a longer timestamp. The default time
        // zone applies.
        for (String f : List.of("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(f);
                df.setLenient(false);
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = df.parse(s, pos);
                if (d != null && pos.getIndex() == s.length()) return d.getTime();
            } catch (RuntimeException ignored) { }
        }
        return null;
    }

    static int compare(JsonElement a, JsonElement b) {
        // Numbers compare as numbers, then two dates as dates; anything else, including a number
        // against text, compares as strings.
        Double x = number(a), y = number(b);
        if (x != null && y != null) return Double.compare(x, y);
        Long dx = date(a.getAsString()), dy = date(b.getAsString());
        if (dx != null && dy != null) return Long.compare(dx, dy);
        return a.getAsString().compareTo(b.getAsString());
    }

    private static List<String[]> sortSpec(String param, JsonElement body) {
        List<String[]> r = new ArrayList<>();
        // Example: "price:desc,name" gives price descending, then name ascending; URL keys come
        // before body keys, so they decide first.
        if (param != null) for (String s : param.split(",")) {
            if (s.isBlank()) continue;
            String[] fd = s.trim().split(":");
            r.add(new String[]{fd[0], fd.length > 1 ? fd[1] : "asc"});
        }
        for (JsonElement e : clauses(body)) {
            // The body may give "field", "field:dir", {field: "desc"} or {field: {order: "desc"}}.
            if (e.isJsonPrimitive()) { String[] fd = e.getAsString().split(":"); r.add(new String[]{fd[0], fd.length > 1 ? fd[1] : "asc"}); continue; }
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                r.add(new String[]{en.getKey(), v.isJsonObject() ? J.s(v.getAsJsonObject(), "order", "asc") : v.getAsString()});
            }
        }
        // _score is dropped, since every hit scores 1.0.
        r.removeIf(s -> s[0].equals("_score"));
        return r;
    }

    private static Comparator<JsonObject> comparator(List<String[]> spec) {
        return (a, b) -> {
            for (String[] s : spec) {
                List<JsonElement> va = values(a, s[0]), vb = values(b, s[0]);
                // Only the first value of a field is compared; a document without the field sorts
                // last in either direction.
                if (va.isEmpty() || vb.isEmpty()) { if (va.isEmpty() != vb.isEmpty()) return va.isEmpty() ? 1 : -1; continue; }
                int c = compare(va.get(0), vb.get(0));
                // Only "desc", in any case, reverses the order; any other direction is ascending.
                if (c != 0) return s[1].equalsIgnoreCase("desc") ? -c : c;
            }
            return 0;
        };
    }

    /** The id list of the first `terms: {id: [...]}` clause, used to keep the caller's order when no sort is asked. */
    private static List<String> idTerms(JsonElement q) {
        // Searches depth-first and takes the first terms clause on id wherever it sits, even
        // inside must_not.
        if (q == null) return null;
        if (q.isJsonArray()) { for (JsonElement e : q.getAsJsonArray()) { List<String> r = idTerms(e); if (r != null) return r; } return null; }
        if (!q.isJsonObject()) return null;
        JsonObject o = q.getAsJsonObject();
        if (J.o(o, "terms") != null && J.get(J.o(o, "terms"), "id") != null)
            return clauses(J.o(o, "terms").get("id")).stream().map(Catalog::norm).toList();
        for (String k : o.keySet()) { List<String> r = idTerms(o.get(k)); if (r != null) return r; }
        return null;
    }

    private static JsonObject aggregate(JsonObject agg, List<JsonObject> hits) {
        JsonObject terms = J.o(agg, "terms");
        // Only terms aggregations are supported; any other kind answers 400.
        if (terms == null) throw new Fail(400, "only terms aggregations are supported");
        String field = J.s(terms, "field");
        int size = (int) J.l(terms, "size", 10);
        Map<String, JsonElement> keys = new HashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        for (JsonObject d : hits) {
            // A document counts once per distinct key, even when a field holds a value twice.
            Set<String> seen = new HashSet<>();
            for (JsonElement v : values(d, field)) {
                String k = norm(v);
                if (!seen.add(k)) continue;
                // The bucket key is the first value seen, with booleans given as 1 or 0.
                keys.putIfAbsent(k, v.getAsJsonPrimitive().isBoolean() ? new JsonPrimitive(v.getAsBoolean() ? 1 : 0) : v);
                counts.merge(k, 1, Integer::sum);
            }
        }
        List<String> order = new ArrayList<>(counts.keySet());
        // Buckets go by count descending, then key ascending. Example: red, blue, red with size 1
        // gives the bucket red with 2 and sum_other_doc_count 1.
        order.sort(Comparator.<String>comparingInt(counts::get).reversed().thenComparing((x, y) -> compare(keys.get(x), keys.get(y))));
        JsonArray buckets = new JsonArray();
        int other = 0;
        for (int i = 0; i < order.size(); i++) {
            if (i < size) buckets.add(J.obj("key", keys.get(order.get(i)), "doc_count", counts.get(order.get(i))));
            else other += counts.get(order.get(i));
        }
        return J.obj("doc_count_error_upper_bound", 0, "sum_other_doc_count", other, "buckets", buckets);
    }

    private static JsonObject project(JsonObject src, List<String> paths) {
        JsonObject out = new JsonObject();
        // Example: "category.name" on a list of categories gives a list of objects that hold only
        // name.
        for (String p : paths) copy(src, out, p.split("\\."), 0);
        return out;
    }

    private static void copy(JsonObject src, JsonObject dst, String[] parts, int i) {
        JsonElement e = src.get(parts[i]);
        if (e == null) return;
        if (i == parts.length - 1) { dst.add(parts[i], e.deepCopy()); return; }
        if (e.isJsonObject()) {
            JsonObject sub = dst.has(parts[i]) ? dst.getAsJsonObject(parts[i]) : new JsonObject();
            dst.add(parts[i], sub);
            copy(e.getAsJsonObject(), sub, parts, i + 1);
        } else if (e.isJsonArray()) {
            JsonArray sa = e.getAsJsonArray(), da = dst.has(parts[i]) ? dst.getAsJsonArray(parts[i]) : new JsonArray();
            // A new target array gets one empty object per source element; a later path reuses it,
            // so two paths into one array merge into the same objects.
            if (!dst.has(parts[i])) { for (int k = 0; k < sa.size(); k++) da.add(new JsonObject()); dst.add(parts[i], da); }
            for (int k = 0; k < sa.size(); k++)
                if (sa.get(k).isJsonObject()) copy(sa.get(k).getAsJsonObject(), da.get(k).getAsJsonObject(), parts, i + 1);
        }
    }

    private static void remove(JsonElement cur, String[] parts, int i) {
        if (cur == null) return;
        if (cur.isJsonArray()) { for (JsonElement e : cur.getAsJsonArray()) remove(e, parts, i); return; }
        if (!cur.isJsonObject()) return;
        // Paths run through arrays at any level; a part that is missing on the way simply stops
        // the walk.
        if (i == parts.length - 1) cur.getAsJsonObject().remove(parts[i]);
        else remove(cur.getAsJsonObject().get(parts[i]), parts, i + 1);
    }

    // ---------------------------------------------------------------- text search (Klevu-style)

    private String text(JsonObject p) {
        // The searchable text is name, SKU, the title of each brand whose value equals the
        // product's brand, and the category names.
        StringBuilder sb = new StringBuilder(J.s(p, "name")).append(' ').append(J.s(p, "sku"));
        String brand = J.s(p, "brand");
        brands.stream().filter(b -> J.s(b, "value").equals(brand)).forEach(b -> sb.append(' ').append(J.s(b, "title")));
        for (JsonObject c : J.objs(J.a(p, "category"))) sb.append(' ').append(J.s(c, "name"));
        return sb.toString();
    }

    /** Scores a product for the search words: every word must prefix a word of the product; the name counts most. */
    private int score(JsonObject p, List<String> words) {
        // Example: "sam tv" on the name "Samsung Smart TV" scores 3 + 3 = 6; "sam" found only in
        // the brand title scores 1; one word found nowhere gives 0.
        List<String> name = words(J.s(p, "name")), all = words(text(p));
        int s = 0;
        for (String w : words) {
            if (name.stream().anyMatch(x -> x.startsWith(w))) s += 3;
            else if (all.stream().anyMatch(x -> x.startsWith(w))) s += 1;
            else return 0;
        }
        return s;
    }

    JsonObject klevu(Map<String, String> q) {
        String term = q.getOrDefault("term", "").trim();
        boolean ac = q.containsKey("typeOfSuggestions");
        // Defaults are 20 results from position 0.
        int n = num(q.get("noOfResults"), 20), start = num(q.get("paginationStartsFrom"), 0);
        List<String> words = words(term);
        Map<JsonObject, Integer> scores = new HashMap<>();
        for (JsonObject p : products) {
            // Only visibility 3 or 4 and status 1 are searched, so children never appear.
            if (J.l(p, "visibility", 1) < 3 || J.l(p, "status", 1) != 1) continue;
            // Out-of-stock products are dropped only when showOutOfStockProducts is given and is
            // not "true".
            if (!q.getOrDefault("showOutOfStockProducts", "true").equals("true") && !J.o(p, "stock").get("is_in_stock").getAsBoolean()) continue;
            // An empty term scores 0, so it finds nothing.
            int s = words.isEmpty() ? 0 : score(p, words);
            if (s > 0) scores.put(p, s);
        }
        List<JsonObject> found = new ArrayList<>(scores.keySet());
        // Ranked by score, then sales, then name.
        found.sort(Comparator.<JsonObject>comparingInt(scores::get).reversed()
                .thenComparing(Comparator.<JsonObject>comparingLong(p -> J.l(p, "sales", 0)).reversed())
                .thenComparing(p -> J.s(p, "name")));
        Set<String> selected = new HashSet<>();
        // Filters look like "category:Phones;;category:TVs"; selection is by category name.
        for (String f : q.getOrDefault("applyFilters", "").split(";;")) if (f.startsWith("category:")) selected.add(f.substring(9));
        Map<String, Integer> facet = new TreeMap<>();
        // Facet counts are taken before the category filter, so they count everything the words
        // found; TreeMap sorts them by name.
        for (JsonObject p : found) for (JsonObject c : J.objs(J.a(p, "category"))) facet.merge(J.s(c, "name"), 1, Integer::sum);
        if (!selected.isEmpty())
            found.removeIf(p -> J.objs(J.a(p, "category")).stream().noneMatch(c -> selected.contains(J.s(c, "name"))));
        JsonArray options = new JsonArray();
        facet.forEach((name, count) -> options.add(J.obj("name", name, "value", "category:" + name, "count", count, "isSelected", selected.contains(name))));
        JsonArray result = new JsonArray();
        for (JsonObject p : found.subList(Math.min(start, found.size()), Math.min(found.size(), start + n))) {
            JsonObject r = p.deepCopy();
            r.addProperty("id", J.s(p, "id"));
            // The copy sets id as a string and drops the child list.
            r.remove("configurable_children");
            result.add(r);
        }
        JsonObject res = J.obj("meta", J.obj("totalResultsFound", found.size(), "typeOfQuery", "WILDCARD_AND", "paginationStartsFrom", start, "noOfResults", n),
                "result", result, "filters", J.arr(J.obj("key", "category", "label", "Category", "type", "OPTIONS", "options", options)));
        // Suggestions are the lower-cased names of all filtered matches (not just the page), then
        // category names matching every word, deduplicated and cut to noOfResultsAC (default 5).
        if (ac) {
            Set<String> sugg = new LinkedHashSet<>();
            int max = num(q.get("noOfResultsAC"), 5);
            for (JsonObject p : found) sugg.add(J.s(p, "name").toLowerCase(Locale.ROOT));
            for (JsonObject c : categories)
                if (!words.isEmpty() && words.stream().allMatch(w -> words(J.s(c, "name")).stream().anyMatch(x -> x.startsWith(w))))
                    sugg.add(J.s(c, "name").toLowerCase(Locale.ROOT));
            res.add("autoComplete", J.tree(sugg.stream().limit(max).toList()));
        } else if (!term.isEmpty()) searches.merge(term.toLowerCase(Locale.ROOT), 1, Integer::sum);
        return J.obj("result", res);
    }

    List<String> popularSearches() {
        // Counted terms go by count; ties keep first-seen order, since the LinkedHashMap and the
        // stable sort keep it.
        List<String> r = searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).map(Map.Entry::getKey)
                .collect(Collectors.toCollection(ArrayList::new));
        // Listed terms from the content data fill in after the counted ones, skipping exact
        // repeats, and the result is cut to 10.
        for (JsonElement s : J.a(content, "popular_searches")) if (!r.contains(s.getAsString())) r.add(s.getAsString());
        return r.subList(0, Math.min(10, r.size()));
    }

    // ---------------------------------------------------------------- routes

    void routes(BackendStub s) {
        BackendStub.H es = r -> {
            // The query comes from the body, else from a JSON request URL parameter, else an empty
            // body, which matches everything; with no type in the path the type is product.
            JsonObject body = r.body.isBlank() ? null : r.json();
            if (body == null) body = r.q("request") != null ? J.parse(r.q("request")).getAsJsonObject() : new JsonObject();
            return search(r.p.getOrDefault("type", "product"), r.p.get("idx"), body, r.params());
        };
        for (String m : List.of("GET", "POST")) {
            s.on(m, "catalog/{idx}/{type}/_search", es);
            s.on(m, "catalog/{idx}/_search", es);
        }
        s.on("GET", "stock/check", r -> {
            JsonObject p = bySku(r.q("sku"));
            if (p == null) throw new Fail(404, "Product not found: " + r.q("sku"));
            // The document's stock object is sent as it is, not copied.
            return BackendStub.ok(J.o(p, "stock"));
        });
        s.on("GET", "stock/list", r -> {
            JsonArray out = new JsonArray();
            // Unknown SKUs are skipped, so the answer can be shorter than the list asked for.
            for (String sku : r.q("skus", "").split(",")) {
                JsonObject p = bySku(sku.trim());
                if (p != null) out.add(J.o(p, "stock"));
            }
            return BackendStub.ok(out);
        });
        s.on("GET", "ext/vaimo-block/{id}", r -> {
            JsonObject b = J.o(J.o(content, "home_blocks"), r.p.get("id"));
            if (b == null) throw new Fail(404, "No block " + r.p.get("id"));
            return BackendStub.ok(b);
        });
        s.on("GET", "ext/vaimo-carousel/carousel/{kind}/indice/{idx}", r -> {
            JsonArray items = J.a(J.o(content, "carousels"), r.p.get("kind"));
            // This answer is built by hand, not through ok(), so the result is a one-item array
            // holding the carousel.
            return J.obj("code", 200, "result", J.arr(J.obj("identifier", r.p.get("kind"), "items", items)));
        });
        s.on("GET", "ext/vaimo-special-offers/special-offers/indice/{idx}", r -> {
            JsonObject body = r.q("request") != null ? J.parse(r.q("request")).getAsJsonObject() : new JsonObject();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : products)
                if (visible(p) && J.d(p, "final_price", 0) < J.d(p, "original_price", 0) && matches(body.get("query"), p)) out.add(p);
            // The deepest discount comes first: 60 of 100 (ratio 0.6) goes before 90 of 100; the
            // size parameter caps the list at 100 by default.
            out.sort(Comparator.comparingDouble(p -> J.d(p, "final_price", 0) / J.d(p, "original_price", 1)));
            return BackendStub.ok(out.subList(0, Math.min(out.size(), num(r.q("size"), 100))));
        });
        s.on("GET", "ext/vaimo-bestsellers/bestsellers", r ->
                J.obj("code", 200, "result", bestsellers(null).stream().map(p -> J.s(p, "id")).toList()));
        s.on("POST", "ext/vaimo-sales/bestsellers/indice/{idx}", r -> {
            Set<String> cats = new HashSet<>();
            // The body must be a JSON array of category ids; they are compared through norm.
            for (JsonElement e : r.jsonEl().getAsJsonArray()) cats.add(norm(e));
            return BackendStub.ok(bestsellers(cats));
        });
        // The list goes out as a JSON-encoded string inside result, not as an array.
        s.on("GET", "ext/klevu-search/popular_searches/store_code/{sc}", r -> BackendStub.ok(J.GSON.toJson(popularSearches())));
        // The search answer is sent unwrapped, without code and result.
        s.on("GET", "ext/klevu-search/search/store_code/{sc}", r -> klevu(r.params()));
        s.on("GET", "ext/vaimo-amasty/countdown-timer/{id}", r -> {
            JsonObject p = byId(r.p.get("id"));
            // Without a product, an end date or a current offer window, the result is null.
            if (p == null || J.s(p, "special_to_date") == null || !inWindow(J.s(p, "special_from_date"), J.s(p, "special_to_date")))
                return BackendStub.ok(null);
            // The offer dates get a start and end time of day, to cover both whole days.
            return BackendStub.ok(J.obj("widget_parameters", J.obj("date_from", J.s(p, "special_from_date") + " 00:00:00",
                    "date_to", J.s(p, "special_to_date") + " 23:59:59", "text_before", "Offer ends in", "text_after", "")));
        });
        s.on("POST", "ext/vaimo-review/create", r -> {
            JsonObject rv = J.o(r.json(), "review");
            JsonObject p = rv == null ? null : byId(J.s(rv, "entity_pk_value"));
            if (p == null) throw new Fail(400, "Unknown product");
            if (J.s(rv, "nickname", "").isBlank() || J.s(rv, "title", "").isBlank()) throw new Fail(400, "Nickname and summary are required");
            JsonArray ratings = new JsonArray();
            for (JsonObject x : J.objs(J.a(rv, "ratings"))) {
                // Each rating is held between 1 and 5 (5 when missing); percent is value times 20,
                // so 4 gives 80.
                long v = Math.max(1, Math.min(5, J.l(x, "value", 5)));
                ratings.add(J.obj("title", J.s(x, "rating_name", "Quality"), "percent", v * 20, "value", v));
            }
            if (ratings.isEmpty()) throw new Fail(400, "A rating is required");
            // The new id is the highest existing id plus 1, or 1 when there are none.
            long id = reviews.stream().mapToLong(x -> J.l(x, "id", 0)).max().orElse(0) + 1;
            // New reviews are stored already approved (status 1), so they count at once in ratings
            // built from approved reviews.
            reviews.add(J.obj("id", id, "product_id", J.l(p, "id", 0), "title", J.s(rv, "title"), "nickname", J.s(rv, "nickname"),
                    "detail", J.s(rv, "detail", ""), "created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "review_status", 1,
                    "customer_id", J.get(rv, "customer_id"), "ratings", ratings));
            return BackendStub.ok(J.obj("id", id));
        });
        s.on("POST", "ext/vaimo-price-match/submit", r -> {
            JsonObject b = r.json();
            if (byId(J.s(b, "product_id")) == null) throw new Fail(400, "Unknown product");
            if (J.d(b, "match_price", 0) <= 0) throw new Fail(400, "Enter the price you have seen");
            if (J.s(b, "match_url", "").isBlank()) throw new Fail(400, "Enter where you have seen it");
            // The body is stored as sent, after the product, price and source checks.
            priceMatches.add(b);
            return BackendStub.ok(true);
        });
        s.on("GET", "ext/vaimo-amasty/shop-by-brand/indice/{idx}", r -> {
            JsonArray out = new JsonArray();
            // Each brand comes as a search hit with _id taken from its id field.
            for (JsonObject b : brands) out.add(J.obj("_id", J.s(b, "id"), "_index", r.p.get("idx"), "_type", "brand", "_source", b));
            return J.obj("code", 200, "result", out);
        });
        // The size parameter gives the count to return, 1000 by default.
        s.on("GET", "ext/amasty-shop-by-brand/part", r -> BackendStub.ok(brands.subList(0, Math.min(brands.size(), num(r.q("size"), 1000)))));
        s.on("GET", "ext/vaimo-category-brands/category-brands/indice/{idx}/category/{id}", r -> BackendStub.ok(categoryBrands(r.p.get("id"))));
        s.on("GET", "ext/category-brands/indice/{idx}/category/{id}", r -> {
            JsonArray out = new JsonArray();
            // Each category-brand item maps to the brand objects whose value equals its brand_id
            // after norm.
            for (JsonObject cb : J.objs(categoryBrands(r.p.get("id"))))
                brands.stream().filter(b -> norm(b.get("value")).equals(norm(cb.get("brand_id")))).forEach(out::add);
            return BackendStub.ok(out);
        });
        s.on("GET", "ext/talrovik-landingpage/landingpage/id/home/indice/{idx}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject sec : J.objs(J.a(content, "landing"))) {
                JsonObject o = sec.deepCopy();
                // A section with a products rule gets a content list from a search instead; the
                // rule's other keys, such as size or sort, are passed on as the search body.
                JsonObject rule = J.o(o, "products");
                if (rule != null) {
                    o.remove("products");
                    JsonObject q = rule.deepCopy();
                    // The rule's own query (else match_all) is joined with visibility 2 to 4,
                    // status 1 and in stock, so hidden, disabled or sold-out products never show.
                    q.add("query", J.obj("bool", J.obj("must", J.arr(rule.has("query") ? rule.get("query") : J.obj("match_all", new JsonObject()),
                            J.obj("terms", J.obj("visibility", J.arr(2, 3, 4))), J.obj("terms", J.obj("status", J.arr(1))),
                            J.obj("terms", J.obj("stock.is_in_stock", J.arr(true)))))));
                    JsonArray items = new JsonArray();
                    // No URL parameters are passed, so size falls back to the rule's own value or
                    // 10.
                    for (JsonElement h : search("product", r.p.get("idx"), q, Map.of()).getAsJsonObject("hits").getAsJsonArray("hits"))
                        items.add(h.getAsJsonObject().get("_source"));
                    o.add("content", items);
                }
                out.add(o);
            }
            return J.obj("code", 200, "result", out);
        });
    }

    /** Brands of the visible products of a category, as {category_id, brand_id, position}. */
    JsonArray categoryBrands(String id) {
        // Ids compare through norm, so "5" finds a category whose id is 5; an unknown id answers
        // 404.
        JsonObject c = categories.stream().filter(x -> norm(x.get("id")).equals(norm(new JsonPrimitive(id)))).findFirst().orElse(null);
        if (c == null) throw new Fail(404, "No category " + id);
        return J.a(J.o(c, "category_brand"), "items");
    }

    /** Visible, enabled, in-stock products that sold, most sold first; optionally only those in the given categories. */
    List<JsonObject> bestsellers(Set<String> cats) {
        // Sales include both the data set's figure and sales made here; the list is capped at 20,
        // and with categories given, a product matches if any of its category ids is in the set.
        return products.stream().filter(p -> visible(p) && J.l(p, "sales", 0) > 0 && J.o(p, "stock").get("is_in_stock").getAsBoolean())
                .filter(p -> cats == null || values(p, "category_ids").stream().anyMatch(v -> cats.contains(norm(v))))
                .sorted(Comparator.<JsonObject>comparingLong(p -> J.l(p, "sales", 0)).reversed()).limit(20).toList();
    }
}
