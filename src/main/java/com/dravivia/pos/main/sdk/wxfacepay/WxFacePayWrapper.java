/*
 * Runs the WeChat face-pay SDK flow from setup through one payment. initWxpayface starts the SDK,
 * fetches rawdata into a field, and then gets an auth credential from the backend; the caller's
 * callback fires only at the end of this chain. requestFacePay reuses that credential if it is
 * fresh and refreshes it otherwise. It then asks the SDK for a face code, sends the payment to the
 * merchant backend, and reports the outcome back to the SDK. The singleton shares mContext,
 * rawdata, mAuthinfo, expiresTime and lastRefreshTime across these calls. initWxpayface must
 * finish before requestFacePay, because the credential request reads rawdata.
 */
package com.dravivia.pos.main.sdk.wxfacepay;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.orhanobut.logger.Logger;
import com.tencent.wxpayface.IWxPayfaceCallback;
import com.tencent.wxpayface.WxPayFace;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.domain.model.param.cashier.RequestFacePayParam;
import com.dravivia.pos.domain.model.param.cashier.WxFacePayParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.business.common.WxFacePayConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信刷脸支付接入流程：
 * 1. 调用 {@link #initWxpayface(Context, IRequestCallback)} 初始化刷脸支付
 * 2. 获取调用凭证 ---> 即 authInfo
 * 3. 获取人脸支付凭证 ---> 调用 {@link #requestFacePay(RequestFacePayParam, IWxFacePayRequestCallback, IShowProgressInterface)} 获取支付需要的数据
 */
public class WxFacePayWrapper {

    /**
     * Keys and value read from every SDK response map; isSuccessInfo treats a response as
     * successful only when the RETURN_CODE entry equals RETURN_SUCCESS.
     */
    public static final String RETURN_CODE = "return_code";
    public static final String RETURN_MSG = "return_msg";
    public static final String RETURN_SUCCESS = "SUCCESS";
    public static final String RETURN_FAILE = "SUCCESS";

    private static final String TAG = "WxFacePayWrapper";

    /**
     * The one shared instance, created lazily by getInstance.
     */
    private static WxFacePayWrapper instance;

    /**
     * Application context captured in initWxpayface and used for toasts and release; it is null
     * before init and after release.
     */
    private Context mContext;

    // 初始化获取人脸相关凭证后会返回
    private String rawdata;

    // 设置有效时间时记录的时间
    private long lastRefreshTime;

    // 调用凭证的有效时间（秒）
    private int expiresTime;

    // 调用凭证
    private String mAuthinfo;

    /**
     * Checks instance once without locking and again under the class lock, so concurrent first
     * callers create a single object and later calls skip the lock.
     */
    public static WxFacePayWrapper getInstance() {
        if (instance == null) {
            synchronized (WxFacePayWrapper.class) {
                if (instance == null) {
                    instance = new WxFacePayWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Private so the only way to obtain an instance is getInstance.
     */
    private WxFacePayWrapper() {     }

    /**
     * 调用微信刷脸 SDK 初始化
     * 该函数内部实际掉用 WxPayFace.getInstance.initWxpayface() 进行初始化
     */
    public void initWxpayface(final Context context, final IRequestCallback callback) {
        // Keeps the application context rather than the one passed in, so the long-lived singleton
        // does not hold on to an activity.
        mContext = context.getApplicationContext();

        // Passed to the SDK init with no entries set.
        HashMap callbackMap = new HashMap();
        WxPayFace.getInstance().initWxpayface(mContext, callbackMap, new IWxPayfaceCallback() {
            @Override
            public void response(Map info) throws RemoteException {
                // A failed init ends the chain here: the caller gets error "1", and the rawdata
                // fetch and credential request never run.
                if (!isSuccessInfo("初始化", info)) {
                    Logger.t(TAG).d("微信刷脸支付 ---> 初始化失败...");
                    SafeCallback.safeCallbackOnError(callback, "1", "微信刷脸支付初始化失败");
                    return;
                }

                // Success continues the chain; the caller's onSuccess is reached only after
                // rawdata and the credential both succeed.
                Logger.t(TAG).d("微信刷脸支付 ---> 初始化完成...");

                // 获取人脸验证信息
                getWxpayfaceRawdata(callback);
            }
        });
    }

    /**
     * 获取人脸验证信息
     */
    private void getWxpayfaceRawdata(final IRequestCallback callback) {
        WxPayFace.getInstance().getWxpayfaceRawdata(new IWxPayfaceCallback() {
            public void response(Map info) throws RemoteException {
                if (!isSuccessInfo("获取人脸验证信息", info)) {
                    Logger.t(TAG).d("微信刷脸支付 ### 获取人脸验证信息... 失败...");
                    SafeCallback.safeCallbackOnError(callback, "1", "微信刷脸支付初始化获取人脸验证信息失败");
                    return;
                }
                Logger.t(TAG).d("微信刷脸支付 ### 获取人脸验证信息...成功...");
                // Expects a successful response to carry a rawdata entry; it is stored in the
                // field because getWxpayfaceAuthinfo reads it from there instead of taking it as a
                // parameter.
                rawdata = info.get("rawdata").toString();
                Logger.t(TAG).d("微信刷脸支付 ### 获取人脸验证信息 ### rawdata = " + rawdata);

                // Wraps the init caller's callback, so that caller learns of success only once the
                // credential request succeeds; a failure produces both an error "1" and a toast.
                getWxpayfaceAuthinfo(new IRequestCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.t(TAG).d("微信刷脸支付 ### 获取调用凭证 ### 成功 authInfo = " + getAuthinfo());
                        SafeCallback.safeCallbackOnSuccess(callback);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Logger.t(TAG).d("微信刷脸支付 ### 获取调用凭证 ### 失败...");
                        SafeCallback.safeCallbackOnError(callback, "1", "微信刷脸支付初始化获取调用凭证失败");
                        showSafeToast("获取调用凭证失败");
                    }
                });
            }
        });
    }

    /**
     * 获取调用凭证 ---> 调用后台接口
     */
    private void getWxpayfaceAuthinfo(final IRequestCallback callback) {
        // Builds the credential request from shop data in WtContext, the stored rawdata and the
        // configured merchant ids.
        WxPayFaceAuthInfoParam authInfoParam = new WxPayFaceAuthInfoParam();
        authInfoParam.setStore_id(String.valueOf(WtContext.getInstance().getShopId()));
        authInfoParam.setStore_name(WtContext.getInstance().getShopName());
        authInfoParam.setDevice_id(WtContext.getInstance().getDeviceNo());
        authInfoParam.setRawdata(rawdata);
        authInfoParam.setAppid(WxFacePayConfiguration.wxFacePayAppId);
        authInfoParam.setMch_id(WxFacePayConfiguration.wxFacePayMchId);
        // Only service-provider mode adds the sub app and sub merchant ids; otherwise just appid
        // and mch_id are sent.
        if (WxFacePayConfiguration.isServiceProviderMode()) {
            authInfoParam.setSub_appid(WxFacePayConfiguration.wxFacePaySubAppId);
            authInfoParam.setSub_mch_id(WxFacePayConfiguration.wxFacePaySubMchId);
        }
        // A seconds timestamp taken as the first 10 digits of the millisecond clock; for example,
        // 1234567890123 becomes "1234567890".
        authInfoParam.setNow(String.valueOf(System.currentTimeMillis()).substring(0, 10));
        authInfoParam.setVersion("1");
        authInfoParam.setSign_type("MD5");
        // The nonce reuses the current time in milliseconds as text.
        authInfoParam.setNonce_str(String.valueOf(System.currentTimeMillis()));

        // The API key goes to the request object alongside the parameters rather than inside them,
        // and the callback is handed through unchanged.
        new WxPayFaceAuthInfoRequest().excute(authInfoParam, WxFacePayConfiguration.wxFacePayApiKey, callback);
    }

    /**
     * Public entry for one payment. It refreshes the credential first when isAuthinfoExpired says
     * so, and the progress interface may be null. With a fresh credential it goes straight to the
     * face-code step.
     */
    public void requestFacePay(final RequestFacePayParam param, final IWxFacePayRequestCallback callback, final IShowProgressInterface iShowProgressInterface) {
        if (isAuthinfoExpired()) {
            Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### authInfo 为空或失效，重新获取...");

            if (iShowProgressInterface != null) {
                iShowProgressInterface.onShowProgress();
            }

            // getWxpayfaceCode reads mAuthinfo, so it starts only from onSuccess, after the
            // refresh has finished.
            getWxpayfaceAuthinfo(new IRequestCallback() {
                @Override
                public void onSuccess() {
                    if (iShowProgressInterface != null) {
                        iShowProgressInterface.onHideProgress();
                    }

                    Logger.t(TAG).d("微信刷脸支付 ### 获取调用凭证 ### 成功 authInfo = " + getAuthinfo());

                    getWxpayfaceCode(param, callback);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (iShowProgressInterface != null) {
                        iShowProgressInterface.onHideProgress();
                    }

                    Logger.t(TAG).d("微信刷脸支付 ### 获取调用凭证 ### 失败...");
                    // On this path the pay callback receives onPayError and the user sees the
                    // toast.
                    showSafeToast("获取调用凭证失败");

                    // Here the pay callback may be null and is checked before it is used.
                    if (callback != null) {
                        callback.onPayError(DEFAULT_ERROR_CODE, "获取调用凭证失败");
                    }
                }
            });
        } else {
            // A cached credential younger than half its lifetime is reused without a network call.
            getWxpayfaceCode(param, callback);
        }
    }

    /**
     * 获取微信人脸支付凭证，成功后发起支付
     */
    private void getWxpayfaceCode(final RequestFacePayParam param, final IWxFacePayRequestCallback callback) {
        Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ...");

        Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### 商户信息 appId = " + WxFacePayConfiguration.wxFacePayAppId);
        Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### 商户信息 mch_id = " + WxFacePayConfiguration.wxFacePayMchId);
        Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### 商户信息 sub_appId = " + WxFacePayConfiguration.wxFacePaySubAppId);
        Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### 商户信息 sub_mch_id = " + WxFacePayConfiguration.wxFacePaySubMchId);
        Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### 商户信息 apiKey = "
                + (TextUtils.isEmpty(WxFacePayConfiguration.wxFacePayApiKey) ? "" : "******"));

        // Parameters for the SDK face-code call; the sub ids are added only in service-provider
        // mode, as in the credential request.
        HashMap params = new HashMap();
        params.put(PARAMS_APPID, WxFacePayConfiguration.wxFacePayAppId);
        params.put(PARAMS_MCH_ID, WxFacePayConfiguration.wxFacePayMchId);

        if (WxFacePayConfiguration.isServiceProviderMode()) {
            params.put(PARAMS_SUB_APPID, WxFacePayConfiguration.wxFacePaySubAppId);
            params.put(PARAMS_SUB_MCH_ID, WxFacePayConfiguration.wxFacePaySubMchId);
        }

        params.put(PARAMS_STORE_ID, WtContext.getInstance().getShopId());  // 商户门店ID
        params.put(PARAMS_OUT_TRADE_NO, param.getOrderNo());  // 商户订单号
        params.put(PARAMS_TOTAL_FEE, param.getPayTotalFee()); // 支付金额
        params.put(PARAMS_FACE_AUTHTYPE, "FACEPAY");
        params.put(PARAMS_ASK_FACE_PERMIT, "0");
        params.put(PARAMS_TELEPHONE, "");
        // The credential that requestFacePay has just checked or refreshed; getWxpayfaceCode is
        // reached only through requestFacePay.
        params.put(PARAMS_AUTHINFO, getAuthinfo());

        Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ... 参数 = " + params.toString());

        WxPayFace.getInstance().getWxpayfaceCode(params, new IWxPayfaceCallback() {
            @Override
            public void response(Map info) throws RemoteException {
                // On failure, USER_CANCEL, SCAN_PAYMENT and ERROR each get a toast and their own
                // onPayError message, while any other code gets onPayError alone. In every case
                // onUpdateResultError then receives the raw return code. Both are delivered on the
                // UI thread.
                if (!isSuccessInfo("获取人脸支付凭证", info)) {
                    String returnCode = (String) info.get(RETURN_CODE);
                    MainHandler.runOnUiThread(() -> {
                        if (TextUtils.equals(returnCode, "USER_CANCEL")) { // 用户取消
                            showSafeToast("用户取消");
                            callback.onPayError("1", "用户取消");
                        } else if (TextUtils.equals(returnCode, "SCAN_PAYMENT")) { // 扫码支付
                            showSafeToast("扫码支付");
                            callback.onPayError("1", "扫码支付");
                        } else if (TextUtils.equals(returnCode, "ERROR")) {
                            showSafeToast("发生错误");
                            callback.onPayError("1", "发生错误");
                        } else {
                            callback.onPayError("1", "获取人脸支付凭证失败");
                        }
                        callback.onUpdateResultError("1", returnCode);
                    });

                    return;
                }

                Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### getWxpayfaceCode = " + info.toString());

                // After isSuccessInfo passes, code equals RETURN_SUCCESS, and face_code and openid
                // are expected to be present for the toString calls.
                String code = (String) info.get(RETURN_CODE);       // 状态
                String msg = (String) info.get(RETURN_MSG);         // 返回信息
                String faceCode = info.get("face_code").toString(); // 人脸支付的凭证
                String openId = info.get("openid").toString();      // 用户唯一标识

                Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### code = " + code);
                Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### msg = " + msg);
                Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### faceCode = " + faceCode);
                Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### openid = " + openId);
                Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### orderNo = " + param.getOrderNo() + "  orderId = " + param.getOrderId());
                Logger.t(TAG).d("微信刷脸支付 ### 获取人脸支付凭证 ### payTotalFee = " + param.getPayTotalFee());

                // Builds the merchant payment request on the UI thread from the SDK face code and
                // the caller's order data.
                MainHandler.runOnUiThread(() -> {
                    if (TextUtils.equals(code, RETURN_SUCCESS)) {
                        WxFacePayParam request = new WxFacePayParam();

                        request.setFaceCode(faceCode); // 人脸支付凭证
                        request.setOpenId(openId); // openId
                        // 拼接字段 ---> 格式为: <店名>-<店铺简称>-<商品名称>
                        request.setBody(WtContext.getInstance().getShopName() + "-" + WtContext.getInstance().getShopShortName() + "-" + param.getCommodityName());
                        request.setOutTradeNo(param.getOrderNo());
                        request.setOrderId(param.getOrderId());
                        request.setTotalFee(param.getPayTotalFee());
                        // NetworkUtils.getIPAddress(true) returns the device's IPv4 address.
                        request.setSpbillCreateIp(NetworkUtils.getIPAddress(true));

                        // Calls the private two-argument overload, which posts to the backend; it
                        // does not re-enter the public method.
                        requestFacePay(request, callback);
                    }
                });
            }
        });
    }

    // 请求支付
    private void requestFacePay(final WxFacePayParam param, final IWxFacePayRequestCallback callback) {
        // 请求商户后端接口发起支付
        Logger.t(TAG).d("微信刷脸支付 ### 请求商户后端接口发起支付请求 ### 参数 ： " + param);

        // On either outcome the SDK is told the result first and the caller is notified second.
        // The same callback also goes to updateWxpayfacePayResult, which reports that SDK call's
        // own outcome through SafeCallback, so the caller can hear from both.
        new WxFacePayRequest().excute(param, new IRequestCallback() {
            @Override
            public void onSuccess() {
                Logger.t(TAG).d("微信刷脸支付 ### 请求商户后端接口发起支付请求 ### 支付成功");
                updateWxpayfacePayResult(true, callback); // 同步支付结果

                if (callback != null) {
                    callback.onPaySuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Logger.t(TAG).d("微信刷脸支付 ### 请求商户后端接口发起支付请求 ### 支付失败" + " errorCode = " + errorCode + " errorMessage = " + errorMsg);
                updateWxpayfacePayResult(false, callback); // 同步支付结果
                // The backend's error message is shown as a toast and passed unchanged to
                // onPayError.
                showSafeToast(errorMsg);

                if (callback != null) {
                    callback.onPayError(errorCode, errorMsg);
                }
            }
        });
    }

    // 更新支付结果
    private void updateWxpayfacePayResult(boolean isSuccess, final IWxFacePayRequestCallback callback) {
        // Tells the SDK how the payment ended, using the same appid, mch_id, store and credential
        // as the face-code request; payresult is SUCCESS or ERROR.
        HashMap updateResultParam = new HashMap();
        updateResultParam.put(PARAMS_APPID, WxFacePayConfiguration.wxFacePayAppId);
        updateResultParam.put(PARAMS_MCH_ID, WxFacePayConfiguration.wxFacePayMchId);
        updateResultParam.put(PARAMS_STORE_ID, WtContext.getInstance().getShopId());
        updateResultParam.put(PARAMS_AUTHINFO, getAuthinfo());
        updateResultParam.put(PARAMS_PAYRESULT, isSuccess ? RETURN_SUCCESS : "ERROR");

        Logger.t(TAG).d("微信刷脸支付 ### 更新支付结果 ### updateResultParam ---> " + updateResultParam);

        WxPayFace.getInstance().updateWxpayfacePayResult(updateResultParam, new IWxPayfaceCallback() {
            @Override
            public void response(Map info) throws RemoteException {
                if (!isSuccessInfo("更新支付结果", info)) {
                    Logger.t(TAG).d("微信刷脸支付 ### 更新支付结果 ### 失败 ---> " + info.toString());
                    SafeCallback.safeCallbackOnError(callback, "1", info.toString());
                    return;
                }

                Logger.t(TAG).d("微信刷脸支付 ### 更新支付结果 ### 成功 ---> " + info.toString());
                SafeCallback.safeCallbackOnSuccess(callback);
            }
        });
    }

    /**
     * 对返回结果进行判断
     */
    private boolean isSuccessInfo(String tag, Map info) {
        // A null map counts as failure, and so does a missing return_code or any value other than
        // exactly "SUCCESS", which is case-sensitive.
        if (info == null) {
            Logger.t(TAG).d("微信刷脸支付 ### " + tag + " ### 调用返回为空, 请查看日志");
            return false;
        }

        String code = (String) info.get(RETURN_CODE);
        String msg = (String) info.get(RETURN_MSG);

        Logger.t(TAG).d("微信刷脸支付 ### " + tag + " ### code = " + code);
        Logger.t(TAG).d("微信刷脸支付 ### " + tag + " ### msg = " + msg);

        if (code != null && code.equals(RETURN_SUCCESS)) {
            Logger.t(TAG).d("微信刷脸支付 ### " + tag + " ### 调用返回成功");
            return true;
        }

        Logger.t(TAG).d("微信刷脸支付 ### " + tag + " ### 调用返回非成功信息, 请查看日志");
        return false;
    }

    /**
     * Posts the toast to the UI thread so that SDK and network callbacks can call it; it uses
     * mContext as it stands at that moment.
     */
    private void showSafeToast(String msg) {
        MainHandler.runOnUiThread(() -> ToastCommom.ToastShow(mContext, msg));
    }

    /**
     * Public so the stored credential can be set from outside; getAuthinfo and isAuthinfoExpired
     * read it.
     */
    public void setAuthinfo(String authinfo) {
        mAuthinfo = authinfo;
    }

    private String getAuthinfo() {
        return mAuthinfo;
    }

    /**
     * Records the refresh moment here, so the credential's age is measured from this call, not
     * from setAuthinfo.
     */
    public void setExpiresTime(int expiresTime) {
        this.expiresTime = expiresTime;
        lastRefreshTime = System.currentTimeMillis();
    }

    // 超过有效时间的一半即视为失效
    private boolean isAuthinfoExpired() {
        // An empty or null credential is always treated as expired.
        if (TextUtils.isEmpty(mAuthinfo)) {
            return true;
        }

        // A zero value means setExpiresTime has not been called with a lifetime, so a refresh is
        // forced.
        if (expiresTime == 0 || lastRefreshTime == 0) {
            return true;
        }

        // Expired after half the lifetime; for example, expiresTime 3600 gives 3600*1000/2 =
        // 1800000 ms, which is 30 minutes. The product is computed in int, so this holds for
        // expiresTime up to 2147483 seconds.
        if (System.currentTimeMillis() - lastRefreshTime >= (expiresTime * 1000 / 2)) {
            return true;
        }

        return false;
    }

    /**
     * Releases the SDK with the stored context and clears it; the credential and timing fields are
     * kept. Toasts have no context until initWxpayface runs again.
     */
    public void release() {
        WxPayFace.getInstance().releaseWxpayface(mContext);
        mContext = null;
    }

    /**
     * Keys used in the maps passed to the SDK face-code and result-update calls.
     */
    private static final String PARAMS_APPID = "appid";
    private static final String PARAMS_MCH_ID = "mch_id";
    private static final String PARAMS_SUB_APPID = "sub_appid";
    private static final String PARAMS_SUB_MCH_ID = "sub_mch_id";
    private static final String PARAMS_STORE_ID = "store_id";
    private static final String PARAMS_OUT_TRADE_NO = "out_trade_no";
    private static final String PARAMS_TOTAL_FEE = "total_fee";
    private static final String PARAMS_FACE_AUTHTYPE = "face_authtype";
    private static final String PARAMS_ASK_FACE_PERMIT = "ask_face_permit";
    private static final String PARAMS_TELEPHONE = "telephone";
    private static final String PARAMS_AUTHINFO = "authinfo";
    private static final String PARAMS_PAYRESULT = "payresult";

    /**
     * Error code used when the credential refresh in requestFacePay fails; the other paths pass
     * the literal "1".
     */
    private static final String DEFAULT_ERROR_CODE = "1";

    /**
     * Shown just before a credential refresh and hidden on both its success and its error; it is
     * not called when the cached credential is reused.
     */
    public interface IShowProgressInterface {
        void onShowProgress();

        void onHideProgress();
    }
}
