/*
 * Batch-deletes selected dishes from a desk's cart in two groups. Dishes not yet sent (isNewAdd)
 * are removed at once through deleteFromList. Sent dishes are flagged waitDelete and submitted
 * through TableMakeOrderHandler.makeUnOrder. On success the returned desk orders go to
 * setTableOrders, the flagged dishes are removed and onComplete runs; on failure the flags are
 * cleared and those dishes stay. Subclasses supply the list removal, order refresh and completion
 * hooks, and may override the progress hooks, which do nothing by default.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantCommonHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableMakeOrderHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 批量删除
 */

public abstract class RestaurantBatchDelete {

    private static final String TAG = "RestaurantBatchDelete";


    public void batch(Context context, final List<CashierCommodityModel> datas, final List<DeskOrderModel> tableOrders, final List<DeskModel> curDesks, WaiterModel curWaiter) {
        // filterBatchDeletes picks the candidates from datas. An empty result shows a tip, and
        // nothing is changed or sent.
        final List<CashierCommodityModel> sources = RestaurantCommonHelper.filterBatchDeletes(datas);
        if (CollectionUtil.isEmpty(sources)) {
            ToastCommom.ToastShow(context, context.getResources().getString(R.string.cashier_text_table_tips_24));
            return;
        }

        final List<CashierCommodityModel> tempDels = new ArrayList<>();
        final List<CashierCommodityModel> needMakeOrderDels = new ArrayList<>();
        // Splits the candidates. For example, three selected dishes with one new one give one
        // removed right away and two that wait for the request.
        for (CashierCommodityModel model : sources) {
            if (model.isNewAdd()) {
                tempDels.add(model);
            } else {
                model.setWaitDelete(true);
                needMakeOrderDels.add(model);
            }
        }

        // New dishes are removed before the request is sent, and they are not restored if the
        // request later fails.
        for (CashierCommodityModel model : tempDels) {
            deleteFromList(model);
        }

        showProgressView();

        TableMakeOrderHandler mTableMakeOrderHandler = new TableMakeOrderHandler() {
            @Override
            public void makeDeskOrderSuccess(List<DeskOrderModel> deskOrderModels) {
                RestaurantBatchDelete.this.hideProgressView();
                RestaurantBatchDelete.this.setTableOrders(deskOrderModels);
                Logger.t(TAG).d("未下单商品批量删除成功...");
                for (CashierCommodityModel model : needMakeOrderDels) {
                    RestaurantBatchDelete.this.deleteFromList(model);
                }
                RestaurantBatchDelete.this.onComplete();

            }

            @Override
            public void makeDeskOrderFail(int errCode, String errMsg) {
                RestaurantBatchDelete.this.hideProgressView();
                ToastCommom.ToastShow(errMsg);
                // Clearing waitDelete returns the sent dishes to their normal state. onComplete is
                // not called on this path.
                for (CashierCommodityModel model : needMakeOrderDels) {
                    model.setWaitDelete(false);
                }
                Logger.t(TAG).d("未下单商品批量删除失败 ### errMsg = " + errMsg);

            }
        };

        // The handler needs the desks, the waiter and the full commodity list before makeUnOrder
        // is called. The whole datas list is passed, not only the selected dishes.
        mTableMakeOrderHandler.setCurDesks(curDesks);
        mTableMakeOrderHandler.setCurWaiter(curWaiter);
        mTableMakeOrderHandler.setSource(datas);

        mTableMakeOrderHandler.makeUnOrder(tableOrders);

    }

    protected void showProgressView() {
    }

    protected void hideProgressView() {
    }

    protected abstract void setTableOrders(List<DeskOrderModel> deskOrderModels);

    protected abstract void deleteFromList(CashierCommodityModel model);

    protected abstract void onComplete();

}
