/*
 * Places an order for the current desks and then moves the first desk to its post-order status.
 * makeTableOrder configures a TableMakeOrderHandler with the shared desks, waiter, goods and
 * relation mode, records the handle type through DeskHandleTypeService, and sends the order. On
 * success it stores and reports the returned orders, then asks TableStatusHandler for the status
 * change. Once that succeeds, it updates the local desks, calls the business and clean-all
 * callbacks, reloads the desks' orders and refreshes the table view. All three callbacks are
 * invoked directly on the success path, so they must be set before makeTableOrder.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import android.content.Context;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.enums.cashier.TableStatus;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.param.cashier.UpdateDeskStatusParam;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.business.common.LoadingController;
import com.dravivia.pos.presentation.view.fragment.restaurant.RestaurantCommodityBillFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.RestaurantTableFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableMakeOrderHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableStatusHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.callback.CleanAllCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单: 保存未下单的菜品为预订单, 桌台改为已下单, 打印下单/加菜小票, 重新加载桌台清单
 */
public class MakeTableOrderService extends BaseTableService {

    /**
     * Receives the saved desk orders as soon as the order request succeeds, before the status
     * update.
     */
    private ICommonCallback<List<DeskOrderModel>> mUpdateTableOrdersCallback;
    private CleanAllCallback mCleanAllCallback;
    private ICommonCallback<String> mBusinessCallback;

    public void setUpdateTableOrdersCallback(ICommonCallback<List<DeskOrderModel>> callback) {
        mUpdateTableOrdersCallback = callback;
    }

    public void setCleanAllCallback(CleanAllCallback callback) {
        mCleanAllCallback = callback;
    }

    public void setBusinessCallback(ICommonCallback<String> callback) {
        mBusinessCallback = callback;
    }

    public void makeTableOrder(Context context) {
        // Stops with a toast when there is no desk or no newly added goods, so no request or
        // loading dialog is started.
        if (CollectionUtil.isEmpty(mCurDesks) || !TableMakeOrderHandler.hasNewAddCommodity(mCashierCommodityModels)) {
            ToastCommom.ToastShow(context, "没有需要下单的商品");
            return;
        }
        final LoadingController loading = LoadingController.create(context);
        loading.showLoading();
        // The copy fixes the desks for the async callbacks, even if mCurDesks is replaced before
        // they run.
        final List<DeskModel> desks = new ArrayList<>(mCurDesks);
        TableMakeOrderHandler handler = new TableMakeOrderHandler() {
            @Override
            public void makeDeskOrderSuccess(List<DeskOrderModel> result) {
                // Replacing mTableOrders with the server result lets later printing and leaving
                // work on the new orders.
                mTableOrders = result;
                mUpdateTableOrdersCallback.callback(result);
                DeskModel desk = desks.get(0);
                // Only the first desk's status is considered. A null status leaves params empty,
                // yet the request below is still sent and its success path still runs.
                final TableStatus status = TableStatusHandler.getStatusAfterMakeOrder(desk);
                final List<UpdateDeskStatusParam> params = new ArrayList<>();
                if (status != null) {
                    UpdateDeskStatusParam param = new UpdateDeskStatusParam();
                    param.setId(desk.getId());
                    param.setStatus(status.getStatus());
                    param.setDinersNum(desk.getDinersNum());
                    params.add(param);
                }
                new TableStatusHandler() {
                    @Override
                    public void updateDeskStatusSuccess(BaseModel response) {
                        // The loading dialog stays up through both requests and is hidden only
                        // once the status update ends, whichever way it ends.
                        loading.hideLoading();
                        if (status != null) {
                            RestaurantCommonService.setupDeskStausAfterUpdate(desks, params, status);
                        }
                        // Callers are notified first, then the bill is cleared, then the desks'
                        // orders are reloaded and the table view is refreshed.
                        mBusinessCallback.callback(null);
                        mCleanAllCallback.onCleanAllCallback();
                        RestaurantCommodityBillFragment.getTableOrder(desks);
                        RestaurantTableFragment.onRefreshTableStatus();
                    }

                    @Override
                    public void updateDeskStatusFail(int code, String msg) {
                        loading.hideLoading();
                        ToastCommom.ToastShow(context, msg);
                    }
                }.requestChangeTableStatus(params);
            }

            @Override
            public void makeDeskOrderFail(int code, String msg) {
                // When the order fails, the desk status is left unchanged and the bill is not
                // cleared.
                loading.hideLoading();
                ToastCommom.ToastShow(context, msg);
            }
        };
        handler.setCurDesks(mCurDesks);
        handler.setCurWaiter(mCurWaiter);
        handler.setSource(mCashierCommodityModels);
        handler.setRelationTableMode(RestaurantCommonService.isRelateionMode(mCurDesks));
        // The handle type is recorded from mTableOrders as they were before this order, and
        // MakeOrderPrintService later reads it back.
        DeskHandleTypeService.setupMakeOrderDeskHandleType(mCurDesks, mTableOrders, handler);
        handler.makeOrder();
    }
}
