package com.dravivia.ai.self.cashier.common;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只需覆写关心的方法的 TextWatcher
 */
public abstract class TextChangedWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
