/*
 * Contract for cashier-side data: commodity and category lookups, activity checks, orders and
 * order details, number plates, hand-over records, offline settlement and payment, desks and desk
 * orders, shop and ticket configuration, times cards and card-pay banks. Each method returns an
 * Observable of RxData. The type argument gives the result's shape: a List, a PageModel page, a
 * single model, a bare String or Integer, or a BaseModel when the caller gets the whole response
 * envelope.
 */
package com.dravivia.pos.data.repository;

import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.dto.CommodityDto;
import com.dravivia.pos.domain.model.dto.OrderDetailDto;
import com.dravivia.pos.domain.model.model.cashier.AccountPermissionModel;
import com.dravivia.pos.domain.model.model.cashier.CardPayBankModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierConfigureModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.CheckGoodsAfterMemberLoginModel;
import com.dravivia.pos.domain.model.model.cashier.CombinedCommodityDetailModel;
import com.dravivia.pos.domain.model.model.cashier.CommConfigModel;
import com.dravivia.pos.domain.model.model.cashier.CommodityCategoryModel;
import com.dravivia.pos.domain.model.model.cashier.DeskCategoryModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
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
import com.dravivia.pos.domain.model.model.cashier.SignBillPersonModel;
import com.dravivia.pos.domain.model.model.cashier.SoftUseExpiredModel;
import com.dravivia.pos.domain.model.model.cashier.TasteModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateConfigModel;
import com.dravivia.pos.domain.model.model.cashier.TimesCardModel;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;
import com.dravivia.pos.domain.model.model.cashier.WxFacePayMerchantInfo;
import com.dravivia.pos.domain.model.model.commodity.GoodsSpecModel;
import com.dravivia.pos.domain.model.param.cashier.AddCommodityByScanBarCodeParam;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.cashier.ChangeDeskParam;
import com.dravivia.pos.domain.model.param.cashier.ChangeDeskUpdateOrderParam;
import com.dravivia.pos.domain.model.param.cashier.CheckActivityValidityParam;
import com.dravivia.pos.domain.model.param.cashier.CheckBarCodeParam;
import com.dravivia.pos.domain.model.param.cashier.CheckGoodsActivityInfoParam;
import com.dravivia.pos.domain.model.param.cashier.CheckGoodsAfterMemberLoginParam;
import com.dravivia.pos.domain.model.param.cashier.CreateHandOverRecordParam;
import com.dravivia.pos.domain.model.param.cashier.DeleteDeskOrderParam;
import com.dravivia.pos.domain.model.param.cashier.GenerateNumberPlateParam;
import com.dravivia.pos.domain.model.param.cashier.GetDeskOrderParam;
import com.dravivia.pos.domain.model.param.cashier.HandOverLogOutParam;
import com.dravivia.pos.domain.model.param.cashier.MakeDeskOrderParam;
import com.dravivia.pos.domain.model.param.cashier.OpenDeskParam;
import com.dravivia.pos.domain.model.param.cashier.PhoneScanCodePaymentParam;
import com.dravivia.pos.domain.model.param.cashier.QueryCombinedDetailsParam;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityByBarCodeOrNameParam;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityByCategoryParam;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityByScanBarCodeParam;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityCategoryParam;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityParam;
import com.dravivia.pos.domain.model.param.cashier.QueryDeskByCategoryParam;
import com.dravivia.pos.domain.model.param.cashier.QueryDeskCategoryParam;
import com.dravivia.pos.domain.model.param.cashier.QueryGoodBySpecParam;
import com.dravivia.pos.domain.model.param.cashier.QueryHandOverInfoParam;
import com.dravivia.pos.domain.model.param.cashier.QueryMemberInfoAfterSettleParam;
import com.dravivia.pos.domain.model.param.cashier.QueryMemberTimesCardsParam;
import com.dravivia.pos.domain.model.param.cashier.QueryOfflineOrderListParam;
import com.dravivia.pos.domain.model.param.cashier.QueryOrderDetailParam;
import com.dravivia.pos.domain.model.param.cashier.QueryOrderParam;
import com.dravivia.pos.domain.model.param.cashier.QueryPhonePayWtPayCodeParm;
import com.dravivia.pos.domain.model.param.cashier.QueryRelationGoodsParam;
import com.dravivia.pos.domain.model.param.cashier.QueryShopTimesCardsParam;
import com.dravivia.pos.domain.model.param.cashier.QuerySignBillPersonsParam;
import com.dravivia.pos.domain.model.param.cashier.QuerySoftUseExpireParam;
import com.dravivia.pos.domain.model.param.cashier.QuerySpecPropertiesParam;
import com.dravivia.pos.domain.model.param.cashier.QueryTasteParam;
import com.dravivia.pos.domain.model.param.cashier.QueryTicketAttrParam;
import com.dravivia.pos.domain.model.param.cashier.QueryTicketConfigureParam;
import com.dravivia.pos.domain.model.param.cashier.QueryUserPermissionParam;
import com.dravivia.pos.domain.model.param.cashier.QueryWaiterParam;
import com.dravivia.pos.domain.model.param.cashier.ReturnGoodsSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.cashier.SubmitReserveAmountParam;
import com.dravivia.pos.domain.model.param.cashier.UpdateCommodityTagParam;
import com.dravivia.pos.domain.model.param.cashier.UpdateDeskStatusParam;
import com.dravivia.pos.domain.model.param.cashier.UpdatePhonePayOrderStatusParam;
import com.dravivia.pos.domain.model.param.cashier.WxFacePayParam;
import io.reactivex.rxjava3.core.Observable;
import java.util.List;

