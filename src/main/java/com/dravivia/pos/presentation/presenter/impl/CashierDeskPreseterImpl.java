/*
 * Connects the cashier screens to CashierDeskRepository. Each presenter method builds an
 * AbstractInteractor whose buildUseCaseObservable calls the matching repository method with the
 * caller's arguments unchanged, then calls execute(). Its onSuccess or onError passes the data, or
 * the code and message, to one callback on the shared BaseView. That view is cast to the narrower
 * interface the method needs. Three fields keep the latest interactor for paged or typed-ahead
 * searches, so an older request can be unsubscribed before a newer one starts. Every other request
 * is started without keeping a handle. The repository and view are set once in the constructor and
 * shared by all calls.
 */
package com.dravivia.pos.presentation.presenter.impl;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.interactor.AbstractInteractor;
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
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.view.BaseView;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * Each CashierDeskPreseter operation is a thin asynchronous call. The view cast runs on the
 * calling thread before any interactor exists, so a view lacking the needed interface fails at
 * once with ClassCastException rather than later inside a callback.
 */
public class CashierDeskPreseterImpl implements CashierDeskPreseter{

    /**
     * Supplies every Observable here. Each buildUseCaseObservable calls exactly one of its methods
     * and passes the presenter's arguments through untouched, so any validation or defaulting of
     * parameters happens in the repository or the caller, not in this class.
     */
    private CashierDeskRepository repository;
    /**
     * A single view object serves all methods. Each method casts it to its own callback interface,
     * so the concrete view must implement the interface of every method it actually invokes.
     * Methods it never calls impose nothing.
     */
    private BaseView baseView;

    /**
     * Holds the latest interactor started by either queryCommodityByCategory or queryCommodity.
     * Because both methods share this one slot, a page-1 request from either method unsubscribes
     * whatever the other one left running.
     */
    private AbstractInteractor mQueryCommodityByTagInteractor;
    /**
     * Holds the newest bar-code-or-name search. Each call unsubscribes it and then replaces it, so
     * at most one such search stays subscribed through this field at a time.
     */
    private AbstractInteractor mQueryCommodityByBarCodeOrNameInteractor;
    /**
     * Plays the same role as the bar-code-or-name field but for fuzzy search. It is a separate
     * slot, so a fuzzy search and a bar-code-or-name search never cancel each other, even though
     * both report to the same view callbacks.
     */
    private AbstractInteractor mCashierDeskFuzzyQueryInteractor;
    /**
     * Holds the latest desk-list request by category. It is unsubscribed only when a new request
     * asks for page 1.
     */
    private AbstractInteractor mQueryDeskByCategoryInteractor;

    /**
     * Stores the two collaborators and makes no request. Neither field is reassigned anywhere
     * else, so every later call uses this same repository and view.
     */
    public CashierDeskPreseterImpl(CashierDeskRepository repository, BaseView baseView) {
        this.repository = repository;
        this.baseView = baseView;
    }

    /**
     * 查询商品分类
     * @param param
     */
    @Override
    public void queryCommodityCategory(final QueryCommodityCategoryParam param) {
        // The cast comes first, so a view without QueryCommodityCategoryView throws before any
        // network work is built.
        final QueryCommodityCategoryView view = (QueryCommodityCategoryView)baseView;
        // The interactor is not stored, so this presenter can never unsubscribe it. Calling the
        // method twice creates two independent interactors, each with its own callbacks.
        new AbstractInteractor<List<CommodityCategoryModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // buildUseCaseObservable returns a raw Observable, so the compiler does not check
                // that the repository emits List<CommodityCategoryModel>. A mismatch would show up
                // only at runtime, when the value reaches onSuccess.
                return repository.queryCommodityCategory(param);
            }

