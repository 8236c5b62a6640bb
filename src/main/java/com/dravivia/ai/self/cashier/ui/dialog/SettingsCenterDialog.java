/*
 * Offers actions that are reported to OnActionCallback as numbers: 1 for hand-over logout, 2 for
 * member login, 3 for member refresh. Action 3 is listed only while a member is logged in. Action
 * 1 runs the presenter's hand-over logout first and reports through its logout callback. Action 3
 * first logs the cached member in again by phone; it reports only on success and shows a toast
 * with the message on error. Action 2 is reported at once, and every action closes the dialog
 * first.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.common.Prompt;
import com.dravivia.ai.self.cashier.presenter.AccountPresenter;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.view.dialog.member.MemberLoginHandler;

/**
 * 设置中心 (长按打开): 1 交班退出到登录页, 2 会员登录/详情, 3 刷新会员信息 (已有会员登录时).
 * 打开时先查询本班的交班信息; 退出登录时结束本班 (打印交班小票, 清除登录信息) 后再交给页面;
 * 刷新会员时先从后台重新读取当前会员.
 */
public class SettingsCenterDialog extends BaseAiDialog {
    private final AccountPresenter accountPresenter;
    private OnActionCallback onActionCallback;

    public SettingsCenterDialog(AppCompatActivity activity) {
        super(activity);
        // The presenter gets the activity's content root view along with the activity.
        accountPresenter = new AccountPresenter(activity, activity.findViewById(android.R.id.content));
    }

    public void setOnActionCallback(OnActionCallback callback) {
        onActionCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rows = setListContent(R.string.yg_ai_settings_center_title);
        addButton(rows, getContext().getString(R.string.yg_ai_settings_center_logout), v -> action(1));
        addButton(rows, getContext().getString(R.string.yg_ai_manual_login_member), v -> action(2));
        if (MemberCache.getInstance().isLogin()) {
            addButton(rows, getContext().getString(R.string.yg_ai_settings_center_refresh_member), v -> action(3));
        }
        // 交班小票的数据
        accountPresenter.queryHandOverInfo();
    }

    private void action(int action) {
        // Dismissed before acting, so every later callback, including the asynchronous ones, runs
        // with the dialog already closed.
        dismiss();
        if (action == 1) {
            // The presenter calls handOn when it reports logout, passing the value it supplies.
            accountPresenter.setOnLogoutCallback(this::handOn);
            accountPresenter.handOverLogOut();
        } else if (action == 3) {
            new MemberLoginHandler() {
                @Override
                protected void onSuccess() {
                    handOn(3);
                }

                @Override
                protected void onError(int code, String msg) {
                    Prompt.toast(msg);
                }
            }.login(MemberCache.getInstance().getMemberPhone(), false);
        } else {
            handOn(action);
        }
    }

    /**
     * Without a callback set, a finished action is simply dropped.
     */
    private void handOn(int action) {
        if (onActionCallback != null) {
            onActionCallback.onAction(action);
        }
    }

    public interface OnActionCallback {
        void onAction(int action);
    }
}
