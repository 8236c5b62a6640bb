package com.dravivia.ai.self.cashier.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.pos.main.utils.MemberCache;

/**
 * 设置中心 (长按打开): 1 退出到登录页, 2 会员登录/详情, 3 刷新会员信息 (已有会员登录时)
 */
public class SettingsCenterDialog extends BaseAiDialog {
    private OnActionCallback onActionCallback;

    public SettingsCenterDialog(Activity activity) {
        super(activity);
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
    }

    private void action(int action) {
        dismiss();
        if (onActionCallback != null) {
            onActionCallback.onAction(action);
        }
    }

    public interface OnActionCallback {
        void onAction(int action);
    }
}
