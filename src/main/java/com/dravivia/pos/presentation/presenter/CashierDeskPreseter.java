/*
 * Declares the cashier desk request methods and, as nested interfaces extending BaseView, the
 * callbacks that receive their outcomes. Every request method returns void, so a caller gets
 * results only through a View implementation. Every View here pairs a typed success callback with
 * a fail(int code, String msg) callback. The success argument is a model, a List, a PageModel or a
 * raw BaseModel. Requests take a dedicated param object, a List of them, a few ids, or nothing at
 * all.
 */
package com.dravivia.pos.presentation.presenter;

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
import com.dravivia.pos.presentation.view.BaseView;
import java.util.List;

/**
 * 收银台: 商品, 订单, 交班, 桌台, 号牌, 配置, 刷脸支付, 次卡等请求; 结果交给各自的 View
 */
public interface CashierDeskPreseter {

    /**
     * QueryCommodityCategoryView receives the categories as a plain List rather than a PageModel,
     * so no paging information comes back with them.
     */
    void queryCommodityCategory(QueryCommodityCategoryParam param);

    /**
     * The callbacks for this query, queryCommodityByCategorySuccess and
     * queryCommodityByCategoryFail, are declared on QueryCommodityByTagView, which receives a
     * PageModel of CashierCommodityModel.
     */
    void queryCommodityByCategory(QueryCommodityByCategoryParam param);

    void queryCommodity(QueryCommodityParam param);

    /**
     * The result type is nested inside the param class: CheckActivityValidityView receives a
     * CheckActivityValidityParam.CheckActivityValidityResult.
     */
    void checkActivityValidity(CheckActivityValidityParam param);

    /**
     * Likewise, CheckGoodsActivityInfoView receives a List of
     * CheckGoodsActivityInfoParam.CommodityResult, a type nested inside the param class.
     */
    void checkGoodsActivityInfo(CheckGoodsActivityInfoParam param);

    void queryOrders(QueryOrderParam param);

    /**
     * Takes just an order id and an int type, and QueryOrderDetailView gets an OrderDetailModel.
     * By contrast, queryOrderDetails takes a QueryOrderDetailParam and its view gets an
     * OrderDetailDto, so the two calls are not interchangeable.
     */
    void queryOrderDetail(long orderId, int type);

    /**
     * The number plate status is looked up by a long shop id and arrives as a
     * NumberPlateStatusModel.
     */
    void queryNumberPlateStatus(long shopId);

    /**
     * Overloaded: this form takes only the shop id, and the next takes a GenerateNumberPlateParam.
     * GenerateNumberPlateView declares a single success callback that receives the plate as a
     * String.
     */
    void generateNumberPlate(long shopId);

    void generateNumberPlate(GenerateNumberPlateParam param);

    /**
     * QueryUserPermissionView receives the permissions as a List of AccountPermissionModel.
     */
    void queryUserPermission(QueryUserPermissionParam param);

    void updateUserCurrentShopId(long shopId);

    void submitReserveAmount(SubmitReserveAmountParam param);

    /**
     * Takes no argument. QueryReserveSwitchStatusView receives the switch as a boxed Integer, so
     * by the language's rules the value it gets may be null.
     */
    void queryReserveSwitchStatus();

    /**
     * QueryCombinedDetailsView receives a List of CombinedCommodityDetailModel.
     */
    void queryCombinedDetails(QueryCombinedDetailsParam param);

    /**
     * queryGoodsBySpec and queryRelationGoods both deliver a List of CashierCommodityModel to
     * their views, while querySpecProperties delivers a single GoodsSpecModel.
     */
    void queryGoodsBySpec(QueryGoodBySpecParam param);

    void querySpecProperties(QuerySpecPropertiesParam param);

    void queryRelationGoods(QueryRelationGoodsParam param);

    /**
     * Looked up by a long id; QueryBigTextMessageView gets the text as a plain String.
     */
    void queryBigTextMessage(long id);

    void checkIntoBackstagePermission();

    /**
     * QueryShopCommodityCountView receives a QueryShopCommodityCountResult rather than a plain
     * number.
     */
    void queryShopCommodityCount(long shopId);

