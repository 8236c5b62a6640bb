/*
 * Turns each scanner-ended line typed into an EditText into one callback with the trimmed barcode.
 * Two paths lead to deliver: the editor action fired by Enter, and a newline appearing in the
 * text. Blank input is cleared instead of delivered.
 */
package com.dravivia.pos.main.helper.edittext;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;

/**
 * 扫码枪(键盘输入)的条码框: 一次扫码以回车结束, 回车时把框中的条码交给回调
 */
public class BarcodeEditTextHelper {

    private final EditText mEditText;

    BarcodeEditTextHelper(EditText editText, final ICommonCallback<String> callback) {
        mEditText = editText;
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the key-down half of a hardware Enter is handled, so one key press does not
            // deliver twice; returning true consumes the action either way.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            deliver(callback, v.getText().toString());
            return true;
        });
        editText.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Takes the text before the first newline, e.g. "6901234\n" delivers "6901234".
                int end = s.toString().indexOf('\n');
                if (end >= 0) {
                    deliver(callback, s.toString().substring(0, end));
                }
            }
        });
    }

    private void deliver(ICommonCallback<String> callback, String text) {
        String barcode = text.trim();
        if (TextUtils.isEmpty(barcode)) {
            clearBarcode();
            return;
        }
        callback.callback(barcode);
    }

    public void clearBarcode() {
        mEditText.setText("");
    }
}
