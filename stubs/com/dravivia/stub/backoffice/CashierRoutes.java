// Stands in for the back-office HTTP API: the cashier handlers (categories, goods, goods promotions,
// offline orders, refunds, pay status, hand-over, tables and pre-orders) and the member handlers (find,
// register, recharge, stored-value balance, lists, levels, times cards), working on the Store.
package com.dravivia.stub.backoffice;

import com.dravivia.stub.backoffice.BackOfficeServer.Fail;
import com.dravivia.stub.backoffice.BackOfficeServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dravivia.stub.backoffice.Store.lng;
import static com.dravivia.stub.backoffice.Store.num;
import static com.dravivia.stub.backoffice.Store.round2;
import static com.dravivia.stub.backoffice.Store.same;
import static com.dravivia.stub.backoffice.Store.str;

final class CashierRoutes {
    /** Pay ways as the app numbers them: 0 sign bill, 1 cash, 2 phone, 3 stored value, 5 member full pay. */
    static final int PAY_PHONE = 2, PAY_STORED = 3, PAY_MEMBER_FULL = 5;

    private final Routes rt;
    private final Store s;

    CashierRoutes(Routes rt) {
        this.rt = rt;
        this.s = rt.s;
    }

    void register() {
        goods();
        orders();
        handover();
        tables();
        members();
    }

    // ---- categories and goods ----

    static JsonArray tree(Store s, String shopId) {
        return children(s, s.where("categories", c -> same(c, "shopId", shopId)), 0);
    }

    private static JsonArray children(Store s, List<JsonObject> all, long parent) {
        JsonArray out = new JsonArray();
        for (JsonObject c : all) {
            if (lng(c, "parentId") != parent) continue;
            JsonObject o = c.deepCopy();
            JsonArray kids = children(s, all, lng(c, "id"));
            o.add("childList", kids);
            o.addProperty("haveSubclass", kids.size() > 0);
            out.add(o);
        }
        return out;
    }