    void updateCommodityTag(UpdateCommodityTagParam param);

    /**
     * This call and cashierDeskFuzzyQueryCommodity take the same
     * QueryCommodityByBarCodeOrNameParam. Only this one has callbacks named after it, on a view
     * that receives a PageModel of CashierCommodityModel.
     */
    void queryCommodityByBarCodeOrName(QueryCommodityByBarCodeOrNameParam param);

    void cashierDeskFuzzyQueryCommodity(QueryCommodityByBarCodeOrNameParam param);

    /**
     * The scan query yields a ScanQueryCommodityResult rather than a commodity model.
     * addCommodityByScanBarCode, by contrast, delivers a CashierCommodityModel.
     */
    void queryCommodityByScanBarCode(QueryCommodityByScanBarCodeParam param);

    /**
     * Takes a boxed Long id; QueryCommodityByIdView receives a single CashierCommodityModel.
     */
    void queryCommodityById(Long id);

    void checkBarCode(CheckBarCodeParam param);

    void addCommodityByScanBarCode(AddCommodityByScanBarCodeParam param);

    /**
     * Creating a hand-over record and handOverLogOut each report only a raw BaseModel on success,
     * while queryHandOverInfo reports a QueryHandOverInfoModel.
     */
    void createHandOverRecord(CreateHandOverRecordParam param);

    void queryHandOverInfo(QueryHandOverInfoParam param);

    void handOverLogOut(HandOverLogOutParam param);

    /**
     * QueryOfflineOrderListView receives a PageModel of OfflineCashierOrderModel.
     */
    void queryOfflineOrderList(QueryOfflineOrderListParam param);

    void queryOrderDetails(QueryOrderDetailParam param);

    /**
     * QuerySoftUseExpireView receives a SoftUseExpiredModel.
     */
    void querySoftUseExpire(QuerySoftUseExpireParam param);

    /**
     * The cash, phone, stored value and sign-bill make-order calls all take
     * CashierSettleMakeOrderParam. Each has its own view, and every one of those views receives a
     * CashierSettleOrderModel.
     */
    void offlineCashPayMakeOrder(CashierSettleMakeOrderParam param);

    void offlinePhonePayMakeOrder(CashierSettleMakeOrderParam param);

    void offlineStoredValuePayMakeOrder(CashierSettleMakeOrderParam param);

    /**
     * Differs from the other make-order calls only in its param type,
     * ReturnGoodsSettleMakeOrderParam; its view still receives a CashierSettleOrderModel.
     */
    void offlineCashPayRetrunGoodsMakeOrder(ReturnGoodsSettleMakeOrderParam param);

    /**
     * PhoneScanCodePayView success carries only a raw BaseModel.
     */
    void phoneScanCodePay(PhoneScanCodePaymentParam param);

    /**
     * The order number and the shop id are both Strings here, unlike the long shop ids taken
     * elsewhere. QueryOrderPayStatusView receives a MobilePayResult.
     */
    void queryOrderPayStatus(String orderNo, String shopId);

    /**
     * QuerySignBillPersonsView receives a PageModel of SignBillPersonModel.
     */
    void querySignBillPersons(QuerySignBillPersonsParam param);

    void offlineSignBillMakeOrder(CashierSettleMakeOrderParam param);

    /**
     * QueryMemberInfoAfterSettleView receives a QueryMemberInfoAfterSettleResult.
     */
    void queryMemberInfoAfterSettle(QueryMemberInfoAfterSettleParam param);

    /**
     * The pay code URL query yields a QueryPhonePayWtPayCodeResult, while the status update that
     * follows reports only a raw BaseModel.
     */
    void queryPhonePayWtPayCodeUrl(QueryPhonePayWtPayCodeParm parm);

    void updatePhonePayOrderStatus(UpdatePhonePayOrderStatusParam parm);

    /**
     * CheckGoodsAfterMemberLoginView receives a List of CheckGoodsAfterMemberLoginModel.
     */
    void checkGoodsAfterMemberLogin(CheckGoodsAfterMemberLoginParam param);

    /**
     * Desk categories come back as a plain List, while the desks within a category come back as a
     * PageModel of DeskModel.
     */
    void queryDeskCategory(QueryDeskCategoryParam param);

