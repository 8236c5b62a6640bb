/*
 * Issues requests for the newer API stack. Each public method builds a full URL, calls the shared
 * Retrofit service and passes the resulting Observable to execute. execute subscribes on the
 * configured executor (or the io scheduler) and delivers results on the main thread. The callback
 * set by addCallback is captured inside execute, so it has to be set before a request method is
 * called. The callback gets onSuccess with the payload, or onError with a code and text from
 * HttpConfiguration's handlers. The Retrofit service is static and is rebuilt only when the
 * configured base URL changes. newInstance returns a fresh object, so each request can carry its
 * own callback.
 */
package com.dravivia.pos.data.net_for_new.service;

import com.dravivia.common.network.HttpConfiguration;
import com.dravivia.common.network.IRequestCallback;
import com.dravivia.common.network.bean.BaseModel;
import com.dravivia.pos.data.net_for_new.business.ApiService;
import com.dravivia.pos.data.net_for_new.business.HttpUrlConstants;
import com.dravivia.pos.data.net_for_new.business.RetrofitApiService;
import com.dravivia.pos.domain.model.model.account.PlatformChargeRecordSaveDTO;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeActivityListParam;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeRecordParam;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeScanQRCodeParam;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeTypeListParam;
import com.dravivia.pos.domain.model.param.cashier.AuthUserReductionInfoParam;
import com.dravivia.pos.domain.model.param.cashier.QueryGoodsStockTakingStatusParam;
import com.dravivia.pos.domain.model.param.cashier.QueryShopGoodsInventoryParam;
import com.dravivia.pos.main.config.WtContext;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 新版请求: 按 HttpConfiguration (地址, 拦截器, 线程池, 业务码检查, 异常提示) 调用 RetrofitApiService,
 * 结果在主线程交给 addCallback 设置的回调。每次请求用 newInstance() 新建
 */
public class RequestManager implements ApiService {

    /**
     * Applied to both the connect and the read timeout of the OkHttp client.
     */
    private static final int TIMEOUT_SECONDS = 15;
    /**
     * Sent as the page size in queryShopAssistants together with page=1, so a single page is asked
     * to hold the whole list.
     */
    private static final int ALL = 9999;
    /**
     * Used only by query to flatten param objects into a JSON tree; with default settings Gson
     * leaves out null fields.
     */
    private static final Gson GSON = new Gson();

    /**
     * A raw type, so this one field can hold callbacks of any payload type; execute casts it back
     * to IRequestCallback<T>.
     */
    private IRequestCallback mCallback;

    public static RequestManager newInstance() {
        return new RequestManager();
    }

