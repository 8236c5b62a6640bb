/*
 * Holds the endpoint paths for the business requests as String constants, one for each request
 * declared in ApiService, with no host part. Two styles appear: api/<server>/... paths and shorter
 * ones such as EsMember/shopMemberLevelList. Only REQUEST_GET_SHOP_INFO begins with a slash.
 */
package com.dravivia.pos.data.net_for_new.business;

public class HttpUrlConstants {

    /**
     * 获取店铺信息
     */

    public static final String REQUEST_GET_SHOP_INFO = "/api/es-server/facilitator/get-shop-info";

    /**
     * 2.查询店铺会员等级列表
     */
    public static final String REQUEST_QUERY_MEMBER_LEVELS = "EsMember/shopMemberLevelList";

    /**
     * 3.查询会员的总储值金额和总储值积分
     */
    public static final String REQUEST_QUERY_MEMBER_TOTAL_RECHARGE_AMOUNT_AND_POINT = "EsBalance/getTotalRecharge";

    /**
     * 4.查询会员的总消费金额和总消费次数
     */
    public static final String REQUEST_QUERY_MEMBER_CONSUME_AMOUNT_AND_COUNT = "OrderOffline/findOrderAmountByMember";

    /**
     * 5.查询店铺会员成长设置
     */
    public static final String REQUEST_QUERY_SHOP_MEMBER_GROWTH_SETTING = "EsMember/getShopMemberGrowthSetting";

    /**
     * 7.查询所有可用币种列表
     */
    public static final String REQUEST_CURRENCY_UNIT_LIST = "EsShopSettings/getCurrencyList";
    /**
     * 查询门店盘点状态
     */
    public static final String REQUEST_CHECK_COMMODITY_STOCKTAKING_STATUS = "api/commodity-server/stocktaking/checkCommodityStocktakingStatus";
    /**
     * 查询应用版本列表
     */
    public static final String REQUEST_QUERY_NEW_VERSION= "api/es-server/property/appVersionList";

    /**
     * 1. 查询店员（开卡业绩员工列表）
     */
    public static final String REQUEST_QUERY_SHOP_ASSISTANT = "api/es-server/assistant/assistant-list";

    /**
     *  2. 根据店员登录账户名获取店员信息
     */
    public static final String REQUEST_QUERY_AUTH_USER_REDUCTION_INFO = "EsShopEmployee/getEmployeeInfoByUserName";

    /**
     * 22.查询店铺商品库存信息
     */
    public static final String REQUEST_QUERY_SHOP_GOODS_INVENTORY = "api/commodity-server/sPcommodity/queryInventory";

    /**
     * 获取续费类型列表
     */
    public static final String REQUEST_RENEW_FEE_TYPE_LIST = "api/platform-server/platform/charge/type/list";
    /**
     * 获取续费活动列表
     */
    public static final String REQUEST_RENEW_FEE_ACTIVITY_LIST = "api/platform-server/platform/activity/list";

    /**
     * 查询续费待支付记录列表--重新支付
     */
    public static final String REQUEST_RENEW_FEE_WAIT_PAY_ORDERS = "api/platform-server/platform/charge/record/list";

    /**
     * 获取云店续费支付二维码
     */
    public static final String REQUEST_RENEW_FEE_SCAN_QR_CODE = "api/pay-server/chargeQrCode/getRenewFeeScanQRCode";

    /**
     * 轮询续费订单支付状态
     */
    public static final String REQUEST_RENEW_FEE_ORDER_PAY_STATUS = "api/platform-server/platform/charge/record/getPayStatus";

    /**
     * 保存续费订单记录
     */
    public static final String REQUEST_RENEW_FEE_SAVE_RECORD = "api/platform-server/platform/charge/record/save";

}
