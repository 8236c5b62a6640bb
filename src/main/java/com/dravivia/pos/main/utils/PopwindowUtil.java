/*
 * Builds a small white vertical panel in code, with one text row per discount kind: discount,
 * point deduction, reduction and rounding-off. Each row shows a label and the amount rounded half
 * up to two places. The panel is shown as a focusable popup below the anchor, and the window is
 * returned so the caller can dismiss it.
 */
package com.dravivia.pos.main.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravivia.pos.R;

/**
 * 弹出说明窗
 */
public class PopwindowUtil {

    /**
     * 结算优惠明细: 折扣、积分抵扣、减免、抹零, 显示在 anchor 下方
     */
    public static PopupWindow showSettlePreferentialDetailView(Context context, View anchor, double discountAmount,
                                                               double pointDeductionAmount, double reduceAmount, double molingAmount) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Padding is in pixels, not dp.
        content.setPadding(24, 16, 24, 16);
        addRow(content, context.getString(R.string.cashier_text_settle_preferential_discount), discountAmount);
        addRow(content, context.getString(R.string.txt_order_detail_member_posint_deduction), pointDeductionAmount);
        addRow(content, context.getString(R.string.cashier_text_settle_preferential_reduce), reduceAmount);
        addRow(content, context.getString(R.string.txt_order_detail_moling), molingAmount);
        // Focusable, so the back key and outside touches close the popup.
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Some Android versions need a background drawable before outside touches dismiss the
        // window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
        return window;
    }

    /**
     * Adds one row for every amount, zero included.
     */
    private static void addRow(LinearLayout content, String label, double amount) {
        TextView row = new TextView(content.getContext());
        // For example, 5 is shown as "label  5.00".
        row.setText(label + "  " + StringUtil.keepTwoDecimal(amount));
        content.addView(row);
    }
}
