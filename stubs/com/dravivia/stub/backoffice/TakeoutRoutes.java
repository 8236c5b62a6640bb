// Stands in for the back-office HTTP API: the take-out (mini-program) order handlers — detail,
// shop settings, accept or refuse, customer pick-up, refunds of take-out orders (original way or
// cash) and the switch of a failed original-way refund to cash — working on the Store.
package com.dravivia.stub.backoffice;

import com.dravivia.stub.backoffice.BackOfficeServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static com.dravivia.stub.backoffice.Store.lng;
import static com.dravivia.stub.backoffice.Store.num;
import static com.dravivia.stub.backoffice.Store.round2;
import static com.dravivia.stub.backoffice.Store.same;
import static com.dravivia.stub.backoffice.Store.str;

final class TakeoutRoutes {
    /** Order statuses as the app numbers them. */
    static final int WAIT_RECEIPT = 2, OVER_TIME = 3, REFUSED = 4, RECEIPTED = 5, REFUND_SUCCESS = 7, REFUND_FAIL = 8, WAIT_PICK_UP = 10;
    private static final String P = "api/order-server/takeOutOrder/";

    private final Routes rt;
    private final Store s;

    TakeoutRoutes(Routes rt) {
        this.rt = rt;
        this.s = rt.s;
        // seeded orders without a time were placed as the server started
        for (JsonObject o : s.t("takeOutOrders")) if (str(o, "createTime") == null) o.addProperty("createTime", chinaTime().format(new Date()));
        // an order whose refund never failed says so
        for (JsonObject o : s.t("takeOutOrders")) if (!o.has("refundFail")) o.addProperty("refundFail", false);
    }

    void register() {
        rt.on(P + "get-take-out-food-order-info", r -> order(r.p("orderNo")));
        rt.on("api/es-server/wechat/getMiniproparmSetting", r -> {
            JsonObject v = setting(r.l("shopId", 0)).deepCopy();
            v.addProperty("date", String.valueOf(System.currentTimeMillis()));
            return v;
        });
        rt.on(P + "take-out-food-order-accept-or-refuse", r -> {
            JsonObject o = order(r.p("orderNo"));
            if (lng(o, "status") != WAIT_RECEIPT) throw new Fail(40010, "order " + str(o, "orderNo") + " is not waiting for the shop");
            if ("1".equals(r.p("isAccept"))) {
                o.addProperty("status", lng(o, "sendType") == 1 ? WAIT_PICK_UP : RECEIPTED);
                o.addProperty("isReceipt", 0);
                o.addProperty("operation", r.p("operation"));
            } else {
                o.addProperty("status", REFUSED);
                o.addProperty("refundAmount", num(o, "paidAmount"));
                o.addProperty("refundDesc", "商家拒单");
            }
            return null;
        });
        rt.on(P + "user-pick-up-goods", r -> {
            JsonObject o = order(r.p("orderNo"));
            if (lng(o, "status") != WAIT_PICK_UP) throw new Fail(40011, "order " + str(o, "orderNo") + " is not waiting for pick-up");
            o.addProperty("status", RECEIPTED);
            return null;
        });
        rt.on(P + "take-out-food-stop-refund-order", r -> {
            JsonObject o = order(r.p("orderNo", "refundOrderNo"));
            if (lng(o, "status") != REFUND_FAIL) throw new Fail(40012, "order " + str(o, "orderNo") + " has no failed refund");
            o.addProperty("refundFail", false);
            o.addProperty("status", REFUND_SUCCESS);
            o.addProperty("refundWay", "cash");
            return null;
        });
        Routes.Handler offlineRefund = rt.handler("OrderOffline/refund");
        rt.on("OrderOffline/refund", r -> {
            JsonObject o = s.first("takeOutOrders", x -> same(x, "orderNo", str(r.obj(), "originalOrderNo")));
            return o == null ? offlineRefund.handle(r) : refund(o, r.obj());
        });
    }

