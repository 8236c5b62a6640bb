/*
 * A price-edit dialog whose confirm and percent buttons both end in onConfirm with a unit price.
 * Call setPrice before show: the current price fills the input and the original price is the title
 * and the base for the percent button.
 */
package com.dravivia.pos.presentation.view.business.common;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;

/**
 * 改价弹框: 输入新单价, 或按折扣(%)从原价算出新单价, 确认交给 onConfirm
 */
public class PriceDiscountPopView {

    private final BaseMainFragment<?> mFragment;
    private double mPrice;
    private double mOriginalPrice;
    private AlertDialog mDialog;

    public PriceDiscountPopView(BaseMainFragment<?> fragment, View anchorView) {
        mFragment = fragment;
    }

    /**
     * Hook for subclasses; the default does nothing. Buttons other than cancel leave the dialog
     * open, so an override should call dismiss when it is done.
     */
    protected void onConfirm(double price) {
    }

    public void setPrice(double price, double originalPrice) {
        mPrice = price;
        mOriginalPrice = originalPrice;
    }

    public void show() {
        final EditText input = new EditText(mFragment.getContext());
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(StringUtil.keepTwoDecimal(mPrice));
        // The null button listeners are placeholders; the real click handlers are attached once
        // the dialog is shown.
        mDialog = new AlertDialog.Builder(mFragment.getContext())
                .setTitle(StringUtil.keepTwoDecimal(mOriginalPrice))
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton("%", null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // getButton returns the buttons only after show. Replacing their click listeners also
        // stops the default dismiss-on-click, so a bad entry can be corrected in place.
        mDialog.setOnShowListener(d -> {
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v ->
                    onConfirm(SafeUtil.toDouble(input.getText().toString())));
            mDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
                // The input is read as a percentage of the original price, e.g. 9.99 at 85 gives
                // round(849.15) = 849, so 8.49; 25 at 80 gives 20.0.
                double fold = SafeUtil.toDouble(input.getText().toString());
                onConfirm(Math.round(mOriginalPrice * fold) / 100.0);
            });
        });
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
