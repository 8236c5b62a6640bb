/*
 * Shows the waiter list from WaiterSelectHandler with a stored id preselected. Confirm dismisses
 * and then passes the handler's current waiter to resultCallback2. Cancel only dismisses.
 */
package com.dravivia.pos.presentation.view.dialog.cashier;

import android.content.Context;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.business.common.WaiterSelectHandler;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 选择整单服务员: 点选一位(再点取消), 确定时回调所选服务员, 未选则回调 null
 */
public class WaiterDialog extends BaseDialog<BaseEvent> {

    /**
     * Defaults to 0 unless setSelId is called before the dialog is shown.
     */
    private long mSelId;

    public WaiterDialog(Context context) {
        super(context);
    }

    public void setSelId(long selId) {
        mSelId = selId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_retail_list;
    }

    @Override
    protected void initDatas() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(R.string.retail_waiter_title);
        WaiterSelectHandler waiters = new WaiterSelectHandler(mContext, findViewById(R.id.rcv_dialog_list));
        // Preselects before any click can happen, so if the user confirms without a tap, the
        // preselected waiter is returned.
        waiters.setSelectedId(mSelId);
        findViewById(R.id.tv_dialog_negative).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_dialog_positive).setOnClickListener(v -> {
            // Dismisses before the callback, so the result is delivered from a dialog that is
            // already closing.
            dismiss();
            if (resultCallback2 != null) {
                resultCallback2.onResult(waiters.getCurWaiter());
            }
        });
    }
}
