/*
 * Retrofit declarations for the business requests. Every method uses an empty @GET() or @POST()
 * with a @Url parameter, so the URL is chosen at each call. Each returns an Observable of the
 * common-network BaseModel envelope around the expected payload. The two POST methods also send a
 * @Body, serialized by the converter configured on the Retrofit instance. The method names match
 * ApiService, which declares the same requests with typed arguments. Subscribing to a returned
 * Observable is what starts the HTTP call.
 */
package com.dravivia.pos.data.net_for_new.business;

import com.dravivia.common.network.bean.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.account.PlatformActivityVO;
import com.dravivia.pos.domain.model.model.account.PlatformChargeRecordSaveDTO;
import com.dravivia.pos.domain.model.model.account.PlatformChargeRecordSaveResult;
import com.dravivia.pos.domain.model.model.account.PlatformChargeRecordVO;
import com.dravivia.pos.domain.model.model.account.PlatformChargeTypeVO;
import com.dravivia.pos.domain.model.model.account.QueryRenewFeeScanQRCodeResult;
import com.dravivia.pos.domain.model.model.account.ShopInfoBean;
import com.dravivia.pos.domain.model.model.cashier.AuthUserReductionInfoBean;
import com.dravivia.pos.domain.model.model.cashier.CheckGoodsStockTakingStatusModel;
import com.dravivia.pos.domain.model.model.cashier.QueryShopGoodsInventoryBean;
import com.dravivia.pos.domain.model.model.cashier.ShopAssistantModel;
import com.dravivia.pos.domain.model.model.common.CurrencyUnit;
import com.dravivia.pos.domain.model.model.member.MemberInfoStatisticsInfoBean;
import com.dravivia.pos.domain.model.model.member.MemberLevelBean;
import com.dravivia.pos.domain.model.model.member.ShopMemberGrowthSettingModel;
import com.dravivia.pos.domain.model.param.cashier.QueryGoodsStockTakingStatusParam;
import com.dravivia.pos.main.upgrade.model.UpGradeModel;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The BaseModel here is com.dravivia.common.network.bean.BaseModel, a different class from the
 * domain BaseModel that the repository classes validate. Observable return types work only if the
 * Retrofit instance has an RxJava 3 call adapter registered.
 */
public interface RetrofitApiService {


    /***********************************************************************************************************************************会员管理界面接口*/
    @GET()
    Observable<BaseModel<List<MemberLevelBean>>> queryMemberLevels(@Url String url);

    /**
     * This call shares the MemberInfoStatisticsInfoBean payload class with the consume-total call
     * below, so only the URL decides which server query runs.
     */
    @GET()
    Observable<BaseModel<MemberInfoStatisticsInfoBean>> queryMemberTotalRechargeAmountAndPoint(@Url String url);

    /**
     * Uses the same payload class as the recharge-total call above, but is filled from a different
     * endpoint.
     */
    @GET()
    Observable<BaseModel<MemberInfoStatisticsInfoBean>> queryMemberTotalConsumeAmountAndCount(@Url String url);

    /**
     * The payload is a single settings object, not a list.
     */
    @GET()
    Observable<BaseModel<ShopMemberGrowthSettingModel>> queryShopMemberGrowthSetting(@Url String url);

    /**
     * Currencies come back as a plain List in data, while the assistant, inventory and renew-fee
     * lists below arrive inside a PageModel.
     */
    @GET()
    Observable<BaseModel<List<CurrencyUnit>>> queryCurrencyUnitList(@Url String url);
    /**
     * 获取店铺信息
     */
    @GET()
    Observable<BaseModel<ShopInfoBean>> queryShopInfo(@Url String url);


    /**
     * 查询门店盘点状态
     */
    @POST()
    Observable<BaseModel<CheckGoodsStockTakingStatusModel>> checkGoodsStockTakingStatus(@Url String url, @Body QueryGoodsStockTakingStatusParam param);
    /**
     * 更新请求
     */
    @GET()
    Observable<BaseModel<UpGradeModel>> queryNewVersion(@Url String url);

    /**
     * 1. 查询店员（开卡业绩员工列表）
     */
    @GET()
    Observable<BaseModel<PageModel<ShopAssistantModel>>> queryShopAssistants(@Url String url);



    /**
     *  2. 根据店员登录账户名获取店员信息
     */
    @GET()
    Observable<BaseModel<AuthUserReductionInfoBean>> authUserReductionInfo(@Url String url);

    /**
     * 22.查询店铺商品库存信息
     */
    @GET()
    Observable<BaseModel<PageModel<QueryShopGoodsInventoryBean>>> queryShopGoodsInventory(@Url String url);

    /**
     * 获取续费类型列表
     */
    @GET()
    Observable<BaseModel<PageModel<PlatformChargeTypeVO>>> queryRenewFeeTypeList(@Url String url);
    /**
     * 获取续费活动列表
     */
    @GET()
    Observable<BaseModel<PageModel<PlatformActivityVO>>> queryRenewFeeActivityList(@Url String url);

    /**
     * 查询续费待支付记录列表--重新支付
     */
    @GET()
    Observable<BaseModel<PageModel<PlatformChargeRecordVO>>> queryRenewFeeWaitPayOrders(@Url String url);

    /**
     * 获取云店续费支付二维码
     */
    @GET()
    Observable<BaseModel<QueryRenewFeeScanQRCodeResult>> getRenewFeeScanQRCode(@Url String url);

    /**
     * 轮询续费订单支付状态
     */
    @GET()
    Observable<BaseModel<Integer>> queryRenewFeeOrderPayStatus(@Url String url);

    /**
     * 保存续费订单记录
     */
    @POST()
    Observable<BaseModel<PlatformChargeRecordSaveResult>> saveRenewFeeOrderRecord(@Url String url, @Body PlatformChargeRecordSaveDTO fromOrderRecord);

}
