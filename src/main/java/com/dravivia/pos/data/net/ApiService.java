/*
 * Declares the backend calls as a Retrofit interface, which BaseNetRepository turns into two
 * proxies that differ only in timeout. Each method gets its address through @Url: Retrofit
 * resolves a relative value against the base URL and uses an absolute one as is. A few methods
 * also add @Query pairs or a Gson-encoded @Body. Every method returns an RxJava Observable, and
 * with the synchronous call adapter the HTTP call runs on the thread that subscribes. Each new
 * subscription sends the request again. Almost every reply is decoded into a BaseModel envelope
 * whose type argument names the payload.
 */
package com.dravivia.pos.data.net;

import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.CommodityModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.dto.CommodityDto;
import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.domain.model.dto.SupplierDto;
import com.dravivia.pos.domain.model.model.EmployeeModel;
import com.dravivia.pos.domain.model.model.ShopInfoModel;
import com.dravivia.pos.domain.model.model.UploadImageDataModel;
import com.dravivia.pos.domain.model.model.cashier.AccountPermissionModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutSettingModel;
import com.dravivia.pos.domain.model.model.cashier.CardPayBankModel;
import com.dravivia.pos.domain.model.model.cashier.CashierConfigureModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.CheckGoodsAfterMemberLoginModel;
import com.dravivia.pos.domain.model.model.cashier.CombinedCommodityDetailModel;
import com.dravivia.pos.domain.model.model.cashier.CommConfigModel;
import com.dravivia.pos.domain.model.model.cashier.CommodityCategoryModel;
import com.dravivia.pos.domain.model.model.cashier.DeskCategoryModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.model.cashier.EmployeeInfoModel;
import com.dravivia.pos.domain.model.model.cashier.GenerateNumberPlateModel;
import com.dravivia.pos.domain.model.model.cashier.MembeModifyResult;
import com.dravivia.pos.domain.model.model.cashier.MembeRegisterResult;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.MobilePayResult;
import com.dravivia.pos.domain.model.model.cashier.NumberPlateStatusModel;
import com.dravivia.pos.domain.model.model.cashier.OfflineCashierOrderModel;
import com.dravivia.pos.domain.model.model.cashier.OrderDetailModel;
import com.dravivia.pos.domain.model.model.cashier.OrderModel;
import com.dravivia.pos.domain.model.model.cashier.QueryHandOverInfoModel;
import com.dravivia.pos.domain.model.model.cashier.QueryMemberInfoAfterSettleResult;
import com.dravivia.pos.domain.model.model.cashier.QueryPhonePayWtPayCodeResult;
import com.dravivia.pos.domain.model.model.cashier.QueryShopCommodityCountResult;
import com.dravivia.pos.domain.model.model.cashier.ScanQueryCommodityResult;
import com.dravivia.pos.domain.model.model.cashier.ShopOperateStatusModel;
import com.dravivia.pos.domain.model.model.cashier.SignBillPersonModel;
import com.dravivia.pos.domain.model.model.cashier.SoftUseExpiredModel;
import com.dravivia.pos.domain.model.model.cashier.TasteModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateConfigModel;
import com.dravivia.pos.domain.model.model.cashier.TimesCardDto;
import com.dravivia.pos.domain.model.model.cashier.TimesCardExtraDto;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;
import com.dravivia.pos.domain.model.model.cashier.WxFacePayMerchantInfo;
import com.dravivia.pos.domain.model.model.commodity.ChangeDeatilltemModel;
import com.dravivia.pos.domain.model.model.commodity.GoodsSpecModel;
import com.dravivia.pos.domain.model.model.commodity.InventoryDetailModel;
import com.dravivia.pos.domain.model.model.commodity.InventoryListItemModel;
import com.dravivia.pos.domain.model.model.commodity.StockWholeOrderModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityArchivesModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityLabelModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityOutlineModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityWarnningInfoModel;
import com.dravivia.pos.domain.model.model.commodity.archives.CommodityWarnningModel;
import com.dravivia.pos.domain.model.model.marketing.MarketingNetActivityRuleModel;
import com.dravivia.pos.domain.model.model.member.BangKaMemberInfoParam;
import com.dravivia.pos.domain.model.model.member.FaceFileInfo;
import com.dravivia.pos.domain.model.model.member.MemberBalanceDetailModel;
import com.dravivia.pos.domain.model.model.member.MemberConsumeOrderDetailModel;
import com.dravivia.pos.domain.model.model.member.MemberConsumeStatisticsModel;
import com.dravivia.pos.domain.model.model.member.MemberFaceFeature;
import com.dravivia.pos.domain.model.model.member.MemberInfoAttr;
import com.dravivia.pos.domain.model.model.member.MemberLevelModel;
import com.dravivia.pos.domain.model.model.member.MemberPointDetailModel;
import com.dravivia.pos.domain.model.model.member.MemberRechargeStatisticsModel;
import com.dravivia.pos.domain.model.model.member.MemberResultModel;
import com.dravivia.pos.domain.model.model.member.MemberRuleModel;
import com.dravivia.pos.domain.model.model.member.MemberStatisticModel;
import com.dravivia.pos.domain.model.model.member.ModifyMemberInfoParam;
import com.dravivia.pos.domain.model.model.setting.MobilePayConfigurationModel;
import com.dravivia.pos.domain.model.model.setting.NetShopSwitchInfoModel;
import com.dravivia.pos.domain.model.model.setting.QueryWeightGoodsModel;
import com.dravivia.pos.domain.model.model.setting.ReceiveOrderConfigModel;
import com.dravivia.pos.domain.model.model.setting.SettingNetShopModel;
import com.dravivia.pos.domain.model.model.setting.WeightGoodsHotkeyModel;
import com.dravivia.pos.domain.model.model.supplier.SearrchSupplierListModel;
import com.dravivia.pos.domain.model.param.ShopSetUploadImageParam;
import com.dravivia.pos.domain.model.param.cashier.AddCommodityByScanBarCodeParam;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.cashier.ChangeDeskParam;
import com.dravivia.pos.domain.model.param.cashier.CheckActivityValidityParam;
import com.dravivia.pos.domain.model.param.cashier.CheckGoodsActivityInfoParam;
import com.dravivia.pos.domain.model.param.cashier.CheckGoodsAfterMemberLoginParam;
import com.dravivia.pos.domain.model.param.cashier.GenerateNumberPlateParam;
import com.dravivia.pos.domain.model.param.cashier.MakeDeskOrderParam;
import com.dravivia.pos.domain.model.param.cashier.OpenDeskParam;
import com.dravivia.pos.domain.model.param.cashier.ReturnGoodsSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.cashier.UpdateDeskStatusParam;
import com.dravivia.pos.domain.model.param.cashier.WxFacePayParam;
import com.dravivia.pos.domain.model.param.commodity.OutBoundParam;
import com.dravivia.pos.domain.model.param.commodity.archives.ArchivesCommodityParam;
import com.dravivia.pos.domain.model.param.commodity.archives.CommodityLabelAddParam;
import com.dravivia.pos.domain.model.param.marketing.MarktingRuleItemAddParam;
import com.dravivia.pos.domain.model.param.marketing.UpdateRuleParam;
import com.dravivia.pos.domain.model.param.member.CashierMembeRegisterParam;
import com.dravivia.pos.domain.model.param.member.MemberCustomAttrConfigParam;
import com.dravivia.pos.domain.model.param.member.UpdateMemberRulesParam;
import com.dravivia.pos.domain.model.param.setting.AddCreditPersonParam;
import com.dravivia.pos.domain.model.param.setting.InvitationEmployeeParam;
import com.dravivia.pos.domain.model.param.setting.ModifyEmployeeParam;
import com.dravivia.pos.domain.model.param.setting.ModifyShopInfoParam;
import com.dravivia.pos.domain.model.param.setting.PhonePaymentMethodSetParam;
import com.dravivia.pos.domain.model.param.setting.UpdateNetShopSwitchParam;
import com.dravivia.pos.domain.model.param.setting.UpdateReceiveOrderConfigParam;
import com.dravivia.pos.domain.model.param.setting.UpdateWeightGoodsHotKeyParam;
import com.dravivia.pos.domain.model.param.supplier.AddSupplierPararm;
import com.dravivia.pos.domain.model.param.supplier.ModifySupplierParam;
import io.reactivex.rxjava3.core.Observable;
import java.util.List;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 后台接口: 每个仓库请求一个方法, 完整地址由仓库用 WtUrl 拼好后通过 @Url 传入;
 * 有请求体的用 POST, 其余用 GET
 */
