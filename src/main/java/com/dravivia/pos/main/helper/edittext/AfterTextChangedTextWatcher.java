/*
 * Narrows TextWatcherListener so subclasses must supply afterTextChanged, while the other two
 * callbacks stay empty.
 */
package com.dravivia.pos.main.helper.edittext;

import android.text.Editable;

import com.dravivia.pos.main.helper.textview.TextWatcherListener;

/**
 * 只关心 afterTextChanged 的 TextWatcher
 */
public abstract class AfterTextChangedTextWatcher extends TextWatcherListener {

    @Override
    public abstract void afterTextChanged(Editable s);
}
