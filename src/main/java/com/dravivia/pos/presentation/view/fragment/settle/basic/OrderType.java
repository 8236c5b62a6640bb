/*
 * Integer codes 1 to 7 for the order types used inside the settle pages;
 * SettleCenterBase.toServerOrderType converts them to the server's codes. The private constructor
 * keeps the class from being instantiated.
 */
package com.dravivia.pos.presentation.view.fragment.settle.basic;

/**
 * 结算订单类型(结算页面内部使用)
 */
public final class OrderType {

    /** 收银 */
    public static final int TYPE_CASHIER = 1;
    /** 商品退货 */
    public static final int TYPE_shangpingtuihuo = 2;
    /** 按单退货 */
    public static final int TYPE_andantuihuo = 3;
    /** 会员充值 */
    public static final int TYPE_HUYUANCHONGZHI = 4;
    /** 会员余额退款 */
    public static final int TYPE_MEMBER_REFUND = 5;
    /** 购买次卡 */
    public static final int TYPE_goumaicika = 6;
    /** 次卡消费 */
    public static final int TYPE_cikaxiaofie = 7;

    private OrderType() {
    }
}