    void queryDeskByCategory(QueryDeskByCategoryParam param);

    /**
     * Opening a desk, updating its status and changing desk each report only a raw BaseModel on
     * success.
     */
    void openDesk(OpenDeskParam param);

    void updateDeskStatus(UpdateDeskStatusParam param);

    void changeDesk(ChangeDeskParam param);

    /**
     * Takes a List of MakeDeskOrderParam, and MakeDeskOrderView receives a List of DeskOrderModel.
     * addDeskOrder takes one param, and AddDeskOrderView receives one DeskOrderModel.
     */
    void makeDeskOrder(List<MakeDeskOrderParam> param);

    void addDeskOrder(MakeDeskOrderParam param);

    /**
     * GetDeskOrderView receives a List of DeskOrderModel, the same element type the make-order
     * calls return.
     */
    void getDeskOrder(GetDeskOrderParam param);

    void deleteDeskOrder(DeleteDeskOrderParam param);

    /**
     * Takes only a long id; CancelFictitiousView receives a raw BaseModel.
     */
    void cancelFictitious(long id);

    void changeDeskUpdateOrder(ChangeDeskUpdateOrderParam param);

    /**
     * The cashier configure list is requested by a long shop id.
     */
    void queryCashierConfigure(long shopId);

    /**
     * Takes no argument and has no view of its own: its only callback,
     * queryCommConfigManageSuccess, is declared on QueryCashierConfigureView.
     */
    void queryCommConfigManage();

    /**
     * Ticket configure and ticket attribute queries each yield a plain List, of
     * TicketTemplateConfigModel and TicketTemplateAttrModel respectively.
     */
    void queryTicketConfigure(QueryTicketConfigureParam param);

    void queryTicketAttr(QueryTicketAttrParam param);

    /**
     * Taste and waiter queries each yield a plain List to their views.
     */
    void queryTaste(QueryTasteParam param);

    void queryWaiter(QueryWaiterParam param);

    /**
     * The merchant info and the facilitator id queries take no arguments. The merchant info
     * arrives as WxFacePayMerchantInfo and the facilitator id as a String, while requestWxFacePay
     * reports only a raw BaseModel.
     */
    void queryWxFacePayMerchantInfo();

    void requestWxFacePay(WxFacePayParam param);

    void queryFacilitatorId();

    /**
     * The shop and member times card queries both deliver a PageModel of TimesCardModel, each to
     * its own view.
     */
    void queryShopTimesCards(QueryShopTimesCardsParam param);

    void queryMemberTimesCards(QueryMemberTimesCardsParam param);

    /**
     * Takes no argument; QueryCardPayBanksView receives a List of CardPayBankModel.
     */
    void queryCardPayBanks();

    interface QueryCommodityCategoryView extends BaseView {
        void queryCommodityCategorySuccess(List<CommodityCategoryModel> data);

        void queryCommodityCategoryFail(int code, String msg);
    }

    interface QueryCommodityByTagView extends BaseView {
        void queryCommodityByCategorySuccess(PageModel<CashierCommodityModel> data);

        void queryCommodityByCategoryFail(int code, String msg);
    }

    interface CheckActivityValidityView extends BaseView {
        void checkActivityValiditySuccess(CheckActivityValidityParam.CheckActivityValidityResult data);

        void checkActivityValidityFail(int code, String msg);
    }

    interface CheckGoodsActivityInfoView extends BaseView {
        void checkGoodsActivityInfoSuccess(List<CheckGoodsActivityInfoParam.CommodityResult> data);

        void checkGoodsActivityInfoFail(int code, String msg);
    }

    interface QueryOrdersView extends BaseView {
        void queryOrdersSuccess(PageModel<OrderModel> data);

        void queryOrdersFail(int code, String msg);
    }

    interface QueryOrderDetailView extends BaseView {
        void queryOrderDetailSuccess(OrderDetailModel data);

        void queryOrderDetailFail(int code, String msg);
    }

    interface QueryNumberPlateStatusView extends BaseView {
        void queryNumberPlateStatusSuccess(NumberPlateStatusModel data);

