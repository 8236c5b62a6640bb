/*
 * Asks for a reason with a length-limited input. The title, hint and positive label are fields
 * that initDatas reads, so their setters must be called before the dialog is shown. The positive
 * button passes the trimmed text to resultCallback2 and leaves the dialog open, so the caller
 * decides when to dismiss it.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 退菜/撤单原因输入框: 原因必填, 确定时以原因文本回调(不自动关闭)
 */
public class RestaurantInputReasonDialog extends BaseDialog<BaseEvent> {

    /**
     * Passed to a LengthFilter, which stops the user from typing or pasting more than this many
     * characters.
     */
    private final int mMaxLength;
    private String mTitle;
    private String mHint;
    private String mPositive;

    public RestaurantInputReasonDialog(Context context, int maxLength) {
        super(context);
        mMaxLength = maxLength;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_retail_input;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(mTitle);
        final EditText input = findViewById(R.id.et_dialog_input);
        input.setHint(mHint);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        findViewById(R.id.tv_dialog_negative).setOnClickListener(v -> dismiss());
        TextView positive = findViewById(R.id.tv_dialog_positive);
        // A null label keeps the text from the layout.
        if (mPositive != null) {
            positive.setText(mPositive);
        }
        positive.setOnClickListener(v -> {
            String reason = input.getText().toString().trim();
            // A blank or all-space entry keeps the dialog open and shows the hint as a toast.
            if (TextUtils.isEmpty(reason)) {
                ToastCommom.ToastShow(mContext, mHint);
                return;
            }
            // No dismiss follows, so the dialog stays up after a valid reason is sent.
            if (resultCallback2 != null) {
                resultCallback2.onResult(reason);
            }
        });
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setInputHint(String hint) {
        mHint = hint;
    }

    public void setPositive(String positive) {
        mPositive = positive;
    }
}