/**
 * CashierDesk 相关的数据仓库: 每个方法返回一次请求的 Observable<RxData<T>>
 */
public interface CashierDeskRepository {

    /**
     * Returns categories as a flat List rather than a PageModel.
     */
    Observable<RxData<List<CommodityCategoryModel>>> queryCommodityCategory(QueryCommodityCategoryParam param);

    /**
     * Returns one PageModel page of CashierCommodityModel, the same shape as queryCommodity and
     * the two bar-code-or-name searches.
     */
    Observable<RxData<PageModel<CashierCommodityModel>>> queryCommodityByCategory(QueryCommodityByCategoryParam param);

    Observable<RxData<PageModel<CashierCommodityModel>>> queryCommodity(QueryCommodityParam param);

    /**
     * Shares both its param and its result type with cashierDeskFuzzyQueryCommodity.
     */
    Observable<RxData<PageModel<CashierCommodityModel>>> queryCommodityByBarCodeOrName(QueryCommodityByBarCodeOrNameParam param);

    /**
     * Same param and result types as queryCommodityByBarCodeOrName.
     */
    Observable<RxData<PageModel<CashierCommodityModel>>> cashierDeskFuzzyQueryCommodity(QueryCommodityByBarCodeOrNameParam param);

    /**
     * The result type is nested inside the param class,
     * CheckActivityValidityParam.CheckActivityValidityResult.
     */
    Observable<RxData<CheckActivityValidityParam.CheckActivityValidityResult>> checkActivityValidity(CheckActivityValidityParam param);

    /**
     * Likewise returns a List of the CommodityResult type nested in its param class.
     */
    Observable<RxData<List<CheckGoodsActivityInfoParam.CommodityResult>>> checkGoodsActivityInfo(CheckGoodsActivityInfoParam param);

    /**
     * Orders come back one PageModel page at a time.
     */
    Observable<RxData<PageModel<OrderModel>>> queryOrders(QueryOrderParam param);

    /**
     * Takes a raw orderId and orderType rather than a param object; queryOrderDetails is the
     * param-based query and returns OrderDetailDto.
     */
    Observable<RxData<OrderDetailModel>> queryOrderDetail(long orderId, int orderType);

    Observable<RxData<NumberPlateStatusModel>> queryNumberPlateStatus(long shopId);

    /**
     * This overload takes only the shop id; both overloads return the generated plate as a String.
     */
    Observable<RxData<String>> generateNumberPlate(long shopId);

    /**
     * This overload takes a full GenerateNumberPlateParam.
     */
    Observable<RxData<String>> generateNumberPlate(GenerateNumberPlateParam param);

    /**
     * Returns the account's permissions as a List of AccountPermissionModel.
     */
    Observable<RxData<List<AccountPermissionModel>>> queryUserPermission(QueryUserPermissionParam param);

    /**
     * Returns only the response envelope as BaseModel, with no typed payload.
     */
    Observable<RxData<BaseModel>> updateUserCurrentShopId(long shopId);

    Observable<RxData<BaseModel>> submitReserveAmount(SubmitReserveAmountParam param);

    /**
     * Takes no argument; the switch status comes back as an Integer, not a Boolean.
     */
    Observable<RxData<Integer>> queryReserveSwitchStatus();

