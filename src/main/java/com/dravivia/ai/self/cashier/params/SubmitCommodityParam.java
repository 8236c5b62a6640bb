package com.dravivia.ai.self.cashier.params;

/**
 * 保存商品 (新建时 id 为空)
 */
public class SubmitCommodityParam {
    public String id;
}
