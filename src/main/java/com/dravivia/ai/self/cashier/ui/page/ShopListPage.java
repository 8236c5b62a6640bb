/*
 * Lists the shops the signed-in account owns and its pending shop invitations, and binds this
 * device to the shop the user picks before entering the shop. onCreate starts three requests: the
 * shop list, the invitation list and the shop this device is already bound to. The shop list and
 * the bound-shop query both feed checkNum and checkShopBind, which enters the bound shop directly
 * when it appears in the list. Picking a shop runs an operate-status check, a confirm dialog, an
 * optional unbind, a current-shop update and a bind call, then gotoMain stores the shop and
 * creates a hand-over record. Accepting or refusing an invitation reloads both lists.
 */
package com.dravivia.ai.self.cashier.ui.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.xuexiang.xui.utils.CollectionUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.base.BasePage;
import com.dravivia.ai.self.cashier.common.DeviceTool;
import com.dravivia.ai.self.cashier.common.Dimen;
import com.dravivia.ai.self.cashier.common.Prompt;
import com.dravivia.ai.self.cashier.common.TaskRunner;
import com.dravivia.ai.self.cashier.common.YgLog;
import com.dravivia.ai.self.cashier.model.BaseModel;
import com.dravivia.ai.self.cashier.params.DeviceBindParam;
import com.dravivia.ai.self.cashier.params.DeviceUnBindParam;
import com.dravivia.ai.self.cashier.presenter.AccountPresenter;
import com.dravivia.ai.self.cashier.store.YgCache;
import com.dravivia.ai.self.cashier.ui.adapter.AccountInvitationListAdapter;
import com.dravivia.ai.self.cashier.ui.adapter.AccountShopListAdapter;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.network.http.Http;
import com.dravivia.pos.domain.exception.ErrorCode;
import com.dravivia.pos.domain.model.model.account.ShopInfoModel;
import com.dravivia.pos.domain.model.model.cashier.ShopOperateStatusModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.adapter.OnItemActionClick;
import com.dravivia.pos.presentation.view.business.common.ShopOperateStatusManager;
import com.dravivia.pos.presentation.view.component.GridSpaceItemDecoration;
import com.dravivia.pos.presentation.view.component.WrapHeightGridLayoutManager;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.WtCommonConfirmV4Dialog;
import com.dravivia.pos.presentation.view.fragment.account.AccountInfoCache;
import com.dravivia.pos.presentation.view.fragment.account.UserCurrentShopHandler;

import java.util.ArrayList;
import java.util.List;

public class ShopListPage extends BasePage {

    private AccountPresenter accountPresenter;
    private RecyclerView ownShopListRecycler;
    private AccountShopListAdapter accountShopListAdapter;

    private boolean isAcceptAction = false;
    /**
     * Set by checkShopBind when the device is bound to a shop that is missing from the list;
     * doOnNext then unbinds that shop before binding the chosen one.
     */
    private boolean needToUnbind = false;

    private View tvCreateNewShop;
    /**
     * True after the hand-over record request fails; while it is set, a shop click only retries
     * that request.
     */
    private boolean createRecordFail = false;
    /**
     * Counts finished startup checks: each checkShopBind call and each failed bind query adds one,
     * and shop clicks are accepted once it reaches 2. An empty shop list adds nothing.
     */
    private int checkNum = 0;
    /**
     * Shop this device is bound to, as returned by queryShopBindDeviceInfo; null until that
     * answers, or when the not-bound error comes back.
     */
    private ShopInfoModel hadBindShop;
    /**
     * Shop handed to gotoMain after a successful bind; it is set before each bind request because
     * bindDeviceToShop reads it in its callback.
     */
    public ShopInfoModel bindShopInfo;

    AccountInvitationListAdapter invitationAdapter;
    //待受邀列表
    private View layoutInvitation;
    //我的店铺列表
    private View layoutShopList;

    @Override
    protected int layoutResID() {
        return R.layout.page_shop_list;
    }