        void queryNumberPlateStatusFail(int code, String msg);
    }

    interface GenerateNumberPlateView extends BaseView {
        void generateNumberPlateSuccess(String data);

        void generateNumberPlateFail(int code, String msg);
    }

    interface QueryUserPermissionView extends BaseView {
        void queryUserPermissionSuccess(List<AccountPermissionModel> data);

        void queryUserPermissionFail(int code, String msg);
    }

    /**
     * Like SubmitReserveAmountView, UpdateCommodityTagView and several desk views, success here
     * carries only a raw BaseModel rather than a typed payload.
     */
    interface UpdateUserCurrentShopIdView extends BaseView {
        void updateUserCurrentShopIdSuccess(BaseModel data);

        void updateUserCurrentShopIdFail(int code, String msg);
    }

    interface SubmitReserveAmountView extends BaseView {
        void submitReserveAmountSuccess(BaseModel data);

        void submitReserveAmountFail(int code, String msg);
    }

    interface QueryReserveSwitchStatusView extends BaseView {
        void queryReserveSwitchStatusSuccess(Integer data);

        void queryReserveSwitchStatusFail(int code, String msg);
    }

    interface QueryCombinedDetailsView extends BaseView {
        void queryCombinedDetailsSuccess(List<CombinedCommodityDetailModel> data);

        void queryCombinedDetailsFail(int code, String msg);
    }

    interface QueryGoodsBySpecView extends BaseView {
        void queryGoodsBySpecSuccess(List<CashierCommodityModel> data);

        void queryGoodsBySpecFail(int code, String msg);
    }

    interface QuerySpecPropertiesView extends BaseView {
        void querySpecPropertiesSuccess(GoodsSpecModel data);

        void querySpecPropertiesFail(int code, String msg);
    }

    interface QueryRelationGoodsView extends BaseView {
        void queryRelationGoodsSuccess(List<CashierCommodityModel> data);

        void queryRelationGoodsFail(int code, String msg);
    }

    interface QueryBigTextMessageView extends BaseView {
        void queryBigTextMessageSuccess(String data);

        void queryBigTextMessageFail(int code, String msg);
    }

    interface CheckIntoBackstagePermissionView extends BaseView {
        void checkIntoBackstagePermissionSuccess(BaseModel data);

        void checkIntoBackstagePermissionFail(int code, String msg);
    }

    interface QueryShopCommodityCountView extends BaseView {
        void queryShopCommodityCountSuccess(QueryShopCommodityCountResult data);

        void queryShopCommodityCountFail(int code, String msg);
    }

    interface UpdateCommodityTagView extends BaseView {
        void updateCommodityTagSuccess(BaseModel data);

        void updateCommodityTagFail(int code, String msg);
    }

    interface QueryCommodityByBarCodeOrNameView extends BaseView {
        void queryCommodityByBarCodeOrNameSuccess(PageModel<CashierCommodityModel> data);

        void queryCommodityByBarCodeOrNameFail(int code, String msg);
    }

    interface QueryCommodityByScanBarCodeView extends BaseView {
        void queryCommodityByScanBarCodeSuccess(ScanQueryCommodityResult data);

        void queryCommodityByScanBarCodeFail(int code, String msg);
    }

    interface QueryCommodityByIdView extends BaseView {
        void queryCommodityByIdSuccess(CashierCommodityModel data);

        void queryCommodityByIdFail(int code, String msg);
    }

    interface CheckBarCodeView extends BaseView {
        /**
         * Receives the whole BaseModel<CommodityDto> wrapper rather than the unwrapped
         * CommodityDto, unlike most success callbacks in this interface.
         */
        void checkBarCodeSuccess(BaseModel<CommodityDto> data);

        void checkBarCodeFail(int code, String msg);
    }

    interface AddCommodityByScanBarCodeView extends BaseView {
        void addCommodityByScanBarCodeSuccess(CashierCommodityModel data);

        void addCommodityByScanBarCodeFail(int code, String msg);
    }

    interface CreateHandOverRecordView extends BaseView {
        void createHandOverRecordSuccess(BaseModel data);

        void createHandOverRecordFail(int code, String msg);
    }

