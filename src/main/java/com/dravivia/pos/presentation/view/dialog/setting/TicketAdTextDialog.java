/*
 * Wraps a text input whose length is capped by an InputFilter. Text given through setOriginalText
 * or setInputContent is kept in mOriginalText. It is written into the field when initDatas binds
 * it, or at once if the field already exists, so setting text before or after showing both work.
 * Positive hands the trimmed text to the constructor's callback; negative only dismisses.
 */
package com.dravivia.pos.presentation.view.dialog.setting;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 文本输入框(小票广告语、口味备注等), 限定最大长度, 确定时回传输入内容
 */
public class TicketAdTextDialog extends BaseDialog<BaseEvent> {

    private final int mMaxLength;
    private final RebackAddcontent mCallback;
    private EditText etInput;
    private String mOriginalText;

    public TicketAdTextDialog(Context context, int maxLength, RebackAddcontent callback) {
        super(context);
        mMaxLength = maxLength;
        mCallback = callback;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_retail_input;
    }

    @Override
    protected void initDatas() {
        etInput = findViewById(R.id.et_dialog_input);
        // TextView applies filters to setText as well, so an original text longer than mMaxLength
        // is cut to that length. For example, with a cap of 30, a 31st character is dropped.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        if (mOriginalText != null) {
            etInput.setText(mOriginalText);
        }
        findViewById(R.id.tv_dialog_negative).setOnClickListener(v -> dismiss());
        TextView positive = findViewById(R.id.tv_dialog_positive);
        positive.setOnClickListener(v -> {
            // Trimming turns input made only of spaces into an empty string. mCallback is called
            // without a null check, so the constructor must receive one.
            mCallback.RebackIpu(etInput.getText().toString().trim());
            dismiss();
        });
    }

    public void setOriginalText(String text) {
        mOriginalText = text;
        if (etInput != null) {
            etInput.setText(text);
        }
    }

    /** 输入框的原内容, 返回弹窗本身以便接着 show() */
    public TicketAdTextDialog setInputContent(String text) {
        setOriginalText(text);
        return this;
    }

    public interface RebackAddcontent {
        void RebackIpu(String contentString);
    }
}