public interface ApiService {

    @GET
    Observable<BaseModel<List<CommodityCategoryModel>>> queryCommodityCategory(@Url String url);

    @GET
    Observable<BaseModel<PageModel<CommodityDto>>> queryCommodityByCategory(@Url String url);

    /**
     * Decodes CommodityModel rather than the CommodityDto that queryCommodityByCategory returns,
     * so these two lookups hand callers different item types.
     */
    @GET
    Observable<BaseModel<PageModel<CommodityModel>>> queryCommodityByBarCodeOrName(@Url String url);

    /**
     * Gson serializes the param object as the JSON body. The reply type is a class nested inside
     * that same param class.
     */
    @POST
    Observable<BaseModel<CheckActivityValidityParam.CheckActivityValidityResult>> checkActivityValidity(@Url String url, @Body CheckActivityValidityParam param);

    /**
     * Like the call above, the result type, CommodityResult, is nested in the param class. The
     * reply is a list of them.
     */
    @POST
    Observable<BaseModel<List<CheckGoodsActivityInfoParam.CommodityResult>>> checkGoodsActivityInfo(@Url String url, @Body CheckGoodsActivityInfoParam param);

    @GET
    Observable<BaseModel<PageModel<OrderModel>>> queryOrders(@Url String url);

    @GET
    Observable<BaseModel<OrderDetailModel>> queryOrderDetail(@Url String url);

