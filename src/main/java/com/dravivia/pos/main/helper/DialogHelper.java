/*
 * Shows a date-range picker dialog. The starting range is formatted from the given dates, and each
 * tapped cell updates one shared DateSelectModel and the range label. The OK button dismisses the
 * dialog and hands that same model to the callback. The dialog is already showing when it is
 * returned, so callers can dismiss it.
 */
package com.dravivia.pos.main.helper;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.DateSelectModel;
import com.dravivia.pos.main.helper.cashier.OrderMgrBillSelectDateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用弹框
 */
public class DialogHelper {

    public interface OnConfirmCallback {
        void onCallback(Object param);
    }

    /**
     * 订单日期筛选: 最近七天, 依次点两天为起止日期(只点一天即当天), 确定时回调 DateSelectModel("yyyy-MM-dd")
     */
    public static Dialog showSelectDateDialog1(Context context, Date startDate, Date endDate, OnConfirmCallback callback) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        DateSelectModel range = new DateSelectModel();
        range.setStartDate(format.format(startDate));
        range.setEndDate(format.format(endDate));

        Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setContentView(R.layout.dialog_select_date);
        TextView tvRange = dialog.findViewById(R.id.tv_select_date_range);
        tvRange.setText(range.getStartDate() + " ~ " + range.getEndDate());
        // A one-element array lets the anonymous subclass change this flag. Because it starts
        // false, the first tap replaces the range that was passed in with a single day.
        final boolean[] pickingEnd = {false};
        // The helper is built on the dialog's content view, and its onSelect override is where the
        // picked cells update the range.
        new OrderMgrBillSelectDateHelper(dialog.findViewById(android.R.id.content)) {
            @Override
            protected void onSelect(SelectDateModel dateModel) {
                // Cell 7 is today, cell 1 six days ago.
                Calendar day = Calendar.getInstance();
                // The day offset is the index minus 6; for example, index 4 moves back two days
                // from today.
                day.add(Calendar.DAY_OF_MONTH, dateModel.getIndex() - 6);
                String picked = format.format(day.getTime());
                // A tap earlier than the current start restarts the range on that day and keeps
                // waiting for an end. Zero-padded yyyy-MM-dd strings sort in the same order as the
                // days they name.
                if (!pickingEnd[0] || picked.compareTo(range.getStartDate()) < 0) {
                    range.setStartDate(picked);
                    range.setEndDate(picked);
                    pickingEnd[0] = true;
                } else {
                    range.setEndDate(picked);
                    pickingEnd[0] = false;
                }
                tvRange.setText(range.getStartDate() + " ~ " + range.getEndDate());
            }
        };
        dialog.findViewById(R.id.tv_select_date_ok).setOnClickListener(v -> {
            dialog.dismiss();
            // The callback receives the same model the taps edited, after the dialog has closed.
            callback.onCallback(range);
        });
        dialog.show();
        return dialog;
    }
}
