/*
 * Loads the product-related data a self-checkout screen needs from the shop's HTTP API, turns the
 * responses into cashier models, and hands them to caller callbacks. The category, brand, unit and
 * supplier lookups each count a successful response in initWorkCount, which isInitWorkDone reads.
 * The brand, unit and supplier lookups also refill the public model lists that the get…List
 * helpers turn into name lists. Product queries build query strings from the shop id in WtContext
 * and the member state in MemberCache. Most of them pair showLoading with dismissLoading in the
 * response handlers, and show server messages or errors with Prompt.toast.
 */
package com.dravivia.ai.self.cashier.presenter;

import android.net.Uri;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.xuexiang.xui.utils.CollectionUtils;
import com.dravivia.ai.self.cashier.base.BasePresenter;
import com.dravivia.ai.self.cashier.common.Prompt;
import com.dravivia.ai.self.cashier.common.YgLog;
import com.dravivia.pos.main.url.WtUrl;
import com.dravivia.ai.self.cashier.manager.CategoryHandler;
import com.dravivia.ai.self.cashier.model.Any;
import com.dravivia.ai.self.cashier.model.BaseModel;
import com.dravivia.ai.self.cashier.model.BrandModel;
import com.dravivia.ai.self.cashier.model.CommodityCategoryModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.ai.self.cashier.model.UnitModel;
import com.dravivia.ai.self.cashier.params.QueryCommodityByCategoryParam;
import com.dravivia.ai.self.cashier.params.QueryCommodityByIdsParam;
import com.dravivia.ai.self.cashier.params.SubmitCommodityParam;
import com.dravivia.network.http.Http;
import com.dravivia.network.http.Request;
import com.dravivia.pos.domain.model.CommodityModel;
import com.dravivia.pos.domain.model.dto.CommodityDto;
import com.dravivia.pos.domain.model.dto.SupplierDto;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CouponModel;
import com.dravivia.pos.domain.model.model.supplier.SupplierModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.MemberCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品相关的操作
 */
public class CommodityPresenter extends BasePresenter {

    private static final String TAG = "CommodityPresenter";
    private final int pageSize = 100;
    // 请求完成的任务数
    private int initWorkCount;
    /**
     * 品牌/单位/供应商
     */
    public final List<BrandModel> brandModels = new ArrayList<>();
    public final List<UnitModel> unitModels = new ArrayList<>();
    public final List<SupplierModel> supplierModels = new ArrayList<>();
    /**
     * Four methods raise the counter but the threshold is three, so any three successful
     * responses, including repeats of one lookup, make this true.
     */
    public boolean isInitWorkDone() {
        return initWorkCount >= 3;
    }
    /**
     * Returns the brand names in the same order as brandModels, so a position picked in the name
     * list maps back to the same position in brandModels.
     */
    public List<String> getBrandList() {
        List<String> brandStringList = new ArrayList<>();
        for (BrandModel model : brandModels)
            brandStringList.add(model.name);
        return brandStringList;
    }
    /**
     * Unit names in the same order as unitModels, so a list position doubles as an index into
     * unitModels.
     */
    public List<String> getUnitList() {
        List<String> list = new ArrayList<>();
        for (UnitModel model : unitModels)
            list.add(model.name);
        return list;
    }
    /**
     * Supplier names in the same order as supplierModels, so a chosen position indexes the
     * matching SupplierModel.
     */
    public List<String> getSupplierList() {
        List<String> list = new ArrayList<>();
        for (SupplierModel model : supplierModels)
            list.add(model.getSupplierName());
        return list;
    }
    public CommodityPresenter(View view) {
        super(view);
    }

    public CommodityPresenter(LifecycleOwner owner, View view) {
        super(owner, view);
    }

