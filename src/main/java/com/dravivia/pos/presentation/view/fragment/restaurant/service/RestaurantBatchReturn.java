/*
 * Batch-returns ordered dishes. filterBatchReturns picks the candidates, and each one is marked
 * waitReturn with update type 3 and the given reason. The same marks are copied onto its related
 * items, found by filterRelations. The full list is then submitted through
 * TableMakeOrderHandler.makeUnOrder. On success the new desk orders go to setTableOrders and
 * adapterNotify refreshes the view. On failure every mark on the dishes and their stored chargings
 * is undone. Subclasses provide setTableOrders and adapterNotify and may override the progress
 * hooks.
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

import java.util.List;

/**
 * Description: 批量退菜
 */

public abstract class RestaurantBatchReturn {

    private static final String TAG = "RestaurantBatchDelete";


    public void batch(Context context, final List<CashierCommodityModel> datas, final List<DeskOrderModel> tableOrders, final List<DeskModel> curDesks, WaiterModel curWaiter, String reason) {

        final List<CashierCommodityModel> sources = RestaurantCommonHelper.filterBatchReturns(datas);
        // An empty selection shows a tip, and nothing is marked or sent.
        if (CollectionUtil.isEmpty(sources)) {
            ToastCommom.ToastShow(context, context.getResources().getString(R.string.cashier_text_table_tips_25));
            return;
        }

        // The related items are stored on each dish with setChargings so that the failure path can
        // reach them again without calling filterRelations. A dish with no related items keeps
        // whatever chargings it already had.
        for (CashierCommodityModel model : sources) {
            model.setWaitReturn(true);
            model.setUpdateType(3);
            model.setReason(reason);
            List<CashierCommodityModel> chargings = RestaurantCommonHelper.filterRelations(model, datas);
            if (CollectionUtil.isEmpty(chargings)) {
                continue;
            }
            for (CashierCommodityModel charging : chargings) {
                charging.setWaitReturn(true);
                charging.setUpdateType(3);
                charging.setReason(reason);
            }
            model.setChargings(chargings);
        }

        showProgressView();

        TableMakeOrderHandler mTableMakeOrderHandler = new TableMakeOrderHandler() {
            @Override
            public void makeDeskOrderSuccess(List<DeskOrderModel> deskOrderModels) {
                RestaurantBatchReturn.this.hideProgressView();
                RestaurantBatchReturn.this.setTableOrders(deskOrderModels);
                Logger.t(TAG).d("已下单商品批量退菜成功...");
                RestaurantBatchReturn.this.adapterNotify();

            }

            @Override
            public void makeDeskOrderFail(int errCode, String errMsg) {
                RestaurantBatchReturn.this.hideProgressView();
                ToastCommom.ToastShow(errMsg);
                // The rollback sets update type back to 1 and the reason to null on every dish. A
                // dish that had another update type before marking ends up with 1.
                for (CashierCommodityModel model : sources) {
                    model.setWaitReturn(false);
                    model.setUpdateType(1);
                    model.setReason(null);
                    List<CashierCommodityModel> chargings = model.getChargings();
                    if (CollectionUtil.isEmpty(chargings)) {
                        continue;
                    }
                    for (CashierCommodityModel charging : chargings) {
                        charging.setWaitReturn(false);
                        charging.setUpdateType(1);
                        charging.setReason(null);
                    }
                }
                Logger.t(TAG).d("已下单商品批量退菜失败 ### errMsg = " + errMsg);
            }
        };

        mTableMakeOrderHandler.setCurDesks(curDesks);
        mTableMakeOrderHandler.setCurWaiter(curWaiter);
        // The whole datas list is passed, so the marked dishes travel together with the desk's
        // other goods.
        mTableMakeOrderHandler.setSource(datas);

        mTableMakeOrderHandler.makeUnOrder(tableOrders);

    }


    protected abstract void setTableOrders(List<DeskOrderModel> deskOrderModels);

    protected void showProgressView() {
    }

    protected void hideProgressView() {
    }

    protected abstract void adapterNotify();

}
