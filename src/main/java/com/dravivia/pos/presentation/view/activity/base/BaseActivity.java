/*
 * Gives every activity a context wrapped by AppLanguageManager for the app's chosen language. It
 * also provides one lazily created, non-cancelable progress dialog that callers show, relabel and
 * hide.
 */
package com.dravivia.pos.presentation.view.activity.base;

import android.app.ProgressDialog;
import android.content.Context;

import com.dravivia.common.android.common.utils.AppLanguageManager;
import com.dravivia.pos.R;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity 基类: 设置的语言, 加载进度框
 */
public abstract class BaseActivity extends SupportActivity {

    private ProgressDialog mProgressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageManager.applyAppSettingLanguage(newBase));
    }

    public void showProgress() {
        showProgress(getString(R.string.txt_tv_default_loading));
    }

    public void showProgress(String msg) {
        // Showing a dialog on a finishing activity can fail with a window error, so the call is
        // ignored then.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Back cannot dismiss the dialog, so each showProgress must be matched by
            // hideProgress.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void updateProgressMessage(String msg) {
        // Before the first showProgress there is no dialog, and the message is dropped.
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(msg);
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideProgressImmediately() {
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so a showing dialog is not leaked.
        hideProgress();
        super.onDestroy();
    }
}
