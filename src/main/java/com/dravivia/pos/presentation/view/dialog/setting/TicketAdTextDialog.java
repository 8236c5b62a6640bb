package com.dravivia.pos.presentation.view.dialog.setting;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.dravivia.pos.R;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 输入一段文字 (最多 maxLength 个字)，确定时交给回调
 */
public class TicketAdTextDialog extends BaseDialog {

    private final int maxLength;
    private final RebackAddcontent reback;
    private String inputContent;

    public interface RebackAddcontent {
        void RebackIpu(String content);
    }

    public TicketAdTextDialog(Context context, int maxLength, RebackAddcontent reback) {
        super(context);
        this.maxLength = maxLength;
        this.reback = reback;
    }

    public TicketAdTextDialog setInputContent(String content) {
        inputContent = content;
        return this;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_ticket_ad_text;
    }

    @Override
    protected void initDatas() {
        EditText etContent = findViewById(R.id.et_content);
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        etContent.setText(inputContent);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            reback.RebackIpu(etContent.getText().toString().trim());
        });
    }
}
