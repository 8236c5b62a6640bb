/*
 * Lists every cashier-point printer configuration as a checkbox and, on confirm, passes the
 * checked configurations to resultCallback2. The two lists are filled together, so a box and its
 * printer share an index. Cancel only dismisses. Confirm leaves the dialog open, so the caller
 * closes it.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.fragment.setting.printer.PrintConfigurationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 补打小票选择打印机: 列出收银点打印机(多选), 确认时回调 OnResultCallback2(选中的打印机配置列表)
 */
public class PrintDialog extends BaseDialog<BaseEvent> {

    /**
     * Holds the same order as boxes: the entry at index i is the printer whose box is at index i.
     */
    private final List<TicketPrinterCfgModel> printers = new ArrayList<>();
    private final List<CheckBox> boxes = new ArrayList<>();

    public PrintDialog(Context context, boolean cancel) {
        super(context, R.style.dialog_style, cancel);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_print_select_printer;
    }

    @Override
    protected void initDatas() {
        LinearLayout list = (LinearLayout) findViewById(R.id.ll_printer_list);
        printers.addAll(PrintConfigurationHelper.findAllCashierPointConfiguration());
        for (TicketPrinterCfgModel printer : printers) {
            CheckBox box = new CheckBox(getContext());
            // Falls back to the configuration id when there is no connection feature, so a printer
            // without one still gets a label.
            box.setText(printer.getDevConnFeature() == null ? String.valueOf(printer.getCfgId())
                    : PrintConfigurationHelper.getPrinterType(printer.getDevConnFeature()) + " " + printer.getDevConnFeature().getName());
            boxes.add(box);
            list.addView(box);
        }
        findViewById(R.id.tv_print_cancel).setOnClickListener(v -> dismiss());
        // Passes an empty list when nothing is checked, and does not dismiss the dialog.
        findViewById(R.id.tv_print_confirm).setOnClickListener(v -> {
            List<TicketPrinterCfgModel> selected = new ArrayList<>();
            // The shared index turns each checked box back into its printer configuration.
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) {
                    selected.add(printers.get(i));
                }
            }
            if (resultCallback2 != null) {
                resultCallback2.onResult(selected);
            }
        });
    }
}
