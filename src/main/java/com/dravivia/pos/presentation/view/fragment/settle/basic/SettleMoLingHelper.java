/*
 * Handles the two moling buttons: it toggles which one is selected, computes the amount to drop
 * from what is due, and reports it through selectOnChange. The base is the amount given to
 * setAmount when positive; otherwise it is the subclass's current due plus its current moling.
 * Returns and sign-bill payments ignore clicks. cleanUp clears the selection.
 */
package com.dravivia.pos.presentation.view.fragment.settle.basic;

import android.view.View;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.utils.ArithmeticUtils;

/**
 * 结算抹零: 抹分(去掉分) / 抹角(去掉角和分), 再点一次取消
 */
public abstract class SettleMoLingHelper implements View.OnClickListener {

    private final TextView tvMolingFen;
    private final TextView tvMolingJiao;
    /** 可抹零的金额(抹零前的应收) */
    private double amount;
    /**
     * The last computed moling, 0 when nothing is selected.
     */
    private double selectMolingAmount;
    private boolean isReturnGoods;

    public SettleMoLingHelper(View view) {
        tvMolingFen = (TextView) view.findViewById(R.id.tv_moling_fen);
        tvMolingJiao = (TextView) view.findViewById(R.id.tv_moling_jiao);
        tvMolingFen.setOnClickListener(this);
        tvMolingJiao.setOnClickListener(this);
    }

    /** 抹零金额改变 */
    public abstract void selectOnChange(double molingAmount);

    /** 当前应收金额(已减去当前抹零) */
    public abstract double getRealReceiveAmount();

    /** 当前抹零金额 */
    public abstract double getCurMolingAmount();

    public abstract SettlePayType getSettlePayType();

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getSelectMolingAmount() {
        return selectMolingAmount;
    }

    /** 退货不能抹零 */
    public void setReturnGoods(boolean returnGoods) {
        isReturnGoods = returnGoods;
        tvMolingFen.setEnabled(!returnGoods);
        tvMolingJiao.setEnabled(!returnGoods);
    }

    /** 清除选中的抹零 */
    public void cleanUp() {
        tvMolingFen.setSelected(false);
        tvMolingJiao.setSelected(false);
        // Reports only on a change, so cleanUp with nothing chosen makes no callback.
        if (selectMolingAmount != 0) {
            selectMolingAmount = 0;
            selectOnChange(0);
        }
    }

    @Override
    public void onClick(View v) {
        // For returns or sign bills the click is dropped and both buttons keep their state.
        if (isReturnGoods || getSettlePayType() == SettlePayType.TYPE_SIGN_BILL) {
            return;
        }
        // Both buttons are cleared first: clicking the selected one deselects it, and clicking the
        // other switches the selection.
        boolean select = !v.isSelected();
        tvMolingFen.setSelected(false);
        tvMolingJiao.setSelected(false);
        v.setSelected(select);
        // The amount before the current moling, e.g. 12.30 due with 0.06 moled off gives 12.36.
        double base = amount > 0 ? amount : ArithmeticUtils.add(getRealReceiveAmount(), getCurMolingAmount());
        if (!select) {
            selectMolingAmount = 0;
        } else if (v == tvMolingFen) {
            // 12.36 -> 12.30, moling 0.06
            selectMolingAmount = ArithmeticUtils.sub(base, ArithmeticUtils.roundDown(base, 1), 2);
        } else {
            // 12.36 -> 12, moling 0.36
            selectMolingAmount = ArithmeticUtils.sub(base, ArithmeticUtils.roundDown(base, 0), 2);
        }
        // Reported on every click, as 0 when deselecting.
        selectOnChange(selectMolingAmount);
    }
}
