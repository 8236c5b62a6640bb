/*
 * Wires every TextView inside a container, found by walking the view tree recursively, to report
 * its own text parsed as an int through onSelected; subclasses decide what a chosen amount does.
 */
package com.dravivia.pos.main.helper.cashier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravivia.common.android.common.utils.SafeUtil;

/**
 * 会员充值快捷金额: 容器里每个金额按钮 (文字即金额) 点击后回调其金额
 */
public abstract class MemberRechargeSelectAmountHelper {

    public MemberRechargeSelectAmountHelper(View container) {
        bind(container);
    }

    private void bind(View view) {
        if (view instanceof TextView) {
            // The amount is read at click time, so a button whose text changes later reports its
            // new value.
            view.setOnClickListener(v -> onSelected(SafeUtil.toInt(((TextView) v).getText())));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }

    protected abstract void onSelected(int amount);
}
