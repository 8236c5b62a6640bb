/*
 * Binds one grouped child order line that carries extra info into a list row, and takes the rows
 * that the V1 delegate's isForViewType turns down. The binding follows the same flow by order
 * status (1, 2 or 3) for action buttons, prices, quantity or weight, batch checkbox and
 * relation-table tips. On top of that, this version shows the pairing text and a note built from
 * taste names and the free-text remark. Focus, batch and relation modes are kept on the delegate
 * and shared by every row, and they take effect only when the subclass's adapterNotify rebinds the
 * list; every row, return and delete click goes to onAdapterItemBtnClick.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.group.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.helper.cashier.CashierCommodityListHelper;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.common.CommonHelper;
import com.dravivia.pos.presentation.view.business.common.TasteCacheHelper;
import com.dravivia.pos.presentation.view.fragment.restaurant.group.core.GroupMemberType;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The mode fields below belong to this instance, not to each model, so setting one affects every
 * row it binds.
 */
public abstract class ChildItemV2Delagate implements ItemViewDelegate<CashierCommodityModel> {

    private Context mContext;
    private Resources mRes;

    public ChildItemV2Delagate(Context context) {
        mContext = context;
        mRes = context.getResources();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.adapter_cashier_item_restaurant_commodity_list_v2;
    }

    @Override
    public boolean isForViewType(CashierCommodityModel item, int position) {
        // Only group children with extra info reach this delegate; the ones without it are
        // rendered by the V1 delegate.
        return item.getGroupMemberType() == GroupMemberType.CHILD && item.isHasExtra();
    }

    private boolean isNeedShowFocus = false;
    /**
     * Initialised to 1.0 and changed only by setRefundFoldValue.
     */
    private double mRefundFold = 1.0;
    /**
     * Set to -1 when nothing is focused; since positions start at 0, no row can match it.
     */
    private int mCurFocusIndex = -1;
    private boolean isBatch;
    private boolean isRelationTableMode = false; // 是否业务关联桌位桌改商品列表模式