    /**
     * 查询分类
     */
    public void queryCommodityCategory(final Http.Callback<List<CommodityCategoryModel>> callback) {
        showLoading();
        // Asks for page 1 with size 9999 so the whole category tree comes back in one response.
        Request request = Request.paramRequest("CommCategory/selectTree?").addParam("page", 1).addParam("size", 9999).addParam("systemType", 1).addParam("shopId", WtContext.getInstance().getShopId());
        Http.get().get(request, new Http.Callback<BaseModel<List<CommodityCategoryModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<CommodityCategoryModel>> data) {
                dismissLoading();
                // Only a response that hasData counts toward initWorkCount and reaches the caller.
                // Otherwise the server message is toasted and the callback is never called.
                if (data.hasData()) {
                    initWorkCount++;
                    callback.onSuccess(data.data);
                } else Prompt.toast(data.msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissLoading();
                Prompt.toast(errorMessage);
            }
        });
    }

    /**
     * 查询品牌
     */
    public void queryBrandList(Http.Callback<List<String>> callback) {
        // Only the first 100 brands of the shop are requested.
        String url = "CommBrand/list?shopId=" + WtContext.getInstance().getShopId() + "&page=1&size=100&isHq=false";
        Http.get().get(url, new Http.Callback<BaseModel<PageModel<BrandModel>>>() {
            @Override
            public void onSuccess(BaseModel<PageModel<BrandModel>> data) {
                if (data.hasData()) {
                    // The counter and the clear happen before the null check. A page with no
                    // content leaves brandModels empty and the callback uncalled, yet still counts
                    // as done.
                    initWorkCount++;
                    brandModels.clear();
                    if (data.data.getContent() == null) return;
                    brandModels.addAll(data.data.getContent());
                    callback.onSuccess(getBrandList());
                }
            }
        });
    }

    /**
     * 查询单位
     */
    public void queryUnitList() {
        // The unit request adds type=2 and otherwise mirrors the brand request.
        String url = "CommUnit/list?shopId=" + WtContext.getInstance().getShopId() + "&type=2&page=1&size=100&isHq=false";

        Http.get().get(url, new Http.Callback<BaseModel<PageModel<UnitModel>>>() {
            @Override
            public void onSuccess(BaseModel<PageModel<UnitModel>> data) {
                if (data.hasData()) {
                    initWorkCount++;
                    // Unlike the brand lookup, a null content page returns before the clear, so
                    // the previously loaded units stay in place.
                    if (data.data.getContent() == null) return;
                    unitModels.clear();
                    unitModels.addAll(data.data.getContent());
                }
            }
        });
    }

    /**
     * 查询供应商
     */
    public void querySupplierList() {
        String url = "CommShopSupplier/list?shopId=" + WtContext.getInstance().getShopId()
                + "&page=1&size=100&sort=id desc";
        // The supplier endpoint wraps its page in a second BaseModel, so the page is reached
        // through data.data.data.
        Http.get().get(url, new Http.Callback<BaseModel<BaseModel<PageModel<SupplierDto>>>>() {
            @Override
            public void onSuccess(BaseModel<BaseModel<PageModel<SupplierDto>>> data) {
                if (data.hasData()) {
                    initWorkCount++;
                    // The page is converted and its list replaced with SupplierDto.convert
                    // results, so supplierModels receives converted supplier models rather than
                    // the raw DTOs.
                    PageModel model = PageModel.convert(data.data.data);
                    model.setList(SupplierDto.convert(data.data.data.getList()));
                    supplierModels.clear();
                    supplierModels.addAll(model.getList());
                }
            }
        });
    }

    /**
     * 通过分类查询商品
     */
    public void queryCommodityByCategory(boolean isShowLoading, CategoryHandler categoryHandler, Integer type, final Http.Callback<List<CashierCommodityModel>> callback) {
        // Only the show is conditional. Both response handlers always call dismissLoading.
        if (isShowLoading) showLoading();
        QueryCommodityByCategoryParam param = new QueryCommodityByCategoryParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setType(type);
        CommodityCategoryModel firstModel = categoryHandler.getCurFirstModel();
        CommodityCategoryModel secondModel = categoryHandler.getCurSecondModel();
        // The deepest selected category wins. With first-level id 12 and no second level, parentId
        // is 12. With a second level of 34 selected, it becomes 34. With neither, it stays null
        // and no parentId is sent.
        Long parentId = firstModel == null ? null : Long.valueOf(firstModel.getId());
        parentId = secondModel == null ? parentId : Long.valueOf(secondModel.getId());
        param.setParentId(parentId);
        param.setLogin(MemberCache.getInstance().isLogin());
        param.setMemberLevelId(MemberCache.getInstance().getMemberId());
        param.setSystemType(1);
        // Size 5000 on page 1 is meant to bring the whole category in one request.
        param.setSize(5000);
        param.setPage(1);
        param.setStop(true);
        param.setQueryStockTakingStatus(false);
        StringBuilder builder = new StringBuilder(WtUrl.getUrl("CommSpCommodity/appList?")).append("shopId=").append(param.getShopId()).append("&goodsStatus=1").append("&systemType=").append(param.getSystemType()).append("&size=").append(param.getSize()).append("&page=").append(param.getPage());
        // Consumable goods (type 2) are excluded unless the caller asks for type 2. A null type
        // adds typeNot=2, and type 2 omits the filter so those goods are included.
        if (type == null || type != 2) builder.append("&typeNot=2");
        // Stop and stock-taking status were set just above, so both parameters are always
        // appended.
        if (param.getStop() != null) builder.append("&isStop=").append(param.getStop());
        if (param.getQueryStockTakingStatus() != null)
            builder.append("&queryStockTakingStatus=").append(param.getQueryStockTakingStatus());
        // A logged-in member's id goes with the request; otherwise login=false is sent alone.
        if (param.isLogin()) builder.append("&login=true").append("&memberId=").append(param.getMemberLevelId());
        else builder.append("&login=false");
        if (param.getParentId() != null) builder.append("&parentId=").append(param.getParentId());
        Http.get().get(builder.toString(), new Http.Callback<BaseModel<PageModel<CommodityModel>>>() {
            @Override
            public void onSuccess(BaseModel<PageModel<CommodityModel>> data) {
                dismissLoading();
                if (data.hasData()) {
                    List<CashierCommodityModel> content = CommodityModel.convert(data.data.getContent());
                    callback.onSuccess(content);
                } else {
                    // On an empty result the caller still gets onSuccess, but with null, so
                    // callers must handle a null list before the toast is shown.
                    callback.onSuccess(null);
                    Prompt.toast(data.msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The error reaches the caller before the loading state is cleared and the toast
                // is shown.
                callback.onError(errorCode, errorMessage);
                dismissLoading();
                Prompt.toast(errorMessage);
            }
        });
    }

    /**
     * Searches products by keyword, without a category filter, always excluding type 2, and
     * limited to the first 100 matches.
     */
    public void queryCommodityByKey(String keyStr, final Http.Callback<List<CashierCommodityModel>> callback) {
        showLoading();
        QueryCommodityByCategoryParam param = new QueryCommodityByCategoryParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setType(null);
        param.setLogin(MemberCache.getInstance().isLogin());
        param.setMemberLevelId(MemberCache.getInstance().getMemberId());
        param.setSystemType(1);
        param.setSize(100);
        param.setPage(1);
        param.setStop(true);
        param.setQueryStockTakingStatus(false);
        // The keyword is URI-encoded so spaces and non-ASCII text survive in the query string.
        StringBuilder builder = new StringBuilder(WtUrl.getUrl("CommSpCommodity/appList?")).append("shopId=").append(param.getShopId()).append("&goodsStatus=1&typeNot=2&keyword=").append(Uri.encode(keyStr)).append("&systemType=").append(param.getSystemType()).append("&size=").append(param.getSize()).append("&page=").append(param.getPage());
        if (param.getStop() != null) builder.append("&isStop=").append(param.getStop());
        if (param.getQueryStockTakingStatus() != null) builder.append("&queryStockTakingStatus=").append(param.getQueryStockTakingStatus());
        if (param.isLogin()) builder.append("&login=true").append("&memberId=").append(param.getMemberLevelId());
        else builder.append("&login=false");
        Http.get().get(Request.create(builder.toString()), new Http.Callback<BaseModel<PageModel<CommodityModel>>>() {
            @Override
            public void onSuccess(BaseModel<PageModel<CommodityModel>> data) {
                dismissLoading();
                if (data.hasData()) {
                    List<CashierCommodityModel> content = CommodityModel.convert(data.data.getContent());
                    callback.onSuccess(content);
                } else Prompt.toast(data.msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissLoading();
                Prompt.toast(errorMessage);
            }
        });
    }


    /**
     * Returns every active product of the shop, reusing allTotalCommodityList when it already has
     * items. The keyword argument is not read here.
     */
    public void queryAllCommodity(boolean isShowLoading, List<CashierCommodityModel> allTotalCommodityList, String keyword, boolean queryConsumeGood, final Http.Callback<List<CashierCommodityModel>> callback) {
        // A non-empty cached list is replayed through onHandle with an empty tag and then
        // onSuccess, with no request sent, so callers see the same call order as for a network
        // result.
        if (!CollectionUtils.isEmpty(allTotalCommodityList)) {
            dismissLoading();
            callback.onHandle("", allTotalCommodityList);
            callback.onSuccess(allTotalCommodityList);
            return;
        }
        if (isShowLoading) showLoading();
        String path = "CommSpCommodity/appList?" + "shopId=" + WtContext.getInstance().getShopId() + "&systemType=1" + "&goodsStatus=1" + "&page=1" + "&size=5000";
        // Consumable goods are left out unless queryConsumeGood is true.
        if (!queryConsumeGood) path += "&typeNot=2";
        // Only a logged-in member adds memberId; no login flag is sent on this path.
        if (MemberCache.getInstance().isLogin()) {
            path += "&memberId=";
            path += MemberCache.getInstance().getMemberId();
        }
        // Filled by onHandle and handed on by onSuccess. The list delivered on success therefore
        // holds whatever onHandle converted for this request.
        final List<CashierCommodityModel> finalList = new ArrayList<>();
        Http.get().get(Request.create(path), new Http.Callback<BaseModel<PageModel<CommodityModel>>>() {
            @Override
            public void onHandle(String tag, BaseModel<PageModel<CommodityModel>> dataSink) {
                // Each CommodityModel is converted one by one into finalList, and the growing list
                // is passed to the caller's onHandle with the same tag.
                if (dataSink.hasData()) {
                    List<CommodityModel> tmpList = dataSink.data.getContent();
                    if (tmpList == null) return;
                    for (CommodityModel model : tmpList)
                        finalList.add(CommodityModel.convert(model));
                    callback.onHandle(tag, finalList);
                }
            }

            @Override
            public void onSuccess(BaseModel<PageModel<CommodityModel>> data) {
                dismissLoading();
                // The caller gets finalList, not the raw page. A response without data ends in a
                // toast only.
                if (data.hasData())
                    callback.onSuccess(finalList);
                else Prompt.toast(data.msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissLoading();
                Prompt.toast(errorMessage);
            }
        });
    }

    /**
     * 通过关键词查询全部商品
     */
    public void queryAllCommodityByKey(String keyword, final Http.Callback<List<CashierCommodityModel>> callback) {
        showLoading();
        QueryCommodityByCategoryParam param = new QueryCommodityByCategoryParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setType(null);
        param.setLogin(MemberCache.getInstance().isLogin());
        param.setMemberLevelId(MemberCache.getInstance().getMemberId());
        param.setSystemType(1);
        param.setSize(100);
        param.setPage(1);
        param.setStop(true);
        param.setQueryStockTakingStatus(false);
        StringBuilder builder = new StringBuilder(WtUrl.getUrl("CommSpCommodity/appList?")).append("shopId=").append(param.getShopId()).append("&goodsStatus=1&type=1&keyword=").append(Uri.encode(keyword)).append("&systemType=").append(param.getSystemType()).append("&size=").append(param.getSize()).append("&page=").append(param.getPage());
        if (param.getStop() != null) builder.append("&isStop=").append(param.getStop());
        if (param.getQueryStockTakingStatus() != null) builder.append("&queryStockTakingStatus=").append(param.getQueryStockTakingStatus());
        if (param.isLogin()) builder.append("&login=true").append("&memberId=").append(param.getMemberLevelId());
        else builder.append("&login=false");
        final List<CashierCommodityModel> finalList = new ArrayList<>();
        Http.get().get(Request.create(builder.toString()), new Http.Callback<BaseModel<PageModel<CommodityDto>>>() {
            @Override
            public void onHandle(String tag, BaseModel<PageModel<CommodityDto>> dataSink) {
                if (dataSink.hasData()) {
                    List<CommodityDto> tmpList = dataSink.data.getList();
                    if (tmpList == null) return;
                    for (CommodityDto model : tmpList)
                        finalList.add(CommodityDto.convert(model));
                    callback.onHandle(tag, finalList);
                }
            }

            @Override
            public void onSuccess(BaseModel<PageModel<CommodityDto>> data) {
                dismissLoading();
                if (data.hasData()) callback.onSuccess(finalList);
                else Prompt.toast(data.msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissLoading();
                Prompt.toast(errorMessage);
            }
        });
    }

    /**
     * 商品详情
     */
    public void queryCommodityById(String id, final Http.Callback<CashierCommodityModel> callback) {
        // Any carries the converted model from onHandle to onSuccess, since the two run as
        // separate callbacks on one request.
        final Any any = Any.build();
        String path = "CommSpCommodity/appInfo?" + "id=" + id;
        Http.get().get(path, new Http.Callback<BaseModel<CommodityDto>>() {
            @Override
            public void onHandle(String tag, BaseModel<CommodityDto> dataSink) {
                // The callback may be null, in which case the response is read but nothing is
                // converted or reported.
                if (dataSink.hasData()){
                    if (callback != null) {
                        any.value = CommodityDto.convert(dataSink.data);
                        callback.onHandle(tag, (CashierCommodityModel) any.value);
                    }
                }
            }

            @Override
            public void onSuccess(BaseModel<CommodityDto> data) {
                // The model passed here is the one stored in onHandle; onSuccess itself does not
                // convert the response.
                if (data.hasData()) if (callback != null) callback.onSuccess((CashierCommodityModel) any.value);
            }
        });
    }

    /**
     * 生成条形码
     */
    public void generateBarcode(int type, Http.Callback<BaseModel<String>> callback) {
        // The type is formatted with %s, so an int like 1 becomes type=1. The caller's callback
        // receives the raw BaseModel holding the barcode string.
        String path = String.format("CommSpCommodity/getBarcodeNew?type=%s&isHq=false", type);

        Http.get().get(path, callback);
    }

    /**
     * 保存商品
     */
    public void saveOrUpdateCommodity(SubmitCommodityParam param, Http.Callback<BaseModel<String>> callback) {
        // This method never clears the loading state it opens; only the caller's callback is left
        // to end it.
        showLoading();
        "".equals(param.id);
        // The parameter object is sent as a JSON body to one save endpoint that serves both create
        // and update.
        Request request = Request.jsonRequest("CommSpCommodity/save", param);
        Http.get().post(request, callback);
    }

    /**
     * 查询会员商品的价格
     */
    public void getMemberCommodity(List<CashierCommodityModel> currentPageCommodityList, Http.Callback<List<CashierCommodityModel>> callback) {
        final List<CashierCommodityModel> finalList = new ArrayList<>();
        // Null or empty input returns before loading starts, and the callback is never called.
        if (currentPageCommodityList == null || currentPageCommodityList.isEmpty()) return;
        showLoading();
        QueryCommodityByIdsParam queryCommodityParam = new QueryCommodityByIdsParam();
        queryCommodityParam.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        queryCommodityParam.setLogin(MemberCache.getInstance().isLogin());
        // The level, not the member id used by the other queries, is sent as memberLevelId here.
        queryCommodityParam.setMemberLevelId(MemberCache.getInstance().getMemberLevel());
        queryCommodityParam.setSystemType(1);
        List<String> ids = new ArrayList<>();
        // Ids are collected in the order of the current page's list.
        for (int index = 0; index<currentPageCommodityList.size(); index++){
            ids.add(currentPageCommodityList.get(index).getCommodityId());
        }
        queryCommodityParam.setCommodityIds(ids);
        Request builder = Request.jsonRequest("api/es-server/sPcommodity/findByIdIn", queryCommodityParam);
        YgLog.e("getMemberCommodity", "onMessage 》》》message = api/es-server/sPcommodity/findByIdIn");
        Http.get().post(builder, new Http.Callback<BaseModel<PageModel<CommodityDto>>>() {
            @Override
            public void onHandle(String tag, BaseModel<PageModel<CommodityDto>> dataSink) {
                // Converted DTOs accumulate in finalList, which onSuccess then hands to the
                // caller.
                if (dataSink.hasData()){
                    List<CommodityDto> list = dataSink.data.getList();
                    if (list == null) return;
                    for (CommodityDto model : list)
                        finalList.add(CommodityDto.convert(model));
                    callback.onHandle(tag, finalList);
                }
            }

            @Override
            public void onSuccess(BaseModel<PageModel<CommodityDto>> data) {
                dismissLoading();
                if (data.hasData()) callback.onSuccess(finalList);
                else Prompt.toast(data.msg);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                dismissLoading();
                Prompt.toast(errorMessage);
            }
        });
    }

    /**
     * 优惠券查询接口
     */
    public void queryCouponList(Long memberId, Http.Callback<List<CouponModel>> callback) {
        YgLog.d(TAG, "查询优惠券列表 》》》");
        showLoading();
        // Requests at most 100 coupons for the member, filtered by status=1 and
        // applicationScope=1.
        StringBuilder builder = new StringBuilder(WtUrl.getUrl("ActivityCouponReceive/list?")).append("shopId=").append(WtContext.getInstance().getShopId()).append("&memberId=").append(memberId).append("&status=1").append("&applicationScope=1").append("&size=100").append("&page=1");
        Request request = Request.create(builder.toString());
        Http.get().get(request, new Http.Callback<BaseModel<PageModel<CouponModel>>>() {
            @Override
            public void onSuccess(BaseModel<PageModel<CouponModel>> data) {
                YgLog.d(TAG, "查询优惠券列表 》》》onSuccess 》》》" + data);
                dismissLoading();
                if (data.hasData()) {
                    List<CouponModel> results = data.data.getContent();
                    callback.onSuccess(results);
                } else {
                    Prompt.toast(data.msg);
                    callback.onError(0, data.msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                YgLog.d(TAG, "查询优惠券列表 》》》onError 》》》errorCode = " + errorCode + " msg = " + errorMessage);
                dismissLoading();
                Prompt.toast(errorMessage);
                callback.onError(errorCode, errorMessage);
            }
        });
    }
}