    @GET
    Observable<BaseModel<NumberPlateStatusModel>> queryNumberPlateStatus(@Url String url);

    /**
     * Overloaded with the POST generateNumberPlate below: Java picks this one when only a URL is
     * passed, and its payload is a bare String.
     */
    @GET
    Observable<BaseModel<String>> generateNumberPlate(@Url String url);

    /**
     * This reply has no BaseModel envelope: the whole body decodes straight into
     * GenerateNumberPlateModel. Only queryWeightGoods and Detail do the same, so the model's
     * fields must match the top-level JSON.
     */
    @POST
    Observable<GenerateNumberPlateModel> generateNumberPlate(@Url String url, @Body GenerateNumberPlateParam param);

    @GET
    Observable<BaseModel<List<AccountPermissionModel>>> queryUserPermission(@Url String url);

    /**
     * Declared with a raw BaseModel, so Gson is given no payload type and callers get only the
     * envelope. The same holds for every other method returning a bare BaseModel.
     */
    @GET
    Observable<BaseModel> updateUserCurrentShopId(@Url String url);

    @GET
    Observable<BaseModel> submitReserveAmount(@Url String url);

    /**
     * The switch state comes back as an Integer payload inside the envelope, not as a Boolean.
     */
    @GET
    Observable<BaseModel<Integer>> queryReserveSwitchStatus(@Url String url);

    @GET
    Observable<BaseModel<List<CombinedCommodityDetailModel>>> queryCombinedDetails(@Url String url);

    @GET
    Observable<BaseModel<List<CommodityDto>>> queryGoodsBySpec(@Url String url);

    @GET
    Observable<BaseModel<GoodsSpecModel>> querySpecProperties(@Url String url);

    @GET
    Observable<BaseModel<List<CommodityDto>>> queryRelationGoods(@Url String url);

    @GET
    Observable<BaseModel<String>> queryBigTextMessage(@Url String url);

    /**
     * The permission answer is a Boolean payload inside the envelope.
     */
    @GET
    Observable<BaseModel<Boolean>> checkIntoBackstagePermission(@Url String url);

    @GET
    Observable<BaseModel> updateCommodityTag(@Url String url);

    @GET
    Observable<BaseModel<QueryShopCommodityCountResult>> queryShopCommodityCount(@Url String url);

    @GET
    Observable<BaseModel<ScanQueryCommodityResult>> queryCommodityByScanBarCode(@Url String url);

    @GET
    Observable<BaseModel<CommodityDto>> queryCommodityById(@Url String url);

