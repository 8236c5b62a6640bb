/*
 * A non-cancelable dialog whose text and bar are updated from any thread by posting to the
 * activity's UI thread; it closes itself once progress reaches 100.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravivia.ai.self.cashier.R;

/**
 * AI 模型加载进度: 说明文字与百分比; 到 100 时自行关闭. 进度可来自任意线程
 */
public class AiModelProgressDialog extends BaseAiDialog {
    private final Activity activity;
    private TextView messageView;
    private ProgressBar progressBar;

    public AiModelProgressDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The back key and outside taps cannot close it; only reaching 100 or an explicit dismiss
        // does.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ai_model_progress);
        messageView = findViewById(R.id.tv_model_progress_message);
        progressBar = findViewById(R.id.pb_model_progress);
    }

    public void setProgress(String message, int progress) {
        // Views may only be touched on the UI thread, so the update is posted there whatever
        // thread calls this.
        activity.runOnUiThread(() -> {
            // Before onCreate has run, while the dialog is not yet shown, the update is dropped
            // rather than queued.
            if (messageView == null) return;
            messageView.setText(message);
            progressBar.setProgress(progress);
            // Any value of 100 or more closes the dialog, after the text and bar have been
            // updated.
            if (progress >= 100) dismiss();
        });
    }
}