    /**
     * Returns the parts of a combined commodity as a List.
     */
    Observable<RxData<List<CombinedCommodityDetailModel>>> queryCombinedDetails(QueryCombinedDetailsParam param);

    /**
     * Returns a List of CashierCommodityModel matching the given spec.
     */
    Observable<RxData<List<CashierCommodityModel>>> queryGoodsBySpec(QueryGoodBySpecParam param);

    /**
     * Returns a single GoodsSpecModel for the given param.
     */
    Observable<RxData<GoodsSpecModel>> querySpecProperties(QuerySpecPropertiesParam param);

    Observable<RxData<List<CashierCommodityModel>>> queryRelationGoods(QueryRelationGoodsParam param);

    /**
     * Looks up a String by numeric id.
     */
    Observable<RxData<String>> queryBigTextMessage(long id);

    /**
     * Takes no argument; the result is only the response envelope.
     */
    Observable<RxData<BaseModel>> checkIntoBackstagePermission();

    Observable<RxData<BaseModel>> updateCommodityTag(UpdateCommodityTagParam param);

    /**
     * Returns a single count result for one shop.
     */
    Observable<RxData<QueryShopCommodityCountResult>> queryShopCommodityCount(long shopId);

    /**
     * The scan lookup has its own result type, ScanQueryCommodityResult, unlike the paged name
     * searches.
     */
    Observable<RxData<ScanQueryCommodityResult>> queryCommodityByScanBarCode(QueryCommodityByScanBarCodeParam param);

    /**
     * Takes a boxed Long, so null is allowed at the type level.
     */
    Observable<RxData<CashierCommodityModel>> queryCommodityById(Long id);

    /**
     * The result nests the envelope: RxData wraps a BaseModel carrying a CommodityDto, so callers
     * read the payload from the BaseModel themselves.
     */
    Observable<RxData<BaseModel<CommodityDto>>> checkBarCode(CheckBarCodeParam param);

    /**
     * Returns the added commodity as a CashierCommodityModel.
     */
    Observable<RxData<CashierCommodityModel>> addCommodityByScanBarCode(AddCommodityByScanBarCodeParam param);

    /**
     * Each hand-over method takes its own param type; creating a record and logging out return
     * only the envelope.
     */
    Observable<RxData<BaseModel>> createHandOverRecord(CreateHandOverRecordParam param);

    Observable<RxData<QueryHandOverInfoModel>> queryHandOverInfo(QueryHandOverInfoParam param);

    Observable<RxData<BaseModel>> handOverLogOut(HandOverLogOutParam param);

    /**
     * Offline orders come back as a PageModel of OfflineCashierOrderModel.
     */
    Observable<RxData<PageModel<OfflineCashierOrderModel>>> queryOfflineOrderList(QueryOfflineOrderListParam param);

    /**
     * Param-based detail query that returns OrderDetailDto; compare queryOrderDetail, which takes
     * raw ids.
     */
    Observable<RxData<OrderDetailDto>> queryOrderDetails(QueryOrderDetailParam param);

    Observable<RxData<SoftUseExpiredModel>> querySoftUseExpire(QuerySoftUseExpireParam param);

    /**
     * The four offline make-order methods share CashierSettleMakeOrderParam and the
     * CashierSettleOrderModel result; they differ only by payment name: cash, sign bill, phone
     * pay, stored value.
     */
    Observable<RxData<CashierSettleOrderModel>> offlineCashPayMakeOrder(CashierSettleMakeOrderParam param);

    Observable<RxData<CashierSettleOrderModel>> offlineSignBillMakeOrder(CashierSettleMakeOrderParam param);

    Observable<RxData<CashierSettleOrderModel>> offlinePhonePayMakeOrder(CashierSettleMakeOrderParam param);

    Observable<RxData<CashierSettleOrderModel>> offlineStoredValuePayMakeOrder(CashierSettleMakeOrderParam param);

    /**
     * Return-goods settlement takes its own ReturnGoodsSettleMakeOrderParam but returns the same
     * CashierSettleOrderModel.
     */
    Observable<RxData<CashierSettleOrderModel>> offlineCashPayRetrunGoodsMakeOrder(ReturnGoodsSettleMakeOrderParam param);

    /**
     * Returns only the envelope; the payment status is read separately with queryOrderPayStatus.
     */
    Observable<RxData<BaseModel>> phoneScanCodePay(PhoneScanCodePaymentParam param);

    /**
     * Both ids are Strings here, unlike the long shopId used by other methods.
     */
    Observable<RxData<MobilePayResult>> queryOrderPayStatus(String orderNo, String shopId);

