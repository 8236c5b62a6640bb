// Stands in for the back-office HTTP API's database: an in-memory store of JSON rows per
// collection, seeded from stubs/backoffice/seed.json, that BackOfficeServer's handlers work on.
package com.dravivia.stub.backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Holds one list of JSON rows per table name, filled by load from a seed JSON object whose array
 * members become tables; non-array members are skipped, and rows without an id get one from
 * nextId, which is one above both the table's largest id and the last id it issued. The query
 * helpers where, first, one and byId filter those rows, and one throws a 40400 Fail when no row
 * matches. The public test calls edit rows in place, and failNext records one failure per path
 * that takeForcedFailure removes when it returns it. page returns deep copies of a slice of the
 * rows.
 */
public final class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> seq = new HashMap<>();
    private final Map<String, BackOfficeServer.Fail> forced = new HashMap<>();

    private Store() {
    }

    static Store load(Path seed) throws IOException {
        Store s = new Store();
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement row : e.getValue().getAsJsonArray()) s.add(e.getKey(), row.getAsJsonObject());
        }
        return s;
    }

    // ---- calls for a test's own use ----

    /** Marks a software renewal order paid (as the payment platform would), extending its shop's service. */
    public synchronized void markRenewalPaid(String orderNo) {
        JsonObject rec = one("renewals", r -> orderNo.equals(str(r, "orderNo")), "renewal order " + orderNo);
        if (num(rec, "status") == 3) return;
        rec.addProperty("status", 3);
        rec.addProperty("payTime", now());
        JsonObject shop = first("shops", s -> lng(s, "shopId") == lng(rec, "shopId"));
        if (shop == null) return;
        String from = str(shop, "outDate");
        String today = now().substring(0, 10);
        java.time.LocalDate base = java.time.LocalDate.parse(from == null || from.compareTo(today) < 0 ? today : from);
        shop.addProperty("outDate", base.plusMonths(Math.max(1, lng(rec, "months"))).toString());
        shop.addProperty("operateStatus", 1);
    }

    /** Brings a shop's service end this many days from today (as time passing would). */
    public synchronized void expireShopIn(long shopId, int days) {
        one("shops", s -> lng(s, "shopId") == shopId, "shop " + shopId)
                .addProperty("outDate", java.time.LocalDate.parse(now().substring(0, 10)).plusDays(days).toString());
    }

    /** Marks a phone-pay order paid (as the payment gateway would once the customer paid). */
    public synchronized void markOrderPaid(String orderNo) {
        JsonObject order = one("orders", o -> orderNo.equals(str(o, "orderNo")), "order " + orderNo);
        order.addProperty("isPay", 1);
        order.addProperty("payStatus", 1);
    }

    /** Makes the next request to {@code path} (relative to the base URL, no query) answer this error code. */
    public synchronized void failNext(String path, int code, String message) {
        forced.put(path, new BackOfficeServer.Fail(code, message));
    }

    // ---- rows ----

    synchronized BackOfficeServer.Fail takeForcedFailure(String path) {
        return forced.remove(path);
    }

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    long nextId(String table) {
        long max = t(table).stream().mapToLong(r -> lng(r, "id")).max().orElse(0);
        long next = Math.max(max, seq.getOrDefault(table, 0L)) + 1;
        seq.put(table, next);
        return next;
    }

    JsonObject add(String table, JsonObject row) {
        if (!row.has("id") || row.get("id").isJsonNull()) row.addProperty("id", nextId(table));
        t(table).add(row);
        return row;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        return t(table).stream().filter(p).findFirst().orElse(null);
    }

    JsonObject one(String table, Predicate<JsonObject> p, String what) {
        JsonObject o = first(table, p);
        if (o == null) throw new BackOfficeServer.Fail(40400, what + " not found");
        return o;
    }

    JsonObject byId(String table, long id) {
        return first(table, r -> lng(r, "id") == id);
    }

    /** A page (pages count from 1; 0 is taken as 1) as the app's PageModel reads it: list and content hold the same rows. */
    static JsonObject page(List<JsonObject> rows, long page, long size) {
        long p = Math.max(1, page);
        long sz = size <= 0 ? Math.max(1, rows.size()) : size;
        int from = (int) Math.min(rows.size(), (p - 1) * sz);
        int to = (int) Math.min(rows.size(), from + sz);
        JsonArray list = new JsonArray();
        rows.subList(from, to).forEach(r -> list.add(r.deepCopy()));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("content", list);
        o.addProperty("pageNum", p);
        o.addProperty("pageSize", sz);
        o.addProperty("total", rows.size());
        o.addProperty("pages", (rows.size() + sz - 1) / sz);
        return o;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> lng(r, "id")).reversed());
        return rows;
    }

    // ---- values ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k) {
        String s = str(o, k);
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long lng(JsonObject o, String k) {
        return (long) num(o, k);
    }

    static boolean same(JsonObject o, String k, String v) {
        return v == null || Objects.equals(str(o, k), v) || (str(o, k) != null && isNum(v) && isNum(str(o, k)) && num(o, k) == Double.parseDouble(v));
    }

    static boolean isNum(String s) {
        return s != null && s.matches("-?\\d+(\\.\\d+)?");
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
