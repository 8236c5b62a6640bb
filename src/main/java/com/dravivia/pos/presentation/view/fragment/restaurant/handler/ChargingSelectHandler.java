/*
 * Shows add-ons as a horizontal row of chips. Each tap adds mStep to an item's count and marks it
 * selected, and a long press resets it to zero and unselected. setDatas refills the list the
 * adapter is bound to, and getSelectedChargings reads back the items left with a positive count.
 * Counts are written straight into the given model objects, because the list holds the caller's
 * references.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.RelationDeskInfo;
import com.dravivia.pos.main.utils.StringUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 加料多选: 点一次加一份(联台商品按桌台数加), 长按清零; 数量大于 0 的为已选
 */
public class ChargingSelectHandler {

    private final List<CashierCommodityModel> mChargings = new ArrayList<>();
    private final CommonAdapter<CashierCommodityModel> mAdapter;
    private final int mStep;

    public ChargingSelectHandler(Context context, RecyclerView recyclerView, RelationDeskInfo relationDeskInfo) {
        // The step is the desk count only for a relation-desk commodity with a positive desk
        // count, and 1 otherwise; e.g. with 3 desks, successive taps give 0, 3, 6.
        mStep = relationDeskInfo != null && relationDeskInfo.isRelationDeskCommodity() && relationDeskInfo.getDeskCount() > 0
                ? relationDeskInfo.getDeskCount() : 1;
        mAdapter = new CommonAdapter<CashierCommodityModel>(context, R.layout.item_retail_select_chip, mChargings) {
            @Override
            protected void convert(ViewHolder holder, CashierCommodityModel item, int position) {
                TextView tv = holder.getView(R.id.tv_name);
                tv.setText(item.getCommodityName() + (item.isSelect() ? " ×" + StringUtil.keepNoDecimal(item.getCommodityNumber()) : ""));
                tv.setTextColor(item.isSelect() ? Color.BLUE : Color.DKGRAY);
                tv.setOnClickListener(v -> {
                    item.setCommodityNumber(item.getCommodityNumber() + mStep);
                    item.setSelect(true);
                    notifyDataSetChanged();
                });
                // Returning true consumes the long press, so the click handler does not also run
                // and add a step back.
                tv.setOnLongClickListener(v -> {
                    item.setCommodityNumber(0);
                    item.setSelect(false);
                    notifyDataSetChanged();
                    return true;
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
    }

    public void setDatas(List<CashierCommodityModel> chargings) {
        // The list is cleared and refilled rather than replaced because the adapter was built over
        // this same list instance; null input just leaves it empty.
        mChargings.clear();
        if (chargings != null) {
            mChargings.addAll(chargings);
        }
        mAdapter.notifyDataSetChanged();
    }

    public List<CashierCommodityModel> getSelectedChargings() {
        List<CashierCommodityModel> selected = new ArrayList<>();
        for (CashierCommodityModel item : mChargings) {
            // Both checks are needed: a row marked selected with a zero count is left out.
            if (item.isSelect() && item.getCommodityNumber() > 0) {
                selected.add(item);
            }
        }
        return selected;
    }
}
