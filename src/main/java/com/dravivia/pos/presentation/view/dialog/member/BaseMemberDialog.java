package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;
import android.view.View;

import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员弹窗的基类: 会员弹窗一层层打开 (登录 → 列表 → 详情 → 充值...), 返回键只关当前一层,
 * 关闭键关掉全部已打开的会员弹窗.
 * <p>
 * It extends BaseDialog<BaseEvent> rather than BaseDialog<T>: subclasses override
 * onEventMainThread(BaseEvent) (MemberListDialog, MemberRechargeDialog), which with BaseDialog<T>
 * would clash by erasure with the inherited onEventMainThread(T). T names the subclass's event.
 */
public abstract class BaseMemberDialog<T extends BaseEvent> extends BaseDialog<BaseEvent> {
    private static final List<BaseMemberDialog> openDialogs = new ArrayList<>();

    public BaseMemberDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        openDialogs.add(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        openDialogs.remove(this);
    }

    /** The view closes every open member dialog. */
    protected void initCloseAll(int resId) {
        View closeView = findViewById(resId);
        if (closeView != null) {
            closeView.setOnClickListener(v -> closeAll());
        }
    }

    /** The view closes this dialog only, back to the one under it. */
    protected void initBack(int resId) {
        initCloseView(resId);
    }

    public void closeAll() {
        for (BaseMemberDialog dialog : new ArrayList<>(openDialogs)) {
            dialog.dismiss();
        }
        dismiss();
    }
}