    @GET
    Observable<BaseModel<CommodityDto>> checkBarCode(@Url String url);

    /**
     * Posts an AddCommodityByScanBarCodeParam body. The payload decodes as a CommodityDto, the
     * same type that checkBarCode and queryCommodityById return.
     */
    @POST
    Observable<BaseModel<CommodityDto>> addCommodityByScanBarCode(@Url String url, @Body AddCommodityByScanBarCodeParam param);

    @GET
    Observable<BaseModel> createHandOverRecord(@Url String url);

    @GET
    Observable<BaseModel<QueryHandOverInfoModel>> queryHandOverInfo(@Url String url);

    @GET
    Observable<BaseModel> handOverLogOut(@Url String url);

    @GET
    Observable<BaseModel<PageModel<OfflineCashierOrderModel>>> queryOfflineOrderList(@Url String url);

    /**
     * Differs from queryOrderDetail by one letter and by payload type (OrderDetailDto instead of
     * OrderDetailModel), so check which one a caller needs.
     */
    @GET
    Observable<BaseModel<OrderDetailDto>> queryOrderDetails(@Url String url);

    @GET
    Observable<BaseModel<List<SoftUseExpiredModel>>> querySoftUseExpire(@Url String url);

    /**
     * The four offline make-order calls from here on share CashierSettleMakeOrderParam and
     * CashierSettleOrderModel. Retrofit handles them identically, so the request sent depends only
     * on the URL and body the caller supplies.
     */
    @POST
    Observable<BaseModel<CashierSettleOrderModel>> offlineCashPayMakeOrder(@Url String url, @Body CashierSettleMakeOrderParam param);

    @POST
    Observable<BaseModel<CashierSettleOrderModel>> offlineSignBillMakeOrder(@Url String url, @Body CashierSettleMakeOrderParam param);

    @POST
    Observable<BaseModel<CashierSettleOrderModel>> offlinePhonePayMakeOrder(@Url String url, @Body CashierSettleMakeOrderParam param);

    @POST
    Observable<BaseModel<CashierSettleOrderModel>> offlineStoredValuePayMakeOrder(@Url String url, @Body CashierSettleMakeOrderParam param);

    /**
     * Takes a ReturnGoodsSettleMakeOrderParam body instead, but decodes the same
     * CashierSettleOrderModel as the make-order calls above.
     */
    @POST
    Observable<BaseModel<CashierSettleOrderModel>> offlineCashPayRetrunGoodsMakeOrder(@Url String url, @Body ReturnGoodsSettleMakeOrderParam param);

    @GET
    Observable<BaseModel> phoneScanCodePay(@Url String url);

    /**
     * One subscription sends one status request. Any repeated checking has to be arranged by the
     * caller, for example with an Rx repeat or interval operator.
     */
    @GET
    Observable<BaseModel<MobilePayResult>> queryOrderPayStatus(@Url String url);

    @GET
    Observable<BaseModel<PageModel<SignBillPersonModel>>> querySignBillPersons(@Url String url);

    @GET
    Observable<BaseModel<QueryMemberInfoAfterSettleResult>> queryMemberInfoAfterSettle(@Url String url);

    @GET
    Observable<BaseModel<QueryPhonePayWtPayCodeResult>> queryPhonePayWtPayCodeUrl(@Url String url);

    @GET
    Observable<BaseModel> updatePhonePayOrderStatus(@Url String url);

    /**
     * The body and the returned list use separate types, CheckGoodsAfterMemberLoginParam and
     * CheckGoodsAfterMemberLoginModel.
     */
    @POST
    Observable<BaseModel<List<CheckGoodsAfterMemberLoginModel>>> checkGoodsAfterMemberLogin(@Url String url, @Body CheckGoodsAfterMemberLoginParam param);

    @GET
    Observable<BaseModel<List<DeskCategoryModel>>> queryDeskCategory(@Url String url);

    @GET
    Observable<BaseModel<PageModel<DeskModel>>> queryDeskByCategory(@Url String url);

    /**
     * openDesk, updateDeskStatus and changeDesk each post a body and return only the envelope.
     */
    @POST
    Observable<BaseModel> openDesk(@Url String url, @Body OpenDeskParam param);

