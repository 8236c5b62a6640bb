/*
 * Base for one content block of the renew fee dialog. attach fills the dialog, root view, shop
 * info, context and resources first, and only then calls initViews and initDatas, so both can use
 * findViewById and the resources. onShow and onStop toggle isStop, and the loading calls go to the
 * dialog's progress.
 */
package com.dravivia.pos.presentation.view.dialog.renewfee;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.dravivia.pos.domain.model.model.account.ShopInfoBean;

/**
 * 续费弹窗里的一块内容: 由 {@link RenewFeeDialog} 按续费类型选出并挂到弹窗的视图上,
 * 弹窗显示时 onShow, 关闭时 onStop
 */
public abstract class RenewFeeBaseService {

    protected RenewFeeDialog dialog;
    protected Context mContext;
    protected Resources mRes;
    protected ShopInfoBean shopInfoBean;
    /**
     * True after the dialog stops and false again on show; subclasses can check it before touching
     * views.
     */
    protected boolean isStop;
    private View rootView;

    /** 是否显示在这种续费类型的弹窗里 (1 软件服务续费) */
    protected abstract boolean isShowView(int viewType);

    protected abstract void initViews();

    protected abstract void initDatas();

    void attach(RenewFeeDialog dialog, View rootView, ShopInfoBean shopInfoBean) {
        this.dialog = dialog;
        this.rootView = rootView;
        this.shopInfoBean = shopInfoBean;
        mContext = dialog.getContext();
        mRes = mContext.getResources();
        initViews();
        initDatas();
    }

    /**
     * Looks up views in the root view given to attach, so it can only be used after attach.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected void onShow() {
        isStop = false;
    }

    protected void onStop() {
        isStop = true;
    }

    protected void showLoading() {
        dialog.showProgress();
    }

    protected void hideLoading() {
        dialog.hideProgress();
    }
}
