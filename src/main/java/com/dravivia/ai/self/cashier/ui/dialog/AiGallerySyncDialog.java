/*
 * A confirmation dialog built on BaseAiDialog's confirm layout, with the fixed sync title, the
 * caller's message, and confirm and cancel buttons.
 */
package com.dravivia.ai.self.cashier.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;

/**
 * AI 图库同步的确认: 提示文字, 确定后回调
 */
public class AiGallerySyncDialog extends BaseAiDialog {
    private final String message;
    private final ICommonCallback callback;

    public AiGallerySyncDialog(Context context, String message, ICommonCallback callback) {
        super(context);
        this.message = message;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Confirm closes the dialog and then calls the callback with null; cancel only closes the
        // dialog, so the callback does not run.
        setConfirmContent(R.string.yg_ai_gallery_sync, message, () -> callback.callback(null));
    }
}