    @POST
    Observable<BaseModel> updateDeskStatus(@Url String url, @Body UpdateDeskStatusParam param);

    @POST
    Observable<BaseModel> changeDesk(@Url String url, @Body ChangeDeskParam param);

    /**
     * Gson writes the list as a JSON array body with one element per MakeDeskOrderParam, and the
     * reply is a list of DeskOrderModel. addDeskOrder below sends a single object and gets back a
     * single model.
     */
    @POST
    Observable<BaseModel<List<DeskOrderModel>>> makeDeskOrder(@Url String url, @Body List<MakeDeskOrderParam> list);

    @POST
    Observable<BaseModel<DeskOrderModel>> addDeskOrder(@Url String url, @Body MakeDeskOrderParam param);

    /**
     * GET counterpart of makeDeskOrder, decoding the same DeskOrderModel list.
     */
    @GET
    Observable<BaseModel<List<DeskOrderModel>>> getDeskOrder(@Url String url);

    @GET
    Observable<BaseModel> deleteDeskOrder(@Url String url);

    @GET
    Observable<BaseModel> cancelFictitious(@Url String url);

    @GET
    Observable<BaseModel> changeDeskUpdateOrder(@Url String url);

    @GET
    Observable<BaseModel<List<CashierConfigureModel>>> queryCashierConfigure(@Url String url);

    @GET
    Observable<BaseModel<CommConfigModel>> queryCommConfigManage(@Url String url);

    @GET
    Observable<BaseModel<List<TicketTemplateConfigModel>>> queryTicketConfigure(@Url String url);

    @GET
    Observable<BaseModel<List<TicketTemplateAttrModel>>> queryTicketAttr(@Url String url);

    /**
     * The payload type is the TasteDto nested in TasteModel, not TasteModel itself.
     */
    @GET
    Observable<BaseModel<TasteModel.TasteDto>> queryTaste(@Url String url);

    /**
     * As with queryTaste, the payload is the nested WaiterDto rather than WaiterModel.
     */
    @GET
    Observable<BaseModel<WaiterModel.WaiterDto>> queryWaiter(@Url String url);

    @GET
    Observable<BaseModel<WxFacePayMerchantInfo>> queryWxFacePayMerchantInfo(@Url String url);

    /**
     * Posts the WxFacePayParam body and reads back only the envelope.
     */
    @POST
    Observable<BaseModel> requestWxFacePay(@Url String url, @Body WxFacePayParam param);

    @GET
    Observable<BaseModel<String>> queryFacilitatorId(@Url String url);

    /**
     * Shop cards decode as TimesCardDto pages, while queryMemberTimesCards below uses
     * TimesCardExtraDto.
     */
    @GET
    Observable<BaseModel<PageModel<TimesCardDto>>> queryShopTimesCards(@Url String url);

    @GET
    Observable<BaseModel<PageModel<TimesCardExtraDto>>> queryMemberTimesCards(@Url String url);

    @GET
    Observable<BaseModel<PageModel<CardPayBankModel>>> queryCardPayBanks(@Url String url);

    @GET
    Observable<BaseModel<List<CommodityLabelModel>>> queryShopCommodityLabelList(@Url String url, @Query("shopId") long shopId);

    /**
     * Adds three String query values, id, name and shopId. Retrofit leaves out any that is null
     * and URL-encodes the rest, so a name with spaces or Chinese characters arrives
     * percent-encoded.
     */
    @GET
    Observable<BaseModel> updateShopCommodityLabel(@Url String url, @Query("id") String id, @Query("name") String name, @Query("shopId") String shopId);

    @POST
    Observable<BaseModel> addShopCommodityLabel(@Url String url, @Body CommodityLabelAddParam param);

    @GET
    Observable<BaseModel> deleteShopCommodityLabel(@Url String url);

    /**
     * The label's item count arrives as an Integer payload.
     */
    @GET
    Observable<BaseModel<Integer>> queryLabelCommodityCount(@Url String url);

    @POST
    Observable<BaseModel<UploadImageDataModel>> uploadImageLogo(@Url String url, @Body ShopSetUploadImageParam param);

    /**
     * The payload is the nested CommodityArchivesModel.WrapperCommodityArchivesList wrapper, not a
     * PageModel.
     */
    @GET
    Observable<BaseModel<CommodityArchivesModel.WrapperCommodityArchivesList>> queryArchivesCommodityList(@Url String url);

