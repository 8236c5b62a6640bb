/*
 * Cancels a desk's whole order in two chained requests. removeOrder first records the remove-order
 * type and current goods in DeskHandleTypeService, then deletes the desk's orders on the server
 * through CashierDeskPreseterImpl. On success it calls the business callback and sets the desk
 * free through TableStatusHandler. Once that succeeds, it clears the bill, opens the table view
 * and refreshes table statuses. The loading dialog covers both requests, and both callbacks must
 * be set before removeOrder.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import android.content.Context;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.enums.cashier.TableStatus;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.param.cashier.DeleteDeskOrderParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.business.common.LoadingController;
import com.dravivia.pos.presentation.view.fragment.restaurant.RestaurantMainFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.RestaurantTableFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableStatusHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.service.callback.CleanAllCallback;

/**
 * 撤单: 打印撤单小票, 删除桌台全部预订单, 桌台改为空闲, 清空点餐页并回到桌台图
 */
public class OrderRemoveService extends BaseTableService {

    private CleanAllCallback mCleanAllCallback;
    private ICommonCallback<String> mBusinessCallback;

    public void setCleanAllCallback(CleanAllCallback callback) {
        mCleanAllCallback = callback;
    }

    public void setBusinessCallback(ICommonCallback<String> callback) {
        mBusinessCallback = callback;
    }

    public void removeOrder(final Context context, final DeskModel desk) {
        final LoadingController loading = LoadingController.create(context);
        loading.showLoading();
        // The type and goods are recorded before anything is cleared, so a ticket built later by
        // MakeOrderPrintService can still list the removed goods.
        DeskHandleTypeService.setupRemoveOrderDeskHandleType(desk, mCashierCommodityModels);
        DeleteDeskOrderParam param = new DeleteDeskOrderParam();
        param.setShopId(WtContext.getInstance().getShopId());
        // Deletion is keyed by the shop id from WtContext and the desk id.
        param.setTabelId(desk.getId());
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(),
                new CashierDeskPreseter.DeleteDeskOrderView() {
                    @Override
                    public void deleteDeskOrderSuccess(BaseModel data) {
                        // The business callback runs before the status request, so it fires even
                        // if freeing the desk then fails.
                        mBusinessCallback.callback(null);
                        // The desk is set to STATUS_FREE with a diner count of 0.
                        new TableStatusHandler() {
                            @Override
                            public void updateDeskStatusSuccess(BaseModel response) {
                                loading.hideLoading();
                                mCleanAllCallback.onCleanAllCallback();
                                RestaurantMainFragment.startTable();
                                RestaurantTableFragment.onRefreshTableStatus();
                            }

                            @Override
                            public void updateDeskStatusFail(int code, String msg) {
                                loading.hideLoading();
                                ToastCommom.ToastShow(context, msg);
                            }
                        }.requestChangeTableStatus(desk.getId(), TableStatus.STATUS_FREE, 0);
                    }

                    @Override
                    public void deleteDeskOrderFail(int code, String msg) {
                        // If deletion fails, the desk status and the bill are left as they were.
                        loading.hideLoading();
                        ToastCommom.ToastShow(context, msg);
                    }
                }).deleteDeskOrder(param);
    }
}