    /** Order times are the back office's wall clock, China time (UTC+8), as the app reads them. */
    private static SimpleDateFormat chinaTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format;
    }

    private JsonObject setting(long shopId) {
        return s.one("takeOutSettings", x -> lng(x, "shopId") == shopId, "take-out setting of shop " + shopId);
    }

    /** The order, marked over time once it waited longer than the shop's time-out. */
    private JsonObject order(String orderNo) {
        JsonObject o = s.one("takeOutOrders", x -> same(x, "orderNo", orderNo) && orderNo != null, "take-out order " + orderNo);
        if (lng(o, "status") == WAIT_RECEIPT) {
            try {
                long created = chinaTime().parse(str(o, "createTime")).getTime();
                if (System.currentTimeMillis() - created > num(setting(lng(o, "shopId")), "timeOut") * 60_000) o.addProperty("status", OVER_TIME);
            } catch (ParseException e) {
                throw new Fail(50000, "bad createTime " + str(o, "createTime"));
            }
        }
        return o;
    }

    /** A refund of received goods (original way or cash): the goods go back, the amount is refunded, the order is refunded. */
    private JsonObject refund(JsonObject o, JsonObject in) {
        long status = lng(o, "status");
        if (status != RECEIPTED && status != WAIT_PICK_UP) throw new Fail(40013, "order " + str(o, "orderNo") + " cannot be refunded");
        JsonArray asked = in.has("detailList") ? in.getAsJsonArray("detailList") : new JsonArray();
        if (asked.size() == 0) throw new Fail(40001, "a refund needs goods");
        JsonArray lines = o.getAsJsonArray("takeOutFoodOrderCommodityInfoVOS");
        for (JsonElement e : asked) {
            JsonObject a = e.getAsJsonObject(), line = null;
            for (JsonElement l : lines) {
                JsonObject c = l.getAsJsonObject();
                if (lng(c, "commodityId") == lng(a, "commodityId") && num(c, "count") - num(c, "refundCount") >= num(a, "refundCount") - 1e-9) line = c;
            }
            if (line == null) throw new Fail(40004, "goods " + lng(a, "commodityId") + " cannot be refunded by " + num(a, "refundCount"));
            line.addProperty("refundCount", num(line, "refundCount") + num(a, "refundCount"));
        }
        double amount = round2(num(in, "refundAmount"));
        if (amount > num(o, "paidAmount") - num(o, "refundAmount") + 1e-9) throw new Fail(40005, "refund exceeds what was paid");
        o.addProperty("refundAmount", round2(num(o, "refundAmount") + amount));
        o.addProperty("status", REFUND_SUCCESS);
        boolean original = in.has("isOriginalRefund") && in.get("isOriginalRefund").getAsBoolean();
        o.addProperty("refundWay", original ? "original" : "cash");
        JsonObject ret = new JsonObject();
        // the refund type the ticket shows: the order's pay way (1 WeChat, 2 Alipay) or, absent, cash
        if (original) ret.add("refundType", o.get("paySoft"));
        ret.addProperty("orderNo", "TH" + lng(o, "shopId") + System.currentTimeMillis() + s.nextId("orderNo"));
        ret.addProperty("originalOrderNo", str(o, "orderNo"));
        ret.addProperty("shopId", lng(o, "shopId"));
        ret.addProperty("createTime", Store.now());
        ret.addProperty("totalPrice", amount);
        ret.addProperty("paidAmount", amount);
        ret.addProperty("refundAmount", amount);
        ret.addProperty("isPay", 1);
        JsonArray detail = asked.deepCopy();
        for (JsonElement e : detail) {
            if (!e.getAsJsonObject().has("commodityType")) e.getAsJsonObject().addProperty("commodityType", 1);
        }
        ret.add("orderOfflineDetail", detail);
        s.add("takeOutRefunds", ret);
        return ret;
    }
}