    /** appList filters as the app sends them: shopId, parentId (a category and its sub-categories), key/keyword, type/typeNot, isStop (on-sale goods only), goodsStatus, barcode. */
    static List<JsonObject> goodsFilter(Store s, Req r) {
        String parent = r.p("parentId", "categoryId");
        String key = r.p("key", "keyword", "barcodeOrName");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.t("goods")) {
            // isStop (sent true by every cashier goods list) leaves out goods stopped from sale.
            if (!same(g, "shopId", r.p("shopId")) || !same(g, "type", r.p("type")) || !same(g, "goodsStatus", r.p("goodsStatus"))
                    || (r.p("isStop") != null && same(g, "isStop", "true")) || !same(g, "barcode", r.p("barcode"))) continue;
            if (r.p("typeNot") != null && same(g, "type", r.p("typeNot"))) continue;
            if (parent != null && !same(g, "parentId", parent)) {
                JsonObject cat = s.byId("categories", lng(g, "parentId"));
                if (cat == null || !same(cat, "parentId", parent)) continue;
            }
            if (key != null && !(contains(g, "name", key) || contains(g, "barcode", key) || same(g, "plu", key))) continue;
            JsonObject o = g.deepCopy();
            if ("true".equals(r.p("login")) && g.has("levelPrices")) {
                JsonElement lp = g.getAsJsonObject("levelPrices").get(String.valueOf(r.p("memberLevel", "memberId")));
                if (lp != null) o.add("memberPrice", lp);
            }
            out.add(o);
        }
        return out;
    }

    /** The value of the first config named {@code field} among the activity's rules, null if none. */
    private static String rule(JsonObject activity, String field) {
        for (JsonElement rule : activity.has("activityRules") ? activity.getAsJsonArray("activityRules") : new JsonArray()) {
            for (JsonElement c : rule.getAsJsonObject().getAsJsonArray("activityRuleConfigs")) {
                if (field.equals(str(c.getAsJsonObject(), "name"))) return str(c.getAsJsonObject(), "value");
            }
        }
        return null;
    }

    private static boolean listed(JsonObject o, String k, long id) {
        return o.has(k) && o.getAsJsonArray(k).contains(new JsonPrimitive(id));
    }

    private static boolean contains(JsonObject o, String k, String v) {
        String x = str(o, k);
        return x != null && x.toLowerCase().contains(v.toLowerCase());
    }

    private void goods() {
        rt.on("CommCategory/selectTree", r -> tree(s, r.p("shopId")));
        rt.on("CommSpCommodity/appList", r -> rt.page(r, goodsFilter(s, r)));
        rt.on("api/commodity-server/sPcommodity/findCommodityList", r -> rt.page(r, goodsFilter(s, r)));
        rt.on("api/commodity-server/sPcommodity/queryInventory", r -> rt.page(r, goodsFilter(s, r)));
        rt.on("CommSpCommodity/appInfo", r -> s.one("goods", g -> same(g, "id", r.p("id")), "goods " + r.p("id")));
        rt.on("CommSpCommodity/checkBarcode", r -> s.first("goods", g -> same(g, "shopId", r.p("shopId")) && same(g, "barcode", r.p("barcode"))));
        rt.on("CommSpCommodity/save", r -> rt.saveGoods(r, null));
        rt.on("CommSpCommodity/getBarcodeNew", r -> {
            long max = s.t("goods").stream().filter(g -> Store.isNum(str(g, "barcode")) && str(g, "barcode").length() == 13)
                    .mapToLong(g -> Long.parseLong(str(g, "barcode").substring(0, 12))).max().orElse(200000000000L);
            String body = String.valueOf(max + 1);
            int sum = 0;
            for (int i = 0; i < 12; i++) sum += (body.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
            return body + (10 - sum % 10) % 10;
        });
        rt.on("api/commodity-server/sPcommodity/scan", r -> {
            JsonObject g = s.one("goods", x -> same(x, "shopId", r.p("shopId")) && same(x, "barcode", r.p("barcode"))
                    && (r.p("id") == null || same(x, "id", r.p("id"))), "goods with barcode " + r.p("barcode"));
            JsonObject o = g.deepCopy();
            o.add("commodityName", g.get("name"));
            o.add("associatedGoodsList", new JsonArray());
            o.add("commShopSpecList", new JsonArray());
            return o;
        });
        rt.on("api/es-server/sPcommodity/findByIdIn", r -> {
            JsonArray ids = r.obj().has("commodityIds") ? r.obj().getAsJsonArray("commodityIds") : new JsonArray();
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : ids) {
                JsonObject g = s.byId("goods", id.getAsLong());
                if (g != null) out.add(g);
            }
            return out;
        });
        rt.on("api/order-server/shop/memAct/addPostMacParam", r -> {
            JsonObject in = r.obj();
            String level = "true".equals(r.p("member")) ? r.p("memberLevel") : null;
            JsonObject lv = level == null ? null : s.byId("memberLevels", Long.parseLong(level));
            List<JsonObject> out = new ArrayList<>();
            // CheckGoodsAfterMemberLoginParam: the bill's goods as a list of plain ids
            for (JsonElement id : in.has("commodityIds") ? in.getAsJsonArray("commodityIds") : new JsonArray()) {
                JsonObject g = s.byId("goods", id.getAsLong());
                if (g == null) continue;
                JsonObject v = new JsonObject();
                v.addProperty("commodityId", lng(g, "id"));
                JsonElement lp = g.has("levelPrices") && level != null ? g.getAsJsonObject("levelPrices").get(level) : null;
                v.addProperty("memberPrice", lp != null ? lp.getAsDouble() : num(g, lv == null ? "sellPrice" : "memberPrice"));
                v.addProperty("memberFold", lv == null ? 100 : num(lv, "discount"));
                out.add(v);
            }
            return out;
        });
        // Goods promotions: each a list of activity rules (a salience and name/value configs, as
        // BackActivityRule reads them). An on-going one of the goods' shop that lists the goods or
        // its category gives its "discount" rule as the fold; goods in none answer no activity.
        rt.on("api/es-server/activity/makeUpActivityPos", r -> {
            List<JsonObject> out = new ArrayList<>();
            JsonArray bases = r.obj().has("commodityBases") ? r.obj().getAsJsonArray("commodityBases") : new JsonArray();
            for (JsonElement e : bases) {
                JsonObject b = e.getAsJsonObject();
                JsonObject a = s.first("activities", x -> same(x, "shopId", str(b, "shopId")) && num(x, "status") == 1 && rule(x, "discount") != null
                        && (listed(x, "commodityIds", lng(b, "id")) || listed(x, "categoryIds", lng(b, "parentId"))));
                JsonObject v = new JsonObject();
                v.addProperty("id", lng(b, "id"));
                if (a != null) {
                    v.addProperty("activityId", lng(a, "id"));
                    v.add("activityName", a.get("name"));
                    v.addProperty("fold", Double.parseDouble(rule(a, "discount")));
                    v.addProperty("foldUpFold", lng(a, "foldUpFold"));
                }
                out.add(v);
            }
            return out;
        });
        rt.on("api/commodity-server/combination/getCombinationDetail", r -> s.where("combinations", x -> same(x, "commodityId", r.p("id"))));
    }

    // ---- offline orders, refunds, pay status ----

    private static final List<String> LINE_KEYS = Arrays.asList("orderDetails", "detailList", "details", "commodityList", "commodities", "orderCommodities");

    private static JsonArray lines(JsonObject body) {
        for (String k : LINE_KEYS) if (body.has(k) && body.get(k).isJsonArray()) return body.getAsJsonArray(k);
        return new JsonArray();
    }

    private JsonObject member(String id, String phone, long shopId) {
        if (id != null) return s.one("members", m -> same(m, "id", id), "member " + id);
        if (phone != null) return s.first("members", m -> same(m, "phone", phone) && memberOfShop(m, shopId));
        return null;
    }

    private boolean memberOfShop(JsonObject m, long shopId) {
        JsonObject shop = s.first("shops", x -> lng(x, "shopId") == shopId);
        return lng(m, "shopId") == shopId || (shop != null && lng(m, "hqId") == lng(shop, "hqId"));
    }

    private JsonObject saveOrder(Req r) {
        JsonObject in = r.obj();
        long shopId = lng(in, "shopId");
        JsonObject shop = rt.shopView(rt.shop(shopId));
        if (num(shop, "operateStatus") == 2) throw new Fail(40301, "shop " + shopId + " is expired");
        JsonArray lines = lines(in);
        if (lines.size() == 0) throw new Fail(40001, "an order needs goods");
        int payWay = (int) num(in, "payWay");
        double paid = round2(num(in, "paidAmount"));
        JsonObject m = member(str(in, "memberId"), str(in, "customerPhone"), shopId);
        if (payWay == PAY_STORED || payWay == PAY_MEMBER_FULL) {
            if (m == null) throw new Fail(40002, "stored-value pay needs a member");
            if (num(m, "balance") < paid) throw new Fail(40003, "balance " + num(m, "balance") + " is less than " + paid);
        }
        if (str(in, "orderNo") != null && s.first("orders", o -> same(o, "orderNo", str(in, "orderNo"))) != null) {
            throw new Fail(40901, "order " + str(in, "orderNo") + " already saved");
        }
        // A line paid with a times card (timesCardId, the member's card) takes a use a unit from it, a started unit counting whole.
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject(), card = str(l, "timesCardId") == null ? null : s.byId("memberTimesCards", lng(l, "timesCardId"));
            if (str(l, "timesCardId") != null && (card == null || m == null || lng(card, "userId") != lng(m, "id") || num(card, "remainTimes") < Math.ceil(num(l, "count")))) {
                throw new Fail(40006, "times card " + str(l, "timesCardId") + " cannot pay for " + num(l, "count"));
            }
        }
        JsonObject o = in.deepCopy();
        LINE_KEYS.forEach(o::remove);
        o.remove("id");
        JsonArray stored = new JsonArray();
        double total = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            JsonObject g = l.has("commodityId") ? s.byId("goods", lng(l, "commodityId")) : null;
            if (g != null && str(l, "name") == null) l.add("name", g.get("name"));
            if (g != null && str(l, "barcode") == null) l.add("barcode", g.get("barcode"));
            double count = num(l, "count");
            double amount = l.has("salesAmount") ? num(l, "salesAmount") : l.has("totalPrice") ? num(l, "totalPrice") : num(l, "price") * count;
            l.addProperty("salesAmount", round2(amount));
            l.addProperty("refundCount", 0);
            l.addProperty("isRefunded", false);
            total += amount;
            stored.add(l);
        }
        if (!in.has("totalPrice")) o.addProperty("totalPrice", round2(total));
        o.addProperty("orderNo", str(in, "orderNo") != null ? str(in, "orderNo") : "NO" + shopId + System.currentTimeMillis() + s.nextId("orderNo"));
        o.addProperty("paidAmount", paid);
        o.addProperty("createTime", Store.now());
        o.addProperty("shopName", str(shop, "name"));
        o.addProperty("cashier", cashier(in));
        o.addProperty("isPay", payWay == PAY_PHONE ? 0 : 1);
        o.addProperty("status", 1);
        o.addProperty("isRefund", 0);
        o.addProperty("refundAmount", 0);
        sale(o, true);
        o.addProperty("preferential", round2(num(o, "totalPrice") - paid));
        if (!o.has("packAmount")) o.addProperty("packAmount", 0);
        o.add("orderDetails", stored);
        if (m != null) {
            o.addProperty("memberId", lng(m, "id"));
            o.addProperty("customerPhone", str(m, "phone"));
            o.addProperty("name", str(m, "name"));
            long point = (long) Math.floor(paid);
            o.addProperty("point", point);
            m.addProperty("point", lng(m, "point") + point);
            m.addProperty("consumeTimes", lng(m, "consumeTimes") + 1);
            if (payWay == PAY_STORED || payWay == PAY_MEMBER_FULL) balance(m, -paid, "reduce", str(o, "orderNo"), lng(in, "userId"));
            // order type 2 recharges the member (the given amount kept apart, as giveBalance), 3 buys the times cards of its lines
            if (num(in, "orderType") == 2) {
                balance(m, paid, "add", null, lng(in, "userId"));
                m.addProperty("giveBalance", round2(num(m, "giveBalance") + num(in, "givenBalance")));
            }
            if (num(in, "orderType") == 3) {
                for (JsonElement e : stored) {
                    JsonObject card = s.byId("timesCards", lng(e.getAsJsonObject(), "commodityId"));
                    if (card == null) continue;
                    JsonObject owned = new JsonObject();
                    owned.addProperty("shopId", shopId);
                    owned.addProperty("userId", lng(m, "id"));
                    owned.addProperty("timesCardId", lng(card, "id"));
                    owned.add("name", card.get("name"));
                    owned.addProperty("remainTimes", lng(card, "times"));
                    owned.add("commodityIds", card.get("commodityIds"));
                    owned.addProperty("status", 1);
                    s.add("memberTimesCards", owned);
                }
            }
        }
        s.add("orders", o);
        for (JsonElement e : stored) {
            JsonObject l = e.getAsJsonObject();
            JsonObject g = l.has("commodityId") ? s.byId("goods", lng(l, "commodityId")) : null;
            if (g != null) rt.changeStock(g, -num(l, "count"), str(o, "orderNo"));
            JsonObject card = str(l, "timesCardId") == null ? null : s.byId("memberTimesCards", lng(l, "timesCardId"));
            if (card != null) card.addProperty("remainTimes", lng(card, "remainTimes") - (long) Math.ceil(num(l, "count")));
        }
        return settled(o);
    }

    /** Marks a sale (true) or a refund under the keys the app reads: isOrder in the order list (OrderModel), order in OrderOffline/info (OrderDetailDto). */
    private static void sale(JsonObject o, boolean sale) {
        o.addProperty("isOrder", sale);
        o.addProperty("order", sale);
    }

    private String cashier(JsonObject in) {
        JsonObject e = s.byId("employees", lng(in, "userId"));
        return str(in, "userName") != null ? str(in, "userName") : e == null ? null : str(e, "nickName");
    }

    /** The CashierSettleOrderModel answer. */
    private static JsonObject settled(JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "orderNo", "orderType", "paidAmount", "totalPrice", "point", "memberId", "isPay", "createTime"}) {
            if (o.has(k)) v.add(k, o.get(k));
        }
        v.add("shouldReceivedAmount", o.get("paidAmount"));
        for (String k : new String[]{"collection", "changes", "number", "refundAmount", "refundType"}) {
            if (o.has(k)) v.add(k, o.get(k));
        }
        // The lines come back as the receipt prints them: credit lines for a sign bill (pay way 0).
        v.add(num(o, "payWay") == 0 ? "orderCreditDetail" : "orderOfflineDetail", o.get("orderDetails").deepCopy());
        return v;
    }

    private JsonObject refund(Req r) {
        JsonObject in = r.obj();
        JsonObject orig = s.one("orders", o -> same(o, "orderNo", str(in, "originalOrderNo")), "order " + str(in, "originalOrderNo"));
        JsonArray asked = lines(in);
        if (asked.size() == 0) throw new Fail(40001, "a refund needs goods");
        JsonArray origLines = orig.getAsJsonArray("orderDetails");
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement e : asked) {
            JsonObject a = e.getAsJsonObject();
            JsonObject line = null;
            for (JsonElement ol : origLines) {
                JsonObject c = ol.getAsJsonObject();
                if (lng(c, "commodityId") == lng(a, "commodityId") && num(c, "count") - num(c, "refundCount") >= num(a, "refundCount") - 1e-9) {
                    line = c;
                    break;
                }
            }
            if (line == null) throw new Fail(40004, "goods " + lng(a, "commodityId") + " cannot be refunded by " + num(a, "refundCount"));
            matched.add(line);
        }
        double amount = round2(num(in, "refundAmount"));
        if (amount > num(orig, "paidAmount") - num(orig, "refundAmount") + 1e-9) throw new Fail(40005, "refund exceeds what was paid");
        JsonObject ret = in.deepCopy();
        LINE_KEYS.forEach(ret::remove);
        ret.remove("id");
        ret.addProperty("orderNo", "TH" + lng(orig, "shopId") + System.currentTimeMillis() + s.nextId("orderNo"));
        ret.addProperty("createTime", Store.now());
        ret.addProperty("totalPrice", amount);
        ret.addProperty("paidAmount", amount);
        ret.addProperty("refundAmount", amount);
        ret.addProperty("isPay", 1);
        ret.addProperty("status", 1);
        ret.addProperty("isRefund", 0);
        ret.addProperty("cashier", cashier(in));
        sale(ret, false);
        ret.add("memberId", orig.get("memberId"));
        ret.add("customerPhone", orig.get("customerPhone"));
        JsonArray retLines = new JsonArray();
        for (int i = 0; i < asked.size(); i++) {
            JsonObject a = asked.get(i).getAsJsonObject().deepCopy(), line = matched.get(i);
            line.addProperty("refundCount", num(line, "refundCount") + num(a, "refundCount"));
            line.addProperty("isRefunded", num(line, "refundCount") >= num(line, "count"));
            a.addProperty("count", num(a, "refundCount"));
            retLines.add(a);
            JsonObject g = s.byId("goods", lng(a, "commodityId"));
            if (g != null) rt.changeStock(g, num(a, "refundCount"), str(ret, "orderNo"));
        }
        ret.add("orderDetails", retLines);
        orig.addProperty("refundAmount", round2(num(orig, "refundAmount") + amount));
        boolean all = true;
        for (JsonElement ol : origLines) all &= num(ol.getAsJsonObject(), "refundCount") >= num(ol.getAsJsonObject(), "count");
        orig.addProperty("isRefund", all ? 1 : 2);
        int payWay = (int) num(orig, "payWay");
        if ((payWay == PAY_STORED || payWay == PAY_MEMBER_FULL) && orig.has("memberId")) {
            balance(s.byId("members", lng(orig, "memberId")), amount, "add", str(ret, "orderNo"), lng(in, "userId"));
        }
        s.add("orders", ret);
        return settled(ret);
    }

    private List<JsonObject> orderList(Req r) {
        String types = r.p("orderTypeList");
        String q = r.p("orderNo", "orderNoOrMemberPhone");
        return Store.newestFirst(s.where("orders", o -> same(o, "shopId", r.p("shopId")) && same(o, "orderType", r.p("orderType"))
                && (types == null || Arrays.asList(types.split(",")).contains(str(o, "orderType")))
                && (r.p("isOrder") == null || r.p("isOrder").equals(String.valueOf(o.has("isOrder") && o.get("isOrder").getAsBoolean())))
                && (q == null || contains(o, "orderNo", q) || contains(o, "customerPhone", q))
                && Routes.inTime(str(o, "createTime"), r)));
    }

    private JsonObject orderDetail(JsonObject o) {
        JsonObject base = o.deepCopy();
        base.remove("orderDetails");
        JsonObject detail = new JsonObject();
        detail.add("orderBase", base);
        detail.add("orderDetails", o.get("orderDetails").deepCopy());
        JsonObject v = new JsonObject();
        v.add("orderDetail", detail);
        v.addProperty("username", str(o, "cashier"));
        return v;
    }

    private JsonObject order(String key, String value) {
        return s.one("orders", o -> value != null && same(o, key, value), "order " + value);
    }

    private void orders() {
        rt.on("OrderOffline/save", this::saveOrder);
        rt.on("OrderOffline/refund", this::refund);
        rt.on("OrderOffline/appList", r -> rt.page(r, orderList(r)));
        rt.on("api/order-server/offline/list/pos", r -> rt.page(r, orderList(r)));
        rt.on("api/order-server/orderDetail/offlineOrderDetail", r -> orderDetail(order("id", r.p("orderId"))));
        rt.on("OrderOffline/info", r -> order("id", r.p("id")));
        rt.on("api/order-server/offline/orderNo", r -> {
            JsonObject o = order("orderNo", r.seg(0)).deepCopy();
            o.add("orderOfflineDetail", o.get("orderDetails")); // the member consumption detail reads its lines here
            return o;
        });
        rt.on("OrderOffline/findOrderAmountByMember", r -> {
            List<JsonObject> list = s.where("orders", o -> same(o, "memberId", r.p("memberId")) && num(o, "refundAmount") == 0 && str(o, "originalOrderNo") == null);
            JsonObject v = new JsonObject();
            v.addProperty("amount", round2(list.stream().mapToDouble(o -> num(o, "paidAmount")).sum()));
            v.addProperty("count", list.size());
            return v;
        });
        rt.on("OrderOffline/updateOrderPayStatus", r -> {
            JsonObject o = order("id", r.p("orderId"));
            if (num(o, "isPay") != 1) throw new Fail(40006, "order " + str(o, "orderNo") + " is not paid");
            return settled(o);
        });
        rt.on("PayOrder/scannedPay", r -> {
            JsonObject o = order("orderNo", r.p("orderNo"));
            if (r.p("authCode") == null) throw new Fail(40001, "authCode missing");
            o.addProperty("authCode", r.p("authCode"));
            o.addProperty("payStatus", num(o, "isPay") == 1 ? 1 : 0);
            return payStatus(o);
        });
        rt.on("PayOrder/getOrderPayStatus", r -> payStatus(order("orderNo", r.p("orderNo"))));
        rt.on("PayOrder/getPayLink", r -> {
            JsonObject o = order("orderNo", r.p("orderNo"));
            JsonObject v = new JsonObject();
            v.addProperty("orderNo", str(o, "orderNo"));
            v.addProperty("url", "pay:" + str(o, "orderNo") + "?amount=" + r.p("amount"));
            return v;
        });
        rt.on("api/es-server/member/list/orderNo", r -> {
            JsonObject o = order("orderNo", r.p("orderNo"));
            return o.has("memberId") ? memberView(s.byId("members", lng(o, "memberId"))) : null;
        });
    }

    /** MobilePayResult from the stored order: paid only once the order is (Store.markOrderPaid). */
    private static JsonObject payStatus(JsonObject o) {
        JsonObject v = new JsonObject();
        v.addProperty("orderNo", str(o, "orderNo"));
        boolean paid = num(o, "isPay") == 1;
        v.addProperty("status", paid ? 1 : 0);
        v.addProperty("statusCode", paid ? "SUCCESS" : "PAYING");
        v.addProperty("amount", num(o, "paidAmount"));
        return v;
    }

    // ---- hand-over ----

    private JsonObject openShift(Req r) {
        return s.first("handovers", h -> same(h, "userId", r.p("userId")) && same(h, "shopId", r.p("shopId"))
                && Routes.sameDevice(str(h, "macNo"), r.p("macNo")) && str(h, "signOutTime") == null);
    }

    /** Hand-over totals worked out from the orders the cashier made on the device since sign-in. */
    private JsonObject shiftTotals(JsonObject h) {
        JsonObject v = h.deepCopy();
        String from = str(h, "signinTime"), to = str(h, "signOutTime");
        int count = 0, refunds = 0;
        double total = 0, paid = 0, cash = 0, mobile = 0, stored = 0, credit = 0, refund = 0;
        for (JsonObject o : s.t("orders")) {
            String t = str(o, "createTime");
            if (lng(o, "userId") != lng(h, "userId") || lng(o, "shopId") != lng(h, "shopId") || t.compareTo(from) < 0 || (to != null && t.compareTo(to) > 0)) continue;
            if (str(o, "originalOrderNo") != null) {
                refunds++;
                refund += num(o, "refundAmount");
                continue;
            }
            count++;
            total += num(o, "totalPrice");
            paid += num(o, "paidAmount");
            int way = (int) num(o, "payWay");
            double p = num(o, "paidAmount");
            if (way == 1) cash += p;
            else if (way == PAY_PHONE) mobile += p;
            else if (way == PAY_STORED || way == PAY_MEMBER_FULL) stored += p;
            else if (way == 0) credit += p;
        }
        double recharge = 0;
        int recharges = 0;
        for (JsonObject b : s.where("balanceRecords", b -> same(b, "type", "add") && str(b, "orderNo") == null && lng(b, "userId") == lng(h, "userId"))) {
            if (str(b, "operationTime").compareTo(from) >= 0 && (to == null || str(b, "operationTime").compareTo(to) <= 0)) {
                recharges++;
                recharge += num(b, "amount");
            }
        }
        v.addProperty("orderCount", count);
        v.addProperty("convenientOrderCount", count);
        v.addProperty("offlineOrderCount", count);
        v.addProperty("orderTotalAmount", round2(total));
        v.addProperty("orderPaidAmount", round2(paid));
        v.addProperty("salesPreferential", round2(total - paid));
        v.addProperty("cashPayAmount", round2(cash));
        v.addProperty("mobilePayAmount", round2(mobile));
        v.addProperty("balancePayAmount", round2(stored));
        v.addProperty("creditPayAmount", round2(credit));
        v.addProperty("refundAmount", round2(refund));
        v.addProperty("refundCount", refunds);
        v.addProperty("rechargeAmount", round2(recharge));
        v.addProperty("rechargeTotalAmount", round2(recharge));
        v.addProperty("rechargeCount", recharges);
        return v;
    }

    private void handover() {
        rt.on("EsHandover/add", r -> {
            if (r.p("userId") == null || r.p("shopId") == null || r.p("macNo") == null) throw new Fail(400, "userId, shopId and macNo are needed");
            if (openShift(r) != null) throw new Fail(Routes.EXIST_HANDOVER, "a hand-over record is already open");
            JsonObject h = new JsonObject();
            h.addProperty("userId", r.l("userId", 0));
            h.addProperty("shopId", r.l("shopId", 0));
            h.addProperty("macNo", r.p("macNo"));
            h.addProperty("signinTime", Store.now());
            h.addProperty("pettyCash", 0);
            return s.add("handovers", h);
        });
        rt.on("EsHandover/find", r -> {
            JsonObject h = openShift(r);
            if (h == null) throw new Fail(40400, "no open hand-over record");
            return shiftTotals(h);
        });
        rt.on("EsHandover/updateBySignOutTime", r -> {
            JsonObject h = openShift(r);
            if (h == null) throw new Fail(40400, "no open hand-over record");
            h.addProperty("signOutTime", Store.now());
            return shiftTotals(h);
        });
        rt.on("api/es-server/handover/insertPettyCash", r -> {
            JsonObject h = s.one("handovers", x -> Routes.sameDevice(str(x, "macNo"), r.p("macNo")) && str(x, "signOutTime") == null, "open hand-over");
            h.addProperty("pettyCash", r.d("pettyCash"));
            return h;
        });
    }

    // ---- tables, areas, pre-orders ----

    private void tables() {
        rt.on("api/es-server/shopArea/shopAreaList", r -> s.where("areas", a -> same(a, "shopId", r.p("shopId"))));
        rt.on("api/es-server/desk/deskList", r -> {
            String spell = r.p("spellIds");
            return rt.page(r, s.where("desks", d -> same(d, "shopId", r.p("shopId")) && same(d, "areaId", r.p("areaId"))
                    && same(d, "status", r.p("status")) && (r.p("msg") == null || contains(d, "deskName", r.p("msg")))
                    && (spell == null || !Arrays.asList(spell.split(",")).contains(str(d, "id")))
                    && (r.l("capacity", 0) <= 0 || num(d, "capacity") >= r.l("capacity", 0))));
        });
        rt.on("api/es-server/desk/editStatus", r -> {
            JsonObject d = s.one("desks", x -> same(x, "id", r.p("id", "deskId")), "desk " + r.p("id", "deskId"));
            Routes.merge(d, r.obj(), "id", "shopId", "areaId", "deskName");
            return d;
        });
        rt.on("api/order-server/preOrder/save", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : r.body.isJsonArray() ? r.body.getAsJsonArray() : new JsonArray()) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.remove("id");
                // The app reads a pre-order's createTime as epoch millis (DeskOrderModel.createTime).
                o.addProperty("createTime", System.currentTimeMillis());
                out.add(s.add("preOrders", o));
            }
            if (out.isEmpty()) throw new Fail(40001, "no pre-order given");
            return out;
        });
        rt.on("api/order-server/preOrder/update", r -> {
            JsonObject o = r.p("id") == null ? null : s.byId("preOrders", r.l("id", 0));
            if (o == null) {
                JsonObject n = r.obj().deepCopy();
                n.remove("id");
                return s.add("preOrders", n);
            }
            Routes.merge(o, r.obj(), "id");
            return o;
        });
        rt.on("api/order-server/preOrder/find", r -> s.where("preOrders", o -> same(o, "shopId", r.p("shopId"))
                && same(o, "tableId", r.p("tableId")) && same(o, "isFictitious", r.p("isFictitious"))));
        rt.on("api/order-server/preOrder/deleteAll", r -> s.t("preOrders").removeIf(o -> same(o, "shopId", r.seg(0)) && same(o, "tableId", r.seg(1))));
        rt.on("api/order-server/preOrder/cancelFictitious", r -> {
            JsonObject o = s.one("preOrders", x -> same(x, "id", r.seg(0)), "pre-order " + r.seg(0));
            o.addProperty("isFictitious", false);
            return o;
        });
        rt.on("api/order-server/preOrder/updateDeskId", r -> {
            List<JsonObject> moved = s.where("preOrders", o -> same(o, "tableId", r.p("oldDeskId")));
            for (JsonObject o : moved) {
                o.addProperty("tableId", r.p("deskId"));
                o.addProperty("tableName", r.p("deskName"));
                o.addProperty("areaId", r.p("areaId"));
                o.addProperty("areaName", r.p("areaName"));
            }
            return moved.size();
        });
    }

    // ---- members ----

    private JsonObject memberView(JsonObject m) {
        JsonObject v = m.deepCopy();
        JsonObject level = s.byId("memberLevels", lng(m, "levelId"));
        v.addProperty("memberLevelId", lng(m, "levelId"));
        v.addProperty("memberLevelName", level == null ? null : str(level, "name"));
        v.addProperty("memberBalance", num(m, "balance"));
        v.addProperty("timesCardCount", s.where("memberTimesCards", c -> lng(c, "userId") == lng(m, "id")).size());
        return v;
    }

    private void balance(JsonObject m, double amount, String type, String orderNo, long userId) {
        m.addProperty("balance", round2(num(m, "balance") + amount));
        JsonObject b = new JsonObject();
        b.addProperty("memberId", lng(m, "id"));
        b.addProperty("shopId", lng(m, "shopId"));
        b.addProperty("type", type);
        b.addProperty("amount", round2(Math.abs(amount)));
        b.addProperty("balance", num(m, "balance"));
        b.addProperty("orderNo", orderNo);
        b.addProperty("userId", userId);
        b.addProperty("operationTime", Store.now());
        s.add("balanceRecords", b);
    }

    private void members() {
        rt.on("EsMember/findByPhone", r -> {
            long shopId = Long.parseLong(r.seg(0));
            String no = r.seg(1);
            String key = "true".equals(r.p("isNfcCardNo")) ? "nfcCardNo" : "phone";
            JsonObject m = s.first("members", x -> same(x, key, no) && memberOfShop(x, shopId));
            // Not a member: 2105 for a phone, its message the phone (the login offers to register it);
            // 10056 for a card that no member holds.
            if (m == null) throw "phone".equals(key) ? new Fail(2105, no) : new Fail(10056, "card " + no + " is not bound to a member");
            if (num(m, "status") == 0 && m.has("status")) throw new Fail(40302, "member " + no + " is disabled");
            return memberView(m);
        });
        rt.on("api/es-server/shop/member/findById", r -> {
            JsonObject m = s.one("members", x -> same(x, "id", r.seg(1)) && memberOfShop(x, Long.parseLong(r.seg(0))), "member " + r.seg(1));
            return memberView(m);
        });
        rt.on("EsMember/register", r -> {
            JsonObject in = r.obj();
            String phone = str(in, "phone");
            long shopId = lng(in, "shopId");
            if (phone == null || !phone.matches("\\d{6,15}")) throw new Fail(40001, "phone " + phone + " is not valid");
            if (s.first("members", x -> same(x, "phone", phone) && memberOfShop(x, shopId)) != null) throw new Fail(40902, "phone " + phone + " is already a member");
            JsonObject code = s.first("verifyCodes", x -> same(x, "phone", phone));
            if (str(in, "code") != null && (code == null || !same(code, "code", str(in, "code")))) throw new Fail(40007, "wrong verification code");
            JsonObject m = in.deepCopy();
            m.remove("id");
            m.remove("code");
            if (!m.has("hqId")) m.addProperty("hqId", lng(rt.shop(shopId), "hqId"));
            if (!m.has("levelId") || lng(m, "levelId") == 0) {
                JsonObject lv = s.first("memberLevels", x -> true);
                m.addProperty("levelId", lv == null ? 0 : lng(lv, "id"));
            }
            m.addProperty("balance", 0);
            m.addProperty("point", 0);
            m.addProperty("status", 1);
            m.addProperty("registDate", Store.now());
            m.addProperty("bonusTime", Store.now());
            return memberView(s.add("members", m));
        });
        rt.on("EsMember/modify", r -> {
            JsonObject m = s.one("members", x -> same(x, "id", r.p("id", "memberId")), "member " + r.p("id", "memberId"));
            String phone = r.p("phone");
            if (phone != null && s.first("members", x -> x != m && same(x, "phone", phone) && lng(x, "hqId") == lng(m, "hqId")) != null) {
                throw new Fail(40902, "phone " + phone + " is already a member");
            }
            Routes.merge(m, r.obj(), "id", "memberId", "balance", "point", "shopId", "hqId");
            return memberView(m);
        });
        rt.on("api/es-server/shop/member/recharge", r -> {
            double money = r.d("money");
            if (money <= 0) throw new Fail(40001, "recharge amount must be positive");
            JsonObject m = s.one("members", x -> same(x, "id", r.p("memberId")) && memberOfShop(x, r.l("shopId", 0)), "member " + r.p("memberId"));
            balance(m, money, "add", null, r.l("userId", 0));
            s.t("balanceRecords").get(s.t("balanceRecords").size() - 1).addProperty("payWay", r.p("payWay"));
            return memberView(m);
        });
        rt.on("EsMember/list", r -> {
            String key = r.p("key", "keys");
            long shopId = r.l("shopId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : Store.newestFirst(s.where("members", x -> memberOfShop(x, shopId)))) {
                if (key == null || contains(m, "phone", key) || contains(m, "name", key) || contains(m, "cardNo", key)) out.add(memberView(m));
            }
            return rt.page(r, out);
        });
        rt.on("EsMember/shopMemberLevelList", r -> {
            List<JsonObject> lv = s.where("memberLevels", x -> true);
            return r.p("page") == null ? lv : rt.page(r, lv);
        });
        rt.on("api/es-server/member/memberCount", r -> {
            List<JsonObject> ms = s.where("members", x -> memberOfShop(x, r.l("shopId", 0)));
            JsonObject v = new JsonObject();
            v.addProperty("total", ms.size());
            v.addProperty("memberCount", ms.size());
            v.addProperty("balanceTotal", round2(ms.stream().mapToDouble(x -> num(x, "balance")).sum()));
            v.addProperty("pointTotal", ms.stream().mapToLong(x -> lng(x, "point")).sum());
            return v;
        });
        rt.on("EsBalance/getTotalRecharge", r -> {
            JsonObject m = s.one("members", x -> same(x, "id", r.p("memberId")), "member " + r.p("memberId"));
            List<JsonObject> recharges = s.where("balanceRecords", b -> lng(b, "memberId") == lng(m, "id") && same(b, "type", "add")
                    && str(b, "orderNo") == null);
            JsonObject v = new JsonObject();
            v.addProperty("recharge", round2(recharges.stream().mapToDouble(b -> num(b, "amount")).sum()));
            v.addProperty("count", recharges.size());
            v.addProperty("integral", lng(m, "point"));
            return v;
        });
        rt.on("EsMember/getShopMemberGrowthSetting", r -> s.first("memberGrowthSettings", x -> true));
        rt.on("api/es-server/balance/list", r -> rt.page(r, Store.newestFirst(s.where("balanceRecords", b -> same(b, "memberId", r.p("membetId"))))));
        rt.on("api/es-server/balance/list/addRecordlist", r -> rt.page(r, records(r, "add")));
        rt.on("api/es-server/balance/list/reduceRecordlist", r -> rt.page(r, records(r, "reduce")));
        rt.on("api/es-server/point/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : Store.newestFirst(s.where("orders", o -> same(o, "memberId", r.p("memberId")) && o.has("point")))) {
                JsonObject p = new JsonObject();
                p.add("orderNo", o.get("orderNo"));
                p.add("point", o.get("point"));
                p.add("operationTime", o.get("createTime"));
                out.add(p);
            }
            return rt.page(r, out);
        });
        rt.on("api/es-server/pointRule/find/hqPointRule", r -> s.first("pointRules", x -> same(x, "hqId", r.p("hqId"))));
        rt.on("api/es-server/pointRule/save", r -> {
            JsonObject rule = s.first("pointRules", x -> same(x, "hqId", r.p("hqId")));
            if (rule == null) return s.add("pointRules", r.obj().deepCopy());
            Routes.merge(rule, r.obj(), "id");
            return rule;
        });
        rt.on("weChatMember/getForm", r -> s.t("memberFields"));
        rt.on("api/es-server/memberFiled/search", r -> s.where("memberFields", x -> same(x, "shopId", r.p("shopId"))));
        rt.on("api/es-server/memberFiled/save", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("shopId", r.l("shopId", 0));
            f.addProperty("name", r.p("name"));
            f.addProperty("type", r.p("type"));
            return s.add("memberFields", f);
        });
        rt.on("api/es-server/memberFiled/del", r -> s.t("memberFields").remove(s.one("memberFields", x -> same(x, "id", r.p("id")) && same(x, "shopId", r.p("shopId")), "member field")));
        rt.on("api/es-server/times/lists", r -> rt.page(r, s.where("timesCards", c -> same(c, "shopId", r.p("shopId")) && same(c, "status", r.p("status")))));
        rt.on("CommonTimesCard/list", r -> rt.page(r, s.where("memberTimesCards", c -> same(c, "shopId", r.p("shopId"))
                && same(c, "userId", r.p("userId")) && same(c, "status", r.p("status")))));
    }

    private List<JsonObject> records(Req r, String type) {
        String key = r.p("key");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : Store.newestFirst(s.where("balanceRecords", b -> same(b, "shopId", r.p("shopId")) && same(b, "type", type)
                && Routes.inTime(str(b, "operationTime"), withRange(r))))) {
            JsonObject m = s.byId("members", lng(b, "memberId"));
            if (key != null && !(contains(m, "phone", key) || contains(m, "name", key))) continue;
            JsonObject v = b.deepCopy();
            v.addProperty("phone", str(m, "phone"));
            v.addProperty("name", str(m, "name"));
            out.add(v);
        }
        return out;
    }

    private static Req withRange(Req r) {
        Req q = new Req();
        if (r.p("beginTime") != null) q.params.put("startTime", r.p("beginTime"));
        if (r.p("endTime") != null) q.params.put("endTime", r.p("endTime"));
        return q;
    }
}
