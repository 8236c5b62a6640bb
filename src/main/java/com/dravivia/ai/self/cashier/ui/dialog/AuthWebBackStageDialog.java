package com.dravivia.ai.self.cashier.ui.dialog;

/**
 * 后台网页授权对话框. Nothing in the app opens it (AccountPresenter.authAccessWebBackStage has
 * no caller), so only the cashier page's close call exists, and there is nothing to close.
 */
public class AuthWebBackStageDialog {

    public static void finish() {
    }
}
