/*
 * Sends a cart or settlement object out as a broadcast. push turns the object into JSON with one
 * shared Gson and puts it, together with the object's simple class name, into an
 * ACTION_CASHIER_INFO intent. A single eagerly created instance is returned by getInstance.
 */
package com.dravivia.pos.main.broadcast;

import android.content.Intent;

import com.google.gson.Gson;
import com.dravivia.pos.main.App;

/**
 * 收银信息推送到客显屏(副屏应用): 以广播发出 JSON 形式的购物车或结算信息
 */
public class CashierInfoPushHandler {

    public static final String ACTION_CASHIER_INFO = "com.dravivia.pos.action.CASHIER_INFO";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DATA = "data";

    private static final CashierInfoPushHandler INSTANCE = new CashierInfoPushHandler();
    private final Gson gson = new Gson();

    public static CashierInfoPushHandler getInstance() {
        return INSTANCE;
    }

    /**
     * @param message 购物车(CashierOrderModel)或结算信息(CashierSettleModel); 类型名随广播发出
     */
    public void push(Object message) {
        // Nothing is sent for a null message, or when App.getContext() returns null.
        if (message == null || App.getContext() == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CASHIER_INFO);
        // Receivers can use this type name to pick the class to parse the JSON into.
        intent.putExtra(EXTRA_TYPE, message.getClass().getSimpleName());
        intent.putExtra(EXTRA_DATA, gson.toJson(message));
        App.getContext().sendBroadcast(intent);
    }
}
