/*
 * A plain View acting as a switch whose only drawing is its background color; the boolean toggleOn
 * is the single state, and every change repaints through refresh.
 */
package com.dravivia.common.android.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关: 点击切换并回调；setToggleOn/Off 只改状态不回调，toggleOn/Off 改状态并回调
 */
public class ToggleButton extends View {

    private boolean toggleOn;
    private OnToggleChanged listener;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clicks flip the state through toggle, so a user click always reaches the listener.
        setOnClickListener(v -> toggle());
        // The field starts false, so a new button shows the off color.
        refresh();
    }

    public void toggle() {
        if (toggleOn) {
            toggleOff();
        } else {
            toggleOn();
        }
    }

    public void toggleOn() {
        setToggleOn();
        // The listener runs after the state is stored and repainted, so isToggleOn already gives
        // the new value inside it.
        if (listener != null) {
            listener.onToggle(true);
        }
    }

    public void toggleOff() {
        setToggleOff();
        if (listener != null) {
            listener.onToggle(false);
        }
    }

    public void setToggleOn() {
        toggleOn = true;
        refresh();
    }

    public void setToggleOff() {
        toggleOn = false;
        refresh();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    private void refresh() {
        setBackgroundColor(toggleOn ? Color.parseColor("#4EBB7F") : Color.parseColor("#DADBDA"));
    }
}
