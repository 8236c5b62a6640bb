/*
 * Prepares for joining or unjoining desks by saving the current desk's unordered goods through a
 * new MakeUnOrderService and then leaving the bill. onRelation copies its shared state and order
 * callback into that service. It wraps the clean-all callback so that, once the save ends, the
 * bill is cleared and the table view opens.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import android.content.Context;

import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.fragment.restaurant.RestaurantMainFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.RestaurantTableFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.callback.CleanAllCallback;

import java.util.List;

/**
 * 联台 / 取消联台: 先暂存当前桌台未下单的菜品并离开点餐页, 回到桌台图重新选择桌台
 */
public class RelationTableService extends BaseTableService {

    /**
     * Set through setCancel before onRelation. When true, table statuses are also refreshed after
     * the table view opens.
     */
    private boolean isCancel;
    private ICommonCallback<List<DeskOrderModel>> mMakeDeskOrderSuccessCallback;
    private CleanAllCallback mCleanAllCallback;

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void setMakeDeskOrderSuccessCallback(ICommonCallback<List<DeskOrderModel>> callback) {
        mMakeDeskOrderSuccessCallback = callback;
    }

    public void setCleanAllCallback(CleanAllCallback callback) {
        mCleanAllCallback = callback;
    }

    public void onRelation(Context context) {
        MakeUnOrderService service = new MakeUnOrderService();
        // The new service starts with none of this state, so desks, waiter, goods and orders must
        // all be copied in before makeUnOrder.
        service.setMCurDesks(mCurDesks);
        service.setMCurWaiter(mCurWaiter);
        service.setMCashierCommodityModels(mCashierCommodityModels);
        service.setMTableOrders(mTableOrders);
        service.setMakeDeskOrderSuccessCallback(mMakeDeskOrderSuccessCallback);
        // Runs after a successful save, after a failed save, and when there was nothing to save.
        service.setCleanAllCallback(() -> {
            mCleanAllCallback.onCleanAllCallback();
            RestaurantMainFragment.startTable();
            if (isCancel) {
                RestaurantTableFragment.onRefreshTableStatus();
            }
        });
        service.makeUnOrder(context);
    }
}
