/*
 * Sends a face payment request to the merchant backend and reports the outcome through an
 * IRequestCallback. excute builds a repository-backed presenter whose view listener turns each
 * response into onSuccess or onError, then starts the request with the given parameters.
 */
package com.dravivia.pos.main.sdk.wxfacepay;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.CashierDeskRepository;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.param.cashier.WxFacePayParam;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

public class WxFacePayRequest {

    private static final String TAG = "WxFacePayWrapper";

    /**
     * Each call creates its own listener and presenter, so calls share no state. A null callback
     * means the outcome is only logged.
     */
    public void excute(WxFacePayParam param, IRequestCallback callback){
        //后台支付请求
        CashierDeskRepository mCashierDeskRepository = RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository();
        CashierDeskPreseter.RequestWxFacePayView mRequestWxFacePayView = new CashierDeskPreseter.RequestWxFacePayView() {
            @Override
            public void requestWxFacePaySuccess(BaseModel mBaseModel) {
                // A returned model counts as success only when its code is zero. Any other code,
                // say 1001, is passed on as the string "1001" along with the server message.
                if (mBaseModel.getCode() == 0) {//请求成功
                    Logger.t(TAG).d("微信刷脸支付 ### 请求商户后端接口发起支付请求 ### 请求成功...");
                    if(callback != null){
                        callback.onSuccess();
                    }
                } else {
                    Logger.t(TAG).d("微信刷脸支付 ### 请求商户后端接口发起支付请求 ### 请求失败 code = " + mBaseModel.getCode() + " message = " + mBaseModel.getMessage());
                    if(callback != null){
                        callback.onError(String.valueOf(mBaseModel.getCode()), mBaseModel.getMessage());
                    }
                }
            }

            @Override
            public void requestWxFacePayFail(int code, String message) {
                Logger.t(TAG).d("微信刷脸支付 ### 请求商户后端接口发起支付请求 ### 请求失败 code = " + code + " message = " + message);
                if(callback != null){
                    callback.onError(String.valueOf(code), message);
                }
            }
        };

        CashierDeskPreseterImpl mCashierDeskPreseter = new CashierDeskPreseterImpl(mCashierDeskRepository, mRequestWxFacePayView);
        // The outcome reaches the caller only through the listener above, since excute itself
        // returns nothing.
        mCashierDeskPreseter.requestWxFacePay(param);
    }
}
