/*
 * Builds an on-screen search keyboard in code from four rows of digit and capital-letter keys plus
 * a row with DEL, C and a hide key. Every key press edits one shared StringBuilder and then goes
 * through onKeywordChanged, which mirrors the text into the bound TextView and passes a String
 * copy to the callback. Either target may be left null; nothing is shown or reported until it is
 * set. The hide key does nothing until setOnHideKbClickListener gives it an action.
 */
package com.dravivia.ai.self.cashier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.ValueChangedCallback;

/**
 * 商品搜索键盘: 数字与字母键拼出关键词 (条码或名称首字母), 显示在绑定的 TextView 中,
 * 每次变化回调; 删除, 清空, 以及收起键盘 (hide_keyboard, 由使用方处理)
 */
public class SearchKeyBoardView extends LinearLayout {
    private static final String[] ROWS = {"1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
    /**
     * The only keyword state; every change to it must be followed by onKeywordChanged so the view
     * and callback stay in step.
     */
    private final StringBuilder keyword = new StringBuilder();
    private final TextView hideView;
    private TextView textView;
    private ValueChangedCallback<String> keywordChangedCallback;

    public SearchKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String keys : ROWS) {
            LinearLayout row = new LinearLayout(context);
            for (char c : keys.toCharArray()) {
                row.addView(key(String.valueOf(c), v -> {
                    // Each key's tag is its own label, so pressing 6 then A yields the keyword
                    // "6A".
                    keyword.append(v.getTag());
                    onKeywordChanged();
                }));
            }
            addView(row);
        }
        LinearLayout row = new LinearLayout(context);
        row.addView(key("DEL", v -> {
            // At empty length nothing is removed, but the unchanged keyword is still reported.
            if (keyword.length() > 0) keyword.deleteCharAt(keyword.length() - 1);
            onKeywordChanged();
        }));
        row.addView(key("C", v -> clearKeyword()));
        // Created with no listener; the owner supplies the action, and the id lets layouts or
        // callers find this key.
        hideView = key("▼", null);
        hideView.setId(R.id.hide_keyboard);
        row.addView(hideView);
        addView(row);
    }

    private TextView key(String text, View.OnClickListener onClick) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setTag(text);
        key.setGravity(Gravity.CENTER);
        key.setPadding(8, 16, 8, 16);
        key.setOnClickListener(onClick);
        // Width 0 with weight 1 shares each row equally: ten keys get a tenth each, the three
        // bottom keys a third each.
        key.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return key;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setKeywordChangedCallback(ValueChangedCallback<String> callback) {
        this.keywordChangedCallback = callback;
    }

    public void setOnHideKbClickListener(View.OnClickListener listener) {
        hideView.setOnClickListener(listener);
    }

    public void clearKeyword() {
        // Public so the owner can reset the search; the empty string is reported like any other
        // change.
        keyword.setLength(0);
        onKeywordChanged();
    }

    private void onKeywordChanged() {
        if (textView != null) textView.setText(keyword);
        if (keywordChangedCallback != null) keywordChangedCallback.onValueChanged(keyword.toString());
    }
}
