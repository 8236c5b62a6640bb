/*
 * EditText that forwards every focus change, gained or lost, to one OnFocusChangeCallback after
 * the base class has handled it.
 */
package com.dravivia.ai.self.cashier.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框: 焦点变化交给 OnFocusChangeCallback
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * Kept apart from setOnFocusChangeListener, so a listener set there still fires alongside this
     * callback.
     */
    private OnFocusChangeCallback focusChangeCallback;

    public interface OnFocusChangeCallback {
        void onFocusChange(View v, boolean hasFocus);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFocusChangeCallback(OnFocusChangeCallback callback) {
        this.focusChangeCallback = callback;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs after super, so the view's focus state is already updated when the callback sees
        // it.
        if (focusChangeCallback != null) focusChangeCallback.onFocusChange(this, focused);
    }
}
