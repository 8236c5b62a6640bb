package com.dravivia.pos.main.helper.edittext;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;

/**
 * 输入框: 屏幕键盘输入 (不弹系统软键盘), 金额位数限制, 光标
 */
public class EditTextHelper {

    /** The field takes focus and the cursor but never opens the system keyboard. */
    public static void setEditTextHasFocusNotShowSoftKwyBoard(Dialog dialog, EditText editText) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        editText.setShowSoftInputOnFocus(false);
    }

    /** As above for a field on an activity's window. */
    public static void setEditTextHasFocusNotShowSoftKwyBoard(Activity activity, EditText editText) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editText.setShowSoftInputOnFocus(false);
    }

    /** A whole-number field of at most {@code maxDigits} digits, e.g. 3: "100" fits, "1000" not. */
    public static void confirmInputNumber(Context context, EditText editText, int maxDigits) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxDigits)});
    }

    /**
     * A decimal field with at most {@code integerDigits} digits before the point and
     * {@code decimalDigits} after it, e.g. (6, 2): "999999.99" fits, a seventh digit or a third
     * decimal is refused.
     */
    public static void confirmInputNumberDecimal(Context context, EditText editText, final int integerDigits, final int decimalDigits) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            int dot = result.indexOf('.');
            String integer = dot < 0 ? result : result.substring(0, dot);
            String decimal = dot < 0 ? "" : result.substring(dot + 1);
            if (integer.length() > integerDigits || decimal.length() > decimalDigits || decimal.contains(".")) {
                return dest.subSequence(dstart, dend);
            }
            return null;
        }});
    }

    public static void setCursorToLast(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /** 扫码枪输入框: 不弹软键盘, 每次扫到(回车结束)的条码交给 callback */
    public static BarcodeEditTextHelper initScanCodeSearchEditText(Activity activity, EditText editText, ICommonCallback<String> callback) {
        setEditTextHasFocusNotShowSoftKwyBoard(activity, editText);
        editText.setSingleLine(true);
        return new BarcodeEditTextHelper(editText, callback);
    }
}