    /**
     * addArchivesCommodity and updateArchivesCommodity send the same ArchivesCommodityParam body.
     * Only the method name and URL tell them apart.
     */
    @POST
    Observable<BaseModel> addArchivesCommodity(@Url String url, @Body ArchivesCommodityParam param);

    @POST
    Observable<BaseModel> updateArchivesCommodity(@Url String url, @Body ArchivesCommodityParam param);

    /**
     * id and shopId are Strings, so a null one is dropped from the query instead of being sent.
     */
    @GET
    Observable<BaseModel> deleteArchivesCommodity(@Url String url, @Query("id") String id, @Query("shopId") String shopId);

    /**
     * Written with its full package because the imported CommodityCategoryModel is the cashier
     * type used by queryCommodityCategory. The two are different classes.
     */
    @GET
    Observable<BaseModel<List<com.dravivia.pos.domain.model.model.commodity.archives.CommodityCategoryModel>>> queryArchivesCommodityAllCategory(@Url String url);

    /**
     * shopId and barcode are added as query parameters, and the payload is a single
     * CommodityArchivesModel.
     */
    @GET
    Observable<BaseModel<CommodityArchivesModel>> queryCommodityCheckBarcode(@Url String url, @Query("shopId") String shopId, @Query("barcode") String barcode);

    /**
     * Only the barcode goes as a query parameter, and the answer is a Boolean payload.
     */
    @GET
    Observable<BaseModel<Boolean>> queryCommodityIsBlanck(@Url String url, @Query("barcode") String barcode);

    /**
     * queryCommodityOutlineInfo and queryCommodityNewestPLU take shopId as a primitive long, so it
     * is always present in the query.
     */
    @GET
    Observable<BaseModel<CommodityOutlineModel>> queryCommodityOutlineInfo(@Url String url, @Query("shopId") long shopId);

    @GET
    Observable<BaseModel<String>> queryCommodityNewestPLU(@Url String url, @Query("shopId") long shopId);

    /**
     * Returns paged CommodityArchivesModel results. Any search values must already be in the URL.
     */
    @GET
    Observable<BaseModel<PageModel<CommodityArchivesModel>>> queryArchivesCommodityByBarCodeOrName(@Url String url);

    @GET
    Observable<BaseModel<CommodityWarnningInfoModel>> queryCommodityWarnningInfo(@Url String url);

    @GET
    Observable<BaseModel<PageModel<CommodityWarnningModel>>> queryWarnningCommodityList(@Url String url);

    @GET
    Observable<BaseModel> memberPointDeductionModify(@Url String url);

    @GET
    Observable<BaseModel<PageModel<MarketingNetActivityRuleModel>>> requestMarktingListRule(@Url String url);

    /**
     * Posts an UpdateRuleParam body and returns only the envelope.
     */
    @POST
    Observable<BaseModel> updateRuleStatus(@Url String url, @Body UpdateRuleParam param);

    @GET
    Observable<BaseModel> deleteMarktingMeberRule(@Url String url);

    /**
     * addMarktingMemberRule and updateMarktingMeberRule post the same MarktingRuleItemAddParam
     * body. Only the method name and URL tell them apart.
     */
    @POST
    Observable<BaseModel> addMarktingMemberRule(@Url String url, @Body MarktingRuleItemAddParam param);

    @POST
    Observable<BaseModel> updateMarktingMeberRule(@Url String url, @Body MarktingRuleItemAddParam param);

    /**
     * memberLogin and getMembeInfomation both decode a MemberInfoModel payload from a plain GET.
     */
    @GET
    Observable<BaseModel<MemberInfoModel>> memberLogin(@Url String url);

    /**
     * Posts the registration body and decodes a MembeRegisterResult payload.
     */
    @POST
    Observable<BaseModel<MembeRegisterResult>> membeRegister(@Url String url, @Body CashierMembeRegisterParam param);

    @GET
    Observable<BaseModel> getRegistVerifyCode(@Url String url);

    @GET
    Observable<BaseModel<MemberInfoModel>> getMembeInfomation(@Url String url);

