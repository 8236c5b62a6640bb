/*
 * Shows a drop-down menu with a ticket button and a label button below an anchor view. Both
 * buttons report to the subclass's onClick, and the subclass supplies the width and a dismiss
 * hook.
 */
package com.dravivia.pos.presentation.view.fragment.takeout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dravivia.pos.R;

/**
 * 打印方式的下拉菜单 (打印小票 / 打印标签), 弹在锚点下方, 宽度由 getWidth() 给出; 点击交给 onClick
 */
public abstract class PrintModePopView implements View.OnClickListener {

    private final PopupWindow popupWindow;

    public PrintModePopView(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.pop_take_out_print_mode, null);
        content.findViewById(R.id.btnTicket).setOnClickListener(this);
        content.findViewById(R.id.btnLabel).setOnClickListener(this);
        // Passing true makes the window focusable, and outside touches are enabled, so a tap
        // outside closes it; onDismissEvent runs then, and after dismiss().
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this::onDismissEvent);
    }

    protected abstract int getWidth();

    protected abstract void onDismissEvent();

    public void show(View anchor) {
        popupWindow.setWidth(getWidth());
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
