/*
 * Converts commodities in two directions: a cashier commodity to a JSON string of code, name and
 * unit price, and a pushed JSON string back into a cashier commodity through the backend model.
 */
package com.dravivia.ai.self.cashier.common;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dravivia.pos.domain.model.CommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

/**
 * 商品在后台, 收银与 AI 插件之间的转换
 */
public class ModelConvert {
    /** AI 插件的商品 (编码, 名称, 单价) */
    public static String toAiGoods(CashierCommodityModel goods) {
        // Built with Gson's JsonObject, so toString gives valid JSON with names and text escaped.
        JsonObject o = new JsonObject();
        o.addProperty("goodsCode", goods.getBarCode());
        o.addProperty("goodsName", goods.getCommodityName());
        o.addProperty("unitPrice", goods.getCommoditySalesPrice());
        return o.toString();
    }

    /** 后台推送的商品 (商品修改通知) */
    public static CashierCommodityModel fromJson(String json) {
        // Gson fills CommodityModel by field name, and CommodityModel.convert then turns it into
        // the cashier model.
        return CommodityModel.convert(new Gson().fromJson(json, CommodityModel.class));
    }
}