    /**
     * Views and the presenter must exist before the three requests start, because their callbacks
     * write to the adapters and layouts; the answers can come back in any order, which is why
     * checkNum tracks them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        initPresenter();

        requestShopListInfo();

        requestInvitationInfo();
        requestQueryBindDeviceShop();

    }

    private void initPresenter() {
        accountPresenter = new AccountPresenter(this, contentView());
    }

    private void initViews() {
        // Kept as a field so checkCanOpenShop can hide it once the shop list is known.
        tvCreateNewShop = findViewById(R.id.tv_create_new_shop);
        tvCreateNewShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        initBackView();
        layoutInvitation = findViewById(R.id.layout_account_shop_list_invite);
        layoutShopList = findViewById(R.id.layout_account_shop_list);
        initInvitationList();

        initShopListRecycler();
    }

    private void initBackView() {
        findViewById(R.id.layout_back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets up a four-column invitation grid with spacing from the dp_24 resource; its list starts
     * empty and requestInvitationInfo refills it. The refuse and accept buttons of each item
     * report back through onItemActionClick, with the item passed as the action object.
     */
    private void initInvitationList() {
        RecyclerView invitationList = (RecyclerView) findViewById(com.dravivia.pos.R.id.rv_list_invitation);
        invitationList.setLayoutManager(new WrapHeightGridLayoutManager(this, 4));

        invitationList.addItemDecoration(new GridSpaceItemDecoration((int) getResources().getDimension(R.dimen.dp_24)));
        List<ShopInfoModel> invitationData = new ArrayList<>();
        invitationAdapter = new AccountInvitationListAdapter(invitationData);
        invitationList.setAdapter(invitationAdapter);

        invitationAdapter.setOnItemActionClick(new OnItemActionClick() {
            @Override
            public void onItemActionClick(View view, Object action) {
                int viewId = view.getId();
                ShopInfoModel item = (ShopInfoModel) action;
                if (viewId == com.dravivia.pos.R.id.tv_refuse_action) {//拒绝
                    ShopListPage.this.isAcceptAction = false;
                    // Refusing goes through a confirm dialog, and the refuse request is sent from
                    // the dialog's result callback.
                    new WtCommonConfirmV4Dialog.Builder()
                            .setTitle(ShopListPage.this.getString(com.dravivia.pos.R.string.confirm_refuse_invitation))
                            .setMessage(ShopListPage.this.getString(com.dravivia.pos.R.string.tip_confirm_refuse_invitation))
                            .setNagetive(ShopListPage.this.getString(com.dravivia.pos.R.string.cashier_text_table_tips_cancel))
                            .setPositive(ShopListPage.this.getString(com.dravivia.pos.R.string.cashier_text_table_tips_confrim))
                            .setCallback(new BaseDialog.OnResultCallback2() {
                                @Override
                                public void onResult(Object data) {
                                    ShopListPage.this.requestInvitationRefuse(item.getShopId(), item.getHqId());
                                }
                            })
                            .build(ShopListPage.this)
                            .show();
                } else if (viewId == com.dravivia.pos.R.id.tv_accept_action) {//同意
                    // Accepting sends the request at once, with no dialog.
                    requestInvitationAccept(null, item.getShopId(), item.getHqId());
                    ShopListPage.this.isAcceptAction = true;
                }
            }
        });
    }

