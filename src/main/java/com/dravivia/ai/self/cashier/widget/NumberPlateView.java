/*
 * Row showing the order's number plate through the yg_ai_number_plate format string, with a remove
 * label that runs the given Runnable. The view keeps nothing beyond the displayed text, so
 * clearing the plate is left to the listener.
 */
package com.dravivia.ai.self.cashier.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivia.ai.self.cashier.R;

/**
 * 本单的号码牌与移除键
 */
public class NumberPlateView extends LinearLayout {
    private final TextView numberView;
    private Runnable onRemoveNumberPlateListener;

    public NumberPlateView(Context context) {
        super(context);
        numberView = new TextView(context);
        TextView removeView = new TextView(context);
        removeView.setText(R.string.yg_ai_remove);
        addView(numberView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(removeView);
        // With no listener set, tapping remove does nothing.
        removeView.setOnClickListener(v -> {
            if (onRemoveNumberPlateListener != null) onRemoveNumberPlateListener.run();
        });
    }

    public void inject(String numberPlate) {
        // The plate text fills the format string's argument; calling inject again replaces the
        // shown text.
        numberView.setText(getContext().getString(R.string.yg_ai_number_plate, numberPlate));
    }

    public void setOnRemoveNumberPlateListener(Runnable listener) {
        this.onRemoveNumberPlateListener = listener;
    }
}
