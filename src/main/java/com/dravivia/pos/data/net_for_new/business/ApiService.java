/*
 * Declares the business requests as plain calls that take IDs or param objects. They cover member
 * screen queries, stocktaking status, shop info, version check, shop assistants, user lookup,
 * inventory and the renew-fee flow. Each method has a same-named method in RetrofitApiService,
 * which takes a finished URL instead of these arguments; for checkGoodsStockTakingStatus and
 * saveRenewFeeOrderRecord it also takes the same param object as a body. Because every method
 * returns void, no result comes back through the call itself.
 */
package com.dravivia.pos.data.net_for_new.business;

import com.dravivia.pos.domain.model.model.account.PlatformChargeRecordSaveDTO;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeActivityListParam;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeRecordParam;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeScanQRCodeParam;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeTypeListParam;
import com.dravivia.pos.domain.model.param.cashier.AuthUserReductionInfoParam;
import com.dravivia.pos.domain.model.param.cashier.QueryGoodsStockTakingStatusParam;
import com.dravivia.pos.domain.model.param.cashier.QueryShopGoodsInventoryParam;

/**
 * The boxed Long and Boolean parameters, as in queryShopInfo, can be passed null, while
 * queryNewVersion's storeType is a primitive int and cannot be. queryShopMemberGrowthSetting and
 * queryCurrencyUnitList take no arguments.
 */
public interface ApiService {


/***********************************************************************************************************************************会员管理界面接口*/
    /**
     * 1.查询店铺的会员等级
     */
    void queryMemberLevels(Long shopId);
    /**
     * 2.查询会员的总储值金额和总储值积分
     */
    void queryMemberTotalRechargeAmountAndPoint(Long memberId);
    /**
     * 3.查询会员的总消费金额和总消费次数
     */
    void queryMemberTotalConsumeAmountAndCount(Long memberId);

    /**
     * 4.查询店铺会员成长设置
     */
    void queryShopMemberGrowthSetting();
    /**
     * 5.获取所有可用币种列表
     */
    void queryCurrencyUnitList();
    /*********************************************************************************************************************************结束*/
    /**
     * 查询门店盘点状态
     */
    void checkGoodsStockTakingStatus(QueryGoodsStockTakingStatusParam param);

    /**
     * 获取店铺信息
     */
    void queryShopInfo(Long shopId, Long accountId, Boolean isMain);
    /**
     * 请求更新
     */
    void queryNewVersion(String appName, int storeType);

    /**
     * 1. 查询店员（开卡业绩员工列表）
     */
    void queryShopAssistants(Long shopId);

    /**
     * 根据店员登录账户名获取店员信息
     */
    void authUserReductionInfo(AuthUserReductionInfoParam param);

    /**
     * 22.查询店铺商品库存信息
     */
    void queryShopGoodsInventory(QueryShopGoodsInventoryParam param);

    /**
     * 获取续费类型列表
     */
    void queryRenewFeeTypeList(QueryRenewFeeTypeListParam param);
    /**
     * 获取续费活动列表
     */
    void queryRenewFeeActivityList(QueryRenewFeeActivityListParam param);

    /**
     * 查询续费待支付记录列表--重新支付
     */
    void queryRenewFeeWaitPayOrders(QueryRenewFeeRecordParam param);

    /**
     * 获取云店续费支付二维码
     */
    void getRenewFeeScanQRCode(QueryRenewFeeScanQRCodeParam param);

    /**
     * 轮询续费订单支付状态
     */
    void queryRenewFeeOrderPayStatus(String orderNumber);

    /**
     * 保存续费订单记录
     */
    void saveRenewFeeOrderRecord(PlatformChargeRecordSaveDTO fromOrderRecord);


}
