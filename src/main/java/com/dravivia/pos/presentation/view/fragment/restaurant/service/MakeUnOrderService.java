/*
 * Saves the goods not yet ordered as the desk's pre-order when leaving the desk, then clears the
 * bill. makeUnOrder clears at once when there is no desk or nothing unplaced. Otherwise it passes
 * the shared desks, waiter, goods and existing orders to TableMakeOrderHandler.makeUnOrder and
 * clears after the request ends.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import android.content.Context;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableMakeOrderHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.callback.CleanAllCallback;

import java.util.List;

/**
 * 离开桌台: 未下单的菜品暂存为桌台的预订单(下次进入时还在), 然后清空点餐页
 */
public class MakeUnOrderService extends BaseTableService {

    private ICommonCallback<List<DeskOrderModel>> mMakeDeskOrderSuccessCallback;
    private CleanAllCallback mCleanAllCallback;

    public void setMakeDeskOrderSuccessCallback(ICommonCallback<List<DeskOrderModel>> callback) {
        mMakeDeskOrderSuccessCallback = callback;
    }

    public void setCleanAllCallback(CleanAllCallback callback) {
        mCleanAllCallback = callback;
    }

    public void makeUnOrder(Context context) {
        // Every path calls the clean-all callback, so setCleanAllCallback must come before
        // makeUnOrder.
        if (CollectionUtil.isEmpty(mCurDesks) || CollectionUtil.isEmpty(TableMakeOrderHandler.getUnPlaceOrderCommodity(mCashierCommodityModels))) {
            mCleanAllCallback.onCleanAllCallback();
            return;
        }
        TableMakeOrderHandler handler = new TableMakeOrderHandler() {
            @Override
            public void makeDeskOrderSuccess(List<DeskOrderModel> result) {
                // Saved orders are reported before the bill is cleared, so the caller can store
                // them first.
                mMakeDeskOrderSuccessCallback.callback(result);
                mCleanAllCallback.onCleanAllCallback();
            }

            @Override
            public void makeDeskOrderFail(int code, String msg) {
                // After a failure the bill is still cleared, even though its unplaced goods were
                // not saved.
                ToastCommom.ToastShow(context, msg);
                mCleanAllCallback.onCleanAllCallback();
            }
        };
        handler.setCurDesks(mCurDesks);
        handler.setCurWaiter(mCurWaiter);
        handler.setSource(mCashierCommodityModels);
        handler.setRelationTableMode(RestaurantCommonService.isRelateionMode(mCurDesks));
        handler.makeUnOrder(mTableOrders);
    }
}
