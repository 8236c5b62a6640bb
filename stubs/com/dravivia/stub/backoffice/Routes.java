// Stands in for the back-office HTTP API: the endpoint table and the handlers for accounts,
// shops, device binding, permissions, settings, tickets, hot keys, stock, suppliers, goods
// archives and the software renewal. Cashier, order and member handlers are in CashierRoutes.
package com.dravivia.stub.backoffice;

import com.dravivia.stub.backoffice.BackOfficeServer.Fail;
import com.dravivia.stub.backoffice.BackOfficeServer.Raw;
import com.dravivia.stub.backoffice.BackOfficeServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.dravivia.stub.backoffice.Store.lng;
import static com.dravivia.stub.backoffice.Store.num;
import static com.dravivia.stub.backoffice.Store.same;
import static com.dravivia.stub.backoffice.Store.str;

final class Routes {
    interface Handler {
        Object handle(Req r);
    }

    /** Error code answered by EsHandover/add while the same user still has an open hand-over on the device. */
    static final int EXIST_HANDOVER = 1001;

    final Store s;
    private final Map<String, Handler> table = new HashMap<>();

    Routes(Store s) {
        this.s = s;
        account();
        settings();
        stock();
        archives();
        renewal();
        marketing();
        new CashierRoutes(this).register();
        new TakeoutRoutes(this).register();
        new AiGalleryRoutes(this).register();
    }

    void on(String path, Handler h) {
        table.put(path, h);
    }

    Handler handler(String path) {
        return table.get(path);
    }

    /** The longest registered path that the request path starts with, segment by segment; the rest are path values. */
    Handler find(Req r) {
        String path = r.path;
        String[] segs = path.split("/");
        for (int n = segs.length; n > 0; n--) {
            String key = String.join("/", java.util.Arrays.copyOf(segs, n));
            Handler h = table.get(key);
            if (h != null) {
                r.path = path;
                r.route(key);
                return h;
            }
        }
        return null;
    }

    // ---- shared helpers ----

    JsonObject employee(Req r) {
        JsonObject tok = r.token == null ? null : s.first("tokens", t -> r.token.equals(str(t, "token")));
        return tok == null ? null : s.byId("employees", lng(tok, "userId"));
    }

    /** The shop the caller's token was issued for (login) or switched to (updateShopId); 0 without a token. */
    long tokenShop(Req r) {
        JsonObject tok = r.token == null ? null : s.first("tokens", t -> r.token.equals(str(t, "token")));
        return tok == null ? 0 : lng(tok, "shopId");
    }

    JsonObject shop(long shopId) {
        return s.one("shops", x -> lng(x, "shopId") == shopId, "shop " + shopId);
    }

    /** A shop row as ShopInfoModel reads it; a shop past its outDate answers operateStatus 2. */
    JsonObject shopView(JsonObject shop) {
        JsonObject o = shop.deepCopy();
        String out = str(shop, "outDate");
        if (out != null && out.compareTo(Store.now().substring(0, 10)) < 0) o.addProperty("operateStatus", 2);
        return o;
    }

