/*
 * Builds request URLs or bodies for the cashier desk's server calls and turns each reply into an
 * RxData for callers. Each method picks an endpoint path and resolves it through WtUrl: getUrl, or
 * getMacauApiUrl for the reference-id call. It then adds query parameters by hand and passes the
 * result to mApiService, or to mLongTimeOutApiService for the two mobile-payment calls; both
 * fields come from BaseNetRepository. Each returned Observable is mapped by a Func1. Every method
 * except checkBarCode and the GenerateNumberPlateParam overload of generateNumberPlate first
 * passes the reply envelope to ResultCheck.validate. The Func1 then wraps either the envelope or
 * its data, sometimes after converting DTOs into cashier models. The class declares no mutable
 * fields of its own, so its methods need no call order.
 */
package com.dravivia.pos.data.net.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.dravivia.common.log.GelfNetLogger;
import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.data.convert.ResultCheck;
import com.dravivia.pos.data.functions.Func1;
import com.dravivia.pos.data.net.BaseNetRepository;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.CommodityModel;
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
import com.dravivia.pos.domain.model.model.cashier.GenerateNumberPlateModel;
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
import com.dravivia.pos.domain.model.model.cashier.TimesCardDto;
import com.dravivia.pos.domain.model.model.cashier.TimesCardExtraDto;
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
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.url.WtUrl;
import com.dravivia.pos.main.utils.StringUtil;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * Api接口实现类
 */

public class CashierDeskNetRepositoryImpl extends BaseNetRepository implements CashierDeskRepository {

    /**
     * Used by queryCommodityCategory, queryTaste and queryWaiter. Each of them always asks for
     * page 1 at this size, so rows past the 9999th are never fetched by those calls.
     */
    private static final int PAGE_SIZE_MAX_VALUE = 9999;//获取所有数据，设置9999

    /**
     * Requests the whole category tree in one page. With shopId 12 and systemType 1, the text
     * after the path reads page=1&size=9999&shopId=12&systemType=1. The path given to WtUrl.getUrl
     * already ends in '?', so the first parameter carries no '&'.
     */
    @Override
    public Observable<RxData<List<CommodityCategoryModel>>> queryCommodityCategory(QueryCommodityCategoryParam param) {
        String url = WtUrl.getUrl("CommCategory/selectTree?");
        StringBuilder urlBuilder = new StringBuilder(url);
        //默认一次获取所有的类别
        int page = 1;
        int size = PAGE_SIZE_MAX_VALUE;
        urlBuilder.append("page=").append(page)
                .append("&size=").append(size)
                .append("&shopId=").append(param.getShopId())
                .append("&systemType=").append(param.getSystemType())
        ;

        return mApiService.queryCommodityCategory(urlBuilder.toString())
                .map(new Func1<BaseModel<List<CommodityCategoryModel>>, RxData<List<CommodityCategoryModel>>>() {
                    @Override
                    public RxData<List<CommodityCategoryModel>> call(BaseModel<List<CommodityCategoryModel>> listBaseModel) {
                        // The envelope goes through ResultCheck.validate before getData is read,
                        // so nothing is unwrapped or converted ahead of the check. If validate
                        // throws, RxJava's map delivers the exception downstream as onError
                        // instead of a value.
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(listBaseModel.getData());
                    }
                });
    }