    @GET
    Observable<BaseModel> membeRecharge(@Url String url);

    @GET
    Observable<BaseModel<PageModel<MemberResultModel>>> queryShopMembers(@Url String url);

    @GET
    Observable<BaseModel<MemberStatisticModel>> queryMemberStatistic(@Url String url);

    @GET
    Observable<BaseModel<MemberRechargeStatisticsModel>> queryMemberRechargeStatistics(@Url String url);

    @GET
    Observable<BaseModel<MemberConsumeStatisticsModel>> queryMemberConsumeStatistics(@Url String url);

    @GET
    Observable<BaseModel<PageModel<MemberBalanceDetailModel>>> queryMemberBalanceDetail(@Url String url);

    @GET
    Observable<BaseModel<PageModel<MemberPointDetailModel>>> queryMemberPointDetail(@Url String url);

    @GET
    Observable<BaseModel<MemberConsumeOrderDetailModel>> queryMemberConsumeOrderDetail(@Url String url);

    @GET
    Observable<BaseModel<MemberRuleModel>> queryMemberRules(@Url String url);

    @POST
    Observable<BaseModel> updateMemberRules(@Url String url, @Body UpdateMemberRulesParam param);

    /**
     * Declared with a raw BaseModel, so no payload type is given to Gson for the amount this call
     * returns.
     */
    @GET
    Observable<BaseModel> queryPointDeductionAmount(@Url String url);

    @GET
    Observable<BaseModel<List<MemberInfoAttr>>> queryMemberCustomAttrs(@Url String url);

    /**
     * Although it adds an attribute, this call is a GET carrying everything in the URL, and it
     * decodes the created MemberInfoAttr.
     */
    @GET
    Observable<BaseModel<MemberInfoAttr>> addMemberInfoAttr(@Url String url);

    @POST
    Observable<BaseModel> saveMemberInfoAttrConfig(@Url String url, @Body MemberCustomAttrConfigParam param);

    @GET
    Observable<BaseModel> delMemberCustomAttr(@Url String url);

    /**
     * modifyMemberInfo and bangkaMemberInfo post different param types but decode the same
     * MembeModifyResult.
     */
    @POST
    Observable<BaseModel<MembeModifyResult>> modifyMemberInfo(@Url String url, @Body ModifyMemberInfoParam param);

    @POST
    Observable<BaseModel<MembeModifyResult>> bangkaMemberInfo(@Url String url, @Body BangKaMemberInfoParam param);

    @GET
    Observable<BaseModel<FaceFileInfo>> requestFaceFileInfo(@Url String url);

    /**
     * Fetching returns a plain list, while updateMemberFaceFeature below returns a PageModel of
     * the same MemberFaceFeature type.
     */
    @GET
    Observable<BaseModel<List<MemberFaceFeature>>> requestMemberFaceFeature(@Url String url);

    @GET
    Observable<BaseModel<PageModel<MemberFaceFeature>>> updateMemberFaceFeature(@Url String url);

    @GET
    Observable<BaseModel<PageModel<MemberLevelModel>>> queryMemberLevels(@Url String url);

    @GET
    Observable<BaseModel<PageModel<EmployeeModel>>> getEmployeeList(@Url String url);

    @GET
    Observable<BaseModel> deleteEmployee(@Url String url);

    /**
     * modifyEmployee and invitationEmployee each post their own param body and read back only the
     * envelope.
     */
    @POST
    Observable<BaseModel> modifyEmployee(@Url String url, @Body ModifyEmployeeParam param);

    @POST
    Observable<BaseModel> invitationEmployee(@Url String url, @Body InvitationEmployeeParam param);

    @GET
    Observable<BaseModel<EmployeeInfoModel>> queryEmployeeInfo(@Url String url);

    @GET
    Observable<BaseModel<NetShopSwitchInfoModel>> getNetShopSwitchInfo(@Url String url);

    @GET
    Observable<BaseModel<ShopInfoModel>> getShopInfo(@Url String url);

    @POST
    Observable<BaseModel> modifyShopInfo(@Url String url, @Body ModifyShopInfoParam param);

    @GET
    Observable<BaseModel> relieveBindShop(@Url String url);

