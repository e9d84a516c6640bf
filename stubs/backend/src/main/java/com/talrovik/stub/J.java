// Part of the stand-in for the shop's backend (see BackendStub): small JSON helpers over Gson.
package com.talrovik.stub;

import com.google.gson.*;
import java.util.*;

final class J {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private J() {}

    /** An object from key/value pairs: obj("a", 1, "b", "x"). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Iterable<?> it) { JsonArray a = new JsonArray(); for (Object x : it) a.add(tree(x)); return a; }
        return GSON.toJsonTree(v);
    }

    static JsonArray arr(Object... items) { return (JsonArray) tree(Arrays.asList(items)); }

    static JsonElement parse(String s) {
        if (s == null || s.isBlank()) return new JsonObject();
        return JsonParser.parseString(s);
    }

    static JsonElement get(JsonObject o, String k) {
        if (o == null) return null;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static String s(JsonObject o, String k, String def) { String v = s(o, k); return v == null ? def : v; }

    static double d(JsonObject o, String k, double def) {
        try { JsonElement e = get(o, k); return e == null ? def : e.getAsDouble(); } catch (RuntimeException ex) { return def; }
    }

    static long l(JsonObject o, String k, long def) {
        try { JsonElement e = get(o, k); return e == null ? def : e.getAsLong(); } catch (RuntimeException ex) { return def; }
    }

    static boolean b(JsonObject o, String k, boolean def) {
        JsonElement e = get(o, k);
        if (e == null || !e.isJsonPrimitive()) return def;
        String v = e.getAsString();
        return v.equals("true") || v.equals("1");
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : a) if (e != null && e.isJsonObject()) r.add(e.getAsJsonObject());
        return r;
    }

    static double round2(double v) { return Math.round(v * 100.0) / 100.0; }
}
