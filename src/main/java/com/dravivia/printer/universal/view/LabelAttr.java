/*
 * Maps each numeric template element id to the prefix printed before that element's text, with ids
 * 1 to 15 in declaration order.
 */
package com.dravivia.printer.universal.view;

/**
 * 标签元素属性: value为模板元素ID，title为打印标题时的前缀
 */
public enum LabelAttr {
    SHOP_NAME(1, "店铺："),
    GOOD_NAME(2, "品名："),
    GOOD_CHANDI(3, "产地："),
    GOOD_UNIT(4, "单位："),
    GOOD_SPEC(5, "规格："),
    GOOD_CLASS(6, "种类："),
    GOOD_BARCODE(7, "条码："),
    GOOD_SELL_PRICE(8, "售价："),
    GOOD_MEMBER_PRICE(9, "会员价："),
    GOOD_SUPPLIER(10, "供应商："),
    NUMBER_CARD(11, "号码牌："),
    REMARKS(12, "备注："),
    CHARGING(13, "加料："),
    GOOD_COUNT(14, "份数："),
    GOOD_TOTAL_AMOUNT(15, "金额：");

    private final int value;
    private final String title;

    LabelAttr(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 自定义文字元素返回null
     */
    public static LabelAttr of(int value) {
        // Linear scan over values(), so the first constant whose value equals the id wins; an id
        // outside 1..15, such as 0 or 16, falls through to null.
        for (LabelAttr attr : values()) {
            if (attr.value == value) {
                return attr;
            }
        }
        return null;
    }
}
