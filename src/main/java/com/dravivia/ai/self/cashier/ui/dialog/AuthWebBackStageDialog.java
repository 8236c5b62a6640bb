package com.dravivia.ai.self.cashier.ui.dialog;

/**
 * 后台网页授权对话框. Nothing in the app opens it (AccountPresenter.authAccessWebBackStage has
 * no caller), so only the cashier page's close call exists: finish() closes one left open.
 */
public class AuthWebBackStageDialog {
    private static BaseAiDialog showing;

    public static void finish() {
        BaseAiDialog dialog = showing;
        showing = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