            @Override
            protected void onSuccess(List<CommodityCategoryModel> data) {
                view.queryCommodityCategorySuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                // Like every onError in this class, it forwards the code and message to the view
                // unchanged and returns true.
                view.queryCommodityCategoryFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 根据商品分类查询商品
     * @param param
     */
    @Override
    public void queryCommodityByCategory(final QueryCommodityByCategoryParam param) {
        // Results go through QueryCommodityByTagView, the same interface and callbacks that
        // queryCommodity uses.
        final QueryCommodityByTagView view = (QueryCommodityByTagView)baseView;
        // Cancellation rule: the previous interactor is unsubscribed only when the new request is
        // for page 1. Example: page 1 followed by another page 1 cancels the first. Page 1
        // followed by page 2 leaves the page-1 request subscribed. A null field, as on the first
        // call, skips the check entirely.
        if(mQueryCommodityByTagInteractor != null) {
            if(param!=null&&param.getPage() == 1){
                mQueryCommodityByTagInteractor.unSubscribe();
            }
        }
        // The field is overwritten even when the old interactor was not unsubscribed. After a
        // page-2 call, only that page-2 request can still be cancelled by a later page-1 call. The
        // earlier one is no longer reachable.
        mQueryCommodityByTagInteractor = new AbstractInteractor<PageModel<CashierCommodityModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryCommodityByCategory(param);
            }

            @Override
            protected void onSuccess(PageModel<CashierCommodityModel> data) {
                view.queryCommodityByCategorySuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryCommodityByCategoryFail(code, msg);
                return true;
            }
        };
        // The sub-thread callback flag is applied after the interactor is built and before
        // execute(). It is set only when the param asks for it. queryCommodity never sets this
        // flag.
        if (param.isCallbackOnSubThread()) mQueryCommodityByTagInteractor.setCallbackOnSubThread(true);
        mQueryCommodityByTagInteractor.execute();
    }

    /**
     * Uses the same field and the same page-1 cancellation as queryCommodityByCategory, but
     * fetches through repository.queryCommodity. It also reports through the
     * queryCommodityByCategory callbacks, so the view receives pages from both methods through one
     * success and one failure callback.
     */
    @Override
    public void queryCommodity(final QueryCommodityParam param) {
        final QueryCommodityByTagView view = (QueryCommodityByTagView)baseView;
        if(mQueryCommodityByTagInteractor != null) {
            // Example: a category query for page 1 is still running when queryCommodity asks for
            // page 1. The category request is unsubscribed, because both methods store their
            // interactor in mQueryCommodityByTagInteractor.
            if(param!=null&&param.getPage() == 1){
                mQueryCommodityByTagInteractor.unSubscribe();
            }
        }
        mQueryCommodityByTagInteractor = new AbstractInteractor<PageModel<CashierCommodityModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryCommodity(param);
            }

            @Override
            protected void onSuccess(PageModel<CashierCommodityModel> data) {
                view.queryCommodityByCategorySuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryCommodityByCategoryFail(code, msg);
                return true;
            }
        };
        // Starts without the optional sub-thread flag that queryCommodityByCategory can set.
        mQueryCommodityByTagInteractor.execute();
    }

    /**
     * 校验活动合法性
     * @param param
     */
    @Override
    public void checkActivityValidity(final CheckActivityValidityParam param) {
        // The view must implement CheckActivityValidityView, or the cast throws before any
        // request.
        final CheckActivityValidityView view = (CheckActivityValidityView)baseView;
        // The result type is nested inside the parameter class, so the request and response shapes
        // for this check are defined together.
        new AbstractInteractor<CheckActivityValidityParam.CheckActivityValidityResult>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.checkActivityValidity(param);
            }

            @Override
            protected void onSuccess(CheckActivityValidityParam.CheckActivityValidityResult data) {
                view.checkActivityValiditySuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.checkActivityValidityFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 校验商品信息(是否有活动）
     * @param param
     */
    @Override
    public void checkGoodsActivityInfo(final CheckGoodsActivityInfoParam param) {
        // Casts to CheckGoodsActivityInfoView, whose two callbacks receive either the list of
        // results or the error.
        final CheckGoodsActivityInfoView view = (CheckGoodsActivityInfoView)baseView;
        // The data is a plain List of results nested in CheckGoodsActivityInfoParam, with no
        // paging wrapper. The whole list is handed to the view in one callback.
        new AbstractInteractor<List<CheckGoodsActivityInfoParam.CommodityResult>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.checkGoodsActivityInfo(param);
            }

            @Override
            protected void onSuccess(List<CheckGoodsActivityInfoParam.CommodityResult> data) {
                view.checkGoodsActivityInfoSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.checkGoodsActivityInfoFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询订单列表
     * @param param
     */
    @Override
    public void queryOrders(final QueryOrderParam param) {
        // Order lists arrive wrapped in PageModel. Unlike the commodity and desk lists, nothing
        // here cancels an earlier page.
        final QueryOrdersView view = (QueryOrdersView)baseView;
        // Each call builds a fresh, unstored interactor, so rapid repeated calls to load pages are
        // not deduplicated by this presenter.
        new AbstractInteractor<PageModel<OrderModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryOrders(param);
            }

            @Override
            protected void onSuccess(PageModel<OrderModel> data) {
                view.queryOrdersSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryOrdersFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询订单详情
     * @param orderId
     * @param type
     */
    @Override
    public void queryOrderDetail(final long orderId, final int type) {
        // Takes primitive orderId and type and passes both unchanged. This is a separate path from
        // queryOrderDetails, which takes a QueryOrderDetailParam, yields an OrderDetailDto and
        // reports to a different view interface.
        final QueryOrderDetailView view = (QueryOrderDetailView)baseView;
        new AbstractInteractor<OrderDetailModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // type is forwarded as-is. Its allowed values are decided by the repository, not
                // checked here.
                return repository.queryOrderDetail(orderId, type);
            }

            @Override
            protected void onSuccess(OrderDetailModel data) {
                view.queryOrderDetailSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryOrderDetailFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询牌号使用情况
     * @param shopId
     */
    @Override
    public void queryNumberPlateStatus(final long shopId) {
        // Casts to QueryNumberPlateStatusView. shopId is the only input and is passed through
        // without a range check.
        final QueryNumberPlateStatusView view = (QueryNumberPlateStatusView)baseView;
        new AbstractInteractor<NumberPlateStatusModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // A zero or negative shopId reaches the repository unchanged.
                return repository.queryNumberPlateStatus(shopId);
            }

            @Override
            protected void onSuccess(NumberPlateStatusModel data) {
                view.queryNumberPlateStatusSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryNumberPlateStatusFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * This overload generates a plate number from a bare shopId. Both overloads report to the same
     * GenerateNumberPlateView callbacks, so the view gets a String number either way and cannot
     * tell which overload produced it.
     */
    @Override
    public void generateNumberPlate(final long shopId) {
        final GenerateNumberPlateView view = (GenerateNumberPlateView)baseView;
        new AbstractInteractor<String>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.generateNumberPlate(shopId);
            }

            @Override
            protected void onSuccess(String num) {
                view.generateNumberPlateSuccess(num);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.generateNumberPlateFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * The param is not declared final. It is effectively final, which Java accepts for capture
     * inside the anonymous interactor.
     */
    @Override
    public void generateNumberPlate(GenerateNumberPlateParam param) {
        final GenerateNumberPlateView view = (GenerateNumberPlateView)baseView;
        new AbstractInteractor<String>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // The repository overload is picked by the static type GenerateNumberPlateParam. A
                // null argument still resolves to this overload because the parameter's declared
                // type is fixed.
                return repository.generateNumberPlate(param);
            }

            @Override
            protected void onSuccess(String num) {
                view.generateNumberPlateSuccess(num);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.generateNumberPlateFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询用户权限
     * @param param
     */
    @Override
    public void queryUserPermission(final QueryUserPermissionParam param) {
        // Permissions come back as a List<AccountPermissionModel>. The presenter passes it on
        // without filtering or caching.
        final QueryUserPermissionView view = (QueryUserPermissionView)baseView;
        new AbstractInteractor<List<AccountPermissionModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryUserPermission(param);
            }

            @Override
            protected void onSuccess(List<AccountPermissionModel> data) {
                // Filtering or caching of the permission list happens in the view, if anywhere.
                view.queryUserPermissionSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryUserPermissionFail(code, msg);
                return true;
            }
        }.execute();
    }

    /*
 *更新当前登录用户门店id
 */
    @Override
    public void updateUserCurrentShopId(final long shopId) {
        // The shop id is only sent to the repository. This presenter stores no current-shop state
        // of its own.
        final UpdateUserCurrentShopIdView view = (UpdateUserCurrentShopIdView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.updateUserCurrentShopId(shopId);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                // The success callback receives the raw BaseModel envelope. Whether the update
                // took effect is judged by the view.
                view.updateUserCurrentShopIdSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.updateUserCurrentShopIdFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 提交备用金
     * @param param
     */
    @Override
    public void submitReserveAmount(final SubmitReserveAmountParam param) {
        // Submits the amount described by the param and hands the BaseModel reply to
        // SubmitReserveAmountView.
        final SubmitReserveAmountView view = (SubmitReserveAmountView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // No amount check happens here. Zero or negative values are forwarded unchanged.
                return repository.submitReserveAmount(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.submitReserveAmountSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.submitReserveAmountFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询备用金总开关
     */
    @Override
    public void queryReserveSwitchStatus() {
        // Takes no arguments and passes none to the repository.
        final QueryReserveSwitchStatusView view = (QueryReserveSwitchStatusView)baseView;
        // The switch value arrives as a boxed Integer and goes straight to the view, which
        // receives the object as emitted.
        new AbstractInteractor<Integer>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryReserveSwitchStatus();
            }

            @Override
            protected void onSuccess(Integer data) {
                view.queryReserveSwitchStatusSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryReserveSwitchStatusFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询组合详情
     * @param param
     */
    @Override
    public void queryCombinedDetails(final QueryCombinedDetailsParam param) {
        // Casts to QueryCombinedDetailsView. The returned detail list goes to the view whole.
        final QueryCombinedDetailsView view = (QueryCombinedDetailsView)baseView;
        new AbstractInteractor<List<CombinedCommodityDetailModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // The param's fields are read only by the repository.
                return repository.queryCombinedDetails(param);
            }

            @Override
            protected void onSuccess(List<CombinedCommodityDetailModel> data) {
                view.queryCombinedDetailsSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryCombinedDetailsFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 根据规格属性查询商品
     * @param param
     */
    @Override
    public void queryGoodsBySpec(final QueryGoodBySpecParam param) {
        // Returns a plain List rather than a PageModel, so this lookup has no paging and no
        // cancellation of earlier calls.
        final QueryGoodsBySpecView view = (QueryGoodsBySpecView)baseView;
        new AbstractInteractor<List<CashierCommodityModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryGoodsBySpec(param);
            }

            @Override
            protected void onSuccess(List<CashierCommodityModel> data) {
                view.queryGoodsBySpecSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryGoodsBySpecFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询规格属性
     * @param param
     */
    @Override
    public void querySpecProperties(final QuerySpecPropertiesParam param) {
        // The result is a single GoodsSpecModel from the commodity model package, not one of the
        // cashier models used elsewhere in this class.
        final QuerySpecPropertiesView view = (QuerySpecPropertiesView)baseView;
        new AbstractInteractor<GoodsSpecModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.querySpecProperties(param);
            }

            @Override
            protected void onSuccess(GoodsSpecModel data) {
                view.querySpecPropertiesSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.querySpecPropertiesFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询关联商品
     * @param param
     */
    @Override
    public void queryRelationGoods(final QueryRelationGoodsParam param) {
        // Related goods use the same CashierCommodityModel type as the commodity searches, but
        // they are delivered through their own view callbacks.
        final QueryRelationGoodsView view = (QueryRelationGoodsView)baseView;
        new AbstractInteractor<List<CashierCommodityModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryRelationGoods(param);
            }

            @Override
            protected void onSuccess(List<CashierCommodityModel> data) {
                view.queryRelationGoodsSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryRelationGoodsFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询大字消息
     * @param id
     */
    @Override
    public void queryBigTextMessage(final long id) {
        // Looks up one message by a long id. The text arrives as a String and is passed to the
        // view unmodified.
        final QueryBigTextMessageView view = (QueryBigTextMessageView)baseView;
        new AbstractInteractor<String>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // A zero or negative id is forwarded without a check.
                return repository.queryBigTextMessage(id);
            }

            @Override
            protected void onSuccess(String data) {
                view.queryBigTextMessageSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryBigTextMessageFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 访问后台之前的权限校验
     */
    @Override
    public void checkIntoBackstagePermission() {
        // Takes no arguments. The repository call alone decides what is checked.
        final CheckIntoBackstagePermissionView view =(CheckIntoBackstagePermissionView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.checkIntoBackstagePermission();
            }

            @Override
            protected void onSuccess(BaseModel  data) {
                // The presenter does not inspect the BaseModel. Any allow or deny decision carried
                // in its body is read by the view.
                view.checkIntoBackstagePermissionSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.checkIntoBackstagePermissionFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询门店商品统计数量
     *
     * @param shopId
     * */
    @Override
    public void queryShopCommodityCount(final long shopId) {
        // Casts to QueryShopCommodityCountView. The count result object is delivered whole.
        final QueryShopCommodityCountView view =(QueryShopCommodityCountView)baseView;
        new AbstractInteractor<QueryShopCommodityCountResult>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // Only the shop id is sent. Any scope or filter beyond it is applied inside the
                // repository.
                return repository.queryShopCommodityCount(shopId);
            }

            @Override
            protected void onSuccess(QueryShopCommodityCountResult result) {
                view.queryShopCommodityCountSuccess(result);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryShopCommodityCountFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 提交商品标签
     * */
    @Override
    public void updateCommodityTag(final UpdateCommodityTagParam param) {
        // Sends the tag update described by the param. The reply is a bare BaseModel given to
        // UpdateCommodityTagView.
        final UpdateCommodityTagView view = (UpdateCommodityTagView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.updateCommodityTag(param);
            }

            @Override
            protected void onSuccess(BaseModel model) {
                view.updateCommodityTagSuccess(model);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.updateCommodityTagFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 根据条形码或者商品名称查询商品
     * @param param
     */
    @Override
    public void queryCommodityByBarCodeOrName(final QueryCommodityByBarCodeOrNameParam param) {
        // Results go to QueryCommodityByBarCodeOrNameView, which cashierDeskFuzzyQueryCommodity
        // also uses.
        final QueryCommodityByBarCodeOrNameView view = (QueryCommodityByBarCodeOrNameView)baseView;
        // Unlike the category query, the previous search is unsubscribed on every call, whatever
        // page it asked for. Typing a new term therefore drops the earlier request. The field is
        // null on the first call, so this block is skipped then.
        if(mQueryCommodityByBarCodeOrNameInteractor!=null){
            // Logs through the Logger library with an empty tag. String concatenation calls the
            // param's toString, and prints "null" if the param is null.
            Logger.t("").d("requestUrl unSubscribe() param = " + param);
            mQueryCommodityByBarCodeOrNameInteractor.unSubscribe();
        }
        // The new interactor replaces the cancelled one, so the next call will unsubscribe this
        // one in turn.
        mQueryCommodityByBarCodeOrNameInteractor = new AbstractInteractor<PageModel<CashierCommodityModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryCommodityByBarCodeOrName(param);
            }

            @Override
            protected void onSuccess(PageModel<CashierCommodityModel> data) {
                view.queryCommodityByBarCodeOrNameSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryCommodityByBarCodeOrNameFail(code, msg);
                return true;
            }
        };
        mQueryCommodityByBarCodeOrNameInteractor.execute();
    }

    /**
     * Fuzzy-search variant of the bar-code-or-name lookup. It cancels only its own previous
     * request, through mCashierDeskFuzzyQueryInteractor. It reports through the same callbacks as
     * queryCommodityByBarCodeOrName. Example: a bar-code search then a fuzzy search leaves both
     * subscribed, and either may call queryCommodityByBarCodeOrNameSuccess.
     */
    @Override
    public void cashierDeskFuzzyQueryCommodity(final QueryCommodityByBarCodeOrNameParam param) {
        final QueryCommodityByBarCodeOrNameView view = (QueryCommodityByBarCodeOrNameView)baseView;
        if(mCashierDeskFuzzyQueryInteractor!=null){
            Logger.t("").d("requestUrl unSubscribe() param = " + param);
            // Uses the same empty-tag log line as the bar-code search, so the log text alone does
            // not show which of the two searches was unsubscribed.
            mCashierDeskFuzzyQueryInteractor.unSubscribe();
        }
        mCashierDeskFuzzyQueryInteractor = new AbstractInteractor<PageModel<CashierCommodityModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // The parameter type matches the bar-code-or-name search. Only the repository
                // method differs.
                return repository.cashierDeskFuzzyQueryCommodity(param);
            }

            @Override
            protected void onSuccess(PageModel<CashierCommodityModel> data) {
                view.queryCommodityByBarCodeOrNameSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryCommodityByBarCodeOrNameFail(code, msg);
                return true;
            }
        };
        mCashierDeskFuzzyQueryInteractor.execute();
    }

    /**
     * 扫码查询商品信息
     * @param param
     */
    @Override
    public void queryCommodityByScanBarCode(final QueryCommodityByScanBarCodeParam param) {
        // Scan lookups keep no handle, so two quick scans are not cancelled against each other by
        // this presenter.
        final QueryCommodityByScanBarCodeView view = (QueryCommodityByScanBarCodeView)baseView;
        // The result is a single ScanQueryCommodityResult, not a page.
        new AbstractInteractor<ScanQueryCommodityResult>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryCommodityByScanBarCode(param);
            }

            @Override
            protected void onSuccess(ScanQueryCommodityResult data) {
                view.queryCommodityByScanBarCodeSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryCommodityByScanBarCodeFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询商品详情
     * @param id
     */
    @Override
    public void queryCommodityById(final Long id) {
        // The id is a boxed Long and is passed through as-is, including null.
        final QueryCommodityByIdView view = (QueryCommodityByIdView)baseView;
        new AbstractInteractor<CashierCommodityModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // Any null check on the id has to happen in the repository or the caller.
                return repository.queryCommodityById(id);
            }

            @Override
            protected void onSuccess(CashierCommodityModel data) {
                view.queryCommodityByIdSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryCommodityByIdFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 验证输入的条码重复性
     * @param param
     */
    @Override
    public void checkBarCode(final CheckBarCodeParam param) {
        // Checks bar-code duplication through CheckBarCodeView.
        final CheckBarCodeView view = (CheckBarCodeView)baseView;
        // The data type is the whole BaseModel<CommodityDto> envelope, not just the DTO. The view
        // receives the wrapper and reads the commodity from it.
        new AbstractInteractor<BaseModel<CommodityDto>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.checkBarCode(param);
            }

            @Override
            protected void onSuccess(BaseModel<CommodityDto> result) {
                view.checkBarCodeSuccess(result);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.checkBarCodeFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 扫码加商品
     * @param param
     */
    @Override
    public void addCommodityByScanBarCode(final AddCommodityByScanBarCodeParam param) {
        // Casts to AddCommodityByScanBarCodeView. One CashierCommodityModel comes back on success.
        final AddCommodityByScanBarCodeView view = (AddCommodityByScanBarCodeView)baseView;
        new AbstractInteractor<CashierCommodityModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // Each call is independent. Repeated scans of the same code send repeated
                // requests.
                return repository.addCommodityByScanBarCode(param);
            }

            @Override
            protected void onSuccess(CashierCommodityModel data) {
                view.addCommodityByScanBarCodeSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.addCommodityByScanBarCodeFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 收银端交班上传日结记录
     * @param param
     */
    @Override
    public void createHandOverRecord(final CreateHandOverRecordParam param) {
        // Uploads the hand-over record described by the param. The BaseModel reply goes to
        // CreateHandOverRecordView unexamined.
        final CreateHandOverRecordView view = (CreateHandOverRecordView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.createHandOverRecord(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.createHandOverRecordSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.createHandOverRecordFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询交班信息
     * @param param
     */
    @Override
    public void queryHandOverInfo(final QueryHandOverInfoParam param) {
        // Fetches hand-over information as a single QueryHandOverInfoModel for the view.
        final QueryHandOverInfoView view = (QueryHandOverInfoView)baseView;
        new AbstractInteractor<QueryHandOverInfoModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryHandOverInfo(param);
            }

            @Override
            protected void onSuccess(QueryHandOverInfoModel data) {
                view.queryHandOverInfoSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryHandOverInfoFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 交班退出登录
     * @param param
     */
    @Override
    public void handOverLogOut(final HandOverLogOutParam param) {
        // Logs out on hand-over through the repository. Clearing any local session state is not
        // done here.
        final HandOverLogOutView view = (HandOverLogOutView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.handOverLogOut(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.handOverLogOutSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.handOverLogOutFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询离线订单列表
     * @param param
     */
    @Override
    public void queryOfflineOrderList(final QueryOfflineOrderListParam param) {
        // Offline orders arrive paged in PageModel<OfflineCashierOrderModel>. Each page request is
        // a separate, uncancelled interactor.
        final QueryOfflineOrderListView view = (QueryOfflineOrderListView)baseView;
        new AbstractInteractor<PageModel<OfflineCashierOrderModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryOfflineOrderList(param);
            }

            @Override
            protected void onSuccess(PageModel<OfflineCashierOrderModel> data) {
                view.queryOfflineOrderListSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryOfflineOrderListFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询订单详情
     * @param param
     */
    @Override
    public void queryOrderDetails(final QueryOrderDetailParam param) {
        // The param-based detail lookup. It yields an OrderDetailDto and reports to
        // QueryOrderDetailsView, distinct from queryOrderDetail's model and view.
        final QueryOrderDetailsView view = (QueryOrderDetailsView)baseView;
        new AbstractInteractor<OrderDetailDto>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryOrderDetails(param);
            }

            @Override
            protected void onSuccess(OrderDetailDto data) {
                view.queryOrderDetailsSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryOrderDetailsFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询付费软件，过期时间
     * @param param
     */
    @Override
    public void querySoftUseExpire(final QuerySoftUseExpireParam param) {
        // The expiry information comes back as a SoftUseExpiredModel and is passed on unread.
        final QuerySoftUseExpireView view = (QuerySoftUseExpireView)baseView;
        new AbstractInteractor<SoftUseExpiredModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.querySoftUseExpire(param);
            }

            @Override
            protected void onSuccess(SoftUseExpiredModel data) {
                view.querySoftUseExpireSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.querySoftUseExpireFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 现金支付生成离线订单
     * @param param
     */
    @Override
    public void offlineCashPayMakeOrder(final CashierSettleMakeOrderParam param) {
        // The cash, phone, stored-value and sign-bill offline order methods share
        // CashierSettleMakeOrderParam and CashierSettleOrderModel. Only the repository method and
        // view interface differ, so one param object can be sent down any of the four paths.
        final OfflineCashPayMakeOrderView view = (OfflineCashPayMakeOrderView)baseView;
        new AbstractInteractor<CashierSettleOrderModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.offlineCashPayMakeOrder(param);
            }

            @Override
            protected void onSuccess(CashierSettleOrderModel data) {
                view.offlineCashPayMakeOrderSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.offlineCashPayMakeOrderFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 扫码支付生成离线订单
     * @param param
     */
    @Override
    public void offlinePhonePayMakeOrder(final CashierSettleMakeOrderParam param) {
        // Same shape as the cash variant, but routed to repository.offlinePhonePayMakeOrder and
        // OfflinePhonePayMakeOrderView.
        final OfflinePhonePayMakeOrderView view = (OfflinePhonePayMakeOrderView)baseView;
        new AbstractInteractor<CashierSettleOrderModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.offlinePhonePayMakeOrder(param);
            }

            @Override
            protected void onSuccess(CashierSettleOrderModel data) {
                view.offlinePhonePayMakeOrderSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.offlinePhonePayMakeOrderFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 会员余额支付生成离线订单
     * @param param
     */
    @Override
    public void offlineStoredValuePayMakeOrder(final CashierSettleMakeOrderParam param) {
        // Same shape again, for stored-value payment. Balance checks, if any, are left to the
        // repository.
        final OfflineStoredValuePayMakeOrderView view = (OfflineStoredValuePayMakeOrderView)baseView;
        new AbstractInteractor<CashierSettleOrderModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.offlineStoredValuePayMakeOrder(param);
            }

            @Override
            protected void onSuccess(CashierSettleOrderModel data) {
                view.offlineStoredValuePayMakeOrderSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.offlineStoredValuePayMakeOrderFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 现金退货生成离线订单
     * @param param
     */
    @Override
    public void offlineCashPayRetrunGoodsMakeOrder(final ReturnGoodsSettleMakeOrderParam param) {
        // Takes ReturnGoodsSettleMakeOrderParam instead of the sale param, yet yields the same
        // CashierSettleOrderModel as the sale paths.
        final OfflineCashPayRetrunGoodsMakeOrderView view = (OfflineCashPayRetrunGoodsMakeOrderView)baseView;
        new AbstractInteractor<CashierSettleOrderModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.offlineCashPayRetrunGoodsMakeOrder(param);
            }

            @Override
            protected void onSuccess(CashierSettleOrderModel data) {
                view.offlineCashPayRetrunGoodsMakeOrderSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.offlineCashPayRetrunGoodsMakeOrderFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 移动支付
     * @param param
     */
    @Override
    public void phoneScanCodePay(final PhoneScanCodePaymentParam param) {
        // Starts the mobile payment. Success delivers only a BaseModel, and later status is
        // fetched separately through queryOrderPayStatus.
        final PhoneScanCodePayView view = (PhoneScanCodePayView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.phoneScanCodePay(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.phoneScanCodePaySuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.phoneScanCodePayFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询支付状态
     * @param orderNo
     * @param shopId
     */
    @Override
    public void queryOrderPayStatus(final String orderNo, final String shopId) {
        // Both the order number and the shop id are Strings here, while most other methods take
        // shopId as a long. Callers must convert accordingly.
        final QueryOrderPayStatusView view = (QueryOrderPayStatusView)baseView;
        new AbstractInteractor<MobilePayResult>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // The two values are forwarded in the order orderNo, shopId.
                return repository.queryOrderPayStatus(orderNo, shopId);
            }

            @Override
            protected void onSuccess(MobilePayResult data) {
                view.queryOrderPayStatusSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryOrderPayStatusFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询签单人
     * @param param
     */
    @Override
    public void querySignBillPersons(final QuerySignBillPersonsParam param) {
        // Sign-bill persons arrive paged. Earlier pages are not cancelled.
        final QuerySignBillPersonsView view = (QuerySignBillPersonsView)baseView;
        new AbstractInteractor<PageModel<SignBillPersonModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.querySignBillPersons(param);
            }

            @Override
            protected void onSuccess(PageModel<SignBillPersonModel> data) {
                view.querySignBillPersonsSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.querySignBillPersonsFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 生成签单离线订单
     * @param param
     */
    @Override
    public void offlineSignBillMakeOrder(final CashierSettleMakeOrderParam param) {
        // Creates the sign-bill offline order using the shared settle param and model described at
        // the cash variant.
        final OfflineSignBillMakeOrderView view = (OfflineSignBillMakeOrderView)baseView;
        new AbstractInteractor<CashierSettleOrderModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.offlineSignBillMakeOrder(param);
            }

            @Override
            protected void onSuccess(CashierSettleOrderModel data) {
                view.offlineSignBillMakeOrderSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.offlineSignBillMakeOrderFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询交易完成后的会员信息
     * @param param
     */
    @Override
    public void queryMemberInfoAfterSettle(final QueryMemberInfoAfterSettleParam param) {
        // Casts to QueryMemberInfoAfterSettleView and hands it the single result object.
        final QueryMemberInfoAfterSettleView view = (QueryMemberInfoAfterSettleView)baseView;
        new AbstractInteractor<QueryMemberInfoAfterSettleResult>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryMemberInfoAfterSettle(param);
            }

            @Override
            protected void onSuccess(QueryMemberInfoAfterSettleResult data) {
                view.queryMemberInfoAfterSettleSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryMemberInfoAfterSettleFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 获取移动支付收款码地址
     * @param parm
     */
    @Override
    public void queryPhonePayWtPayCodeUrl(final QueryPhonePayWtPayCodeParm parm) {
        // The parameter name is parm. The view callbacks are queryPhonePayWtPayCodeSuccess and
        // Fail, without "Url" in their names.
        final QueryPhonePayWtPayCodeView view = (QueryPhonePayWtPayCodeView)baseView;
        new AbstractInteractor<QueryPhonePayWtPayCodeResult>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryPhonePayWtPayCodeUrl(parm);
            }

            @Override
            protected void onSuccess(QueryPhonePayWtPayCodeResult data) {
                view.queryPhonePayWtPayCodeSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryPhonePayWtPayCodeFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 更新移动支付订单状态
     * @param parm
     */
    @Override
    public void updatePhonePayOrderStatus(final UpdatePhonePayOrderStatusParam parm) {
        // Sends the status change in the param. The BaseModel reply goes to
        // UpdatePhonePayOrderStatusView unchanged.
        final UpdatePhonePayOrderStatusView view = (UpdatePhonePayOrderStatusView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.updatePhonePayOrderStatus(parm);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.updatePhonePayOrderStatusSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.updatePhonePayOrderStatusFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 组合包，附加品，套餐 - 会员登录获取
     *
     * */
    @Override
    public void checkGoodsAfterMemberLogin(final CheckGoodsAfterMemberLoginParam param) {
        // Returns a list of CheckGoodsAfterMemberLoginModel. The whole list reaches the view in
        // one callback.
        final CheckGoodsAfterMemberLoginView view = (CheckGoodsAfterMemberLoginView)baseView;
        new AbstractInteractor<List<CheckGoodsAfterMemberLoginModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.checkGoodsAfterMemberLogin(param);
            }

            @Override
            protected void onSuccess(List<CheckGoodsAfterMemberLoginModel> data) {
                view.checkGoodsAfterMemberLoginSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.checkGoodsAfterMemberLoginFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询桌台分类
     * @param param
     */
    @Override
    public void queryDeskCategory(final QueryDeskCategoryParam param) {
        // Desk categories come back as a plain List, with no paging or cancellation.
        final QueryDeskCategoryView view = (QueryDeskCategoryView)baseView;
        new AbstractInteractor<List<DeskCategoryModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryDeskCategory(param);
            }

            @Override
            protected void onSuccess(List<DeskCategoryModel> data) {
                view.queryDeskCategorySuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryDeskCategoryFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 根据桌台分类id查询桌台
     * @param param
     */
    @Override
    public void queryDeskByCategory(final QueryDeskByCategoryParam param) {
        // Desk lists by category follow the same page-1 cancellation rule as the commodity
        // category query. Example: switching category with page 1 unsubscribes the old list
        // request, while loading page 2 leaves the page-1 request subscribed.
        final QueryDeskByCategoryView view = (QueryDeskByCategoryView)baseView;
        if(mQueryDeskByCategoryInteractor != null) {
            if(param!=null&&param.getPage() == 1){
                mQueryDeskByCategoryInteractor.unSubscribe();
            }
        }
        // The field always ends up holding this newest interactor, whether or not the previous one
        // was cancelled.
        mQueryDeskByCategoryInteractor = new AbstractInteractor<PageModel<DeskModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryDeskByCategory(param);
            }

            @Override
            protected void onSuccess(PageModel<DeskModel> data) {
                view.queryDeskByCategorySuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryDeskByCategoryFail(code, msg);
                return true;
            }
        };
        // No sub-thread option exists here, unlike queryCommodityByCategory.
        mQueryDeskByCategoryInteractor.execute();
    }

    /**
     * 开台
     * @param param
     */
    @Override
    public void openDesk(final OpenDeskParam param) {
        // Opens the desk described by the param and reports the BaseModel reply to OpenDeskView.
        final OpenDeskView view = (OpenDeskView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.openDesk(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.openDeskSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.openDeskFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 更新桌台状态
     * @param param
     */
    @Override
    public void updateDeskStatus(final UpdateDeskStatusParam param) {
        // Sends the new desk status. Allowed status values are not checked in this presenter.
        final UpdateDeskStatusView view = (UpdateDeskStatusView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.updateDeskStatus(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.updateDeskStatusSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.updateDeskStatusFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 转台
     * @param param
     */
    @Override
    public void changeDesk(final ChangeDeskParam param) {
        // Casts to ChangeDeskView. The failure callback used below is named changeDeskkFail.
        final ChangeDeskView view = (ChangeDeskView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // The order update that goes with a desk change is a separate request,
                // changeDeskUpdateOrder, which the caller issues itself.
                return repository.changeDesk(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.changeDeskSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.changeDeskkFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 下单
     * @param param
     */
    @Override
    public void makeDeskOrder(final List<MakeDeskOrderParam> param) {
        // Takes a List of MakeDeskOrderParam and receives a List of DeskOrderModel, all sent in
        // one request rather than one interactor per item.
        final MakeDeskOrderView view = (MakeDeskOrderView)baseView;
        new AbstractInteractor<List<DeskOrderModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // An empty list is forwarded unchanged.
                return repository.makeDeskOrder(param);
            }

            @Override
            protected void onSuccess(List<DeskOrderModel> data) {
                view.makeDeskOrderSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.makeDeskOrderFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 加菜
     * @param param
     */
    @Override
    public void addDeskOrder(final MakeDeskOrderParam param) {
        // Adds to an existing desk order with a single MakeDeskOrderParam, and gets one
        // DeskOrderModel back instead of a list.
        final AddDeskOrderView view = (AddDeskOrderView)baseView;
        new AbstractInteractor<DeskOrderModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.addDeskOrder(param);
            }

            @Override
            protected void onSuccess(DeskOrderModel data) {
                view.addDeskOrderSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.addDeskOrderFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 获取桌台订单
     * @param param
     */
    @Override
    public void getDeskOrder(final GetDeskOrderParam param) {
        // Fetches the desk's orders as a List<DeskOrderModel> for GetDeskOrderView.
        final GetDeskOrderView view = (GetDeskOrderView)baseView;
        new AbstractInteractor<List<DeskOrderModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.getDeskOrder(param);
            }

            @Override
            protected void onSuccess(List<DeskOrderModel> data) {
                view.getDeskOrderSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.getDeskOrderFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 删除桌台订单
     * @param param
     */
    @Override
    public void deleteDeskOrder(final DeleteDeskOrderParam param) {
        // Deletes the desk order in the param. Success carries only a BaseModel.
        final DeleteDeskOrderView view = (DeleteDeskOrderView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.deleteDeskOrder(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.deleteDeskOrderSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.deleteDeskOrderFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 取消虚拟订单
     * @param id
     */
    @Override
    public void cancelFictitious(final long id) {
        // Cancels by a primitive long id passed straight through. Success carries only a
        // BaseModel.
        final CancelFictitiousView view = (CancelFictitiousView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.cancelFictitious(id);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.cancelFictitiousSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.cancelFictitiousFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 转台后更新订单
     * @param param
     */
    @Override
    public void changeDeskUpdateOrder(final ChangeDeskUpdateOrderParam param) {
        // A separate request from changeDesk. Nothing in this class chains the two calls, so their
        // order is left to the caller.
        final ChangeDeskUpdateOrderView view = (ChangeDeskUpdateOrderView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.changeDeskUpdateOrder(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.changeDeskUpdateOrderSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.changeDeskUpdateOrderFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询收银端配置项
     * @param shopId
     */
    @Override
    public void queryCashierConfigure(final long shopId) {
        // Configuration items come back as a List<CashierConfigureModel> for the given shop.
        final QueryCashierConfigureView view = (QueryCashierConfigureView)baseView;
        new AbstractInteractor<List<CashierConfigureModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryCashierConfigure(shopId);
            }

            @Override
            protected void onSuccess(List<CashierConfigureModel> data) {
                view.queryCashierConfigureSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryCashierConfigureFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * Shares QueryCashierConfigureView with queryCashierConfigure. Success uses its own callback,
     * queryCommConfigManageSuccess, but failures go to queryCashierConfigureFail, so an error from
     * either method arrives through the same callback.
     */
    @Override
    public void queryCommConfigManage() {
        final QueryCashierConfigureView view = (QueryCashierConfigureView)baseView;
        new AbstractInteractor<CommConfigModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                // Takes no arguments. The repository decides which configuration is returned.
                return repository.queryCommConfigManage();
            }

            @Override
            protected void onSuccess(CommConfigModel data) {
                view.queryCommConfigManageSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryCashierConfigureFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询收银端打印模板配置
     * @param param
     */
    @Override
    public void queryTicketConfigure(final QueryTicketConfigureParam param) {
        // Print template configuration comes back as a list of TicketTemplateConfigModel.
        final QueryTicketConfigureView view = (QueryTicketConfigureView)baseView;
        new AbstractInteractor<List<TicketTemplateConfigModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryTicketConfigure(param);
            }

            @Override
            protected void onSuccess(List<TicketTemplateConfigModel> data) {
                view.queryTicketConfigureSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryTicketConfigureFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询订单模板配置属性
     * @param param
     */
    @Override
    public void queryTicketAttr(final QueryTicketAttrParam param) {
        // Template attributes come back as a list of TicketTemplateAttrModel. They are fetched
        // separately from the template configuration.
        final QueryTicketAttrView view = (QueryTicketAttrView)baseView;
        new AbstractInteractor<List<TicketTemplateAttrModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryTicketAttr(param);
            }

            @Override
            protected void onSuccess(List<TicketTemplateAttrModel> data) {
                view.queryTicketAttrSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryTicketAttrFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询口味
     * @param param
     */
    @Override
    public void queryTaste(final QueryTasteParam param) {
        // Tastes are returned as a plain list, with no paging.
        final QueryTasteView view = (QueryTasteView)baseView;
        new AbstractInteractor<List<TasteModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryTaste(param);
            }

            @Override
            protected void onSuccess(List<TasteModel> data) {
                view.queryTasteSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryTasteFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询服务员
     * @param param
     */
    @Override
    public void queryWaiter(final QueryWaiterParam param) {
        // Waiters are returned as a plain list for QueryWaiterView.
        final QueryWaiterView view = (QueryWaiterView)baseView;
        new AbstractInteractor<List<WaiterModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryWaiter(param);
            }

            @Override
            protected void onSuccess(List<WaiterModel> data) {
                view.queryWaiterSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryWaiterFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 获取微信刷脸商家信息
     */
    @Override
    public void queryWxFacePayMerchantInfo() {
        // Takes no arguments and delivers one WxFacePayMerchantInfo object to the view.
        final QueryWxFacePayMerchantInfoView view = (QueryWxFacePayMerchantInfoView)baseView;
        new AbstractInteractor<WxFacePayMerchantInfo>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryWxFacePayMerchantInfo();
            }

            @Override
            protected void onSuccess(WxFacePayMerchantInfo data) {
                view.queryWxFacePayMerchantInfoSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryWxFacePayMerchantInfoFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 微信刷脸支付
     * @param param
     */
    @Override
    public void requestWxFacePay(final WxFacePayParam param) {
        // Sends the face-pay request. Only a BaseModel comes back, and the presenter does not read
        // it.
        final RequestWxFacePayView view = (RequestWxFacePayView)baseView;
        new AbstractInteractor<BaseModel>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.requestWxFacePay(param);
            }

            @Override
            protected void onSuccess(BaseModel data) {
                view.requestWxFacePaySuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.requestWxFacePayFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 获取服务商id
     */
    @Override
    public void queryFacilitatorId() {
        // The provider id arrives as a String and is passed straight to the view.
        final QueryFacilitatorIdView view = (QueryFacilitatorIdView)baseView;
        new AbstractInteractor<String>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryFacilitatorId();
            }

            @Override
            protected void onSuccess(String data) {
                view.queryFacilitatorIdSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryFacilitatorIdFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询门店次卡
     * @param param
     */
    @Override
    public void queryShopTimesCards(final QueryShopTimesCardsParam param) {
        // Shop times-cards are paged in PageModel<TimesCardModel>, the same element type as the
        // member query below.
        final QueryShopTimesCardsView view = (QueryShopTimesCardsView)baseView;
        new AbstractInteractor<PageModel<TimesCardModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryShopTimesCards(param);
            }

            @Override
            protected void onSuccess(PageModel<TimesCardModel> data) {
                view.queryShopTimesCardsSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryShopTimesCardsFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询会员次卡
     * @param param
     */
    @Override
    public void queryMemberTimesCards(final QueryMemberTimesCardsParam param) {
        // Uses the same TimesCardModel page type as the shop query, but a different param and view
        // interface.
        final QueryMemberTimesCardsView view = (QueryMemberTimesCardsView)baseView;
        new AbstractInteractor<PageModel<TimesCardModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryMemberTimesCards(param);
            }

            @Override
            protected void onSuccess(PageModel<TimesCardModel> data) {
                view.queryMemberTimesCardsSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryMemberTimesCardsFail(code, msg);
                return true;
            }
        }.execute();
    }

    /**
     * 查询支持刷卡的银行
     */
    @Override
    public void queryCardPayBanks() {
        // Takes no arguments. The supported banks come back as a List<CardPayBankModel> for
        // QueryCardPayBanksView.
        final QueryCardPayBanksView view = (QueryCardPayBanksView)baseView;
        new AbstractInteractor<List<CardPayBankModel>>() {

            @Override
            protected Observable buildUseCaseObservable() {
                return repository.queryCardPayBanks();
            }

            @Override
            protected void onSuccess(List<CardPayBankModel> data) {
                view.queryCardPayBanksSuccess(data);
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.queryCardPayBanksFail(code, msg);
                return true;
            }
        }.execute();
    }
}
