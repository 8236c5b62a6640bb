/*
 * Lists the integer item ids for the templates of sale-type tickets, used as TicketConfigItem ids
 * and checked through TicketConfigureParm.isPrint. There are twenty-one constants, numbered
 * without gaps from 1 to 21. They never overlap the hand-over ids 101 to 120, so one configuration
 * list can hold entries for both kinds without a lookup matching the wrong one.
 */
package com.dravivia.printer.universal.ticket.param;

/**
 * 销售类小票(销售、桌台、网络订单、退货、会员充值)的模板配置项类型
 */
public class TypeSaleTicketConfigure {

    /**
     * Only the hand-over id differs from this one (101 there, 1 here), so a shop-name entry must
     * use the id of the ticket kind it belongs to.
     */
    public static final int TYPE_SHOP_NAME = 1;// 店铺名称
    public static final int TYPE_HEADER_AD = 2;// 头部广告
    public static final int TYPE_FOOTER_AD = 3;// 尾部广告
    public static final int TYPE_ORDER_NO = 4;// 订单号
    public static final int TYPE_SETTLE_TIME = 5;// 结算时间
    public static final int TYPE_SETTLE_TYPE = 6;// 结算方式
    public static final int TYPE_SIGN_BILL_PERSON = 7;// 签单人
    public static final int TYPE_DESK_NO = 8;// 桌台
    public static final int TYPE_GOODS_INFO = 9;// 商品信息
    public static final int TYPE_TASTE = 10;// 口味备注
    public static final int TYPE_YINGSHOU_AMOUNT = 11;// 应收金额
    public static final int TYPE_YOUHUI_AMOUNT = 12;// 优惠金额
    public static final int TYPE_SHISHOU_AMOUNT = 13;// 实收金额
    public static final int TYPE_SHOUKUAN_AMOUNT = 14;// 收款金额
    public static final int TYPE_ZHAOLING_AMOUNT = 15;// 找零金额
    public static final int TYPE_MEMBER_PHONE = 16;// 会员手机
    public static final int TYPE_GET_POINT = 17;// 获取积分
    public static final int TYPE_DEDUCITON_POINT = 18;// 抵扣积分
    public static final int TYPE_POINT_BALANCE = 19;// 积分余额
    public static final int TYPE_STROE_VALUE_BALANCE = 20;// 储值余额
    /**
     * 21 is the highest sale id in use; a new one must stay below 101 or it will match a hand-over
     * entry.
     */
    public static final int TYPE_MEMBER_RECHARGE_GIVE_AMOUNT = 21;// 充值赠送金额
}
