/*
 * Lists the given coupons with their name and discount amount, and marks the one whose id equals
 * checkCouponId as selected. Choosing a coupon asks CouponHandler to match it against goodsList. A
 * null result shows a toast with the coupon's full amount and keeps the dialog open; any other
 * result goes to the listener and closes the dialog. The chained setters must run before the
 * dialog is shown, because onCreate and choose read their values.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.CouponHandler;
import com.dravivia.ai.self.cashier.common.PriceTool;
import com.dravivia.ai.self.cashier.common.Prompt;
import com.dravivia.ai.self.cashier.common.ValueChangedCallback;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CouponMatchResult;
import com.dravivia.pos.domain.model.model.cashier.CouponModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员礼券: 列出会员的券, 选中一张可用的券用于本单 (账单未满门槛的券不可选)
 */
public class CouponListDialog extends BaseAiDialog {
    private final List<CouponModel> coupons;
    /**
     * Empty by default, so a coupon chosen without setGoodsList is matched against no goods at
     * all.
     */
    private List<CashierCommodityModel> goodsList = new ArrayList<>();
    private ValueChangedCallback<CouponMatchResult> onCouponChangedListener;
    /**
     * Left null, no row is selected, because a non-null id never equals null.
     */
    private String checkCouponId;

    public CouponListDialog(Activity activity, List<CouponModel> coupons) {
        super(activity);
        this.coupons = coupons;
    }

    public CouponListDialog setOnCouponChangedListener(ValueChangedCallback<CouponMatchResult> listener) {
        onCouponChangedListener = listener;
        return this;
    }

    public CouponListDialog setGoodsList(List<CashierCommodityModel> goodsList) {
        this.goodsList = goodsList;
        return this;
    }

    public CouponListDialog setCheckCouponId(String couponId) {
        checkCouponId = couponId;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = setListContent(R.string.yg_ai_coupon_title);
        // Every coupon gets a row; none is filtered out here, so a coupon that fails to match is
        // only rejected when it is tapped.
        for (CouponModel coupon : coupons) {
            String text = coupon.getActivityName() + "  -" + PriceTool.formatYuan(coupon.getDiscountAmount());
            Button row = addButton(rows, text, v -> choose(coupon));
            row.setSelected(coupon.getCouponId() != null && coupon.getCouponId().equals(checkCouponId));
        }
    }

    private void choose(CouponModel coupon) {
        CouponMatchResult result = CouponHandler.match(coupon, goodsList);
        // Null is handled as the bill not reaching the coupon's threshold; the toast quotes the
        // full amount, and the dialog stays open for another choice.
        if (result == null) {
            Prompt.toast(getContext().getString(R.string.yg_ai_coupon_not_reached, PriceTool.formatYuan(coupon.getFullAmount())));
            return;
        }
        if (onCouponChangedListener != null) {
            onCouponChangedListener.onValueChanged(result);
        }
        dismiss();
    }
}