    interface QueryHandOverInfoView extends BaseView {
        void queryHandOverInfoSuccess(QueryHandOverInfoModel data);

        void queryHandOverInfoFail(int code, String msg);
    }

    interface HandOverLogOutView extends BaseView {
        void handOverLogOutSuccess(BaseModel data);

        void handOverLogOutFail(int code, String msg);
    }

    interface QueryOfflineOrderListView extends BaseView {
        void queryOfflineOrderListSuccess(PageModel<OfflineCashierOrderModel> data);

        void queryOfflineOrderListFail(int code, String msg);
    }

    interface QueryOrderDetailsView extends BaseView {
        void queryOrderDetailsSuccess(OrderDetailDto data);

        void queryOrderDetailsFail(int code, String msg);
    }

    interface QuerySoftUseExpireView extends BaseView {
        void querySoftUseExpireSuccess(SoftUseExpiredModel data);

        void querySoftUseExpireFail(int code, String msg);
    }

    interface OfflineCashPayMakeOrderView extends BaseView {
        void offlineCashPayMakeOrderSuccess(CashierSettleOrderModel data);

        void offlineCashPayMakeOrderFail(int code, String msg);
    }

    interface OfflinePhonePayMakeOrderView extends BaseView {
        void offlinePhonePayMakeOrderSuccess(CashierSettleOrderModel data);

        void offlinePhonePayMakeOrderFail(int code, String msg);
    }

    interface OfflineStoredValuePayMakeOrderView extends BaseView {
        void offlineStoredValuePayMakeOrderSuccess(CashierSettleOrderModel data);

        void offlineStoredValuePayMakeOrderFail(int code, String msg);
    }

    interface OfflineCashPayRetrunGoodsMakeOrderView extends BaseView {
        void offlineCashPayRetrunGoodsMakeOrderSuccess(CashierSettleOrderModel data);

        void offlineCashPayRetrunGoodsMakeOrderFail(int code, String msg);
    }

    interface PhoneScanCodePayView extends BaseView {
        void phoneScanCodePaySuccess(BaseModel data);

        void phoneScanCodePayFail(int code, String msg);
    }

    interface QueryOrderPayStatusView extends BaseView {
        void queryOrderPayStatusSuccess(MobilePayResult data);

        void queryOrderPayStatusFail(int code, String msg);
    }

    interface QuerySignBillPersonsView extends BaseView {
        void querySignBillPersonsSuccess(PageModel<SignBillPersonModel> data);

        void querySignBillPersonsFail(int code, String msg);
    }

    interface OfflineSignBillMakeOrderView extends BaseView {
        void offlineSignBillMakeOrderSuccess(CashierSettleOrderModel data);

        void offlineSignBillMakeOrderFail(int code, String msg);
    }

    interface QueryMemberInfoAfterSettleView extends BaseView {
        void queryMemberInfoAfterSettleSuccess(QueryMemberInfoAfterSettleResult data);

        void queryMemberInfoAfterSettleFail(int code, String msg);
    }

    interface QueryPhonePayWtPayCodeView extends BaseView {
        void queryPhonePayWtPayCodeSuccess(QueryPhonePayWtPayCodeResult data);

        void queryPhonePayWtPayCodeFail(int code, String msg);
    }

    interface UpdatePhonePayOrderStatusView extends BaseView {
        void updatePhonePayOrderStatusSuccess(BaseModel data);

        void updatePhonePayOrderStatusFail(int code, String msg);
    }

    interface CheckGoodsAfterMemberLoginView extends BaseView {
        void checkGoodsAfterMemberLoginSuccess(List<CheckGoodsAfterMemberLoginModel> data);

        void checkGoodsAfterMemberLoginFail(int code, String msg);
    }

    interface QueryDeskCategoryView extends BaseView {
        void queryDeskCategorySuccess(List<DeskCategoryModel> data);

        void queryDeskCategoryFail(int code, String msg);
    }

    interface QueryDeskByCategoryView extends BaseView {
        void queryDeskByCategorySuccess(PageModel<DeskModel> data);

        void queryDeskByCategoryFail(int code, String msg);
    }

    interface OpenDeskView extends BaseView {
        void openDeskSuccess(BaseModel data);

