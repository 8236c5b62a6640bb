/*
 * Drives the cashier's account flow, from login through shop selection, opening a handover, and
 * logout. A successful requestLoginCheck passes to setupLoginSuccess, which fills the WtContext
 * singleton and the local caches and then calls queryShopBindDeviceInfo. That call either sends
 * the user to the shop list page or calls gotoMain. gotoMain checks the shop's operating status,
 * then runs updateUserCurrentShop, then createHandOverInfo, and finally intoMain opens the cashier
 * page. Logging out runs handOverLogOut, then logout, then onAfterLogout, which prints the
 * handover ticket, clears the session and reports to onLogoutCallback.
 */
package com.dravivia.ai.self.cashier.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.xuexiang.xui.utils.CollectionUtils;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.base.BasePresenter;
import com.dravivia.ai.self.cashier.common.Prompt;
import com.dravivia.ai.self.cashier.common.TaskRunner;
import com.dravivia.ai.self.cashier.common.ValueChangedCallback;
import com.dravivia.ai.self.cashier.common.YgLog;
import com.dravivia.pos.main.url.WtUrl;
import com.dravivia.ai.self.cashier.model.BaseModel;
import com.dravivia.ai.self.cashier.params.AccountLoginParam;
import com.dravivia.ai.self.cashier.params.DeviceBindParam;
import com.dravivia.ai.self.cashier.params.DeviceUnBindParam;
import com.dravivia.ai.self.cashier.params.InvitationOperateParam;
import com.dravivia.ai.self.cashier.store.YgCache;
import com.dravivia.ai.self.cashier.ui.page.AiCashierPage;
import com.dravivia.ai.self.cashier.ui.page.ShopListPage;
import com.dravivia.ai.self.cashier.utils.SafeUtil;
import com.dravivia.common.tray.ProcessPreferencesManager;
import com.dravivia.network.http.Http;
import com.dravivia.network.http.Request;
import com.dravivia.pos.domain.exception.ErrorCode;
import com.dravivia.pos.domain.model.model.account.AccountLoginModel;
import com.dravivia.pos.domain.model.model.account.ShopInfoModel;
import com.dravivia.pos.domain.model.model.cashier.ShopOperateStatusModel;
import com.dravivia.pos.domain.model.param.cashier.HandOverLogOutParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.LoginHistoryManager;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.view.business.common.ShopOperateStatusManager;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.business.common.TokenConfiguration;
import com.dravivia.pos.presentation.view.business.handover.HandOverInfoQuerier;
import com.dravivia.pos.presentation.view.business.handover.HandOverTicketHandler;
import com.dravivia.pos.presentation.view.dialog.cashier.ReserveAmountDialog;
import com.dravivia.pos.presentation.view.fragment.account.AccountInfoCache;
import com.dravivia.pos.presentation.view.fragment.account.AccountLogoutHandler;
import com.dravivia.pos.presentation.view.fragment.account.UserCurrentShopHandler;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPresenter extends BasePresenter {
    /**
     * Built in the constructor. queryHandOverInfo fills it and printTicket reads it at logout, so
     * the ticket only carries data if a query has run first.
     */
    private final HandOverInfoQuerier handOverInfoQuery;
    /**
     * Receives the value 1 once logout finishes. It must be set before any logout path runs,
     * because onAfterLogout calls it with no null check.
     */
    private ValueChangedCallback<Integer> onLogoutCallback;
    /**
     * Set only when the device's bind info belongs to the current user name. queryShopList uses
     * its shop id to pick the matching entry from the full shop list.
     */
    private ShopInfoModel bindedShopInfoModel;

    public AccountPresenter(LifecycleOwner owner, View view) {
        super(owner, view);
        handOverInfoQuery = new HandOverInfoHandler(view.getContext());
    }

    public void setOnLogoutCallback(ValueChangedCallback<Integer> onLogoutCallback) {
        this.onLogoutCallback = onLogoutCallback;
    }

    /**
     * Needs both a non-empty access token and a non-zero shop id. In this class the token is set
     * at login but the shop id only in gotoMain, so a fresh login alone reads as logged in only if
     * WtContext already held a shop id.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(WtContext.getInstance().getAccessToken())
            && WtContext.getInstance().getShopId() != 0;
    }

    public void queryHandOverInfo() {
        handOverInfoQuery.query();
    }

    /**
     * 鉴权访问后台
     */
    public void authAccessWebBackStage(String username, String password) {
        // Checks credentials against the current shop without changing the session. If userInfo is
        // present, it fires event 1112 with true to the inherited callback; otherwise it shows the
        // server message. Both outcomes dismiss the loading view.
        showLoading();

        AccountLoginParam param = new AccountLoginParam();
        param.setUsername(username);
        param.setPassword(password);
        param.setShopId(WtContext.getInstance().getShopId());

        Request request = Request.jsonRequest("login", param);
        Http.get().post(request, new Http.Callback<BaseModel<AccountLoginModel>>() {
            @Override
            public void onSuccess(BaseModel<AccountLoginModel> model) {
                dismissLoading();

                if (model.userInfo != null) {
                    if(callback != null) {
                        callback.onReceiveEvent(1112, true);
                    }
                } else {
                    Prompt.toast(model.msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoading();
                Prompt.toast(msg);
            }
        });
    }

    public void requestLoginCheck(AccountLoginParam param) {
        // This loading view is hidden only by the 3-second timer below, not by the callbacks. It
        // stays up for the full 3 s when the response arrives early, and it can close before a
        // slower response lands.
        showLoading();

        Request request = Request.jsonRequest("login", param);
        Http.get().post(request, new Http.Callback<BaseModel<AccountLoginModel>>() {
            @Override
            public void onSuccess(BaseModel<AccountLoginModel> model) {
                // Only a response carrying userInfo starts the session. A response without it just
                // shows its msg.
                if (model.userInfo != null) {
                    setupLoginSuccess(context(), model.userInfo, model.token);
                } else {
                    Prompt.toast(model.msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Prompt.toast(msg);
            }
        });

        // 不论请求结果如何，固定时间后关闭加载框
        TaskRunner.exeDelayedInMainThread(() -> {
            dismissLoading();
        }, 3_000L);
    }

    /**
     * The typed user name goes into WtContext before the null check, so even a null model records
     * it.
     */
    public void setupLoginSuccess(Context context, AccountLoginModel model, String token) {
        WtContext.getInstance().setUserName(getUserName());
        if(model == null) {
            return;
        }
        WtContext.getInstance().setCashierId(model.getUserId());
        WtContext.getInstance().setCashierName(SafeUtil.toString(model.getUser().getNickName()));
        WtContext.getInstance().setAccountLogoUrl(SafeUtil.toString(model.getUser().getAvatar()));
        // The same token is stored in three places: WtContext, the cross-process preferences under
        // KEY_OVERALL_SITUATION_TOKEN, and the Http client, so later requests send it.
        WtContext.getInstance().setAccessToken(token);
        WtContext.getInstance().setRoleName(SafeUtil.toString(model.getUser().getRoleName()));

        ProcessPreferencesManager.get(context).save("KEY_OVERALL_SITUATION_TOKEN", token);
        Http.get().refreshToken(token);
        TokenConfiguration.setStatus(0);
        // The history entry pairs the server-side username with the name typed into the input
        // field, plus the avatar.
        LoginHistoryManager.getManagerInstance().saveLoginInfo(SafeUtil.toString(model.getUsername()), getUserName(), model.getUser().getAvatar());

        String userName = getUserName();
        String password = getPassword();
        // The model's username is overwritten with the typed name before serialization, so the
        // cached login result carries what the user entered.
        model.setUsername(userName);
        String jsonStr = new Gson().toJson(model);
        YgLog.d("登录信息缓存 ### jsonStr = " + jsonStr);
        AccountInfoCache.getInstance().setUserLoginResult(jsonStr);

        try {
            // Account and password are cached as a small JSON object under the keys account and
            // password. On a JSONException the trace is printed and the account cache is left as
            // it was.
            JSONObject cacheData = new JSONObject();
            cacheData.put("account", userName);
            cacheData.put("password", password);
            AccountInfoCache.getInstance().setAccountInfo(cacheData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Passing null makes queryShopBindDeviceInfo decide the navigation itself instead of
        // handing the result back.
        queryShopBindDeviceInfo(null);
    }

    /**
     * 绑定设备和门店
     */
    public void bindDeviceToShop(DeviceBindParam params, Http.Callback<BaseModel<?>> callback) {
        // A thin POST wrapper. The caller's callback handles both outcomes, and no loading view or
        // toast is shown here.
        Http.get().post(Request.jsonRequest("EsShopMac/bind", params), callback);
    }

    /**
     * 解绑设备
     */
    public void unBindDevice(DeviceUnBindParam params, Http.Callback<BaseModel<?>> callback) {
        Http.get().post(Request.jsonRequest("EsShopMac/unbundled", params), callback);
    }

    /**
     * 门店绑定设备信息
     */
    public void queryShopBindDeviceInfo(Http.Callback<ShopInfoModel> callback) {
        // With a callback, the bound shop is forwarded, possibly null, and no navigation happens.
        // Without one, the result routes the user: no binding opens the shop list, a binding owned
        // by the current user name goes to gotoMain, and a binding owned by anyone else opens the
        // shop list. An error is toasted in both modes.
        Request request = Request.paramRequest("EsShopMac/bindInfo");
        request.addParam("macNo", WtContext.getInstance().getDeviceNo());
        Http.get().get(request, new Http.Callback<BaseModel<ShopInfoModel>>() {
            @Override
            public void onSuccess(BaseModel<ShopInfoModel> model) {
                if (callback != null) {
                    callback.onSuccess(model.data);
                    return;
                }
                if (model.data == null) {
                    jumpToShopList();
                    return;
                }
                // TextUtils.equals counts two nulls as equal, so a missing username on both sides
                // is treated as a match.
                if (TextUtils.equals(model.data.getUsername(), WtContext.getInstance().getUserName())) {
                    bindedShopInfoModel = model.data;
                    gotoMain(bindedShopInfoModel);
                    return;
                }
                jumpToShopList();
            }

            @Override
            public void onError(int code, String msg) {
                Prompt.toast(msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * 查询用户有权限的门店
     */
    public void queryShopList(Http.Callback<List<ShopInfoModel>> callback) {
        // Page 1 with size 9999 fetches the whole list in one request. With a callback, a null
        // list is passed on as an empty list and nothing else happens.
        Request request = Request.paramRequest("EsShop/hqShopListContainHq");
        request.addParam("username", WtContext.getInstance().getUserName());
        request.addParam("page", 1);
        request.addParam("size", 9999);
        Http.get().get(request, new Http.Callback<BaseModel<List<ShopInfoModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ShopInfoModel>> model) {
                List<ShopInfoModel> data = model.data;
                if (callback != null) {
                    callback.onSuccess(data == null ? Collections.emptyList() : data);
                    return;
                }
                // An empty or null list with no callback opens the shop list page.
                if (CollectionUtils.isEmpty(data)) {
                    jumpToShopList();
                    return;
                }
                TaskRunner.async(() -> {
                    // If no bound shop was recorded, the search ends silently and no page is
                    // opened.
                    if (bindedShopInfoModel == null) {
                        return;
                    }
                    // Matches on shop id and enters with the list's entry, not the bound copy. For
                    // example, with bound id 12 and list ids 5 and 12, gotoMain receives the list
                    // item with id 12. With ids 5 and 7, the shop list opens on the main thread.
                    for (ShopInfoModel shopInfo : data) {
                        if (shopInfo.getShopId() == bindedShopInfoModel.getShopId()) {
                            gotoMain(shopInfo);
                            return;
                        }
                    }
                    TaskRunner.exeInMainThread(() -> {
                        jumpToShopList();
                    });
                });
            }

            @Override
            public void onError(int code, String msg) {
                Prompt.toast(msg);
            }
        });
    }

    /**
     * Loads the employee invitation records for the current user name with clientType 1. A null
     * list reaches the callback as an empty list. On error only a toast is shown and the callback
     * is not told.
     */
    public void queryInvitationInfo(Http.Callback<List<ShopInfoModel>> callback) {
        Request request = Request.paramRequest("EsShopEmployee/employeeInfo");
        request.addParam("userName", WtContext.getInstance().getUserName());
        request.addParam("clientType", 1);
        Http.get().get(request, new Http.Callback<BaseModel<List<ShopInfoModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<ShopInfoModel>> model) {
                List<ShopInfoModel> data = model.data;
                if (callback != null) {
                    callback.onSuccess(data == null ? Collections.emptyList() : data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Prompt.toast(msg);
            }
        });
    }

    public void invitationOperate(Http.Callback<BaseModel> callback, long shopId, int status) {
        InvitationOperateParam param = InvitationOperateParam.newAcceptParam(shopId,
                WtContext.getInstance().getCashierId(), status);
        // Builds a full URL through WtUrl.getUrl and repeats userId, shopId and status in the
        // query string, while the same param also goes as the JSON body.
        Request request = Request.jsonRequest(WtUrl.getUrl("EsShopEmployee/updateStatus") + "?" +
                "userId=" + param.userId + "&shopId=" + param.shopId + "&status=" + param.status, param);
        // On error only a toast is shown. The caller's callback hears about success only.
        Http.get().put(request, new Http.Callback<BaseModel<List<ShopInfoModel>>>() {
            @Override
            public void onSuccess(BaseModel model) {
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Prompt.toast(msg);
            }
        });
    }

    /**
     * Stamps the login time and copies the shop's ids, names, logo and chain flag into WtContext,
     * ShopInfoModel's cache and AccountInfoCache. It then queries the operating status before
     * going any further.
     */
    private void gotoMain(ShopInfoModel model) {
        YgCache.get().createLoginTime();
        WtContext.getInstance().setTotalShopId(model.getHqId());
        WtContext.getInstance().setShopId(model.getShopId());
        WtContext.getInstance().setShopName(model.getName());
        WtContext.getInstance().setShopShortName(model.getShortName());
        WtContext.getInstance().setShopLogoUrl(model.getLogoUrl());
        ShopInfoModel.saveToCache(model);
        YgLog.d("saveToCache ---- " + ShopInfoModel.getFromCache());
        WtContext.getInstance().setChain(model.isChain());
        String shopJson = new Gson().toJson(model);
        AccountInfoCache.getInstance().setShopInfo(shopJson);
        new ShopOperateStatusManager().query(new ShopOperateStatusManager.IQueryCallback() {
            @Override
            public void onSuccess(ShopOperateStatusModel model) {
                // Status 2 clears the session and shows the expired-shop dialog, which ends the
                // entry flow here. Any other status, and a failed status query, carry on with
                // updateUserCurrentShop.
                if(model.getOperateStatus() == 2) {
                    WtContext.getInstance().clear();
                    ShopOperateStatusManager.showShopExpiredDialog(context());
                } else {
                    // 常用门店信息更新
                    updateUserCurrentShop();
                }

            }
            @Override
            public void onError() {
                // 常用门店信息更新
                updateUserCurrentShop();
            }
        });
    }

    private void updateUserCurrentShop() {
        UserCurrentShopHandler handler = new UserCurrentShopHandler();
        // Only a successful update goes on to open the handover. On error nothing happens, so the
        // user stays on the current page.
        handler.setCallback(new UserCurrentShopHandler.OnRequestCallback() {
            @Override
            public void success() {
                createHandOverInfo(null);
            }

            @Override
            public void error() {
            }
        });
        handler.update(WtContext.getInstance().getShopId());
    }

    /**
     * 接班交接
     */
    public void createHandOverInfo(Http.Callback<BaseModel<?>> callback) {
        // Sends cashier, shop and device ids as request params. The caller's callback is notified
        // before any navigation.
        Request request = Request.paramRequest("EsHandover/add");
        request.addParam("userId", WtContext.getInstance().getCashierId());
        request.addParam("shopId", WtContext.getInstance().getShopId());
        request.addParam("macNo", WtContext.getInstance().getDeviceNo());
        Http.get().post(request, new Http.Callback<BaseModel<?>>() {
            @Override
            public void onSuccess(BaseModel<?> model) {
                if (callback != null) {
                    callback.onSuccess(model);
                }
                intoMain();
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
                Prompt.toast(msg);
                // The EXIST_HANDOVER_HISOTRY error still lets the user into the main page after
                // the toast. Every other error stops the flow.
                if (code == ErrorCode.EXIST_HANDOVER_HISOTRY.getErrorCode()) {
                    intoMain();
                }
            }
        });
    }

    /**
     * 交班交接
     */
    public void handOverLogOut() {
        // Stamps the sign-out time on the open handover, sending the ids in both the query string
        // and the body. Logout goes ahead whether the PUT succeeds or fails, and the loading view
        // shown here is dismissed in onAfterLogout.
        showLoading();
        HandOverLogOutParam param = new HandOverLogOutParam();
        param.setUserId(WtContext.getInstance().getCashierId());
        param.setShopId(WtContext.getInstance().getShopId());
        param.setMacNo(WtContext.getInstance().getDeviceNo());
        Request request = Request.jsonRequest(WtUrl.getUrl("EsHandover/updateBySignOutTime") + "?" +
                "userId=" + param.getUserId() + "&shopId=" + param.getShopId() + "&macNo=" + param.getMacNo(), param);
        Http.get().put(request, new Http.Callback<BaseModel<?>>() {
            @Override
            public void onSuccess(BaseModel<?> model) {
                logout();
            }

            @Override
            public void onError(int code, String msg) {
                Prompt.toast(msg);
                logout();
            }
        });
    }

    private void intoMain() {
        // Marks the session as inside a shop and starts the ticket configuration query. It then
        // opens the cashier page and finishes the current page, so back navigation does not return
        // to login.
        WtContext.getInstance().setIntoShop(true);
        TicketConfigureHelper.getInstance().queryConfigure();
        openPage(AiCashierPage.class);
        finishPage();
    }

    protected void jumpToShopList() {
        openPage(ShopListPage.class);
    }

    /**
     * onAfterLogout runs on both the success and the error path, so local cleanup always follows
     * the logout request.
     */
    public void logout() {
        AccountLogoutHandler handler = new AccountLogoutHandler();
        handler.setCallback(new AccountLogoutHandler.IRequestCallBack() {
            @Override
            public void onSuccess() {
                onAfterLogout();
            }
            @Override
            public void onError() {
                onAfterLogout();
            }
        });
        handler.logout();
    }

    private void onAfterLogout() {
        dismissLoading();
        // The ticket is printed from the handover info held by the querier before WtContext and
        // the member cache are cleared.
        printTicket();
        // 退出时清除用户信息
        WtContext.getInstance().clear();
        MemberCache.getInstance().signOut();
        // Resets the reserve-amount submit flag so the next session starts with it off.
        ReserveAmountDialog.switchReserveAmountSubmitStatus(false);
        onLogoutCallback.onValueChanged(1);
    }

    private void printTicket() {
        HandOverTicketHandler.print(handOverInfoQuery.getHandOverInfo());
    }

    protected String getUserName() {
        // Reads the username input view of this presenter's page. This and getPassword are only
        // meaningful while that login layout is shown.
        return getText(R.id.edt_input_username).toString();
    }

    protected String getPassword() {
        return getText(R.id.edt_input_password).toString();
    }

    /**
     * Gives the querier fixed handlers: success does nothing, and an error is only logged. A
     * failed query therefore leaves getHandOverInfo with whatever the querier already held.
     */
    private static class HandOverInfoHandler extends HandOverInfoQuerier {
        public HandOverInfoHandler(Context context) {
            super(context);
        }

        @Override
        protected void onSuccess() {
        }

        @Override
        protected void onError(int code, String msg) {
            YgLog.d(msg);
        }
    }
}
