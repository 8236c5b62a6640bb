/*
 * Hosts the renew fee content blocks that apply to one renew type. initDatas attaches each
 * matching block to the window's decor view. onStart and onStop pass show and stop on to every
 * attached block, and onRenewFeeSuccess hands the result to the common callback before closing.
 */
package com.dravivia.pos.presentation.view.dialog.renewfee;

import android.app.Activity;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.account.RenewFeeResultBean;
import com.dravivia.pos.domain.model.model.account.ShopInfoBean;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 续费弹窗: 显示该续费类型的内容块; 续费成功后把结果交给回调并关闭.
 * 店铺已到期时不可取消
 */
public class RenewFeeDialog extends BaseDialog<BaseEvent> {

    private final ShopInfoBean shopInfoBean;
    private final int viewType;
    private final List<RenewFeeBaseService> services = new ArrayList<>();

    /**
     * cancel goes to BaseDialog; ShopExpireService passes false once the shop has expired.
     */
    public RenewFeeDialog(Activity activity, ShopInfoBean shopInfoBean, int viewType, boolean cancel) {
        super(activity, cancel);
        this.shopInfoBean = shopInfoBean;
        this.viewType = viewType;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_renew_fee;
    }

    @Override
    protected void initDatas() {
        // Candidate blocks are created here, and only those whose isShowView accepts the view type
        // are attached and kept, so the list may stay empty.
        for (RenewFeeBaseService service : new RenewFeeBaseService[]{new RenewFeeWithSoftService()}) {
            if (service.isShowView(viewType)) {
                // The decor view lets a block find any view in the dialog window.
                service.attach(this, getWindow().getDecorView(), shopInfoBean);
                services.add(service);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (RenewFeeBaseService service : services) {
            service.onShow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (RenewFeeBaseService service : services) {
            service.onStop();
        }
    }

    public void onRenewFeeSuccess(RenewFeeResultBean result) {
        if (commonCallback != null) {
            commonCallback.callback(result);
        }
        // The dialog closes here after the callback, which is how a non-cancelable dialog for an
        // expired shop ends.
        super.dismiss();
    }
}