    /**
     * Sign-bill persons come back as a PageModel page.
     */
    Observable<RxData<PageModel<SignBillPersonModel>>> querySignBillPersons(QuerySignBillPersonsParam param);

    Observable<RxData<QueryMemberInfoAfterSettleResult>> queryMemberInfoAfterSettle(QueryMemberInfoAfterSettleParam param);

    /**
     * Returns a QueryPhonePayWtPayCodeResult for the given parm.
     */
    Observable<RxData<QueryPhonePayWtPayCodeResult>> queryPhonePayWtPayCodeUrl(QueryPhonePayWtPayCodeParm parm);

    Observable<RxData<BaseModel>> updatePhonePayOrderStatus(UpdatePhonePayOrderStatusParam param);

    /**
     * Returns one CheckGoodsAfterMemberLoginModel per checked item, as a List.
     */
    Observable<RxData<List<CheckGoodsAfterMemberLoginModel>>> checkGoodsAfterMemberLogin(CheckGoodsAfterMemberLoginParam param);

    /**
     * Desk categories come back as a List, while queryDeskByCategory pages the desks.
     */
    Observable<RxData<List<DeskCategoryModel>>> queryDeskCategory(QueryDeskCategoryParam param);

    Observable<RxData<PageModel<DeskModel>>> queryDeskByCategory(QueryDeskByCategoryParam param);

    /**
     * Opening, status updates and changing desks each return only the envelope.
     */
    Observable<RxData<BaseModel>> openDesk(OpenDeskParam param);

    Observable<RxData<BaseModel>> updateDeskStatus(UpdateDeskStatusParam param);

    Observable<RxData<BaseModel>> changeDesk(ChangeDeskParam param);

    /**
     * Batch form: takes a List of MakeDeskOrderParam and returns a List of DeskOrderModel;
     * addDeskOrder takes one param and returns one model.
     */
    Observable<RxData<List<DeskOrderModel>>> makeDeskOrder(List<MakeDeskOrderParam> list);

    Observable<RxData<DeskOrderModel>> addDeskOrder(MakeDeskOrderParam param);

    /**
     * Returns a List of DeskOrderModel for the given param.
     */
    Observable<RxData<List<DeskOrderModel>>> getDeskOrder(GetDeskOrderParam param);

    Observable<RxData<BaseModel>> deleteDeskOrder(DeleteDeskOrderParam param);

    /**
     * Takes only a long id and returns the envelope.
     */
    Observable<RxData<BaseModel>> cancelFictitious(long id);

    Observable<RxData<BaseModel>> changeDeskUpdateOrder(ChangeDeskUpdateOrderParam param);

    /**
     * Returns a List of configurations for one shop; queryCommConfigManage takes no argument and
     * returns a single CommConfigModel.
     */
    Observable<RxData<List<CashierConfigureModel>>> queryCashierConfigure(long shopId);

    Observable<RxData<CommConfigModel>> queryCommConfigManage();

    /**
     * Ticket template configurations and attributes each come back as a List with their own param
     * type.
     */
    Observable<RxData<List<TicketTemplateConfigModel>>> queryTicketConfigure(QueryTicketConfigureParam param);

    Observable<RxData<List<TicketTemplateAttrModel>>> queryTicketAttr(QueryTicketAttrParam param);

    /**
     * Tastes and waiters each come back as a List.
     */
    Observable<RxData<List<TasteModel>>> queryTaste(QueryTasteParam param);

    Observable<RxData<List<WaiterModel>>> queryWaiter(QueryWaiterParam param);

    /**
     * Takes no argument and returns a single WxFacePayMerchantInfo.
     */
    Observable<RxData<WxFacePayMerchantInfo>> queryWxFacePayMerchantInfo();

    Observable<RxData<BaseModel>> requestWxFacePay(WxFacePayParam param);

    /**
     * Takes no argument; the id comes back as a String.
     */
    Observable<RxData<String>> queryFacilitatorId();

    /**
     * Shop and member times cards share the PageModel<TimesCardModel> result but take different
     * params.
     */
    Observable<RxData<PageModel<TimesCardModel>>> queryShopTimesCards(QueryShopTimesCardsParam param);

    Observable<RxData<PageModel<TimesCardModel>>> queryMemberTimesCards(QueryMemberTimesCardsParam param);

    /**
     * Takes no argument and returns a List of CardPayBankModel.
     */
    Observable<RxData<List<CardPayBankModel>>> queryCardPayBanks();
}