    //拒绝邀请
    private void requestInvitationRefuse(long shopId, long hqId) {
        // Sends operation code 3 for the shop; on success both the invitation list and the shop
        // list are reloaded so the page matches the server.
        accountPresenter.invitationOperate(new Http.Callback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                ToastCommom.ToastShow(ShopListPage.this, getString(com.dravivia.pos.R.string.tip_success_refuse_invitation));
                requestInvitationInfo();
                //刷新正式店铺列表
                requestShopListInfo();
            }
        }, shopId, 3);
    }

    //同意受邀
    private void requestInvitationAccept(String content, long shopId, long hqId) {
        // Same request with operation code 1; the shop list reload lets the accepted shop show up,
        // and that reload runs checkShopBind again.
        accountPresenter.invitationOperate(new Http.Callback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                ToastCommom.ToastShow(ShopListPage.this, getString(com.dravivia.pos.R.string.tip_success_accept_invitation));
                //刷新邀请列表
                requestInvitationInfo();
                //刷新正式店铺列表
                requestShopListInfo();
            }
        }, shopId, 1);
    }


    /**
     * Shop grid with four columns and 24dp spacing converted through Dimen.dpToPx; the list starts
     * empty and requestShopListInfo replaces its contents.
     */
    private void initShopListRecycler() {
        ownShopListRecycler = (RecyclerView) findViewById(R.id.rv_list_own);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setAutoMeasureEnabled(true);


        ownShopListRecycler.setLayoutManager(layoutManager);
        ownShopListRecycler.addItemDecoration(new com.dravivia.ai.self.cashier.widget.decoration.GridSpaceItemDecoration(Dimen.dpToPx(24)));
        List<ShopInfoModel> ownData = new ArrayList<>();
        accountShopListAdapter = new AccountShopListAdapter(ownData);
        ownShopListRecycler.setAdapter(accountShopListAdapter);

        accountShopListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ShopInfoModel itemData = accountShopListAdapter.getData().get(position);
                // 设备绑定信息与店铺列表均未返回前不处理点击
                if (checkNum < 2) {
                    Prompt.toast(getString(R.string.txt_toast_please_wait));
                    return;
                }

                /**
                 * 创建交班记录失败则只请求创建交班
                 * */
                if (createRecordFail) {
                    // Returns without binding. The flag is only set after gotoMain has run, so the
                    // device is already bound at this point.
                    requestCreateHandOverRecord();
                    return;
                }
                // Checks the shop's operate status first. Status 2 shows the expired dialog and
                // stops; any other status, or a failed query, continues to doOnNext, so a failing
                // status service does not block binding.
                new ShopOperateStatusManager()
                        .query(itemData.getShopId(), new ShopOperateStatusManager.IQueryCallback() {
                            @Override
                            public void onSuccess(ShopOperateStatusModel model) {
                                if (model.getOperateStatus() == 2) {
                                    ShopOperateStatusManager.showShopExpiredDialog(null);
                                } else {
                                    doOnNext(itemData);
                                }
                            }

                            @Override
                            public void onError() {
                                doOnNext(itemData);
                            }
                        });
            }
        });
    }

    /**
     * 查询该设备的绑定店铺信息
     */
    private void requestQueryBindDeviceShop() {
        accountPresenter.queryShopBindDeviceInfo(new Http.Callback<ShopInfoModel>() {
            @Override
            public void onSuccess(ShopInfoModel response) {
                // checkShopBind adds to checkNum and tries to match this shop against the list if
                // the list has already arrived.
                hadBindShop = response;
                checkShopBind();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // A failure still counts toward checkNum so clicks are not blocked for good. Only
                // the not-bound error code clears hadBindShop; other errors leave it as it was.
                checkNum++;
                if (errorCode == ErrorCode.BIND_DEVICE_NOT.getErrorCode()) {
                    hadBindShop = null;
                }
            }
        });
    }

    /**
     * 查询店铺列表
     */
    private void requestShopListInfo() {
        YgLog.d("requestShopListInfo 刷新店铺数据");
        accountPresenter.queryShopList(new Http.Callback<List<ShopInfoModel>>() {
            @Override
            public void onSuccess(List<ShopInfoModel> response) {
                //删掉总店
                removeMasterShop(response);
                // After the headquarters entry is removed, a non-empty list replaces the adapter
                // data, may hide the create button and reruns checkShopBind. An empty list hides
                // the section with INVISIBLE and skips checkShopBind, so checkNum does not
                // advance.
                if (response != null && response.size() > 0) {
                    if (layoutShopList.getVisibility() != View.VISIBLE) {
                        layoutShopList.setVisibility(View.VISIBLE);
                    }
                    accountShopListAdapter.getData().clear();
                    accountShopListAdapter.getData().addAll(response);
                    accountShopListAdapter.notifyDataSetChanged();
                    checkCanOpenShop(response);
                    checkShopBind();
                } else {
                    layoutShopList.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onError(int errorCode, String errorInfo) {
            }
        });
    }

    private void requestInvitationInfo() {
        YgLog.d("requestShopListInfo 刷新店铺数据");
        accountPresenter.queryInvitationInfo(new Http.Callback<List<ShopInfoModel>>() {
            @Override
            public void onSuccess(List<ShopInfoModel> response) {
                // Same pattern as the shop list, except that an empty result uses GONE so the
                // invitation section takes no space.
                if (response != null && response.size() > 0) {
                    if (layoutInvitation.getVisibility() != View.VISIBLE) {
                        layoutInvitation.setVisibility(View.VISIBLE);
                    }
                    invitationAdapter.getData().clear();
                    invitationAdapter.getData().addAll(response);
                    invitationAdapter.notifyDataSetChanged();
                } else {
                    layoutInvitation.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
            }
        });
    }

    /**
     * 点击店铺后的业务逻辑
     *
     * @param itemData
     */
    private void doOnNext(final ShopInfoModel itemData) {
        // The confirm dialog cannot be closed by touching outside it; the whole unbind and bind
        // chain starts only from its confirm button.
        DialogLoader.getInstance().showConfirmDialog(
                this,
                getString(R.string.txt_tv_bind_devices_dialog),
                getString(R.string.cashier_text_table_tips_confrim),
                (dialog, which) -> {
                    dialog.dismiss();
                    showLoading();

                    // Unbinds only when checkShopBind found the bound shop missing from the list.
                    // The chosen shop is bound after the unbind succeeds; an unbind failure stops
                    // here and shows a toast naming the old shop.
                    if (needToUnbind && hadBindShop != null) { // 解绑
                        String deviceNo = WtContext.getInstance().getDeviceNo();
                        DeviceUnBindParam param = new DeviceUnBindParam(String.valueOf(hadBindShop.getShopId()), deviceNo, 2);
                        accountPresenter.unBindDevice(param, new Http.Callback<BaseModel<?>>() {
                            @Override
                            public void onSuccess(BaseModel<?> response) {
                                // 绑定
                                bindShopInfo = itemData;
                                requestBindDeviceToShop(itemData.getShopId());
                            }

                            @Override
                            public void onError(int errorCode, String errorInfo) {
                                dismissLoading();
                                // 解绑失败提示
                                Prompt.toast(getString(R.string.tip_need_to_unbind_02, hadBindShop.getName()));
                            }
                        });
                    } else { // 直接绑定
                        bindShopInfo = itemData;
                        requestBindDeviceToShop(itemData.getShopId());
                    }
                    // Scheduled right after confirm, so the loading indicator closes 3000 ms later
                    // whatever state the requests are in; the bind error paths do not close it
                    // themselves.
                    TaskRunner.exeDelayedInMainThread(() -> dismissLoading(), 3000);
                },
                getString(R.string.cashier_text_table_tips_cancel)).setCanceledOnTouchOutside(false);
    }

    /**
     * Last step after gotoMain. Success clears the retry flag and sets RESULT_OK without finishing
     * the page; failure sets createRecordFail so the next shop click only retries this request.
     */
    private void requestCreateHandOverRecord() {
        accountPresenter.createHandOverInfo(new Http.Callback<BaseModel<?>>() {
            @Override
            public void onSuccess(BaseModel<?> response) {
                createRecordFail = false;
                setResult(Activity.RESULT_OK);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                createRecordFail = true;
            }
        });
    }

    /**
     * Updates the account's current shop first and binds the device only after that succeeds; on
     * failure nothing more happens apart from the loading timeout.
     */
    private void requestBindDeviceToShop(long shopId) {
        UserCurrentShopHandler shopHandler = new UserCurrentShopHandler();
        shopHandler.setCallback(new UserCurrentShopHandler.OnRequestCallback() {
            @Override
            public void success() {
                bindDeviceToShop(shopId);
            }

            @Override
            public void error() {

            }
        });
        shopHandler.update(shopId);
    }

    private void bindDeviceToShop(long shopId) {
        String deviceNo = WtContext.getInstance().getDeviceNo();
        // The shop id is sent as a string together with this device's number; the machine type
        // comes from DeviceTool and the system type is 0.
        DeviceBindParam deviceBindParam = new DeviceBindParam(String.valueOf(shopId), deviceNo, 1);
        deviceBindParam.setMacType(DeviceTool.getDeviceType());
        deviceBindParam.setSystemType(0);
        accountPresenter.bindDeviceToShop(deviceBindParam, new Http.Callback<BaseModel<?>>() {
            @Override
            public void onSuccess(BaseModel<?> response) {
                // A response that arrives but is not ok shows the server message and does not
                // enter the shop; gotoMain uses bindShopInfo, which doOnNext set before the bind.
                if (response.isOk()) {
                    gotoMain(bindShopInfo);
                } else Prompt.toast(response.msg);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                Prompt.toast(errorInfo);
            }
        });
    }

    /**
     * Reached from a successful bind, or straight from checkShopBind when the device is already
     * bound to a listed shop. It records the login time, copies the shop's headquarters id, id,
     * names and logo into WtContext, and saves the model to the cache and as Gson JSON in
     * AccountInfoCache. It then updates the current shop again and creates the hand-over record
     * once that succeeds.
     */
    private void gotoMain(ShopInfoModel shopInfoModel) {
        YgCache.get().createLoginTime();

        WtContext.getInstance().setTotalShopId(shopInfoModel.getHqId());
        WtContext.getInstance().setShopId(shopInfoModel.getShopId());
        WtContext.getInstance().setShopName(shopInfoModel.getName());
        WtContext.getInstance().setShopShortName(shopInfoModel.getShortName());
        WtContext.getInstance().setShopLogoUrl(shopInfoModel.getLogoUrl());
        ShopInfoModel.saveToCache(shopInfoModel);

        YgLog.d("saveToCache ---- " + ShopInfoModel.getFromCache());
        //是否为连锁店铺
        WtContext.getInstance().setChain(shopInfoModel.isChain());
        //当前登录人在这个店铺里的角色名称
        WtContext.getInstance().setRoleName(shopInfoModel.getRoleName());
        String curSelShopStr = new Gson().toJson(shopInfoModel);
        AccountInfoCache.getInstance().setShopInfo(curSelShopStr);
        UserCurrentShopHandler shopHandler = new UserCurrentShopHandler();
        shopHandler.setCallback(new UserCurrentShopHandler.OnRequestCallback() {
            @Override
            public void success() {
                requestCreateHandOverRecord();
            }

            @Override
            public void error() {

            }
        });
        // Uses the shop id just written to WtContext, so it is the same shop as shopInfoModel.
        shopHandler.update(WtContext.getInstance().getShopId());
    }

    /**
     * 检测店铺是否为绑定的店铺
     */
    public void checkShopBind() {
        // Counted on every call, even while the list or the bound shop is still unknown, so
        // whichever callback arrives second does the actual match. Example: the bind query answers
        // first with shop 7 and the list is still empty, so checkNum becomes 1 and nothing else
        // happens. The list then arrives containing shop 7, checkNum becomes 2 and gotoMain runs
        // for that item.
        checkNum++;
        List<ShopInfoModel> ownData = accountShopListAdapter.getData();
        // Acts only when both the bound shop and a non-empty list are known. The first entry with
        // a matching shop id is entered directly; if none matches, needToUnbind is set, and
        // nothing on this page resets it.
        if (hadBindShop != null && ownData.size() != 0) {
            //查找设备绑定过的店铺
            for (final ShopInfoModel item : ownData) {
                if (item.getShopId() == hadBindShop.getShopId()) {
                    bindShopInfo = item;
                    //登录此账号
                    gotoMain(item);
                    return;
                }
            }
            //绑定过的店铺不在列表中，需先解绑
            needToUnbind = true;
        }
    }

    /**
     * Hides the create-shop button as soon as one shop reports isBaseManage; nothing on this page
     * shows it again.
     */
    private void checkCanOpenShop(List<ShopInfoModel> response) {
        if (CollectionUtils.isEmpty(response)) {
            return;
        }
        for (ShopInfoModel item : response) {
            //开通过门店，不再展示开通门店按钮
            if (item.isBaseManage()) {
                tvCreateNewShop.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Removes the first entry flagged as headquarters from the list in place, so neither the
     * caller's list nor the adapter shows it; if several entries carry the flag, only the first is
     * removed.
     */
    private void removeMasterShop(List<ShopInfoModel> response) {
        if (CollectionUtils.isEmpty(response)) {
            return;
        }
        ShopInfoModel hqShop = null;
        for (ShopInfoModel item : response) {
            if (item.isHq()) {
                hqShop = item;
                break;
            }
        }
        if (hqShop != null) {
            response.remove(hqShop);
        }
    }
}
