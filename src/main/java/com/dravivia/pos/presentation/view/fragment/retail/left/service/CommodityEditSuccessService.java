/*
 * Applies an edited bill row back into the retail bill. invokeEditSuccessAfterService finds the
 * row by its local id and drops that row's old charging entries from the shared charging list. It
 * then registers the edited row's chargings and rebuilds its relation data, extra flag and
 * discount. Finally it writes the row into the same position and fires the refresh callback. All
 * setters must run before the first call, because both lists are changed in place.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left.service;

import android.content.Context;
import android.text.TextUtils;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.business.common.UIDGenerator;
import com.dravivia.pos.presentation.view.fragment.common.cashier.CommodifyBillCommonHandler;

import java.util.List;

/**
 * 零售清单中一行编辑完成后: 用编辑结果替换原行, 重建它的加料关联, 刷新清单
 */
public class CommodityEditSuccessService {

    private IndustryMode industryMode;
    /**
     * Bill rows. The setter stores the caller's reference, not a copy, so the set() below replaces
     * a row in the caller's own list.
     */
    private List<CashierCommodityModel> mCashierCommodityModels;
    /**
     * One flat list holding the charging lines of every bill row. An edit removes the row's old
     * entries and appends its new ones.
     */
    private List<CashierCommodityModel> mChargingCommodityModels;
    private ICommonCallback<Object> mOnRefreshUiCallback;

    public void setIndustryMode(IndustryMode industryMode) {
        this.industryMode = industryMode;
    }

    public void setMCashierCommodityModels(List<CashierCommodityModel> models) {
        mCashierCommodityModels = models;
    }

    public void setMChargingCommodityModels(List<CashierCommodityModel> models) {
        mChargingCommodityModels = models;
    }

    public void setOnRefreshUiCallback(ICommonCallback<Object> callback) {
        mOnRefreshUiCallback = callback;
    }

    public void invokeEditSuccessAfterService(Context context, CashierCommodityModel edited) {
        // The edit keeps the original row's local id, which is matched against each row's
        // addMaterialId. TextUtils.equals also counts two nulls as equal.
        String localId = edited.getOriginalCommodityLocalIdWithEditSpecs();
        int index = -1;
        for (int i = 0; i < mCashierCommodityModels.size(); i++) {
            if (TextUtils.equals(mCashierCommodityModels.get(i).getAddMaterialId(), localId)) {
                index = i;
                break;
            }
        }
        // If no row matches, nothing changes and no refresh is fired.
        if (index < 0) {
            return;
        }
        CashierCommodityModel old = mCashierCommodityModels.get(index);
        // The old relations are removed before the new chargings are added. Otherwise the charging
        // list would hold both the old and the new entries for this row.
        CommodifyBillCommonHandler.removeOldRelations(mChargingCommodityModels, old.getChargingRelationItems());
        // Reusing the id keeps the row findable by the same lookup on a later edit.
        edited.setAddMaterialId(localId);
        List<CashierCommodityModel> chargings = edited.getChargings();
        if (!CollectionUtil.isEmpty(chargings)) {
            for (CashierCommodityModel charging : chargings) {
                // A charging without an id gets a fresh one. A charging that already has an id
                // keeps it.
                if (TextUtils.isEmpty(charging.getAddMaterialId())) {
                    charging.setAddMaterialId(UIDGenerator.get().generate());
                }
                mChargingCommodityModels.add(charging);
            }
        }
        // This is built only after every charging has an id and is in the charging list.
        edited.setChargingRelationItems(CashierCommodityModel.makeChargingRelationData(edited));
        // Example: no chargings, an empty remark and no tastes give false. Any one of the three
        // present gives true.
        edited.setHasExtra(!CollectionUtil.isEmpty(chargings) || !TextUtils.isEmpty(edited.getReMark())
                || !CollectionUtil.isEmpty(edited.getTastes()));
        CommodifyBillCommonHandler.updateCommodityDisscountAmount(edited);
        // Writing to the same index keeps the row in its place in the bill.
        mCashierCommodityModels.set(index, edited);
        if (mOnRefreshUiCallback != null) {
            mOnRefreshUiCallback.callback(industryMode);
        }
    }
}