    /**
     * Stores the callback on this instance and returns the instance for chaining, e.g.
     * newInstance().addCallback(cb).queryCurrencyUnitList(). A later call replaces the earlier
     * callback.
     */
    public <T> RequestManager addCallback(IRequestCallback<T> callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Cached Retrofit service shared by every instance; it is read and written only inside the
     * synchronized service().
     */
    private static RetrofitApiService sService;
    /**
     * The base URL sService was built with; service() compares it on each call to detect a changed
     * address.
     */
    private static String sServiceBaseUrl;

    /**
     * 按当前配置的地址建一次, 地址变了再重建
     */
    private static synchronized RetrofitApiService service() {
        // The address is read on every call, so a change of server takes effect on the next
        // request. baseUrl must be non-null, because equals is called on it.
        String baseUrl = HttpConfiguration.get().getBaseUrlGetter().getBaseUrl();
        if (sService == null || !baseUrl.equals(sServiceBaseUrl)) {
            sService = create(baseUrl);
            sServiceBaseUrl = baseUrl;
        }
        return sService;
    }

    /**
     * Interceptors are added in a fixed order: the header interceptor first, then the others, then
     * logging last. Because logging runs last, the log shows the Authorization header and any
     * changes the other interceptors made.
     */
    private static RetrofitApiService create(String baseUrl) {
        HttpConfiguration config = HttpConfiguration.get();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        if (config.getRequestHeaderInterceptor() != null) {
            builder.addInterceptor(config.getRequestHeaderInterceptor());
        }
        // getOtherInterceptors must not return null, or the loop throws; an empty collection adds
        // nothing.
        for (Interceptor interceptor : config.getOtherInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        if (config.getLoggingInterceptor() != null) {
            builder.addInterceptor(config.getLoggingInterceptor());
        }
        // createSynchronous makes each call run on the subscribing thread, so execute decides the
        // threading through subscribeOn, not Retrofit.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
                .build()
                .create(RetrofitApiService.class);
    }

    /**
     * 路径按 baseUrl 解析: 相对路径接在 baseUrl 的路径后, 以 / 开头的路径替换它 (见 HttpUrlConstants)
     */
    private static String url(String path) {
        // The base URL is read afresh each time, as in service(). With a base whose path is /api/,
        // path a/b resolves to /api/a/b and /a/b resolves to /a/b. HttpUrl.get throws if the base
        // URL cannot be parsed.
        return HttpUrl.get(HttpConfiguration.get().getBaseUrlGetter().getBaseUrl()).resolve(path).toString();
    }

    /**
     * 参数对象的非空字段拼成查询串
     */
    private static String query(String path, Object param) {
        StringBuilder builder = new StringBuilder(url(path));
        // The first appended pair takes '?' and every later one takes '&'. If no field qualifies,
        // the URL is returned with no query part.
        char separator = '?';
        // Default Gson leaves null fields out of the tree, so only fields that are set become
        // parameters; keys follow Gson's field naming.
        JsonElement tree = GSON.toJsonTree(param);
        // A param that is not a JSON object adds nothing; a null param becomes JsonNull and is
        // skipped here.
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) tree).entrySet()) {
                // Nested objects and arrays are skipped, so only numbers, strings and booleans are
                // sent, each value URL-encoded. Example: {shopId:7, name:"a b", items:[1]} yields
                // ?shopId=7&name=a%20b.
                if (entry.getValue().isJsonPrimitive()) {
                    builder.append(separator).append(entry.getKey()).append('=').append(Uri.encode(entry.getValue().getAsString()));
                    separator = '&';
                }
            }
        }
        return builder.toString();
    }

    @SuppressWarnings("unchecked")
    private <T> void execute(Observable<BaseModel<T>> observable) {
        // The callback is captured now, so calling addCallback after this point does not affect
        // this request.
        final IRequestCallback<T> callback = mCallback;
        HttpConfiguration config = HttpConfiguration.get();
        // A configured thread executor takes priority; otherwise the io scheduler runs the
        // blocking synchronous Retrofit call. Results are always observed on the Android main
        // thread.
        observable.subscribeOn(config.getThreadExecutor() != null ? Schedulers.from(config.getThreadExecutor()) : Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // With no data handler configured, every response counts as success. The check
                    // runs even when there is no callback.
                    String error = config.getResponseDataHandler() == null ? null
                            : config.getResponseDataHandler().check(model.getCode(), model.getMessage());
                    if (callback == null) {
                        return;
                    }
                    if (error != null) {
                        // Business failures pass the response's own code rather than -1, which
                        // separates them from transport errors.
                        callback.onError(model.getCode(), error);
                    } else {
                        callback.onSuccess(model.getData());
                    }
                }, e -> {
                    if (callback != null) {
                        HttpConfiguration.ResponseExceptionHandler handler = config.getResponseExceptionHandler();
                        // Transport and parsing failures use -1 as the code. With no exception
                        // handler, the text is the exception message, or "null" via String.valueOf
                        // when there is none.
                        callback.onError(-1, handler != null ? handler.handle(e) : String.valueOf(e.getMessage()));
                    }
                });
    }

    @Override
    public void queryMemberLevels(Long shopId) {
        // String concatenation puts a null shopId into the URL as the literal text null.
        execute(service().queryMemberLevels(url(HttpUrlConstants.REQUEST_QUERY_MEMBER_LEVELS) + "?shopId=" + shopId));
    }

    @Override
    public void queryMemberTotalRechargeAmountAndPoint(Long memberId) {
        execute(service().queryMemberTotalRechargeAmountAndPoint(
                url(HttpUrlConstants.REQUEST_QUERY_MEMBER_TOTAL_RECHARGE_AMOUNT_AND_POINT) + "?memberId=" + memberId));
    }

    @Override
    public void queryMemberTotalConsumeAmountAndCount(Long memberId) {
        execute(service().queryMemberTotalConsumeAmountAndCount(
                url(HttpUrlConstants.REQUEST_QUERY_MEMBER_CONSUME_AMOUNT_AND_COUNT) + "?memberId=" + memberId));
    }

    @Override
    public void queryShopMemberGrowthSetting() {
        // Takes the shop id from WtContext instead of from a parameter.
        execute(service().queryShopMemberGrowthSetting(url(HttpUrlConstants.REQUEST_QUERY_SHOP_MEMBER_GROWTH_SETTING)
                + "?shopId=" + WtContext.getInstance().getShopId()));
    }

    @Override
    public void queryCurrencyUnitList() {
        execute(service().queryCurrencyUnitList(url(HttpUrlConstants.REQUEST_CURRENCY_UNIT_LIST)));
    }

    @Override
    public void checkGoodsStockTakingStatus(QueryGoodsStockTakingStatusParam param) {
        // The param is passed as a second argument to the service method rather than being
        // flattened into the URL.
        execute(service().checkGoodsStockTakingStatus(url(HttpUrlConstants.REQUEST_CHECK_COMMODITY_STOCKTAKING_STATUS), param));
    }

    @Override
    public void queryShopInfo(Long shopId, Long accountId, Boolean isMain) {
        execute(service().queryShopInfo(url(HttpUrlConstants.REQUEST_GET_SHOP_INFO) + "?shopId=" + shopId
                + "&accountId=" + accountId + "&isMain=" + isMain));
    }

    @Override
    public void queryNewVersion(String appName, int storeType) {
        // storeType is sent under the key type.
        execute(service().queryNewVersion(url(HttpUrlConstants.REQUEST_QUERY_NEW_VERSION) + "?appName=" + appName
                + "&type=" + storeType));
    }

    @Override
    public void queryShopAssistants(Long shopId) {
        execute(service().queryShopAssistants(url(HttpUrlConstants.REQUEST_QUERY_SHOP_ASSISTANT) + "?shopId=" + shopId
                + "&page=1&size=" + ALL));
    }

    @Override
    public void authUserReductionInfo(AuthUserReductionInfoParam param) {
        // query turns the param's non-null primitive fields into the query string.
        execute(service().authUserReductionInfo(query(HttpUrlConstants.REQUEST_QUERY_AUTH_USER_REDUCTION_INFO, param)));
    }

    @Override
    public void queryShopGoodsInventory(QueryShopGoodsInventoryParam param) {
        execute(service().queryShopGoodsInventory(query(HttpUrlConstants.REQUEST_QUERY_SHOP_GOODS_INVENTORY, param)));
    }

    @Override
    public void queryRenewFeeTypeList(QueryRenewFeeTypeListParam param) {
        execute(service().queryRenewFeeTypeList(query(HttpUrlConstants.REQUEST_RENEW_FEE_TYPE_LIST, param)));
    }

    @Override
    public void queryRenewFeeActivityList(QueryRenewFeeActivityListParam param) {
        execute(service().queryRenewFeeActivityList(query(HttpUrlConstants.REQUEST_RENEW_FEE_ACTIVITY_LIST, param)));
    }

    @Override
    public void queryRenewFeeWaitPayOrders(QueryRenewFeeRecordParam param) {
        // The shopId from WtContext is appended with '&' after the pairs that query builds.
        execute(service().queryRenewFeeWaitPayOrders(query(HttpUrlConstants.REQUEST_RENEW_FEE_WAIT_PAY_ORDERS, param)
                + "&shopId=" + WtContext.getInstance().getShopId()));
    }

    @Override
    public void getRenewFeeScanQRCode(QueryRenewFeeScanQRCodeParam param) {
        execute(service().getRenewFeeScanQRCode(query(HttpUrlConstants.REQUEST_RENEW_FEE_SCAN_QR_CODE, param)));
    }

    @Override
    public void queryRenewFeeOrderPayStatus(String orderNumber) {
        // orderNumber is sent under the key orderNo.
        execute(service().queryRenewFeeOrderPayStatus(url(HttpUrlConstants.REQUEST_RENEW_FEE_ORDER_PAY_STATUS) + "?orderNo=" + orderNumber));
    }

    @Override
    public void saveRenewFeeOrderRecord(PlatformChargeRecordSaveDTO fromOrderRecord) {
        // The DTO is passed whole to the service method, not flattened into the URL.
        execute(service().saveRenewFeeOrderRecord(url(HttpUrlConstants.REQUEST_RENEW_FEE_SAVE_RECORD), fromOrderRecord));
    }
}
