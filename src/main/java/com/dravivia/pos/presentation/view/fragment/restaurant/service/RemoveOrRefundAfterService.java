/*
 * After dishes are returned or removed, this checks whether a desk still holds live ordered main
 * items and, if none remain, asks TableStatusHandler to change desk statuses. It reads the
 * inherited mCurDesks and mCashierCommodityModels lists, so both must reflect the current cart
 * before removeOrRefundAfter is called. In relation mode it sends one status parameter per
 * non-relation desk, setting the checked-out status only where that desk has status 5 and no
 * unchecked-out goods. Otherwise only the given desk is switched to checked out. The handler
 * callbacks log the result and hide the loading controller, and on failure they also show the
 * error text.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.service;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.enums.cashier.TableStatus;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.param.cashier.UpdateDeskStatusParam;
import com.dravivia.pos.presentation.view.business.common.LoadingController;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.RestaurantCommonHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableStatusHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 退菜或者删菜后校验
 */

public class RemoveOrRefundAfterService extends BaseTableService {

    private static final String TAG = "RemoveOrRefundAfterService";

    /**
     * 退菜或者删菜后，如果当前桌台已没有未退、未删的已下单商品，则将桌台状态改为已结账
     */
    public void removeOrRefundAfter(Context context, final DeskModel deskModel) {
        final LoadingController mLoadingController = LoadingController.create(context);
        // A null desk stops here. Otherwise the method goes on only when this desk has status 5,
        // or when it is in relation mode and any desk in mCurDesks has status 5.
        if (deskModel == null || (deskModel.getStatus() != 5 && !RestaurantCommonService.isRelationDeskCheckOut(mCurDesks))) {
            return;
        }
        // Counts this desk's main items (extra type 1) that have order status 1 or 2 and update
        // type 1, and any match leaves the statuses untouched. For example, suppose desk 7 has two
        // lines: one with update type 3, and one main item with update type 1 and order status 2.
        // The count is then 1 and the method returns.
        int matchCount = 0;
        for (CashierCommodityModel model : mCashierCommodityModels) {
            int status = model.getOrderStatus();
            if (model.getTableId() == deskModel.getId() && (status == 1 || status == 2) && model.getUpdateType() == 1 && model.getCommodityExtraType() == 1) {
                ++matchCount;
            }
        }

        if (matchCount != 0) {
            return;
        }

        // Both callbacks hide the loading controller created at the top, so it is released whether
        // the request succeeds or fails.
        TableStatusHandler mTableStatusHandler = new TableStatusHandler() {

            @Override
            public void updateDeskStatusSuccess(BaseModel baseModel) {
                Logger.t(TAG).d("修改桌台状态 ### 成功");
                mLoadingController.hideLoading();

            }

            @Override
            public void updateDeskStatusFail(int errCode, String errMsg) {
                Logger.t(TAG).d("修改桌台状态 ### 失败 ### errMsg = " + errMsg);
                mLoadingController.hideLoading();
                ToastCommom.ToastShow(errMsg);

            }
        };

        if (RestaurantCommonService.isRelateionMode(mCurDesks)) {
            List<UpdateDeskStatusParam> paramList = new ArrayList<>();
            // The relation desk itself is skipped in both branches, so the list holds only the
            // member desks. Desks that keep their status are still sent, with their current
            // status.
            if (deskModel.isRelationDeskFlag()) {
                // 主桌
                for (DeskModel model : mCurDesks) {
                    if (model.isRelationDeskFlag()) continue;
                    UpdateDeskStatusParam param = new UpdateDeskStatusParam();
                    param.setId(model.getId());
                    if (model.getStatus() == 5 && !hasUnCheckOutGoods(model.getId())) {
                        param.setStatus(TableStatus.STATUS_HAS_CHECK_OUT.getStatus());
                    } else {
                        param.setStatus(model.getStatus());
                    }
                    paramList.add(param);
                }
            } else {
                // 分桌
                for (DeskModel model : mCurDesks) {
                    // When the given desk is a member desk, unchecked-out goods on the relation
                    // desk abort the whole update before any request is sent.
                    if (model.isRelationDeskFlag() && hasUnCheckOutGoods(model.getId())) {
                        return;
                    }
                    if (model.isRelationDeskFlag()) continue;
                    UpdateDeskStatusParam param = new UpdateDeskStatusParam();
                    param.setId(model.getId());
                    if (model.getStatus() == 5 && !hasUnCheckOutGoods(model.getId())) {
                        param.setStatus(TableStatus.STATUS_HAS_CHECK_OUT.getStatus());
                    } else {
                        param.setStatus(model.getStatus());
                    }
                    paramList.add(param);
                }
            }

            mTableStatusHandler.requestChangeTableStatus(paramList);

        } else {
            // Outside relation mode the request carries the desk's current diner count along with
            // the checked-out status.
            mTableStatusHandler.requestChangeTableStatus(deskModel.getId(), TableStatus.STATUS_HAS_CHECK_OUT, deskModel.getDinersNum());
        }


    }

    /**
     * Both relation branches use this same helper and the shared commodity list, so they judge
     * goods the same way.
     */
    private boolean hasUnCheckOutGoods(long deskId) {
        return RestaurantCommonHelper.hasUnCheckOutGoods(deskId, mCashierCommodityModels);
    }
}
