/*
 * Reads the store's currency unit from the default SPUtils preferences on every call and rewrites
 * on-screen text to use it, walking a view tree depth-first.
 */
package com.dravivia.common.service;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

/**
 * 货币单位: 默认 "¥", 门店设置的单位保存在 "CURRENCY_UNIT"; 页面上写死的 "¥" 换成当前单位
 */
public class CurrencyUnitManager {
    private static final String DEFAULT_UNIT = "¥";
    private static final CurrencyUnitManager INSTANCE = new CurrencyUnitManager();

    public static CurrencyUnitManager getInstance() {
        return INSTANCE;
    }

    public String getCurrencyUnit() {
        return SPUtils.getInstance().getString("CURRENCY_UNIT", DEFAULT_UNIT);
    }

    /** Replaces the default unit in every text under {@code view} with the current unit. */
    public static void setupCurrencyUnitForView(View view) {
        String unit = getInstance().getCurrencyUnit();
        // With the default unit there is nothing to swap, so the whole walk is skipped.
        if (view == null || DEFAULT_UNIT.equals(unit)) {
            return;
        }
        // TextView subclasses such as Button and EditText are rewritten too; views that are
        // neither TextView nor ViewGroup, such as an ImageView, are left alone.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            if (text.contains(DEFAULT_UNIT)) {
                // Every occurrence is replaced, e.g. with unit "$" the text "¥5 / ¥10" becomes "$5
                // / $10".
                textView.setText(text.replace(DEFAULT_UNIT, unit));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupCurrencyUnitForView(group.getChildAt(i));
            }
        }
    }
}