    @GET
    Observable<BaseModel<MobilePayConfigurationModel>> queryPhonePaymentMethod(@Url String url);

    @POST
    Observable<BaseModel> setPhonePaymentMethod(@Url String url, @Body PhonePaymentMethodSetParam param);

    /**
     * The second method without an envelope: the full body maps onto QueryWeightGoodsModel.
     */
    @GET
    Observable<QueryWeightGoodsModel> queryWeightGoods(@Url String url);

    @GET
    Observable<BaseModel<List<WeightGoodsHotkeyModel>>> queryWeightGoodsHotKeyList(@Url String url);

    @POST
    Observable<BaseModel> updateWeightGoodsHotKey(@Url String url, @Body UpdateWeightGoodsHotKeyParam param);

    @GET
    Observable<BaseModel> deleteCreditPerson(@Url String url);

    @POST
    Observable<BaseModel> addCreditPerson(@Url String url, @Body AddCreditPersonParam param);

    /**
     * Unlike the long shopId queries above, this shopId is a String, so null omits it from the
     * URL.
     */
    @GET
    Observable<BaseModel<SettingNetShopModel>> querySettingNetShopSwitch(@Url String url, @Query("shopId") String shopId);

    @POST
    Observable<BaseModel> updateNetShopSwitch(@Url String url, @Body UpdateNetShopSwitchParam param);

    @GET
    Observable<BaseModel<List<ReceiveOrderConfigModel>>> queryReceiveOrderConfig(@Url String url);

    @POST
    Observable<BaseModel> updateReceiveOrderConfig(@Url String url, @Body UpdateReceiveOrderConfigParam param);

    @GET
    Observable<BaseModel<ShopOperateStatusModel>> queryShopOperateStatus(@Url String url);

    /**
     * OutBound and InBound both post an OutBoundParam and are handled identically by Retrofit. The
     * two calls differ only in URL.
     */
    @POST
    Observable<BaseModel> OutBound(@Url String url, @Body OutBoundParam obj);

    @POST
    Observable<BaseModel> InBound(@Url String url, @Body OutBoundParam obj);

    /**
     * The third method without an envelope: InventoryDetailModel is decoded from the whole body.
     */
    @GET
    Observable<InventoryDetailModel> Detail(@Url String url);

    @GET
    Observable<BaseModel> Delete(@Url String url);

    /**
     * A method named List does not clash with java.util.List in the other signatures, because Java
     * keeps method names separate from type names.
     */
    @GET
    Observable<BaseModel<PageModel<InventoryListItemModel>>> List(@Url String url);

    @GET
    Observable<BaseModel<PageModel<ChangeDeatilltemModel>>> ChangeDeatil(@Url String url);

    @GET
    Observable<BaseModel> confirmStock(@Url String url);

    @GET
    Observable<BaseModel<StockWholeOrderModel>> queryWholeStockOrder(@Url String url);

    /**
     * The payload is itself decoded as another BaseModel whose payload is the supplier page.
     * Callers unwrap two envelopes to reach the SupplierDto items.
     */
    @GET
    Observable<BaseModel<BaseModel<PageModel<SupplierDto>>>> queryAllSupplier(@Url String url);

    @POST
    Observable<BaseModel> addSupplier(@Url String url, @Body AddSupplierPararm supplierPararm);

    @GET
    Observable<BaseModel> deleteSupplier(@Url String url);

    @POST
    Observable<BaseModel> modifySupplier(@Url String url, @Body ModifySupplierParam editParam);

    /**
     * Search results decode as a single SearrchSupplierListModel rather than a PageModel.
     */
    @GET
    Observable<BaseModel<SearrchSupplierListModel>> searchSupplier(@Url String url);

    // ---- take-out orders (ReportRepository) ----

    @GET
    Observable<BaseModel<TakeOutOrderDetailModel>> queryTakeOutOrderDetail(@Url String url);

    /**
     * The take-out settings come back as one TakeOutSettingModel payload.
     */
    @GET
    Observable<BaseModel<TakeOutSettingModel>> queryTakeOutSetting(@Url String url);

    /**
     * Returns only the envelope. Which order action is requested rests entirely on the URL the
     * caller builds.
     */
    @GET
    Observable<BaseModel> takeOutOrderAction(@Url String url);
}