    @Override
    public void convert(ViewHolder holder, final CashierCommodityModel model, final int position) {
        if (model == null) return;

        // Rows are not recycled, so the listeners and visibility set below stay with this row and
        // are not reused for another item.
        holder.setIsRecyclable(false);

        // When focus display is off the background is left alone; when it is on, the focused
        // position gets a grey background and every other row gets white.
        if (isNeedShowFocus) {
            View backView = holder.getView(R.id.rl_item_view);

            if (mCurFocusIndex == position) {
                backView.setBackgroundColor(Color.parseColor("#EDEFF2"));
            } else {
                backView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        holder.getView(R.id.rl_item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 批量操作中，状态为3的商品点击无效
                if (isBatch && model.getOrderStatus() == 3) {
                    return;
                }

                // The handler is called first, so it still sees the old focus index before this
                // row takes the focus.
                onAdapterItemBtnClick(v, model, position);

                if (isNeedShowFocus) {
                    setCurFocusIndex(position);
                    // The highlight is drawn only during binding, so without this redraw the new
                    // focus would not show.
                    adapterNotify();
                }
            }
        });

        holder.getView(R.id.btnReturnGood).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedShowFocus) {
                    // Drops the focus without a redraw, so the grey background stays until the
                    // next adapterNotify.
                    setNoFocus();
                }
                onAdapterItemBtnClick(v, model, position);
            }
        });

        holder.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNeedShowFocus) {
                    setNoFocus();
                }

                onAdapterItemBtnClick(v, model, position);
            }
        });

        // 退菜按钮
        int orderStatus = model.getOrderStatus();
        // 1 shows the delete button, 2 shows the return button, 3 shows neither; any other status
        // changes neither button.
        switch (orderStatus) {
            case 1: {
                holder.getView(R.id.btnReturnGood).setVisibility(View.GONE);
                holder.getView(R.id.btnDelete).setVisibility(View.VISIBLE);
                break;
            }

            case 2: {
                holder.getView(R.id.btnReturnGood).setVisibility(View.VISIBLE);
                holder.getView(R.id.btnDelete).setVisibility(View.GONE);
                break;
            }

            case 3: {
                holder.getView(R.id.btnReturnGood).setVisibility(View.GONE);
                holder.getView(R.id.btnDelete).setVisibility(View.GONE);
                break;
            }
        }

        // 显示的商品名称和规格
        String commoditySpecifications = model.getCommoditySpecifications();
        // A missing specification becomes "", so the name is followed by two spaces and nothing
        // else.
        if (TextUtils.isEmpty(commoditySpecifications)) {
            commoditySpecifications = "";
        }

        holder.setText(R.id.tv_commodity_name, model.getCommodityName() + "  " + commoditySpecifications);

        // 显示的商品单价、数量、商品总价
        if (orderStatus == 3) {
            // Closed-out (status 3) rows show the after-discount price, still measured against the
            // original price below.
            holder.setText(R.id.tv_commodity_unit_price, StringUtil.keepTwoDecimal(model.getDiscountAfterPrice()));
            // This is an exact double comparison, e.g. 9.9 against 9.9 hides the struck original
            // price and 8.0 against 9.9 shows 9.90 struck out.
            if (model.getDiscountAfterPrice() != model.getCommodityOrignalSalesPrice()) {
                holder.getView(R.id.tv_commodity_original_unit_price_symbol).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_commodity_original_unit_price).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_commodity_original_unit_price, StringUtil.keepTwoDecimal(model.getCommodityOrignalSalesPrice()));
                TextView tvOriginalPrice = (TextView) holder.getView(R.id.tv_commodity_original_unit_price);
                // setFlags overwrites all paint flags with strike-through, so anti-aliasing must
                // be turned back on right after.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
                tvOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                holder.getView(R.id.tv_commodity_original_unit_price_symbol).setVisibility(View.GONE);
                holder.getView(R.id.tv_commodity_original_unit_price).setVisibility(View.GONE);
            }
            double onCaculateCommoditySaleTotalAmount = CashierCommodityListHelper.onCaculateCommoditySaleTotalAmount(model);
            holder.setText(R.id.tv_commodity_total_price, StringUtil.keepTwoDecimal(onCaculateCommoditySaleTotalAmount));

            // Called before the discount amount is read, so the row shows the value as this helper
            // leaves it on the model.
            CommonHelper.setRestaurantCheckOutCommodityDisscountAmount(model);
            // The amount is shown negated, e.g. 2.0 is passed to the formatter as -2.0.
            holder.setText(R.id.tv_commodity_member_discount, StringUtil.keepTwoDecimal(-model.getDisscountAmount())); // 显示负号

        } else {
            // Rows with any other status show the current sales price and the discount already
            // stored on the model.
            holder.setText(R.id.tv_commodity_unit_price, StringUtil.keepTwoDecimal(model.getCommoditySalesPrice()));
            if (model.getCommoditySalesPrice() != model.getCommodityOrignalSalesPrice()) {
                holder.getView(R.id.tv_commodity_original_unit_price_symbol).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_commodity_original_unit_price).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_commodity_original_unit_price, StringUtil.keepTwoDecimal(model.getCommodityOrignalSalesPrice()));
                TextView tvOriginalPrice = (TextView) holder.getView(R.id.tv_commodity_original_unit_price);
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
                tvOriginalPrice.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                holder.getView(R.id.tv_commodity_original_unit_price_symbol).setVisibility(View.GONE);
                holder.getView(R.id.tv_commodity_original_unit_price).setVisibility(View.GONE);
            }
            double onCaculateCommoditySaleTotalAmount = CashierCommodityListHelper.onCaculateCommoditySaleTotalAmount(model);
            holder.setText(R.id.tv_commodity_total_price, StringUtil.keepTwoDecimal(onCaculateCommoditySaleTotalAmount));

            holder.setText(R.id.tv_commodity_member_discount, StringUtil.keepTwoDecimal(-model.getDisscountAmount())); // 显示负号
        }

        // 类型2按重量显示
        if (model.getCommodityType() == 2) {
            // Weighed items (type 2) keep three decimals and get a "kg" suffix; everything else is
            // formatted with no decimals.
            holder.setText(R.id.tv_commodity_number_or_weight, StringUtil.keepThreeDecimal(model.getCommodityNumber()) + "kg");
        } else {
            holder.setText(R.id.tv_commodity_number_or_weight, StringUtil.keepNoDecimal(model.getCommodityNumber()));
        }

        // 显示搭配关系信息
        holder.getView(R.id.rl_extra_commodity_content).setVisibility(TextUtils.isEmpty(model.getChargingRaltionInfo()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_extra_commodity_content, model.getChargingRaltionInfo());

        // 显示mark口味信息
        String remarkInfo = getMarkInfo(model.getReMark(), model.getTastes());
        holder.setText(R.id.tv_commodity_remark, remarkInfo);
        holder.getView(R.id.rl_mask_content).setVisibility(TextUtils.isEmpty(remarkInfo) ? View.GONE : View.VISIBLE);

        // 批量商品操作中显示checkbox
        ImageView ivChoice = (ImageView) holder.getView(R.id.iv_choice);
        View viewUseWidth = holder.getView(R.id.view_use_width);
        // Batch mode leaves status 3 rows without a checkbox, in line with their row clicks being
        // ignored.
        if (isBatch && model.getOrderStatus() != 3) {
            ivChoice.setVisibility(View.VISIBLE);
            viewUseWidth.setVisibility(View.GONE);
            ivChoice.setImageDrawable(model.isBatchChoice() ? mRes.getDrawable(R.drawable.icon_batch_select) : mRes.getDrawable(R.drawable.icon_batch_un_select));
            // These calls run after the status switch, so in batch mode both action buttons are
            // hidden whatever the status.
            holder.getView(R.id.btnReturnGood).setVisibility(View.GONE);
            holder.getView(R.id.btnDelete).setVisibility(View.GONE);

        } else {
            ivChoice.setVisibility(View.GONE);
            viewUseWidth.setVisibility(View.VISIBLE);
        }

        // 业务关联桌位桌改模式显示tips箭头
        ImageView ivRelationTableTips = (ImageView) holder.getView(R.id.iv_relation_tips);
        if (isRelationTableMode) {
            ivRelationTableTips.setVisibility(View.VISIBLE);
            // The icon stays visible for every status, but its image is only changed for statuses
            // 1, 2 and 3.
            switch (orderStatus) {
                case 1: {
                    ivRelationTableTips.setImageDrawable(mRes.getDrawable(R.drawable.icon_relation_table_no_order));
                    break;
                }

                case 2: {
                    ivRelationTableTips.setImageDrawable(mRes.getDrawable(R.drawable.icon_relation_table_has_order));
                    break;
                }

                case 3: {
                    ivRelationTableTips.setImageDrawable(mRes.getDrawable(R.drawable.icon_relation_table_has_check_out));
                    break;
                }
            }
        } else {
            ivRelationTableTips.setVisibility(View.GONE);

        }

    }

    /**
     * Saves the value and then triggers a redraw through adapterNotify.
     */
    public void setRefundFoldValue(double refundFold) {
        mRefundFold = refundFold;
        adapterNotify();
    }

    /**
     * Does not redraw by itself; adapterNotify must follow for the highlight to change.
     */
    public void setCurFocusIndex(int focusIndex) {
        mCurFocusIndex = focusIndex;
    }

    public void setNoFocus() {
        setCurFocusIndex(-1);
    }

    public void setNeedShowFocus(boolean needShowFocus) {
        isNeedShowFocus = needShowFocus;
    }

    /**
     * Turning batch mode on or off also drops the focus; the list is only redrawn once
     * adapterNotify is called.
     */
    public void setBatch(boolean batch) {
        isBatch = batch;
        setNoFocus();
    }

    public void setRelationTableMode(boolean relationTableMode) {
        isRelationTableMode = relationTableMode;
    }

    /**
     * Implemented by the subclass to refresh the adapter, which rebinds every visible row through
     * convert.
     */
    public abstract void adapterNotify();

    /**
     * Receives whichever view was clicked, row, return or delete, so the subclass can branch on
     * its id.
     */
    protected abstract void onAdapterItemBtnClick(View v, CashierCommodityModel model, int position);

    /**
     * 拼接口味名称和备注信息
     */
    public static String getMarkInfo(String commodityRemark, List<Long> tasteIds) {
        commodityRemark = StringUtil.toSafeString(commodityRemark);
        StringBuilder tasteNameBuilder = new StringBuilder();
        // A null or empty id list leaves the builder empty, and the result is then the remark
        // alone.
        if (!CollectionUtil.isEmpty(tasteIds)) {
            for (int i = 0; i < tasteIds.size(); i++) {
                // A separator goes before every name after the first; an id that yields no name is
                // skipped.
                String tasteName = StringUtil.toSafeString(TasteCacheHelper.getInstance().getTasteNameById(tasteIds.get(i)));
                if (TextUtils.isEmpty(tasteName)) {
                    continue;
                }
                if (tasteNameBuilder.length() > 0) {
                    tasteNameBuilder.append("，");
                }

                tasteNameBuilder.append(tasteName);
            }
        }
        // Taste names come before the remark, so names "A" and "B" with remark "R" give "A，B，R",
        // and with an empty remark just "A，B".
        if (!TextUtils.isEmpty(tasteNameBuilder.toString())) {
            if (TextUtils.isEmpty(commodityRemark)) {
                commodityRemark = tasteNameBuilder.toString();
            } else {
                commodityRemark = tasteNameBuilder.toString() + "，" + commodityRemark;
            }
        }

        // If no taste name resolves and the remark is empty, the result is the empty remark, which
        // hides the note row in convert.
        return commodityRemark;
    }
}
