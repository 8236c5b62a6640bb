/*
 * Applies an edited dish back into the table's commodity list: the old line and its chargings are
 * replaced by the edited model and its new chargings, which keep the old local id, table and order
 * status. If the dish was placed and an order holding it is found, that pre-order is rewritten on
 * the server and the modify ticket is set up and printed; either way the list is regrouped and
 * redrawn at the end. It relies on the BaseTableService fields and the callback being set
 * beforehand.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import android.content.Context;
import android.text.TextUtils;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.param.cashier.MakeDeskOrderParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.common.UIDGenerator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 桌台清单中一道菜编辑完成后: 替换原菜品和它的加料; 已下单的菜同时更新所在的预订单并打印改菜小票
 */
public class GoodsModifySuccessAfterService extends BaseTableService {

    private List<CashierCommodityModel> mGroupCommodityModels;
    private BusinessCallback mBusinessCallback;

    public void setMGroupCommodityModels(List<CashierCommodityModel> groupCommodityModels) {
        mGroupCommodityModels = groupCommodityModels;
    }

    public void setBusinessCallback(BusinessCallback callback) {
        mBusinessCallback = callback;
    }

    public void onModifySuccess(final Context context, final CashierCommodityModel model) {
        // The edited model carries the local id of the line it was opened from; that id links the
        // list line to the pre-order detail.
        String localId = model.getOriginalCommodityLocalIdWithEditSpecs();
        int index = -1;
        for (int i = 0; i < mCashierCommodityModels.size(); i++) {
            if (TextUtils.equals(mCashierCommodityModels.get(i).getAddMaterialId(), localId)) {
                index = i;
                break;
            }
        }
        // An unknown id returns without refreshing the list.
        if (index < 0) {
            return;
        }
        CashierCommodityModel old = mCashierCommodityModels.get(index);
        // A missing table id is passed on as 0.
        long tableId = old.getTableId() == null ? 0 : old.getTableId();
        RestaurantCommonService.removeOldRelations(tableId, old.getOrderStatus(), mCashierCommodityModels, old.getChargingRelationItems());
        // Looked up again after removeOldRelations, which is given the list, so index points at
        // old wherever it now sits.
        index = mCashierCommodityModels.indexOf(old);
        // Inherits the identity and state of the line it replaces, so the order detail match and
        // placed status survive the edit.
        model.setAddMaterialId(localId);
        model.setTableId(old.getTableId());
        model.setOrderStatus(old.getOrderStatus());
        List<CashierCommodityModel> chargings = model.getChargings();
        if (!CollectionUtil.isEmpty(chargings)) {
            for (CashierCommodityModel charging : chargings) {
                if (TextUtils.isEmpty(charging.getAddMaterialId())) {
                    // New chargings get a fresh local id so each can be matched in the pre-order.
                    charging.setAddMaterialId(UIDGenerator.get().generate());
                }
            }
            // Chargings go right after the main dish; the set below then overwrites the old line
            // at index, which these insertions leave in place.
            mCashierCommodityModels.addAll(index + 1, chargings);
        }
        model.setChargingRelationItems(CashierCommodityModel.makeChargingRelationData(model));
        // E.g. no chargings and no tastes but a remark still sets hasExtra.
        model.setHasExtra(!CollectionUtil.isEmpty(chargings) || !TextUtils.isEmpty(model.getReMark())
                || !CollectionUtil.isEmpty(model.getTastes()));
        mCashierCommodityModels.set(index, model);
        DeskOrderModel order = findOrder(localId);
        // Unplaced lines and placed lines with no matching order are only redrawn; the server is
        // not called.
        if (model.getOrderStatus() != 2 || order == null) {
            refresh();
            return;
        }
        updateOrder(context, order, model);
    }

    /** 用清单中属于该预订单的菜品(含新加料)重写预订单 */
    private void updateOrder(final Context context, DeskOrderModel order, final CashierCommodityModel model) {
        // ids joins the order's ids with the new chargings: order {m, x1}, new charging y1, list
        // now holding m and y1, gives details [m, y1] and x1 drops out.
        Set<String> ids = new HashSet<>();
        for (MakeDeskOrderParam.Detail detail : order.getDetails()) {
            ids.add(detail.getAddMaterialId());
        }
        if (model.getChargings() != null) {
            for (CashierCommodityModel charging : model.getChargings()) {
                ids.add(charging.getAddMaterialId());
            }
        }
        List<MakeDeskOrderParam.Detail> details = new ArrayList<>();
        // Details follow list order and current line data.
        for (CashierCommodityModel line : mCashierCommodityModels) {
            if (ids.contains(line.getAddMaterialId())) {
                details.add(MakeDeskOrderParam.Detail.from(line));
            }
        }
        // Null when the order's table is not among the current desks; then nothing is printed.
        final DeskModel desk = RestaurantCommonService.getDeskById(mCurDesks, order.getTableId());
        MakeDeskOrderParam param = new MakeDeskOrderParam();
        param.setId(order.getId());
        param.setShopId(WtContext.getInstance().getShopId());
        param.setTableId(order.getTableId());
        param.setDeskName(order.getDeskName());
        param.setAreaName(order.getAreaName());
        // Saved as a placed order, keeping the order's own table, names and salesman rather than
        // the current waiter.
        param.setIsDelete(0);
        param.setSalesmanId(order.getSalesmanId());
        param.setSalesman(order.getSalesman());
        param.setDetails(details);
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(),
                new CashierDeskPreseter.AddDeskOrderView() {
                    @Override
                    public void addDeskOrderSuccess(DeskOrderModel data) {
                        // Replaces the cached order in place so later edits see the updated
                        // details.
                        mTableOrders.set(mTableOrders.indexOf(order), data);
                        if (desk != null) {
                            DeskHandleTypeService.setupModifyDeskHandleType(desk, model);
                            // Passes needCopy false and needPrint true.
                            mBusinessCallback.onPrintMakeOrderTicket(false, true);
                        }
                        refresh();
                    }

                    @Override
                    public void addDeskOrderFail(int code, String msg) {
                        // On failure the local list keeps the edit while the server order is
                        // unchanged; the list is still refreshed.
                        ToastCommom.ToastShow(context, msg);
                        refresh();
                    }
                }).addDeskOrder(param);
    }

    private DeskOrderModel findOrder(String localId) {
        if (mTableOrders == null) {
            return null;
        }
        for (DeskOrderModel order : mTableOrders) {
            // Orders without details are skipped; the first order containing the id wins.
            if (order.getDetails() == null) {
                continue;
            }
            for (MakeDeskOrderParam.Detail detail : order.getDetails()) {
                if (TextUtils.equals(detail.getAddMaterialId(), localId)) {
                    return order;
                }
            }
        }
        return null;
    }

    private void refresh() {
        // Regrouping runs before the redraw so the UI shows the new grouping.
        mBusinessCallback.onStartGroupData();
        mBusinessCallback.onRefreshListUI();
    }

    public interface BusinessCallback {
        void onRefreshListUI();

        void onStartGroupData();

        void onPrintMakeOrderTicket(boolean needCopy, boolean needPrint);
    }
}