    static JsonObject strip(JsonObject row, String... keys) {
        JsonObject o = row.deepCopy();
        for (String k : keys) o.remove(k);
        return o;
    }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(x -> a.add(x.deepCopy()));
        return a;
    }

    static void merge(JsonObject into, JsonObject from, String... except) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!java.util.Arrays.asList(except).contains(e.getKey())) into.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /** A device number as sent (Base64 of the serial) or the serial itself. */
    static boolean sameDevice(String stored, String sent) {
        if (stored == null || sent == null) return false;
        if (stored.equals(sent)) return true;
        try {
            return stored.equals(new String(Base64.getDecoder().decode(sent.trim()), StandardCharsets.UTF_8).trim());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static String serial(String sent) {
        try {
            String d = new String(Base64.getDecoder().decode(sent.trim()), StandardCharsets.UTF_8).trim();
            return d.startsWith("WT") ? d : sent;
        } catch (IllegalArgumentException e) {
            return sent;
        }
    }

    Object page(Req r, List<JsonObject> rows) {
        long size = r.l("size", r.l("pageSize", 20));
        return Store.page(rows, r.l("page", r.l("pageNum", 1)), size);
    }

    // ---- login, shops, binding, permissions ----

    private void account() {
        on("login", r -> {
            String user = r.p("username", "userName");
            JsonObject e = s.first("employees", x -> same(x, "username", user));
            if (user == null || e == null || !String.valueOf(r.p("password")).equals(str(e, "password"))) {
                throw new Fail(40100, "wrong username or password");
            }
            String token = "Bearer " + UUID.randomUUID();
            JsonObject tok = new JsonObject();
            tok.addProperty("token", token);
            tok.addProperty("userId", lng(e, "id"));
            tok.addProperty("shopId", r.l("shopId", 0));
            s.add("tokens", tok);
            JsonObject info = new JsonObject();
            info.addProperty("userId", lng(e, "id"));
            info.addProperty("username", str(e, "username"));
            info.add("user", strip(e, "password", "shops"));
            JsonObject reply = BackOfficeServer.envelope(0, "login success", info);
            reply.addProperty("token", token);
            reply.add("userInfo", info);
            return new Raw(reply);
        });
        on("logout", r -> s.t("tokens").removeIf(t -> r.token != null && r.token.equals(str(t, "token"))));
        on("updateShopId", r -> {
            long shopId = r.l("shopId", 0);
            shop(shopId);
            JsonObject tok = r.token == null ? null : s.first("tokens", t -> r.token.equals(str(t, "token")));
            if (tok != null) tok.addProperty("shopId", shopId);
            return shopId;
        });
        on("EsShop/hqShopListContainHq", r -> shopsOf(r.p("username", "userName")));
        on("EsShop/shopListByUserName", r -> {
            List<JsonObject> list = shopsOf(r.p("userName", "username"));
            String shopId = r.p("shopId");
            list.sort((a, b) -> Boolean.compare(!same(a, "shopId", shopId), !same(b, "shopId", shopId)));
            return list;
        });
        on("EsShop/find", r -> shopView(shop(Long.parseLong(r.seg(0)))));
        on("api/es-server/facilitator/get-shop-info", r -> shopView(shop(r.l("shopId", 0))));
        on("api/es-server/shop/operateStatus", r -> {
            JsonObject v = shopView(shop(r.l("shopId", 0)));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"shopId", "name", "operateStatus", "outDate"}) o.add(k, v.get(k));
            return o;
        });
        on("api/es-server/shop/edit", r -> {
            JsonObject shop = shop(r.l("shopId", r.l("id", 0)));
            merge(shop, r.obj(), "shopId", "id", "hqId", "operateStatus", "outDate");
            return shopView(shop);
        });
        on("EsShopEmployee/employeeInfo", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject inv : s.where("invitations", x -> same(x, "username", r.p("userName", "username")) && num(x, "status") == 0)) {
                JsonObject v = shopView(shop(lng(inv, "shopId")));
                v.addProperty("status", 0);
                out.add(v);
            }
            return out;
        });
        on("EsShopEmployee/updateStatus", r -> {
            long userId = r.l("userId", 0), shopId = r.l("shopId", 0);
            JsonObject e = s.one("employees", x -> lng(x, "id") == userId, "user " + userId);
            JsonObject inv = s.one("invitations", x -> same(x, "username", str(e, "username")) && lng(x, "shopId") == shopId
                    && num(x, "status") == 0, "invitation to shop " + shopId);
            int status = (int) r.l("status", 0);
            inv.addProperty("status", status);
            if (status == 1) e.getAsJsonArray("shops").add(shopId);
            // the reply is the user's shops after the change (AccountPresenter.invitationOperate reads a shop list)
            return shopsOf(str(e, "username"));
        });
        on("EsShopMac/bindInfo", r -> {
            JsonObject b = s.first("bindings", x -> sameDevice(str(x, "macNo"), r.p("macNo")));
            if (b == null) return null;
            JsonObject v = shopView(shop(lng(b, "shopId")));
            v.addProperty("username", str(b, "username"));
            v.addProperty("macNo", str(b, "macNo"));
            return v;
        });
        on("EsShopMac/bind", r -> {
            String mac = r.p("macNo", "deviceNo", "mac");
            long shopId = r.l("shopId", 0);
            if (mac == null) throw new Fail(400, "macNo missing");
            JsonObject e = employee(r);
            if (e == null) throw new Fail(40100, "not logged in");
            shop(shopId);
            if (!shopsOf(str(e, "username")).stream().anyMatch(x -> lng(x, "shopId") == shopId)) {
                throw new Fail(40300, "no right on shop " + shopId);
            }
            JsonObject b = s.first("bindings", x -> sameDevice(str(x, "macNo"), mac));
            if (b != null && lng(b, "shopId") != shopId) throw new Fail(40900, "device is bound to shop " + lng(b, "shopId"));
            if (b == null) {
                b = new JsonObject();
                b.addProperty("macNo", serial(mac));
                b.addProperty("shopId", shopId);
                s.add("bindings", b);
            }
            b.addProperty("username", str(e, "username"));
            b.addProperty("macType", r.p("macType"));
            b.addProperty("systemType", r.p("systemType"));
            return b;
        });
        on("EsShopMac/unbundled", r -> {
            String mac = r.p("macNo", "deviceNo", "mac");
            JsonObject b = s.one("bindings", x -> sameDevice(str(x, "macNo"), mac)
                    && (r.p("shopId") == null || same(x, "shopId", r.p("shopId"))), "binding of " + mac);
            s.t("bindings").remove(b);
            return b;
        });
        on("api/auth/role/getShopPermissionList", r -> s.where("permissions", x -> same(x, "shopId", r.p("shopId"))
                && same(x, "userId", r.p("userId")) && (!x.has("clientCode") || same(x, "clientCode", r.p("clientCode")))));
        on("api/auth/role/pos-into-backstage", r -> {
            JsonObject e = employee(r);
            return e != null && e.has("backstage") && e.get("backstage").getAsBoolean();
        });
    }

    List<JsonObject> shopsOf(String username) {
        JsonObject e = s.first("employees", x -> same(x, "username", username));
        if (username == null || e == null) throw new Fail(40400, "user " + username + " not found");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : e.getAsJsonArray("shops")) {
            JsonObject shop = s.first("shops", x -> lng(x, "shopId") == id.getAsLong());
            if (shop != null) out.add(shopView(shop));
        }
        return out;
    }

    // ---- shop settings, employees, tickets, hot keys ----

    private void settings() {
        // "type" in these two queries is the client kind (2 = the POS app), not the ticket type the rows carry.
        on("EsShopTicketTemplate/list", r -> s.where("ticketTemplates", x -> same(x, "shopId", r.p("shopId")) && same(x, "clientType", r.p("type"))));
        on("EsTicketDetail/list", r -> s.where("ticketAttrs", x -> same(x, "clientType", r.p("type"))));
        on("EsShopButton/list", r -> s.where("cashierButtons", x -> same(x, "shopId", r.p("shopId"))));
        on("CommConfigManage/getConfigManage", r -> s.first("configManage", x -> lng(x, "shopId") == tokenShop(r)));
        on("CommUniqueProperty/list", r -> page(r, s.where("tastes", x -> same(x, "shopId", r.p("shopId")))));
        on("api/es-server/employee/accountList", r -> page(r, employeesOf(r.l("shopId", 0), r.p("keyword", "key"))));
        on("EsShopEmployee/getEmployeeInfo", r -> strip(s.one("employees", x -> same(x, "id", r.p("employeeId", "userId")), "employee"), "password"));
        on("EsShopEmployee/getEmployeeInfoByUserName", r -> strip(s.one("employees", x -> same(x, "username", r.p("userName", "username")), "employee"), "password", "shops"));
        on("api/es-server/employee/delete", r -> {
            long id = r.l("id", r.l("userId", r.l("employeeId", 0))), shopId = r.l("shopId", 0);
            JsonObject e = s.one("employees", x -> lng(x, "id") == id, "employee " + id);
            JsonArray shops = new JsonArray();
            e.getAsJsonArray("shops").forEach(x -> { if (x.getAsLong() != shopId) shops.add(x); });
            e.add("shops", shops);
            return true;
        });
        on("api/es-server/employee/edit", r -> {
            JsonObject e = s.one("employees", x -> same(x, "id", r.p("id", "userId")), "employee");
            merge(e, r.obj(), "id", "shops", "password", "username");
            return strip(e, "password");
        });
        on("api/es-server/employee/invite", r -> {
            JsonObject inv = new JsonObject();
            inv.addProperty("username", r.p("username", "userName", "phone"));
            inv.addProperty("shopId", r.l("shopId", 0));
            inv.addProperty("status", 0);
            return s.add("invitations", inv);
        });
        on("EsShopSettings/getByShopId", r -> s.one("shopSettings", x -> same(x, "shopId", r.p("shopId")), "settings"));
        on("api/es-server/shopCode/updateShopId", r -> {
            JsonObject set = s.one("shopSettings", x -> same(x, "shopId", r.p("shopId")), "settings");
            merge(set, r.obj(), "shopId", "id");
            return set;
        });
        on("EsShopSettings/getCurrencyList", r -> s.t("currencies"));
        on("EsShopSettings/getShopNumberPlateStatus", r -> {
            JsonObject set = s.one("shopSettings", x -> same(x, "shopId", r.p("shopId")), "settings");
            JsonObject o = new JsonObject();
            o.add("status", set.get("numberPlateStatus"));
            o.add("numberPlateStatus", set.get("numberPlateStatus"));
            return o;
        });
        on("EsShopSettings/generateShopNumberPlate", r -> {
            JsonObject set = s.one("shopSettings", x -> same(x, "shopId", r.p("shopId")), "settings");
            long next = lng(set, "lastNumberPlate") % 999 + 1;
            set.addProperty("lastNumberPlate", next);
            return String.format("%03d", next);
        });
        on("v1/dravivia/generate/order-reference-id", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("reference_id", String.format("%06d", s.nextId("referenceIds")));
            return new Raw(o);
        });
        on("api/es-server/facilitator/get-facilitator-id", r -> str(s.first("shopSettings", x -> lng(x, "shopId") == tokenShop(r)), "facilitatorId"));
        on("api/es-server/handover/getPettyCashStatus", r -> {
            JsonObject e = employee(r);
            JsonObject tok = r.token == null ? null : s.first("tokens", t -> r.token.equals(str(t, "token")));
            JsonObject set = s.first("shopSettings", x -> tok == null || lng(x, "shopId") == lng(tok, "shopId"));
            return e == null || set == null ? 0 : (int) num(set, "pettyCashStatus");
        });
        on("api/es-server/credit/list", r -> page(r, s.where("creditPersons", x -> same(x, "shopId", r.p("shopId")))));
        on("api/es-server/credit/add", r -> s.add("creditPersons", r.obj().deepCopy()));
        on("api/es-server/credit/delete", r -> s.t("creditPersons").remove(s.one("creditPersons", x -> same(x, "id", r.p("creditId")), "credit person")));
        on("api/es-server/settings/listForFeign", r -> s.first("netShopSettings", x -> same(x, "shopId", r.p("shopId"))));
        on("api/es-server/settings/updateStatus", r -> {
            JsonObject set = s.one("netShopSettings", x -> same(x, "shopId", r.p("shopId")), "net shop settings");
            merge(set, r.obj(), "shopId", "id");
            return set;
        });
        on("api/es-server/shop/mac/set/findPosSetting", r -> s.where("posSettings", x -> Routes.sameDevice(str(x, "macNo"), r.p("macNo"))));
        on("api/es-server/shop/mac/set/add", r -> {
            JsonObject row = r.obj().deepCopy();
            s.t("posSettings").removeIf(x -> same(x, "macNo", str(row, "macNo")) && same(x, "type", str(row, "type")));
            return s.add("posSettings", row);
        });
        on("EsShopBank/list", r -> page(r, s.where("banks", x -> same(x, "shopId", r.p("shopId")))));
        on("api/es-server/property/appVersionList", r -> {
            List<JsonObject> v = Store.newestFirst(s.where("appVersions", x -> same(x, "type", r.p("type"))));
            return v.isEmpty() ? null : v.get(0);
        });
        on("api/es-server/assistant/assistant-list", r -> page(r, s.where("assistants", x -> same(x, "shopId", r.p("shopId")))));
        on("CommShopPlucode/list", r -> {
            long shopId = Long.parseLong(r.rest.isEmpty() ? r.p("shopId") : r.seg(0));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject k : s.where("hotKeys", x -> lng(x, "shopId") == shopId)) {
                JsonObject g = s.byId("goods", lng(k, "commodityId"));
                JsonObject o = k.deepCopy();
                if (g != null) {
                    o.add("name", g.get("name"));
                    o.add("price", g.get("sellPrice"));
                    o.add("plu", g.get("plu"));
                    o.add("barcode", g.get("barcode"));
                }
                out.add(o);
            }
            out.sort((a, b) -> Long.compare(lng(a, "hotKey"), lng(b, "hotKey")));
            return out.subList(0, (int) Math.min(out.size(), r.l("size", out.size())));
        });
        on("CommShopPlucode/update", r -> {
            long shopId = r.l("shopId", 0), goodsId = r.l("commodityId", 0), key = r.l("hotKey", 0);
            JsonObject g = s.one("goods", x -> lng(x, "id") == goodsId && lng(x, "shopId") == shopId, "goods " + goodsId);
            if (num(g, "type") != 2) throw new Fail(40001, "only weighed goods take a scale hot key");
            if (key <= 0) throw new Fail(40001, "hot key must be positive");
            s.t("hotKeys").removeIf(x -> lng(x, "shopId") == shopId && (lng(x, "hotKey") == key || lng(x, "commodityId") == goodsId));
            JsonObject k = new JsonObject();
            k.addProperty("shopId", shopId);
            k.addProperty("hotKey", key);
            k.addProperty("commodityId", goodsId);
            return s.add("hotKeys", k);
        });
        on("api/es-server/shop/member/mscode", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("shopId", r.seg(0));
            c.addProperty("phone", r.seg(1));
            c.addProperty("code", String.format("%06d", (long) (Math.random() * 1e6)));
            s.t("verifyCodes").removeIf(x -> same(x, "phone", r.seg(1)));
            s.add("verifyCodes", c);
            return true;
        });
    }

    // ---- member activity rules, point deduction, coupons, messages ----

    private void marketing() {
        on("api/order-server/memAct/list", r -> page(r, Store.newestFirst(s.where("memActs", x -> same(x, "shopId", r.p("shopId")) && same(x, "status", r.p("status"))))));
        on("api/order-server/memAct/save", r -> s.add("memActs", r.obj().deepCopy()));
        on("api/order-server/memAct/update", r -> {
            JsonObject a = s.one("memActs", x -> same(x, "id", r.seg(0)), "activity rule " + r.seg(0));
            merge(a, r.obj(), "id");
            return a;
        });
        on("api/order-server/memAct/updateStatus", r -> {
            JsonObject a = s.one("memActs", x -> same(x, "id", r.p("id")), "activity rule " + r.p("id"));
            a.addProperty("status", r.p("status"));
            return a;
        });
        on("api/order-server/memAct/delete", r -> s.t("memActs").remove(s.one("memActs", x -> same(x, "id", r.seg(0)), "activity rule " + r.seg(0))));
        on("api/order-server/shop/memAct/searchPonitRule", r -> {
            JsonObject rule = s.one("pointRules", x -> lng(x, "hqId") == lng(shop(r.l("shopId", 0)), "hqId"), "point rule");
            long points = r.l("pointValue", 0), per = Math.max(1, lng(rule, "deductPoints"));
            JsonObject o = new JsonObject();
            o.addProperty("usePoint", points / per * per);
            o.addProperty("amount", Store.round2(points / per * num(rule, "deductAmount")));
            return o;
        });
        on("ActivityCouponReceive/list", r -> page(r, s.where("coupons", x -> same(x, "shopId", r.p("shopId")) && same(x, "memberId", r.p("memberId"))
                && same(x, "status", r.p("status")) && same(x, "applicationScope", r.p("applicationScope")))));
        on("api/push-server/platform/getMsgContentById", r -> str(s.one("messages", x -> same(x, "id", r.p("id")), "message " + r.p("id")), "content"));
    }

    List<JsonObject> employeesOf(long shopId, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : s.t("employees")) {
            boolean in = false;
            for (JsonElement id : e.getAsJsonArray("shops")) in |= id.getAsLong() == shopId;
            String text = str(e, "username") + " " + str(e, "nickName") + " " + str(e, "phone");
            if (in && (key == null || text.contains(key))) out.add(strip(e, "password", "shops"));
        }
        return out;
    }

    // ---- stock in/out, stocktake records ----

    private void stock() {
        on("api/commodity-server/inventory/outBound", r -> bound(r, -1));
        on("api/commodity-server/inventory/inBound", r -> bound(r, 1));
        on("api/commodity-server/inventory/detail", r -> s.one("inventoryOrders", x -> same(x, "orderNumber", r.p("orderNumber"))
                && same(x, "shopId", r.p("shopId")), "stock order " + r.p("orderNumber")));
        on("api/commodity-server/inventory/message", r -> s.one("inventoryOrders", x -> same(x, "orderNumber", r.p("orderNumber"))
                && same(x, "shopId", r.p("shopId")), "stock order " + r.p("orderNumber")));
        on("api/commodity-server/inventory/delete", r -> {
            JsonObject o = s.one("inventoryOrders", x -> same(x, "orderNumber", r.p("orderNumber")), "stock order " + r.p("orderNumber"));
            if (num(o, "status") == 2) throw new Fail(40001, "a confirmed stock order cannot be deleted");
            return s.t("inventoryOrders").remove(o);
        });
        on("api/commodity-server/inventory/confirm", r -> {
            JsonObject o = s.one("inventoryOrders", x -> same(x, "orderNumber", r.p("orderNumber")) && same(x, "shopId", r.p("shopId")),
                    "stock order " + r.p("orderNumber"));
            if (num(o, "status") != 2) applyStock(o);
            return o;
        });
        on("api/commodity-server/inventory/shop-list", r -> page(r, Store.newestFirst(s.where("inventoryOrders", x -> same(x, "shopId", r.p("shopId"))
                && same(x, "type", r.p("type")) && same(x, "status", r.p("status")) && inTime(str(x, "createTime"), r)))));
        on("api/commodity-server/inventory/changeDeatil", r -> page(r, Store.newestFirst(s.where("stockChanges",
                x -> same(x, "shopId", r.p("shopId")) && inTime(str(x, "createTime"), r)))));
        on("api/commodity-server/stocktaking/checkCommodityStocktakingStatus", r -> {
            JsonObject o = new JsonObject();
            JsonArray ids = new JsonArray();
            JsonArray asked = r.obj().has("commodityIds") ? r.obj().getAsJsonArray("commodityIds") : new JsonArray();
            for (JsonObject g : s.where("goods", x -> same(x, "shopId", r.p("shopId")) && asked.contains(x.get("id"))
                    && x.has("stockTakingStatus") && x.get("stockTakingStatus").getAsBoolean())) ids.add(lng(g, "id"));
            o.addProperty("isStocking", ids.size() > 0);
            o.add("stockinggommodityIds", ids);
            return o;
        });
    }

    static boolean inTime(String t, Req r) {
        String day = r.p("time"), from = r.p("startTime", "searchStartTime"), to = r.p("endTime", "searchEndTime");
        if (t == null) return day == null && from == null && to == null;
        if (day != null && !t.startsWith(day)) return false;
        if (from != null && t.compareTo(from) < 0) return false;
        return to == null || t.compareTo(to.length() == 10 ? to + " 23:59:59" : to) <= 0;
    }

    /** Records a stock order from OutBoundParam; status 2 (the default) applies it to the goods stock at once. */
    private Object bound(Req r, int sign) {
        JsonObject p = r.obj();
        JsonArray items = p.has("inventoryRecordDetailModelParams") ? p.getAsJsonArray("inventoryRecordDetailModelParams") : new JsonArray();
        if (items.size() == 0) throw new Fail(40001, "no goods in the stock order");
        JsonObject o = p.deepCopy();
        o.remove("id");
        o.addProperty("sign", sign);
        o.addProperty("type", str(p, "type") == null ? (sign < 0 ? "2" : "1") : str(p, "type"));
        o.addProperty("orderNumber", (sign < 0 ? "CK" : "RK") + System.currentTimeMillis() + s.nextId("inventoryNo"));
        o.addProperty("createTime", Store.now());
        o.add("items", items.deepCopy());
        o.remove("inventoryRecordDetailModelParams");
        long shopId = lng(p, "shopId");
        for (JsonElement it : items) {
            JsonObject i = it.getAsJsonObject();
            JsonObject g = goodsOf(shopId, str(i, "id"), str(i, "barcode"));
            if (sign < 0 && num(g, "stock") < num(i, "qty")) throw new Fail(40001, str(g, "name") + " has only " + num(g, "stock") + " in stock");
            // count=1: the cashier confirmed goods whose supplier differs from the order's supplier
            if (r.l("count", 0) != 1 && str(p, "supplierId") != null && lng(g, "supplierId") != 0 && !same(g, "supplierId", str(p, "supplierId"))) {
                throw new Fail(40006, str(g, "name") + " is not supplied by supplier " + str(p, "supplierId"));
            }
        }
        boolean apply = str(p, "status") == null || num(p, "status") == 2;
        o.addProperty("status", 1);
        s.add("inventoryOrders", o);
        if (apply) applyStock(o);
        return o;
    }

    private void applyStock(JsonObject o) {
        long shopId = lng(o, "shopId");
        int sign = (int) num(o, "sign");
        for (JsonElement it : o.getAsJsonArray("items")) {
            JsonObject i = it.getAsJsonObject();
            JsonObject g = goodsOf(shopId, str(i, "id"), str(i, "barcode"));
            changeStock(g, sign * num(i, "qty"), str(o, "orderNumber"));
        }
        o.addProperty("status", 2);
    }

    JsonObject goodsOf(long shopId, String id, String barcode) {
        JsonObject g = id == null ? null : s.first("goods", x -> same(x, "id", id) && lng(x, "shopId") == shopId);
        if (g == null && barcode != null) g = s.first("goods", x -> same(x, "barcode", barcode) && lng(x, "shopId") == shopId);
        if (g == null) throw new Fail(40400, "goods " + (id == null ? barcode : id) + " not found");
        return g;
    }

    void changeStock(JsonObject g, double delta, String ref) {
        double before = num(g, "stock");
        g.addProperty("stock", Store.round2(before + delta));
        JsonObject c = new JsonObject();
        c.addProperty("shopId", lng(g, "shopId"));
        c.addProperty("commodityId", lng(g, "id"));
        c.addProperty("commodityName", str(g, "name"));
        c.addProperty("barcode", str(g, "barcode"));
        c.addProperty("beforeStock", before);
        c.addProperty("changeNum", delta);
        c.addProperty("afterStock", num(g, "stock"));
        c.addProperty("orderNumber", ref);
        c.addProperty("createTime", Store.now());
        s.add("stockChanges", c);
    }

    // ---- suppliers, goods archives, labels, categories ----

    private void archives() {
        on("CommShopSupplier/list", r -> {
            JsonObject inner = BackOfficeServer.envelope(0, "success", BackOfficeServer.GSON.toJsonTree(
                    page(r, s.where("suppliers", x -> same(x, "shopId", r.p("shopId"))))));
            return inner;
        });
        on("api/commodity-server/supplier/addNewSupplier", r -> s.add("suppliers", r.obj().deepCopy()));
        on("api/commodity-server/supplier/delete", r -> s.t("suppliers").remove(s.one("suppliers", x -> same(x, "id", r.seg(0)), "supplier")));
        on("api/commodity-server/supplier/update", r -> {
            JsonObject sup = s.one("suppliers", x -> same(x, "id", r.p("id", "supplierId")), "supplier");
            merge(sup, r.obj(), "id");
            return sup;
        });
        on("api/commodity-server/supplier/detail", r -> s.where("suppliers", x -> same(x, "shopId", r.p("shopId"))
                && (r.p("keys") == null || String.valueOf(str(x, "name")).contains(r.p("keys")) || String.valueOf(str(x, "phone")).contains(r.p("keys")))));
        on("api/commodity-server/shopCommodity/findByShopId", r -> {
            JsonObject o = new JsonObject();
            o.add("list", arr(CashierRoutes.goodsFilter(s, r)));
            return o;
        });
        on("api/commodity-server/shopCommodity/save", r -> saveGoods(r, null));
        on("api/commodity-server/shopCommodity/update", r -> saveGoods(r, s.one("goods", x -> same(x, "id", r.p("id")), "goods " + r.p("id"))));
        on("api/commodity-server/shopCommodity/del", r -> {
            JsonObject g = s.one("goods", x -> same(x, "id", r.p("id")) && same(x, "shopId", r.p("shopId")), "goods " + r.p("id"));
            s.t("hotKeys").removeIf(k -> lng(k, "commodityId") == lng(g, "id"));
            return s.t("goods").remove(g);
        });
        on("api/commodity-server/shopCommodity/modify", r -> {
            JsonObject g = s.one("goods", x -> same(x, "id", r.p("id")), "goods " + r.p("id"));
            g.addProperty("lableId", r.p("lableId"));
            return g;
        });
        on("api/commodity-server/shopCommodity/checkBbarcode", r -> s.first("goods", x -> same(x, "shopId", r.p("shopId")) && same(x, "barcode", r.p("barcode"))));
        on("api/commodity-server/shopCommodity/checkBlackList", r -> s.first("barcodeBlackList", x -> same(x, "barcode", r.p("barcode"))) != null);
        on("api/commodity-server/shopCommodity/count", r -> goodsCount(r.l("shopId", 0)));
        on("api/commodity-server/sPcommodity/count", r -> goodsCount(r.l("shopId", 0)));
        on("api/commodity-server/shopCommodity/checkWarning", r -> {
            long shopId = Long.parseLong(r.seg(0));
            JsonObject o = new JsonObject();
            o.addProperty("shopId", shopId);
            o.addProperty("count", s.where("goods", x -> lng(x, "shopId") == shopId && lowStock(x)).size());
            return o;
        });
        on("api/commodity-server/shopCommodity/getInadequate", r -> page(r, s.where("goods", x -> same(x, "shopId", r.p("shopId")) && lowStock(x))));
        on("api/commodity-server/category/category/tree", r -> CashierRoutes.tree(s, null));
        on("api/commodity-server/plu/getPlu", r -> String.valueOf(s.where("goods", x -> same(x, "shopId", r.p("shopId")))
                .stream().mapToLong(x -> lng(x, "plu")).max().orElse(0) + 1));
        on("api/commodity-server/lable/findAll", r -> s.where("labels", x -> same(x, "shopId", r.p("shopId"))));
        on("api/commodity-server/lable/insert", r -> s.add("labels", r.obj().deepCopy()));
        on("api/commodity-server/lable/update", r -> {
            JsonObject l = s.one("labels", x -> same(x, "id", r.p("id")), "label " + r.p("id"));
            l.addProperty("name", r.p("name"));
            return l;
        });
        on("api/commodity-server/lable/delete", r -> s.t("labels").removeIf(x -> idIn(x, r.p("ids", "id"))));
        on("api/commodity-server/lable/countLable", r -> (long) s.where("goods", x -> x.has("lableId") && !x.get("lableId").isJsonNull()
                && idIn(s.byId("labels", lng(x, "lableId")), r.p("ids", "id"))).size());
        on("CommBrand/list", r -> page(r, s.where("brands", x -> true)));
        on("CommUnit/list", r -> page(r, s.where("units", x -> same(x, "type", r.p("type")))));
    }

    static boolean idIn(JsonObject row, String ids) {
        if (row == null || ids == null) return false;
        for (String id : ids.split(",")) if (same(row, "id", id.trim())) return true;
        return false;
    }

    static boolean lowStock(JsonObject g) {
        return g.has("stockWarning") && num(g, "stock") < num(g, "stockWarning");
    }

    JsonObject goodsCount(long shopId) {
        List<JsonObject> all = s.where("goods", x -> lng(x, "shopId") == shopId);
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("count", all.size());
        o.addProperty("weighCount", all.stream().filter(x -> num(x, "type") == 2).count());
        o.addProperty("warningCount", all.stream().filter(Routes::lowStock).count());
        return o;
    }

    JsonObject saveGoods(Req r, JsonObject existing) {
        JsonObject in = r.obj();
        long shopId = r.l("shopId", existing == null ? 0 : lng(existing, "shopId"));
        String barcode = str(in, "barcode");
        if (barcode != null && s.first("goods", x -> lng(x, "shopId") == shopId && barcode.equals(str(x, "barcode")) && x != existing) != null) {
            throw new Fail(40901, "barcode " + barcode + " already used");
        }
        JsonObject g = existing == null ? new JsonObject() : existing;
        merge(g, in, "id", "stock");
        g.addProperty("shopId", shopId);
        if (existing == null) {
            g.addProperty("stock", num(in, "stock"));
            if (!g.has("goodsStatus")) g.addProperty("goodsStatus", 1);
            if (!g.has("isStop")) g.addProperty("isStop", false);
            if (!g.has("type")) g.addProperty("type", 1);
            s.add("goods", g);
        }
        return g;
    }

    // ---- software renewal (platform-server / pay-server) ----

    private void renewal() {
        on("api/platform-server/platform/charge/type/list", r -> page(r, s.where("renewTypes", x -> same(x, "typeName", r.p("typeName")))));
        on("api/platform-server/platform/activity/list", r -> page(r, s.where("renewActivities", x -> same(x, "activityRangeName", r.p("activityRangeName")))));
        on("api/platform-server/platform/charge/record/list", r -> page(r, Store.newestFirst(s.where("renewals",
                x -> same(x, "shopId", r.p("shopId")) && same(x, "status", r.p("status")) && same(x, "shopName", r.p("shopName"))))));
        on("api/platform-server/platform/charge/record/save", r -> {
            JsonObject in = r.obj();
            long shopId = lng(in, "shopId");
            shop(shopId);
            JsonObject price = null;
            for (JsonObject t : s.t("renewTypes")) {
                for (JsonElement p : t.getAsJsonArray("platformChargeTypePriceList")) {
                    if (same(p.getAsJsonObject(), "id", str(in, "typeId"))) price = p.getAsJsonObject();
                }
            }
            if (price == null) throw new Fail(40400, "renewal price " + str(in, "typeId") + " not found");
            JsonObject rec = in.deepCopy();
            rec.remove("id");
            rec.addProperty("orderNo", "XF" + System.currentTimeMillis() + s.nextId("renewalNo"));
            Double offer = null;
            for (JsonObject act : s.t("renewActivities")) {
                for (JsonElement d : act.getAsJsonArray("platformActivityDetailList")) {
                    if (same(d.getAsJsonObject(), "priceId", str(price, "id"))) offer = num(d.getAsJsonObject(), "activityPrice");
                }
            }
            rec.addProperty("orderAmount", num(price, "price"));
            rec.addProperty("payAmount", offer == null ? num(price, "price") : offer);
            rec.addProperty("months", lng(price, "values"));
            rec.addProperty("status", 1);
            rec.addProperty("createTime", Store.now());
            s.add("renewals", rec);
            rec.addProperty("orderId", lng(rec, "id"));
            return rec;
        });
        on("api/pay-server/chargeQrCode/getRenewFeeScanQRCode", r -> {
            JsonObject rec = s.one("renewals", x -> same(x, "orderNo", r.p("orderNo")) || same(x, "id", r.p("orderId")), "renewal order");
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", str(rec, "orderNo"));
            o.addProperty("url", "renewal-pay:" + str(rec, "orderNo") + "?amount=" + num(rec, "payAmount"));
            return o;
        });
        on("api/platform-server/platform/charge/record/getPayStatus", r -> (int) num(s.one("renewals",
                x -> same(x, "orderNo", r.p("orderNo", "orderNumber")), "renewal order"), "status"));
    }
}