        void openDeskFail(int code, String msg);
    }

    interface UpdateDeskStatusView extends BaseView {
        void updateDeskStatusSuccess(BaseModel data);

        void updateDeskStatusFail(int code, String msg);
    }

    interface ChangeDeskView extends BaseView {
        void changeDeskSuccess(BaseModel data);

        /**
         * The failure callback is declared as changeDeskkFail, so an implementer must override it
         * with exactly this spelling.
         */
        void changeDeskkFail(int code, String msg);
    }

    interface MakeDeskOrderView extends BaseView {
        void makeDeskOrderSuccess(List<DeskOrderModel> data);

        void makeDeskOrderFail(int code, String msg);
    }

    interface AddDeskOrderView extends BaseView {
        void addDeskOrderSuccess(DeskOrderModel data);

        void addDeskOrderFail(int code, String msg);
    }

    interface GetDeskOrderView extends BaseView {
        void getDeskOrderSuccess(List<DeskOrderModel> data);

        void getDeskOrderFail(int code, String msg);
    }

    interface DeleteDeskOrderView extends BaseView {
        void deleteDeskOrderSuccess(BaseModel data);

        void deleteDeskOrderFail(int code, String msg);
    }

    interface CancelFictitiousView extends BaseView {
        void cancelFictitiousSuccess(BaseModel data);

        void cancelFictitiousFail(int code, String msg);
    }

    interface ChangeDeskUpdateOrderView extends BaseView {
        void changeDeskUpdateOrderSuccess(BaseModel data);

        void changeDeskUpdateOrderFail(int code, String msg);
    }

    interface QueryCashierConfigureView extends BaseView {
        void queryCashierConfigureSuccess(List<CashierConfigureModel> data);

        void queryCashierConfigureFail(int code, String msg);

        /**
         * This view is the only one carrying two success callbacks. An implementer must handle
         * both the configure list and the CommConfigModel, while sharing the single fail callback.
         */
        void queryCommConfigManageSuccess(CommConfigModel data);
    }

    interface QueryTicketConfigureView extends BaseView {
        void queryTicketConfigureSuccess(List<TicketTemplateConfigModel> data);

        void queryTicketConfigureFail(int code, String msg);
    }

    interface QueryTicketAttrView extends BaseView {
        void queryTicketAttrSuccess(List<TicketTemplateAttrModel> data);

        void queryTicketAttrFail(int code, String msg);
    }

    interface QueryTasteView extends BaseView {
        void queryTasteSuccess(List<TasteModel> data);

        void queryTasteFail(int code, String msg);
    }

    interface QueryWaiterView extends BaseView {
        void queryWaiterSuccess(List<WaiterModel> data);

        void queryWaiterFail(int code, String msg);
    }

    interface QueryWxFacePayMerchantInfoView extends BaseView {
        void queryWxFacePayMerchantInfoSuccess(WxFacePayMerchantInfo data);

        void queryWxFacePayMerchantInfoFail(int code, String msg);
    }

    interface RequestWxFacePayView extends BaseView {
        void requestWxFacePaySuccess(BaseModel data);

        void requestWxFacePayFail(int code, String msg);
    }

    interface QueryFacilitatorIdView extends BaseView {
        void queryFacilitatorIdSuccess(String data);

        void queryFacilitatorIdFail(int code, String msg);
    }

    interface QueryShopTimesCardsView extends BaseView {
        /**
         * Shares its PageModel<TimesCardModel> payload type with QueryMemberTimesCardsView, so one
         * adapter for TimesCardModel pages can serve both.
         */
        void queryShopTimesCardsSuccess(PageModel<TimesCardModel> data);

        void queryShopTimesCardsFail(int code, String msg);
    }

    interface QueryMemberTimesCardsView extends BaseView {
        void queryMemberTimesCardsSuccess(PageModel<TimesCardModel> data);

        void queryMemberTimesCardsFail(int code, String msg);
    }

    interface QueryCardPayBanksView extends BaseView {
        void queryCardPayBanksSuccess(List<CardPayBankModel> data);

        void queryCardPayBanksFail(int code, String msg);
    }
}
