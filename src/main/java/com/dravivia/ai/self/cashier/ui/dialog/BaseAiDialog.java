/*
 * Base class for dialogs. open registers a dismiss listener and then shows the dialog. Helper
 * methods build content in code: a titled ScrollView around a vertical LinearLayout, to which text
 * rows and buttons are appended in call order. setConfirmContent combines these helpers into a
 * message with confirm and cancel buttons.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.dravivia.ai.self.cashier.R;

/**
 * AI 收银端对话框: open 同时登记关闭监听并显示; 列表式对话框的标题、行与按钮; 确认框
 */
public abstract class BaseAiDialog extends AppCompatDialog {

    protected BaseAiDialog(Context context) {
        super(context);
    }

    public void open(DialogInterface.OnDismissListener onDismissListener) {
        // Replaces any earlier dismiss listener, and is set before show so that even an immediate
        // dismissal reaches it.
        setOnDismissListener(onDismissListener);
        show();
    }

    /** A titled, scrolling list of rows as the dialog's content; rows go into the returned layout. */
    protected LinearLayout setListContent(int titleRes) {
        setTitle(titleRes);
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        // A ScrollView takes a single child, so rows go into this layout, not the ScrollView, and
        // long content scrolls.
        scroll.addView(rows);
        // Replaces any previous content view; the width fills the dialog and the height wraps the
        // rows.
        setContentView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rows;
    }

    protected TextView addText(LinearLayout parent, CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // The padding values are pixels, not dp.
        view.setPadding(24, 16, 24, 16);
        parent.addView(view);
        return view;
    }

    protected Button addButton(ViewGroup parent, CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // The button is appended after the existing children, so buttons appear in the order they
        // are added.
        parent.addView(button);
        return button;
    }

    /** A titled message with a confirm button (closes, then runs onConfirm) and a cancel button. */
    protected void setConfirmContent(int titleRes, CharSequence message, Runnable onConfirm) {
        LinearLayout rows = setListContent(titleRes);
        addText(rows, message);
        addButton(rows, getContext().getString(R.string.txt_tv_sure), v -> {
            // The dialog is closed before onConfirm runs; onConfirm must be non-null or the tap
            // throws after the dialog has closed.
            dismiss();
            onConfirm.run();
        });
        // Cancel only closes the dialog and runs no callback.
        addButton(rows, getContext().getString(R.string.cashier_text_common_dialog_cancel), v -> dismiss());
    }
}
