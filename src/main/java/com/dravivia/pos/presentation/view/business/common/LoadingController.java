/*
 * Wraps one ProgressDialog per instance so business code outside fragments can show and hide a
 * loading indicator.
 */
package com.dravivia.pos.presentation.view.business.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 在非 Fragment 的业务代码里显示/隐藏加载框
 */
public class LoadingController {

    private final ProgressDialog mDialog;

    private LoadingController(Context context) {
        mDialog = new ProgressDialog(context);
        // Not cancelable, so the back key cannot close it and hideLoading has to.
        mDialog.setCancelable(false);
    }

    public static LoadingController create(Context context) {
        return new LoadingController(context);
    }

    public void showLoading() {
        mDialog.show();
    }

    public void hideLoading() {
        // Checking isShowing makes repeated hide calls harmless.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