    /**
     * Pages through one shop's commodities for the cashier grid. The page DTO's metadata is copied
     * by PageModel.convert. Its CommodityDto rows are then converted into CashierCommodityModel
     * entries, and member pricing is requested through the login flag.
     */
    @Override
    public Observable<RxData<PageModel<CashierCommodityModel>>> queryCommodityByCategory(QueryCommodityByCategoryParam param) {
        String url = WtUrl.getUrl("CommSpCommodity/appList?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("shopId=").append(param.getShopId())
                .append("&systemType=").append(param.getSystemType())
                .append("&size=").append(param.getSize())
                .append("&page=").append(param.getPage());
        // isStop and queryStockTakingStatus are sent only when non-null. Appending a null through
        // StringBuilder would otherwise put the literal text null into the URL.
        if (param.getStop() != null){
            urlBuilder.append("&isStop=").append(param.getStop());
        }
        if (param.getQueryStockTakingStatus() != null){
            urlBuilder.append("&queryStockTakingStatus=").append(param.getQueryStockTakingStatus());
        }

        //处理是否是会员商品价格
        if (param.isLogin()) {
            // memberLevel goes out only for a logged-in member. Logging in at level 3 adds
            // &login=true&memberLevel=3, while a guest gets only &login=false.
            urlBuilder.append("&login=").append("true");
            urlBuilder.append("&memberLevel=").append(param.getMemberLevelId());
        } else {
            urlBuilder.append("&login=").append("false");
        }

        // parentId is optional and left out of the URL when null.
        if (param.getParentId() !=null) {
            urlBuilder.append("&parentId=").append(param.getParentId());
        }

        return mApiService.queryCommodityByCategory(urlBuilder.toString())
                .map(new Func1<BaseModel<PageModel<CommodityDto>>, RxData<PageModel<CashierCommodityModel>>>() {
                    @Override
                    public RxData<PageModel<CashierCommodityModel>> call(BaseModel<PageModel<CommodityDto>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        PageModel<CashierCommodityModel> pageModel = PageModel.convert(listBaseModel.getData());
                        // The rows need converting from CommodityDto, so they are set separately
                        // after PageModel.convert has copied the page fields. This method fills
                        // setList, whereas queryCommodity fills setContent at the same step.
                        pageModel.setList(CommodityDto.convert(listBaseModel.getData().getList()));
                        return RxData.build(pageModel);
                    }
                });
    }

    /**
     * This is a keyword search over the same appList path, always filtered with typeNot=2 and
     * goodsStatus=1. type is added only when non-zero, parentId only when non-null.
     */
    @Override
    public Observable<RxData<PageModel<CashierCommodityModel>>> queryCommodity(QueryCommodityParam param) {
        String url = WtUrl.getUrl("CommSpCommodity/appList?");
        // A null or empty keyword leaves out the key parameter entirely. Otherwise the keyword is
        // percent-encoded, so milk tea is sent as key=milk%20tea.
        boolean keyIsEmpty = TextUtils.isEmpty(param.getKeyword());
        String key;
        Integer type = param.getType();
        String typeStr;
        String parentStr;
        // A type of 0 is treated the same as null and omits the parameter. Type 4 gives &type=4,
        // and type 0 adds nothing.
        if (type == null || type == 0){
            typeStr = "";
        }else {
            typeStr = "&type=" + param.getType();
        }
        if (param.getParentId() == null){
            parentStr = "";
        }else {
            parentStr = "&parentId=" + param.getParentId();
        }
        if (keyIsEmpty){
            key = "";
        }else{
            key = "&key=" + Uri.encode(param.getKeyword());
        }
        StringBuilder urlBuilder = new StringBuilder(url);
        // For shop 5, system type 1, size 20, page 1, keyword tea and no type or parent, the query
        // reads typeNot=2&goodsStatus=1&shopId=5&systemType=1&size=20&page=1&key=tea.
        urlBuilder.append("typeNot=2")
                .append("&goodsStatus=1")
                .append("&shopId=").append(param.getShopId())
                .append("&systemType=").append(param.getSystemType())
                .append("&size=").append(param.getSize())
                .append("&page=").append(param.getPage())
                .append(key)
                .append(typeStr)
                ;
        if (param.getParentId() !=null) {
            urlBuilder.append("&parentId=").append(param.getParentId());
        }
        // Reuses the service method of queryCommodityByCategory, since both target
        // CommSpCommodity/appList and both expect a page of CommodityDto.
        return mApiService.queryCommodityByCategory(urlBuilder.toString())
                .map(new Func1<BaseModel<PageModel<CommodityDto>>, RxData<PageModel<CashierCommodityModel>>>() {
                    @Override
                    public RxData<PageModel<CashierCommodityModel>> call(BaseModel<PageModel<CommodityDto>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        PageModel<CashierCommodityModel> pageModel = PageModel.convert(listBaseModel.getData());
                        // Rows go into setContent here rather than setList, so readers of this
                        // page use the content accessor.
                        pageModel.setContent(CommodityDto.convert(listBaseModel.getData().getList()));
                        return RxData.build(pageModel);
                    }
                });
    }

    /**
     * Looks up commodities by a key that may be a barcode or a name. systemType is always sent as
     * 1, and the key is percent-encoded before it is appended. The reply carries CommodityModel
     * rows, which CommodityModel.convert turns into cashier models.
     */
    @Override
    public Observable<RxData<PageModel<CashierCommodityModel>>> queryCommodityByBarCodeOrName(QueryCommodityByBarCodeOrNameParam param) {
        String url = WtUrl.getUrl("CommSpCommodity/appList?");
        String key = param.getKey();
        int systemType = 1;

        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("shopId=").append(param.getShopId())
                .append("&key=").append(Uri.encode(key))
                .append("&systemType=").append(systemType)
                .append("&size=").append(param.getSize())
                .append("&page=").append(param.getPage());
        return mApiService.queryCommodityByBarCodeOrName(urlBuilder.toString())
                .map(new Func1<BaseModel<PageModel<CommodityModel>>, RxData<PageModel<CashierCommodityModel>>>() {
                    @Override
                    public RxData<PageModel<CashierCommodityModel>> call(BaseModel<PageModel<CommodityModel>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        PageModel<CashierCommodityModel> pageModel = PageModel.convert(listBaseModel.getData());
                        pageModel.setList(CommodityModel.convert(listBaseModel.getData().getList()));
                        return RxData.build(pageModel);
                    }
                });
    }

    /**
     * Uses the same endpoint and param type as queryCommodityByBarCodeOrName, with three
     * differences. The text goes out as keyword rather than key. The stock filters are added only
     * when non-null. For a logged-in member, the value of getMemberLevelId is sent under the name
     * memberId.
     */
    @Override
    public Observable<RxData<PageModel<CashierCommodityModel>>> cashierDeskFuzzyQueryCommodity(QueryCommodityByBarCodeOrNameParam param) {
        String url = WtUrl.getUrl("CommSpCommodity/appList?");
        int systemType = 1;

        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("shopId=").append(param.getShopId())
                .append("&keyword=").append(Uri.encode(param.getKey()))
                .append("&systemType=").append(systemType)
                .append("&size=").append(param.getSize())
                .append("&page=").append(param.getPage());
        if (param.getStop() != null){
            urlBuilder.append("&isStop=").append(param.getStop());
        }
        if (param.getQueryStockTakingStatus() != null){
            urlBuilder.append("&queryStockTakingStatus=").append(param.getQueryStockTakingStatus());
        }

        if (param.isLogin()) {
            urlBuilder.append("&login=").append("true");
            urlBuilder.append("&memberId=").append(param.getMemberLevelId());
        } else {
            urlBuilder.append("&login=").append("false");
        }

        return mApiService.queryCommodityByBarCodeOrName(urlBuilder.toString())
                .map(new Func1<BaseModel<PageModel<CommodityModel>>, RxData<PageModel<CashierCommodityModel>>>() {
                    @Override
                    public RxData<PageModel<CashierCommodityModel>> call(BaseModel<PageModel<CommodityModel>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        // A fresh PageModel is built and only total and pages are copied into it.
                        // Page number and page size are not copied, so they keep whatever values a
                        // new PageModel starts with.
                        PageModel<CashierCommodityModel> pageModel = new PageModel<>();
                        pageModel.setTotal(listBaseModel.getData().getTotal());
                        pageModel.setPages(listBaseModel.getData().getPages());
                        pageModel.setContent(CommodityModel.convert(listBaseModel.getData().getList()));
                        return RxData.build(pageModel);
                    }
                });
    }
    /**
     * Posts the param as the request body to the activity check path. The result type is nested
     * inside CheckActivityValidityParam, and its validated data is emitted unchanged.
     */
    @Override
    public Observable<RxData<CheckActivityValidityParam.CheckActivityValidityResult>> checkActivityValidity(CheckActivityValidityParam param) {
        String url = WtUrl.getUrl("api/es-server/activity/checkActivity");
        return mApiService.checkActivityValidity(url, param)
                .map(new Func1<BaseModel<CheckActivityValidityParam.CheckActivityValidityResult>, RxData<CheckActivityValidityParam.CheckActivityValidityResult>>() {
                    @Override
                    public RxData<CheckActivityValidityParam.CheckActivityValidityResult> call(BaseModel<CheckActivityValidityParam.CheckActivityValidityResult> checkActivityValidityResultBaseModel) {
                        ResultCheck.validate(checkActivityValidityResultBaseModel);
                        return RxData.build(checkActivityValidityResultBaseModel.getData());
                    }
                });
    }

    /**
     * Posts the goods param to the makeUpActivityPos path and emits the returned list of
     * CommodityResult entries once the envelope passes validation.
     */
    @Override
    public Observable<RxData<List<CheckGoodsActivityInfoParam.CommodityResult>>> checkGoodsActivityInfo(CheckGoodsActivityInfoParam param) {
        String url = WtUrl.getUrl("api/es-server/activity/makeUpActivityPos");
        return mApiService.checkGoodsActivityInfo(url, param)
                .map(new Func1<BaseModel<List<CheckGoodsActivityInfoParam.CommodityResult>>, RxData<List<CheckGoodsActivityInfoParam.CommodityResult>>>() {
                    @Override
                    public RxData<List<CheckGoodsActivityInfoParam.CommodityResult>> call(BaseModel<List<CheckGoodsActivityInfoParam.CommodityResult>> checkGoodsActivityInfoResultBaseModel) {
                        ResultCheck.validate(checkGoodsActivityInfoResultBaseModel);
                        return RxData.build(checkGoodsActivityInfoResultBaseModel.getData());
                    }
                });
    }

    /**
     * Each optional filter becomes an empty string when unset, so only the filters that are set
     * reach the URL. For shop 5 with orderType 2, no other filters, page 1 and size 20, the query
     * reads shopId=5&orderType=2&page=1&size=20.
     */
    @Override
    public Observable<RxData<PageModel<OrderModel>>> queryOrders(QueryOrderParam param) {
        String url = WtUrl.getUrl("OrderOffline/appList?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("shopId=" + param.getShopId()).append(param.getOrderType() == null ? "" : "&orderType=" + param.getOrderType())
                .append(StringUtil.isEmpty(param.getOrderTypeList()) ? "" : "&orderTypeList=" + param.getOrderTypeList())
                .append(param.getOrder() == null ? "" : "&isOrder=" + param.getOrder())
                .append(TextUtils.isEmpty(param.getOrderNo()) ? "" : "&orderNo=" + param.getOrderNo())
                .append(TextUtils.isEmpty(param.getSearchStartTime()) ? "" : "&searchStartTime=" + param.getSearchStartTime())
                .append(TextUtils.isEmpty(param.getSearchEndTime()) ? "" : "&searchEndTime=" + param.getSearchEndTime()).append("&")
                .append("page=" + param.getPage()).append("&").append("size=" + param.getSize());
        return mApiService.queryOrders(urlBuilder.toString())
                .map(new Func1<BaseModel<PageModel<OrderModel>>, RxData<PageModel<OrderModel>>>() {
                    @Override
                    public RxData<PageModel<OrderModel>> call(BaseModel<PageModel<OrderModel>> pageModelBaseModel) {
                        ResultCheck.validate(pageModelBaseModel);
                        // PageModel.convert copies the page fields. The rows are then set as
                        // received, because OrderModel needs no conversion.
                        PageModel<OrderModel> pageModel = PageModel.convert(pageModelBaseModel.getData());
                        pageModel.setList(pageModelBaseModel.getData().getList());
                        return RxData.build(pageModel);
                    }
                });
    }

    /**
     * Both ids are primitives, so both are always present. Order 88 of type 1 gives
     * orderId=88&orderType=1 on the order server's detail path.
     */
    @Override
    public Observable<RxData<OrderDetailModel>> queryOrderDetail(long orderId, int orderType) {
        String url = WtUrl.getUrl("api/order-server/orderDetail/offlineOrderDetail?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("orderId=" + orderId).append("&")
                .append("orderType=" + orderType);
        return mApiService.queryOrderDetail(urlBuilder.toString())
                .map(new Func1<BaseModel<OrderDetailModel>, RxData<OrderDetailModel>>() {
                    @Override
                    public RxData<OrderDetailModel> call(BaseModel<OrderDetailModel> orderModelBaseModel) {
                        ResultCheck.validate(orderModelBaseModel);
                        return RxData.build(orderModelBaseModel.getData());
                    }
                });
    }

    /**
     * The shop id is the only parameter, and the number-plate status model is emitted exactly as
     * validated.
     */
    @Override
    public Observable<RxData<NumberPlateStatusModel>> queryNumberPlateStatus(long shopId) {
        String url = WtUrl.getUrl("EsShopSettings/getShopNumberPlateStatus?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("shopId=" + shopId);
        return mApiService.queryNumberPlateStatus(urlBuilder.toString())
                .map(new Func1<BaseModel<NumberPlateStatusModel>, RxData<NumberPlateStatusModel>>() {
                    @Override
                    public RxData<NumberPlateStatusModel> call(BaseModel<NumberPlateStatusModel> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(listBaseModel.getData());
                    }
                });
    }

    /**
     * This overload calls the shop settings endpoint and emits the plate as the string in the
     * envelope's data. The GenerateNumberPlateParam overload below calls another host and expects
     * another reply type.
     */
    @Override
    public Observable<RxData<String>> generateNumberPlate(long shopId) {
        String url = WtUrl.getUrl("EsShopSettings/generateShopNumberPlate?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("shopId=" + shopId);
        return mApiService.generateNumberPlate(urlBuilder.toString())
                .map(new Func1<BaseModel<String>, RxData<String>>() {
                    @Override
                    public RxData<String> call(BaseModel<String> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(listBaseModel.getData());
                    }
                });
    }

    /**
     * Resolves its path through WtUrl.getMacauApiUrl rather than getUrl and posts the param as the
     * body. The reply is a bare GenerateNumberPlateModel, not a BaseModel envelope, so ResultCheck
     * is not applied. Its reference_id is emitted, and a null result becomes an RxData built with
     * null.
     */
    @Override
    public Observable<RxData<String>> generateNumberPlate(GenerateNumberPlateParam param) {
        StringBuilder url = new StringBuilder();
        url.append(WtUrl.getMacauApiUrl("v1/dravivia/generate/order-reference-id"));
        return mApiService.generateNumberPlate(url.toString(), param)
                .map(new Func1<GenerateNumberPlateModel, RxData<String>>() {
                    @Override
                    public RxData<String> call(GenerateNumberPlateModel result) {
                        return RxData.build(result == null ? null : result.getReference_id());
                    }
                });
    }

    /**
     * The param's type value is sent under the name clientCode. Shop 5, user 9 and type 2 give
     * shopId=5&userId=9&clientCode=2, and the permission list is emitted unchanged.
     */
    @Override
    public Observable<RxData<List<AccountPermissionModel>>> queryUserPermission(QueryUserPermissionParam param) {
        String url = WtUrl.getUrl("api/auth/role/getShopPermissionList?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("shopId=").append(param.getShopId())
                .append("&").append("userId=").append(param.getUserId())
                .append("&").append("clientCode=").append(param.getType())
        ;
        return mApiService.queryUserPermission(urlBuilder.toString())
                .map(new Func1<BaseModel<List<AccountPermissionModel>>, RxData<List<AccountPermissionModel>>>() {
                    @Override
                    public RxData<List<AccountPermissionModel>> call(BaseModel<List<AccountPermissionModel>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(listBaseModel.getData());
                    }
                });
    }

    /**
     * Sends the shop id to updateShopId and emits the whole validated envelope rather than its
     * data, because the call returns no payload that the cashier models use.
     */
    @Override
    public Observable<RxData<BaseModel>> updateUserCurrentShopId(long shopId) {
        String url = WtUrl.getUrl("updateShopId?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("shopId=").append(shopId);
        return mApiService.updateUserCurrentShopId(urlBuilder.toString())
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * The param's amount goes out as pettyCash next to macNo. Machine M1 with amount 100 gives
     * macNo=M1&pettyCash=100.
     */
    @Override
    public Observable<RxData<BaseModel>> submitReserveAmount(SubmitReserveAmountParam param) {
        String url = WtUrl.getUrl("api/es-server/handover/insertPettyCash?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("macNo=").append(param.getMacNo())
                .append("&pettyCash=").append(param.getAmount());
        return mApiService.submitReserveAmount(urlBuilder.toString())
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * Takes no parameters. The switch status is the Integer held in the envelope's data.
     */
    @Override
    public Observable<RxData<Integer>> queryReserveSwitchStatus() {
        String url = WtUrl.getUrl("api/es-server/handover/getPettyCashStatus");
        return mApiService.queryReserveSwitchStatus(url)
                .map(new Func1<BaseModel<Integer>, RxData<Integer>>() {
                    @Override
                    public RxData<Integer> call(BaseModel<Integer> integerBaseModel) {
                        ResultCheck.validate(integerBaseModel);
                        return RxData.build(integerBaseModel.getData());
                    }
                });
    }

    /**
     * The commodity id is sent under the name id. The list of CombinedCommodityDetailModel in the
     * data is emitted as received.
     */
    @Override
    public Observable<RxData<List<CombinedCommodityDetailModel>>> queryCombinedDetails(QueryCombinedDetailsParam param) {
        String url = WtUrl.getUrl("api/commodity-server/combination/getCombinationDetail?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("id=").append(param.getCommodityId());
        return mApiService.queryCombinedDetails(urlBuilder.toString())
                .map(new Func1<BaseModel<List<CombinedCommodityDetailModel>>, RxData<List<CombinedCommodityDetailModel>>>() {
                    @Override
                    public RxData<List<CombinedCommodityDetailModel>> call(BaseModel<List<CombinedCommodityDetailModel>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(listBaseModel.getData());
                    }
                });
    }

    /**
     * A member level of 0 leaves memberLevel out. Level 2 with spec s and barcode b gives
     * specs=s&barcode=b&memberLevel=2. The matching goods arrive as CommodityDto and are converted
     * into cashier models.
     */
    @Override
    public Observable<RxData<List<CashierCommodityModel>>> queryGoodsBySpec(QueryGoodBySpecParam param) {
        String memberLevel = param.getMemberLevel() == 0 ? "" : "&memberLevel="+param.getMemberLevel();
        String url = WtUrl.getUrl("api/commodity-server/sPcommodity/getGoodsBySpec?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("specs=").append(param.getSpec())
                .append("&barcode=").append(param.getBarcode())
                .append(memberLevel);
        return mApiService.queryGoodsBySpec(urlBuilder.toString())
                .map(new Func1<BaseModel<List<CommodityDto>>, RxData<List<CashierCommodityModel>>>() {
                    @Override
                    public RxData<List<CashierCommodityModel>> call(BaseModel<List<CommodityDto>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(CommodityDto.convert(listBaseModel.getData()));
                    }
                });
    }

    /**
     * Applies the same memberLevel rule as queryGoodsBySpec, keyed by commodity id and barcode,
     * and emits the spec model without conversion.
     */
    @Override
    public Observable<RxData<GoodsSpecModel>> querySpecProperties(QuerySpecPropertiesParam param) {
        String memberLevel = param.getMemberLevel() == 0 ? "" : "&memberLevel="+param.getMemberLevel();
        String url = WtUrl.getUrl("api/commodity-server/sPcommodity/getPosSpessProperties?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("id=").append(param.getId())
                .append("&barcode=").append(param.getBarcode())
                .append(memberLevel);
        return mApiService.querySpecProperties(urlBuilder.toString())
                .map(new Func1<BaseModel<GoodsSpecModel>, RxData<GoodsSpecModel>>() {
                    @Override
                    public RxData<GoodsSpecModel> call(BaseModel<GoodsSpecModel> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(listBaseModel.getData());
                    }
                });
    }

    /**
     * Applies the same memberLevel rule with only the commodity id. The related goods arrive as
     * CommodityDto and are converted into cashier models.
     */
    @Override
    public Observable<RxData<List<CashierCommodityModel>>> queryRelationGoods(QueryRelationGoodsParam param) {
        String memberLevel = param.getMemberLevel() == 0 ? "" : "&memberLevel=" + param.getMemberLevel();
        String url = WtUrl.getUrl("api/commodity-server/sPcommodity/getRelateGoods?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("id=").append(param.getId())
                .append(memberLevel);
        return mApiService.queryRelationGoods(urlBuilder.toString())
                .map(new Func1<BaseModel<List<CommodityDto>>, RxData<List<CashierCommodityModel>>>() {
                    @Override
                    public RxData<List<CashierCommodityModel>> call(BaseModel<List<CommodityDto>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(CommodityDto.convert(listBaseModel.getData()));
                    }
                });
    }

    /**
     * Fetches a message body by id from the push server path. The content string is the envelope's
     * data.
     */
    @Override
    public Observable<RxData<String>> queryBigTextMessage(long id) {
        String url = WtUrl.getUrl("api/push-server/platform/getMsgContentById?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("id=").append(id);
        return mApiService.queryBigTextMessage(urlBuilder.toString())
                .map(new Func1<BaseModel<String>, RxData<String>>() {
                    @Override
                    public RxData<String> call(BaseModel<String> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(listBaseModel.getData());
                    }
                });
    }

    /**
     * The Boolean payload is not unwrapped here. The whole envelope is emitted, so the caller
     * reads the answer from the BaseModel it receives.
     */
    @Override
    public Observable<RxData<BaseModel>> checkIntoBackstagePermission() {
        String url = WtUrl.getUrl("api/auth/role/pos-into-backstage");
        return mApiService.checkIntoBackstagePermission(url)
                .map(new Func1<BaseModel<Boolean>, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel<Boolean> baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * Sends the commodity id and the label id, the latter under the spelling lableId, as query
     * parameters, and emits the envelope.
     */
    @Override
    public Observable<RxData<BaseModel>> updateCommodityTag(UpdateCommodityTagParam param) {
        String url = WtUrl.getUrl("api/commodity-server/shopCommodity/modify?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("id=").append(param.getId())
                .append("&lableId=").append(param.getLableId());
        return mApiService.updateCommodityTag(urlBuilder.toString())
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * A single shop-id query. The count result is emitted as it comes back.
     */
    @Override
    public Observable<RxData<QueryShopCommodityCountResult>> queryShopCommodityCount(long shopId) {
        String url = WtUrl.getUrl("api/commodity-server/sPcommodity/count?");
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("shopId=").append(shopId);
        return mApiService.queryShopCommodityCount(urlBuilder.toString())
                .map(new Func1<BaseModel<QueryShopCommodityCountResult>, RxData<QueryShopCommodityCountResult>>() {
                    @Override
                    public RxData<QueryShopCommodityCountResult> call(BaseModel<QueryShopCommodityCountResult> queryShopCommodityCountResultBaseModel) {
                        ResultCheck.validate(queryShopCommodityCountResultBaseModel);
                        return RxData.build(queryShopCommodityCountResultBaseModel.getData());
                    }
                });
    }

    /**
     * Builds one of two URLs that differ only in whether id is present, and an id of 0 leaves it
     * out. A logged-in member at level 3 in shop 5 who scans barcode 690123 with id 0 gets
     * shopId=5&barcode=690123&login=true&memberLevel=3&activity=true. The barcode is always
     * percent-encoded, and activity=true is always sent.
     */
    @Override
    public Observable<RxData<ScanQueryCommodityResult>> queryCommodityByScanBarCode(QueryCommodityByScanBarCodeParam param) {
        String loginInfo;
        if (param.isLogin()) {
            loginInfo = "&login=" + param.isLogin() + "&memberLevel=" + param.getMemberLevelId();
        } else {
            loginInfo = "&login=" + param.isLogin();
        }
        String url = param.getId() == 0
                ? WtUrl.getUrl("api/commodity-server/sPcommodity/scan?")
                + "shopId=" + param.getShopId() + "&barcode=" + Uri.encode(param.getBarCode()) + loginInfo + "&activity=true"

                : WtUrl.getUrl("api/commodity-server/sPcommodity/scan?")
                + "shopId=" + param.getShopId() + "&barcode=" + Uri.encode(param.getBarCode()) + "&id=" + param.getId() + loginInfo + "&activity=true";
        return mApiService.queryCommodityByScanBarCode(url)
                .map(new Func1<BaseModel<ScanQueryCommodityResult>, RxData<ScanQueryCommodityResult>>() {
                    @Override
                    public RxData<ScanQueryCommodityResult> call(BaseModel<ScanQueryCommodityResult> scanQueryCommodityResultBaseModel) {
                        ResultCheck.validate(scanQueryCommodityResultBaseModel);
                        return RxData.build(scanQueryCommodityResultBaseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<CashierCommodityModel>> queryCommodityById(Long id) {
        // The boxed id is joined by string concatenation, so a null id becomes the text null in
        // the URL. The single CommodityDto in the reply is converted into one cashier model.
        String url = WtUrl.getUrl("CommSpCommodity/appInfo?") + "id=" + id;
        return mApiService.queryCommodityById(url)
                .map(new Func1<BaseModel<CommodityDto>, RxData<CashierCommodityModel>>() {
                    @Override
                    public RxData<CashierCommodityModel> call(BaseModel<CommodityDto> commodityModelBaseModel) {
                        ResultCheck.validate(commodityModelBaseModel);
                        return RxData.build(CommodityDto.convert(commodityModelBaseModel.getData()));
                    }
                });
    }

    /**
     * ResultCheck.validate is not called here, and the raw envelope is emitted. Whatever code the
     * server returns therefore reaches the caller inside the envelope, and the caller has to read
     * it there.
     */
    @Override
    public Observable<RxData<BaseModel<CommodityDto>>> checkBarCode(CheckBarCodeParam param) {
        String url = WtUrl.getUrl("CommSpCommodity/checkBarcode?") + "shopId=" + param.getShopId() + "&barcode=" + Uri.encode(param.getBarcode());
        return mApiService.checkBarCode(url)
                .map(new Func1<BaseModel<CommodityDto>, RxData<BaseModel<CommodityDto>>>() {
                    @Override
                    public RxData<BaseModel<CommodityDto>> call(BaseModel<CommodityDto> commodityModelBaseModel) {
                        return RxData.build(commodityModelBaseModel);
                    }
                });
    }

    /**
     * Posts the new commodity to CommSpCommodity/save and emits the saved record after converting
     * it from CommodityDto.
     */
    @Override
    public Observable<RxData<CashierCommodityModel>> addCommodityByScanBarCode(AddCommodityByScanBarCodeParam param) {
        String url = WtUrl.getUrl("CommSpCommodity/save");
        return mApiService.addCommodityByScanBarCode(url, param)
                .map(new Func1<BaseModel<CommodityDto>, RxData<CashierCommodityModel>>() {
                    @Override
                    public RxData<CashierCommodityModel> call(BaseModel<CommodityDto> commodityModelBaseModel) {
                        ResultCheck.validate(commodityModelBaseModel);
                        return RxData.build(CommodityDto.convert(commodityModelBaseModel.getData()));
                    }
                });
    }

    /**
     * The three hand-over calls send the same userId, shopId and macNo query. Here the '?' is
     * added by hand, because the path given to getUrl does not end in one. User 9, shop 5 and
     * machine M1 give ?userId=9&shopId=5&macNo=M1.
     */
    @Override
    public Observable<RxData<BaseModel>> createHandOverRecord(CreateHandOverRecordParam param) {
        String url = WtUrl.getUrl("EsHandover/add") + "?userId="
                + param.getUserId() + "&shopId=" + param.getShopId() + "&macNo=" + param.getMacNo();
        return mApiService.createHandOverRecord(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * Sends the same query as createHandOverRecord to the find path and emits the hand-over info
     * model from the data.
     */
    @Override
    public Observable<RxData<QueryHandOverInfoModel>> queryHandOverInfo(QueryHandOverInfoParam param) {
        String url = WtUrl.getUrl("EsHandover/find") + "?userId="
                + param.getUserId() + "&shopId=" + param.getShopId() + "&macNo=" + param.getMacNo();
        return mApiService.queryHandOverInfo(url)
                .map(new Func1<BaseModel<QueryHandOverInfoModel>, RxData<QueryHandOverInfoModel>>() {
                    @Override
                    public RxData<QueryHandOverInfoModel> call(BaseModel<QueryHandOverInfoModel> queryHandOverInfoModelBaseModel) {
                        ResultCheck.validate(queryHandOverInfoModelBaseModel);
                        return RxData.build(queryHandOverInfoModelBaseModel.getData());
                    }
                });
    }

    /**
     * Sends the same query to the path that records the sign-out time and emits the whole
     * validated envelope.
     */
    @Override
    public Observable<RxData<BaseModel>> handOverLogOut(HandOverLogOutParam param) {
        String url = WtUrl.getUrl("EsHandover/updateBySignOutTime") + "?userId="
                + param.getUserId() + "&shopId=" + param.getShopId() + "&macNo=" + param.getMacNo();
        return mApiService.handOverLogOut(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * The order number or member phone passes through StringUtil.toSafeString before it is joined,
     * while start and end times go in as given. The sort order is fixed by type=createTime,desc,
     * and the page DTO is emitted without conversion.
     */
    @Override
    public Observable<RxData<PageModel<OfflineCashierOrderModel>>> queryOfflineOrderList(QueryOfflineOrderListParam param) {
        String url = WtUrl.getUrl("api/order-server/offline/list/pos?") + "shopId="
                + param.getShopId() + "&startTime=" + param.getStartTime() + "&endTime=" + param.getEndTime()
                + "&orderNoOrMemberPhone=" + StringUtil.toSafeString(param.getOrderNoOrMemberPhone()) + "&page=" + param.getPage()
                + "&size=" + param.getSize() + "&type=createTime,desc";
        return mApiService.queryOfflineOrderList(url)
                .map(new Func1<BaseModel<PageModel<OfflineCashierOrderModel>>, RxData<PageModel<OfflineCashierOrderModel>>>() {
                    @Override
                    public RxData<PageModel<OfflineCashierOrderModel>> call(BaseModel<PageModel<OfflineCashierOrderModel>> getOfflineCashierOrderListModelBaseModel) {
                        ResultCheck.validate(getOfflineCashierOrderListModelBaseModel);
                        return RxData.build(getOfflineCashierOrderListModelBaseModel.getData());
                    }
                });
    }

    /**
     * Fetches one offline order by id from OrderOffline/info. queryOrderDetail, by contrast, uses
     * the order server and also needs an order type.
     */
    @Override
    public Observable<RxData<OrderDetailDto>> queryOrderDetails(QueryOrderDetailParam param) {
        String url = WtUrl.getUrl("OrderOffline/info") + "?id=" + param.getOrderId();
        return mApiService.queryOrderDetails(url)
                .map(new Func1<BaseModel<OrderDetailDto>, RxData<OrderDetailDto>>() {
                    @Override
                    public RxData<OrderDetailDto> call(BaseModel<OrderDetailDto> OfflineCashierOrderDetailsModelBaseModel) {
                        ResultCheck.validate(OfflineCashierOrderDetailsModelBaseModel);
                        return RxData.build(OfflineCashierOrderDetailsModelBaseModel.getData());
                    }
                });
    }

    /**
     * The endpoint returns a list of shops for the user name, and only its first element is kept.
     * A null or empty list leads to RxData.build(null), so callers get empty data rather than an
     * error.
     */
    @Override
    public Observable<RxData<SoftUseExpiredModel>> querySoftUseExpire(QuerySoftUseExpireParam param) {
        String url = WtUrl.getUrl("EsShop/shopListByUserName?") + "userName=" + param.getUserName() + "&shopId=" + param.getShopId();
        return mApiService.querySoftUseExpire(url)
                .map(new Func1<BaseModel<List<SoftUseExpiredModel>>, RxData<SoftUseExpiredModel>>() {
                    @Override
                    public RxData<SoftUseExpiredModel> call(BaseModel<List<SoftUseExpiredModel>> indexResultModelBaseModel) {
                        ResultCheck.validate(indexResultModelBaseModel);
                        // Both null and size 0 are checked, so get(0) is never called on a missing
                        // or empty list.
                        if (indexResultModelBaseModel.getData() != null && indexResultModelBaseModel.getData().size() > 0) {
                            return RxData.build(indexResultModelBaseModel.getData().get(0));
                        }
                        return RxData.build(null);
                    }
                });
    }

    /**
     * The four settle methods each post a CashierSettleMakeOrderParam to OrderOffline/save. They
     * differ only in which mApiService method they call, and each emits the validated settle
     * result.
     */
    @Override
    public Observable<RxData<CashierSettleOrderModel>> offlineCashPayMakeOrder(CashierSettleMakeOrderParam param) {
        String url = WtUrl.getUrl("OrderOffline/save");
        return mApiService.offlineCashPayMakeOrder(url, param)
                .map(new Func1<BaseModel<CashierSettleOrderModel>, RxData<CashierSettleOrderModel>>() {
                    @Override
                    public RxData<CashierSettleOrderModel> call(BaseModel<CashierSettleOrderModel> cashierSettleOrderModelBaseModel) {
                        ResultCheck.validate(cashierSettleOrderModelBaseModel);
                        return RxData.build(cashierSettleOrderModelBaseModel.getData());
                    }
                });
    }

    /**
     * Same save path and body type as offlineCashPayMakeOrder, through the sign-bill service
     * method.
     */
    @Override
    public Observable<RxData<CashierSettleOrderModel>> offlineSignBillMakeOrder(CashierSettleMakeOrderParam param) {
        String url = WtUrl.getUrl("OrderOffline/save");
        return mApiService.offlineSignBillMakeOrder(url, param)
                .map(new Func1<BaseModel<CashierSettleOrderModel>, RxData<CashierSettleOrderModel>>() {
                    @Override
                    public RxData<CashierSettleOrderModel> call(BaseModel<CashierSettleOrderModel> cashierSettleOrderModelBaseModel) {
                        ResultCheck.validate(cashierSettleOrderModelBaseModel);
                        return RxData.build(cashierSettleOrderModelBaseModel.getData());
                    }
                });
    }

    /**
     * Same save path and body type as offlineCashPayMakeOrder, through the phone-pay service
     * method.
     */
    @Override
    public Observable<RxData<CashierSettleOrderModel>> offlinePhonePayMakeOrder(CashierSettleMakeOrderParam param) {
        String url = WtUrl.getUrl("OrderOffline/save");
        return mApiService.offlinePhonePayMakeOrder(url, param)
                .map(new Func1<BaseModel<CashierSettleOrderModel>, RxData<CashierSettleOrderModel>>() {
                    @Override
                    public RxData<CashierSettleOrderModel> call(BaseModel<CashierSettleOrderModel> cashierSettleOrderModelBaseModel) {
                        ResultCheck.validate(cashierSettleOrderModelBaseModel);
                        return RxData.build(cashierSettleOrderModelBaseModel.getData());
                    }
                });
    }

    /**
     * Same save path and body type as offlineCashPayMakeOrder, through the stored-value service
     * method.
     */
    @Override
    public Observable<RxData<CashierSettleOrderModel>> offlineStoredValuePayMakeOrder(CashierSettleMakeOrderParam param) {
        String url = WtUrl.getUrl("OrderOffline/save");
        return mApiService.offlineStoredValuePayMakeOrder(url, param)
                .map(new Func1<BaseModel<CashierSettleOrderModel>, RxData<CashierSettleOrderModel>>() {
                    @Override
                    public RxData<CashierSettleOrderModel> call(BaseModel<CashierSettleOrderModel> cashierSettleOrderModelBaseModel) {
                        ResultCheck.validate(cashierSettleOrderModelBaseModel);
                        return RxData.build(cashierSettleOrderModelBaseModel.getData());
                    }
                });
    }

    /**
     * Returns go to OrderOffline/refund with a ReturnGoodsSettleMakeOrderParam, but they emit the
     * same CashierSettleOrderModel type as a sale.
     */
    @Override
    public Observable<RxData<CashierSettleOrderModel>> offlineCashPayRetrunGoodsMakeOrder(ReturnGoodsSettleMakeOrderParam param) {
        String url = WtUrl.getUrl("OrderOffline/refund");
        return mApiService.offlineCashPayRetrunGoodsMakeOrder(url, param)
                .map(new Func1<BaseModel<CashierSettleOrderModel>, RxData<CashierSettleOrderModel>>() {
                    @Override
                    public RxData<CashierSettleOrderModel> call(BaseModel<CashierSettleOrderModel> cashierSettleOrderModelBaseModel) {
                        ResultCheck.validate(cashierSettleOrderModelBaseModel);
                        return RxData.build(cashierSettleOrderModelBaseModel.getData());
                    }
                });
    }

    /**
     * Goes through mLongTimeOutApiService instead of mApiService, like queryOrderPayStatus. The
     * param's amt, trmNo, ordNo and storeId go out as amount, macNo, orderNo and shopId. The host
     * address from GelfNetLogger.getHostIP is added as ip.
     */
    @Override
    public Observable<RxData<BaseModel>> phoneScanCodePay(PhoneScanCodePaymentParam param) {
        String url = WtUrl.getUrl("PayOrder/scannedPay") + "?amount=" + param.getAmt() +
                "&authCode=" + param.getAuthCode() + "&macNo=" + param.getTrmNo() +
                "&orderNo=" + param.getOrdNo() + "&ip=" + GelfNetLogger.getHostIP() +
                "&shopId=" + param.getStoreId();
        return mLongTimeOutApiService.phoneScanCodePay(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * Both ids are strings and are joined as given, so orderNo A1 with shopId 5 gives
     * ?orderNo=A1&shopId=5. The payment result in the data is emitted after validation.
     */
    @Override
    public Observable<RxData<MobilePayResult>> queryOrderPayStatus(String orderNo, String shopId) {
        StringBuilder url = new StringBuilder();
        url.append(WtUrl.getUrl("PayOrder/getOrderPayStatus"));
        url.append("?");
        url.append("orderNo=" + orderNo).append("&");
        url.append("shopId=" + shopId);
        return mLongTimeOutApiService.queryOrderPayStatus(url.toString())
                .map(new Func1<BaseModel<MobilePayResult>, RxData<MobilePayResult>>() {
                    @Override
                    public RxData<MobilePayResult> call(BaseModel<MobilePayResult> mobilePayResultBaseModel) {
                        ResultCheck.validate(mobilePayResultBaseModel);
                        return RxData.build(mobilePayResultBaseModel.getData());
                    }
                });
    }

    /**
     * Pages through the credit accounts of a shop, built from shopId, page and size, and emits the
     * page without conversion.
     */
    @Override
    public Observable<RxData<PageModel<SignBillPersonModel>>> querySignBillPersons(QuerySignBillPersonsParam param) {
        String url = WtUrl.getUrl("api/es-server/credit/list?") + "shopId=" +
                param.getShopId() + "&page=" + param.getPage() + "&size=" + param.getSize();
        return mApiService.querySignBillPersons(url).map(new Func1<BaseModel<PageModel<SignBillPersonModel>>, RxData<PageModel<SignBillPersonModel>>>() {
            @Override
            public RxData<PageModel<SignBillPersonModel>> call(BaseModel<PageModel<SignBillPersonModel>> pageModelBaseModel) {
                ResultCheck.validate(pageModelBaseModel);
                return RxData.build(pageModelBaseModel.getData());
            }
        });
    }

    /**
     * Looks up member information by the order number alone and emits the validated result.
     */
    @Override
    public Observable<RxData<QueryMemberInfoAfterSettleResult>> queryMemberInfoAfterSettle(QueryMemberInfoAfterSettleParam param) {
        String url = WtUrl.getUrl("api/es-server/member/list/orderNo?") + "orderNo=" + param.getOrderNo();
        return mApiService.queryMemberInfoAfterSettle(url)
                .map(new Func1<BaseModel<QueryMemberInfoAfterSettleResult>, RxData<QueryMemberInfoAfterSettleResult>>() {
                    @Override
                    public RxData<QueryMemberInfoAfterSettleResult> call(BaseModel<QueryMemberInfoAfterSettleResult> queryMemberInfoAfterSettleResultBaseModel) {
                        ResultCheck.validate(queryMemberInfoAfterSettleResultBaseModel);
                        return RxData.build(queryMemberInfoAfterSettleResultBaseModel.getData());
                    }
                });
    }

    /**
     * The param's sn is sent under the name mac, next to shopId, orderNo and amount. The pay-link
     * result is emitted after validation.
     */
    @Override
    public Observable<RxData<QueryPhonePayWtPayCodeResult>> queryPhonePayWtPayCodeUrl(QueryPhonePayWtPayCodeParm parm) {
        String url = WtUrl.getUrl("PayOrder/getPayLink?") + "&shopId=" + parm.getShopId() + "&orderNo=" + parm.getOrderNo() + "&amount=" + parm.getAmount() + "&mac=" + parm.getSn();
        return mApiService.queryPhonePayWtPayCodeUrl(url).map(new Func1<BaseModel<QueryPhonePayWtPayCodeResult>, RxData<QueryPhonePayWtPayCodeResult>>() {
            @Override
            public RxData<QueryPhonePayWtPayCodeResult> call(BaseModel<QueryPhonePayWtPayCodeResult> queryPhonePayWtPayCodeResultBaseModel) {
                ResultCheck.validate(queryPhonePayWtPayCodeResultBaseModel);
                return RxData.build(queryPhonePayWtPayCodeResultBaseModel.getData());
            }
        });
    }

    /**
     * Sends orderId and point as query parameters and emits the whole envelope.
     */
    @Override
    public Observable<RxData<BaseModel>> updatePhonePayOrderStatus(UpdatePhonePayOrderStatusParam param) {
        String url = WtUrl.getUrl("OrderOffline/updateOrderPayStatus?") + "orderId=" + param.getOrderId() + "&point=" + param.getPoint();
        return mApiService.updatePhonePayOrderStatus(url).map(new Func1<BaseModel, RxData<BaseModel>>() {
            @Override
            public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                ResultCheck.validate(baseModelBaseModel);
                return RxData.build(baseModelBaseModel);
            }
        });
    }

    /**
     * Posts the param as the body and emits the validated list of CheckGoodsAfterMemberLoginModel
     * unchanged.
     */
    @Override
    public Observable<RxData<List<CheckGoodsAfterMemberLoginModel>>> checkGoodsAfterMemberLogin(CheckGoodsAfterMemberLoginParam param) {
        String url = WtUrl.getUrl("api/order-server/shop/memAct/addPostMacParam");
        return mApiService.checkGoodsAfterMemberLogin(url, param).map(new Func1<BaseModel<List<CheckGoodsAfterMemberLoginModel>>, RxData<List<CheckGoodsAfterMemberLoginModel>>>() {
            @Override
            public RxData<List<CheckGoodsAfterMemberLoginModel>> call(BaseModel<List<CheckGoodsAfterMemberLoginModel>> listBaseModel) {
                ResultCheck.validate(listBaseModel);
                return RxData.build(listBaseModel.getData());
            }
        });
    }

    /**
     * Desk categories are read from the shop area list of one shop and emitted unchanged.
     */
    @Override
    public Observable<RxData<List<DeskCategoryModel>>> queryDeskCategory(QueryDeskCategoryParam param) {
        String url = WtUrl.getUrl("api/es-server/shopArea/shopAreaList?") + "shopId=" + param.getShopId();
        return mApiService.queryDeskCategory(url)
                .map(new Func1<BaseModel<List<DeskCategoryModel>>, RxData<List<DeskCategoryModel>>>() {
                    @Override
                    public RxData<List<DeskCategoryModel>> call(BaseModel<List<DeskCategoryModel>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(listBaseModel.getData());
                    }
                });
    }

    /**
     * status, msg, areaId, spellIds and relationDesk are each optional and are dropped when null
     * or empty, while capacity is always sent. Page 1, size 30, shop 5, area 2 and capacity 4,
     * with nothing else set, give page=1&size=30&shopId=5&areaId=2&capacity=4.
     */
    @Override
    public Observable<RxData<PageModel<DeskModel>>> queryDeskByCategory(QueryDeskByCategoryParam param) {
        String status = param.getStatus() == null ? "" : "&status=" + param.getStatus();
        String keyword = TextUtils.isEmpty(param.getMsg()) ? "" : "&msg=" + param.getMsg();
        String categoryId = param.getAreaId() == null ? "" : "&areaId=" + param.getAreaId();
        String hadOrderDeskId = TextUtils.isEmpty(param.getSpellIds()) ? "" : "&spellIds=" + param.getSpellIds();
        String relationDeskId = param.getRelationDesk() == null ? "" : "&relationDesk=" + param.getRelationDesk();
        String url = WtUrl.getUrl("api/es-server/desk/deskList?") + "page=" + param.getPage() + "&size=" + param.getSize() + "&shopId=" +
                param.getShopId() + categoryId + status + keyword + hadOrderDeskId + relationDeskId + "&capacity=" + param.getCapacity();
        return mApiService.queryDeskByCategory(url)
                .map(new Func1<BaseModel<PageModel<DeskModel>>, RxData<PageModel<DeskModel>>>() {
                    @Override
                    public RxData<PageModel<DeskModel>> call(BaseModel<PageModel<DeskModel>> pageModelBaseModel) {
                        ResultCheck.validate(pageModelBaseModel);
                        return RxData.build(pageModelBaseModel.getData());
                    }
                });
    }

    /**
     * openDesk, updateDeskStatus and changeDesk all post to desk/editStatus. They differ only in
     * the param type they send and the service method they use, and each emits the envelope.
     */
    @Override
    public Observable<RxData<BaseModel>> openDesk(OpenDeskParam param) {
        String url = WtUrl.getUrl("api/es-server/desk/editStatus");
        return mApiService.openDesk(url, param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * Posts an UpdateDeskStatusParam to the same editStatus path as openDesk.
     */
    @Override
    public Observable<RxData<BaseModel>> updateDeskStatus(UpdateDeskStatusParam param) {
        String url = WtUrl.getUrl("api/es-server/desk/editStatus");
        return mApiService.updateDeskStatus(url, param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * Posts a ChangeDeskParam to the same editStatus path as openDesk.
     */
    @Override
    public Observable<RxData<BaseModel>> changeDesk(ChangeDeskParam param) {
        String url = WtUrl.getUrl("api/es-server/desk/editStatus");
        return mApiService.changeDesk(url, param)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * Posts a whole list of pre-orders in one request and emits the saved list. addDeskOrder
     * instead posts a single one to the update path.
     */
    @Override
    public Observable<RxData<List<DeskOrderModel>>> makeDeskOrder(List<MakeDeskOrderParam> list) {
        String url = WtUrl.getUrl("api/order-server/preOrder/save");
        return mApiService.makeDeskOrder(url, list)
                .map(new Func1<BaseModel<List<DeskOrderModel>>, RxData<List<DeskOrderModel>>>() {
                    @Override
                    public RxData<List<DeskOrderModel>> call(BaseModel<List<DeskOrderModel>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(listBaseModel.getData());
                    }
                });
    }

    /**
     * Posts one MakeDeskOrderParam to preOrder/update and emits the single DeskOrderModel in the
     * data.
     */
    @Override
    public Observable<RxData<DeskOrderModel>> addDeskOrder(MakeDeskOrderParam param) {
        String url = WtUrl.getUrl("api/order-server/preOrder/update");
        return mApiService.addDeskOrder(url, param)
                .map(new Func1<BaseModel<DeskOrderModel>, RxData<DeskOrderModel>>() {
                    @Override
                    public RxData<DeskOrderModel> call(BaseModel<DeskOrderModel> deskOrderModelBaseModel) {
                        ResultCheck.validate(deskOrderModelBaseModel);
                        return RxData.build(deskOrderModelBaseModel.getData());
                    }
                });
    }

    /**
     * isFictitious is always sent alongside shopId and tableId, using whatever the param's
     * isFictitious returns.
     */
    @Override
    public Observable<RxData<List<DeskOrderModel>>> getDeskOrder(GetDeskOrderParam param) {
        String url = WtUrl.getUrl("api/order-server/preOrder/find?") + "shopId=" + param.getShopId() + "&tableId=" + param.getTableId() + "&isFictitious=" + param.isFictitious();
        return mApiService.getDeskOrder(url)
                .map(new Func1<BaseModel<List<DeskOrderModel>>, RxData<List<DeskOrderModel>>>() {
                    @Override
                    public RxData<List<DeskOrderModel>> call(BaseModel<List<DeskOrderModel>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(listBaseModel.getData());
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> deleteDeskOrder(DeleteDeskOrderParam param) {
        // The ids go into the path rather than the query, so shop 5 and table 12 give
        // preOrder/deleteAll/5/12.
        String url = WtUrl.getUrl("api/order-server/preOrder/deleteAll/") + param.getShopId() + "/" + param.getTabelId();
        return mApiService.deleteDeskOrder(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * The pre-order id is appended as the last path segment, and the validated envelope is
     * emitted.
     */
    @Override
    public Observable<RxData<BaseModel>> cancelFictitious(long id) {
        String url = WtUrl.getUrl("api/order-server/preOrder/cancelFictitious/") + id;
        return mApiService.cancelFictitious(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    @Override
    public Observable<RxData<BaseModel>> changeDeskUpdateOrder(ChangeDeskUpdateOrderParam param) {
        // Sends the old and new desk ids together with the new desk name, area id and area name as
        // query parameters.
        String url = WtUrl.getUrl("api/order-server/preOrder/updateDeskId?") + "oldDeskId=" + param.getOldDeskId() + "&deskId=" + param.getDeskId() + "&deskName=" + param.getDeskName() + "&areaId=" + param.getAreaId() + "&areaName=" + param.getAreaName();
        return mApiService.changeDeskUpdateOrder(url)
                .map(new Func1<BaseModel, RxData<BaseModel>>() {
                    @Override
                    public RxData<BaseModel> call(BaseModel baseModelBaseModel) {
                        ResultCheck.validate(baseModelBaseModel);
                        return RxData.build(baseModelBaseModel);
                    }
                });
    }

    /**
     * Reads one shop's button configuration list from EsShopButton/list and emits it unchanged.
     */
    @Override
    public Observable<RxData<List<CashierConfigureModel>>> queryCashierConfigure(long shopId) {
        String url = WtUrl.getUrl("EsShopButton/list?") + "shopId=" + shopId;
        return mApiService.queryCashierConfigure(url)
                .map(new Func1<BaseModel<List<CashierConfigureModel>>, RxData<List<CashierConfigureModel>>>() {
                    @Override
                    public RxData<List<CashierConfigureModel>> call(BaseModel<List<CashierConfigureModel>> listBaseModel) {
                        ResultCheck.validate(listBaseModel);
                        return RxData.build(listBaseModel.getData());
                    }
                });
    }

    /**
     * Takes no parameters and emits the commodity config model from the data.
     */
    @Override
    public Observable<RxData<CommConfigModel>> queryCommConfigManage() {
        String url = WtUrl.getUrl("CommConfigManage/getConfigManage");
        return mApiService.queryCommConfigManage(url)
                .map(new Func1<BaseModel<CommConfigModel>, RxData<CommConfigModel>>() {
                    @Override
                    public RxData<CommConfigModel> call(BaseModel<CommConfigModel> commConfigModelBaseModel) {
                        ResultCheck.validate(commConfigModelBaseModel);
                        return RxData.build(commConfigModelBaseModel.getData());
                    }
                });
    }


    @Override
    public Observable<RxData<List<TicketTemplateConfigModel>>> queryTicketConfigure(QueryTicketConfigureParam param) {
        // Ticket templates are filtered by both shop and type.
        String url = WtUrl.getUrl("EsShopTicketTemplate/list?") + "shopId=" + param.getShopId() + "&type=" + param.getType();
        return mApiService.queryTicketConfigure(url).map(new Func1<BaseModel<List<TicketTemplateConfigModel>>, RxData<List<TicketTemplateConfigModel>>>() {
            @Override
            public RxData<List<TicketTemplateConfigModel>> call(BaseModel<List<TicketTemplateConfigModel>> listBaseModel) {
                ResultCheck.validate(listBaseModel);
                return RxData.build(listBaseModel.getData());
            }
        });
    }

    @Override
    public Observable<RxData<List<TicketTemplateAttrModel>>> queryTicketAttr(QueryTicketAttrParam param) {
        // Template attributes depend only on type, and no shop id is sent.
        String url = WtUrl.getUrl("EsTicketDetail/list?") + "type=" + param.getType();
        return mApiService.queryTicketAttr(url).map(new Func1<BaseModel<List<TicketTemplateAttrModel>>, RxData<List<TicketTemplateAttrModel>>>() {
            @Override
            public RxData<List<TicketTemplateAttrModel>> call(BaseModel<List<TicketTemplateAttrModel>> listBaseModel) {
                ResultCheck.validate(listBaseModel);
                return RxData.build(listBaseModel.getData());
            }
        });
    }

    /**
     * All taste properties are fetched in one page of PAGE_SIZE_MAX_VALUE. Only the list inside the
     * page DTO is returned.
     */
    @Override
    public Observable<RxData<List<TasteModel>>> queryTaste(QueryTasteParam param) {
        // For shop 5 the query reads page=1&size=9999&shopId=5.
        String url = WtUrl.getUrl("CommUniqueProperty/list?") + "page=1&size=" + PAGE_SIZE_MAX_VALUE + "&shopId=" + param.getShopId();
        return mApiService.queryTaste(url).map(new Func1<BaseModel<TasteModel.TasteDto>, RxData<List<TasteModel>>>() {
            @Override
            public RxData<List<TasteModel>> call(BaseModel<TasteModel.TasteDto> listBaseModel) {
                ResultCheck.validate(listBaseModel);
                return RxData.build(listBaseModel.getData().getList());
            }
        });
    }

    /**
     * Fetches every employee account of the shop in one page and converts the rows into
     * WaiterModel. A null data payload reaches WaiterDto.convert as a null list instead of being
     * dereferenced here.
     */
    @Override
    public Observable<RxData<List<WaiterModel>>> queryWaiter(QueryWaiterParam param) {
        String url = WtUrl.getUrl("api/es-server/employee/accountList?") + "page=1&size=" + PAGE_SIZE_MAX_VALUE + "&shopId=" + param.getShopId();
        return mApiService.queryWaiter(url).map(new Func1<BaseModel<WaiterModel.WaiterDto>, RxData<List<WaiterModel>>>() {
            @Override
            public RxData<List<WaiterModel>> call(BaseModel<WaiterModel.WaiterDto> listBaseModel) {
                ResultCheck.validate(listBaseModel);
                return RxData.build(WaiterModel.WaiterDto.convert(listBaseModel.getData() == null ? null : listBaseModel.getData().getList()));
            }
        });
    }

    /**
     * 查询商户入驻微信刷脸的子商户信息
     */
    @Override
    public Observable<RxData<WxFacePayMerchantInfo>> queryWxFacePayMerchantInfo() {
        String url = WtUrl.getUrl("api/pay-server/facePay/getSub");
        return mApiService.queryWxFacePayMerchantInfo(url).map(new Func1<BaseModel<WxFacePayMerchantInfo>, RxData<WxFacePayMerchantInfo>>() {
            @Override
            public RxData<WxFacePayMerchantInfo> call(BaseModel<WxFacePayMerchantInfo> listBaseModel) {
                ResultCheck.validate(listBaseModel);
                return RxData.build(listBaseModel.getData());
            }
        });
    }

    /**
     * 发起微信刷脸支付请求
     */
    @Override
    public Observable<RxData<BaseModel>> requestWxFacePay(WxFacePayParam param) {
        String url = WtUrl.getUrl("api/pay-server/facePay/pay");
        // The face-pay param is posted as the body, and the whole validated envelope is emitted.
        return mApiService.requestWxFacePay(url, param).map(new Func1<BaseModel, RxData<BaseModel>>() {
            @Override
            public RxData<BaseModel> call(BaseModel baseModel) {
                ResultCheck.validate(baseModel);
                return RxData.build(baseModel);
            }
        });

    }

    /**
     * clientType is always 1, and the id is emitted as the string in the data.
     */
    @Override
    public Observable<RxData<String>> queryFacilitatorId() {
        String url = WtUrl.getUrl("api/es-server/facilitator/get-facilitator-id?") + "clientType=1";
        return mApiService.queryFacilitatorId(url).map(new Func1<BaseModel<String>, RxData<String>>() {
            @Override
            public RxData<String> call(BaseModel<String> listBaseModel) {
                ResultCheck.validate(listBaseModel);
                return RxData.build(listBaseModel.getData());
            }
        });
    }

    /**
     * status is optional and is dropped when null. The page is rebuilt field by field (page
     * number, pages, page size, total), because its rows must be converted from TimesCardDto with
     * TimesCardDto.convert.
     */
    @Override
    public Observable<RxData<PageModel<TimesCardModel>>> queryShopTimesCards(QueryShopTimesCardsParam param) {
        String url = WtUrl.getUrl("api/es-server/times/lists?") + "shopId=" + param.getShopId() +
                (param.getStatus() == null ? "" : "&status=" + param.getStatus()) + "&page=" + param.getPage() + "&size=" + param.getSize();
        return mApiService.queryShopTimesCards(url)
                .map(new Func1<BaseModel<PageModel<TimesCardDto>>, RxData<PageModel<TimesCardModel>>>() {
                    @Override
                    public RxData<PageModel<TimesCardModel>> call(BaseModel<PageModel<TimesCardDto>> pageModelBaseModel) {
                        ResultCheck.validate(pageModelBaseModel);
                        PageModel<TimesCardModel> pageModel = new PageModel<>();
                        PageModel<TimesCardDto> fromData = pageModelBaseModel.getData();
                        pageModel.setPageNum(fromData.getPageNum());
                        pageModel.setPages(fromData.getPages());
                        pageModel.setPageSize(fromData.getPageSize());
                        pageModel.setTotal(fromData.getTotal());
                        pageModel.setList(TimesCardDto.convert(fromData.getList()));
                        return RxData.build(pageModel);
                    }
                });
    }

    /**
     * Has the same shape as queryShopTimesCards plus userId, on the CommonTimesCard path. The rows
     * arrive as TimesCardExtraDto and go through convertExtra.
     */
    @Override
    public Observable<RxData<PageModel<TimesCardModel>>> queryMemberTimesCards(QueryMemberTimesCardsParam param) {
        String url = WtUrl.getUrl("CommonTimesCard/list?") + "shopId=" + param.getShopId() + "&userId=" + param.getUserId() +
                (param.getStatus() == null ? "" : "&status=" + param.getStatus()) + "&page=" + param.getPage() + "&size=" + param.getSize();
        return mApiService.queryMemberTimesCards(url)
                .map(new Func1<BaseModel<PageModel<TimesCardExtraDto>>, RxData<PageModel<TimesCardModel>>>() {
                    @Override
                    public RxData<PageModel<TimesCardModel>> call(BaseModel<PageModel<TimesCardExtraDto>> pageModelBaseModel) {
                        ResultCheck.validate(pageModelBaseModel);
                        PageModel<TimesCardModel> pageModel = new PageModel<>();
                        PageModel<TimesCardExtraDto> fromData = pageModelBaseModel.getData();
                        pageModel.setPageNum(fromData.getPageNum());
                        pageModel.setPages(fromData.getPages());
                        pageModel.setPageSize(fromData.getPageSize());
                        pageModel.setTotal(fromData.getTotal());
                        pageModel.setList(TimesCardExtraDto.convertExtra(fromData.getList()));
                        return RxData.build(pageModel);
                    }
                });
    }

    /**
     * Takes no param: the shop id is read from WtContext's instance each time the method is
     * called. Up to 200 banks are requested in one page, and only that page's content list is
     * emitted.
     */
    @Override
    public Observable<RxData<List<CardPayBankModel>>> queryCardPayBanks() {
        String url = WtUrl.getUrl("EsShopBank/list") + "?page=1&size=200&shopId=" + WtContext.getInstance().getShopId();
        return mApiService.queryCardPayBanks(url).map(new Func1<BaseModel<PageModel<CardPayBankModel>>, RxData<List<CardPayBankModel>>>() {
            @Override
            public RxData<List<CardPayBankModel>> call(BaseModel<PageModel<CardPayBankModel>> listBaseModel) {
                ResultCheck.validate(listBaseModel);
                return RxData.build(listBaseModel.getData().getContent());
            }
        });
    }
}
