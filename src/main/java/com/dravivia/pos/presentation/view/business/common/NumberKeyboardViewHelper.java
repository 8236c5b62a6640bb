/*
 * Edits the number shown in a TextView through an AlertDialog holding a numeric EditText. show
 * seeds the field from the TextView. Pressing OK parses the text and asks the overridable
 * checkInput; on acceptance it writes the formatted value back, closes the dialog, and fires the
 * confirm callback and then the dismiss callback. Cancel fires only the dismiss callback, with
 * false.
 */
package com.dravivia.pos.presentation.view.business.common;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.main.helper.edittext.InputTextViewType;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;

/**
 * 数字输入键盘: 编辑输入框中的数值, 确认后经 checkInput 校验写回输入框
 */
public class NumberKeyboardViewHelper {

    private final BaseMainFragment<?> mFragment;
    private TextView mInputTextView;
    private InputTextViewType mInputType = InputTextViewType.TYPE_NUMBER_NO_DECIMAL;
    private ICommonCallback<Double> mConfirmCallback;
    private ICommonCallback<Boolean> mDismissCallback;
    private AlertDialog mDialog;

    public NumberKeyboardViewHelper(BaseMainFragment<?> fragment, View anchorView) {
        mFragment = fragment;
    }

    /** 输入值是否可用, 不可用时键盘保持打开 */
    protected boolean checkInput(double inputNumber) {
        return true;
    }

    public void setInputTextView(TextView inputTextView) {
        mInputTextView = inputTextView;
    }

    public void setConfirmCallbackk(ICommonCallback<Double> callback) {
        mConfirmCallback = callback;
    }

    public void setDismissCallback(ICommonCallback<Boolean> callback) {
        mDismissCallback = callback;
    }

    public void setInputType(InputTextViewType inputType) {
        mInputType = inputType;
    }

    /**
     * setInputTextView must be called first, since the field is seeded from it; each call builds a
     * new EditText and dialog.
     */
    public void show() {
        final EditText input = new EditText(mFragment.getContext());
        // Only the no-decimal type blocks the decimal point; every other type allows it.
        input.setInputType(mInputType == InputTextViewType.TYPE_NUMBER_NO_DECIMAL
                ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(mInputTextView.getText());
        mDialog = new AlertDialog.Builder(mFragment.getContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, w) -> onDismiss(false))
                .create();
        mDialog.setOnShowListener(d -> mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            double value = SafeUtil.toDouble(input.getText().toString());
            if (!checkInput(value)) {
                return;
            }
            // The text is written before the confirm callback runs, so the callback already sees
            // the formatted value in place.
            mInputTextView.setText(format(value));
            mDialog.dismiss();
            if (mConfirmCallback != null) {
                mConfirmCallback.callback(value);
            }
            onDismiss(true);
        }));
        mDialog.show();
    }

    /**
     * Called with false from Cancel and with true after a confirmed value.
     */
    private void onDismiss(boolean confirm) {
        if (mDismissCallback != null) {
            mDismissCallback.callback(confirm);
        }
    }

    private String format(double value) {
        // Any type other than TYPE_NUMBER_RETAIN_THREE_DECIMAL is formatted by keepNoDecimal.
        return mInputType == InputTextViewType.TYPE_NUMBER_RETAIN_THREE_DECIMAL
                ? StringUtil.keepThreeDecimal(value) : StringUtil.keepNoDecimal(value);
    }
}
