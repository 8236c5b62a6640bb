/*
 * Edit box that turns each Enter key-down into a newline appended to its own text; every other key
 * goes on to AppCompatEditText.
 */
package com.dravivia.pos.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 接收扫码枪/刷卡器 (键盘输入) 的输入框: 回车键作为换行写进文字, 由监听者判断一次输入结束
 */
public class EnhanceEditText extends AppCompatEditText {

    public EnhanceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Enter, so the superclass never sees that key.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            getText().append("\n");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
