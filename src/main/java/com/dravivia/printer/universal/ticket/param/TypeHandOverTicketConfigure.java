/*
 * Lists the integer item ids for the hand-over ticket template, used as TicketConfigItem ids and
 * looked up by TicketConfigureParm.isPrint. There are twenty constants, numbered without gaps from
 * 101 to 120. Being 101 or higher, they never equal the sale-ticket ids 1 to 21 in
 * TypeSaleTicketConfigure, so entries for both ticket kinds can sit in one list without matching
 * each other. Changing a number changes which stored TicketConfigItem an isPrint lookup finds.
 */
package com.dravivia.printer.universal.ticket.param;

/**
 * 交接班小票的模板配置项类型
 */
public class TypeHandOverTicketConfigure {

    public static final int TYPE_SHOP_NAME = 101;// 店铺名称
    public static final int TYPE_CASHIER = 102;// 收银员
    public static final int TYPE_ORDER_NUMBER = 103;// 销售单数
    public static final int TYPE_ORDER_TOTAL_AMOUNT = 104;// 应收金额
    public static final int TYPE_YOUHUI_AMOUNT = 105;// 优惠金额
    public static final int TYPE_SHISHOU_AMOUNT = 106;// 实收金额
    public static final int TYPE_MEMBER_RECHARGE_ORDER_COUNT = 107;// 充值单数
    public static final int TYPE_MEMBER_RECHARGE_AMOUNT = 108;// 充值金额
    public static final int TYPE_MEMBER_RECHARGE_GIVE_AMOUNT = 109;// 赠送金额
    public static final int TYPE_RESERVE_AMOUNT = 110;// 备用金
    public static final int TYPE_CASH_PAY_AMOUNT = 111;// 现金支付
    public static final int TYPE_STORE_VALUE_PAY_AMOUNT = 112;// 储值支付
    public static final int TYPE_SIGN_BILL_PAY_AMOUNT = 113;// 签单金额
    public static final int TYPE_CARD_PAY_AMOUNT = 114;// 刷卡支付
    public static final int TYPE_MOBILE_PAY_AMOUNT = 115;// 手机支付
    public static final int TYPE_RETURN_GOODS_COUNT = 116;// 退货单数
    public static final int TYPE_RETURN_GOODS_AMOUNT = 117;// 退货金额
    public static final int TYPE_START_WORK_TIME = 118;// 上班时间
    public static final int TYPE_HAND_OVER_TIME = 119;// 交接时间
    /**
     * 120 is the highest id in use; a new hand-over item needs a number not yet taken, for example
     * 121, so that it matches no existing entry.
     */
    public static final int TYPE_THANK_TEXT = 120;// 感谢语
}
