/*
 * Shows one system message at a time and hides the bar five seconds after the latest showNotify. A
 * new message replaces the text and restarts the timer, because the pending hide is removed before
 * it is posted again.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left.handler;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.main.MainHandler;

/**
 * 清单上方的系统消息栏: 显示一条消息, 数秒后隐藏
 */
public class SystemMessageNotifyViewHandler {

    /**
     * Display time in milliseconds.
     */
    private static final long SHOW_TIME = 5000;
    private final View mRootView;
    private final TextView tvMessage;
    /**
     * One reused Runnable lets removeCallbacks find and cancel the hide still pending from an
     * earlier message.
     */
    private final Runnable mHideTask;

    public SystemMessageNotifyViewHandler(Context context, View rootView) {
        mRootView = rootView;
        tvMessage = rootView.findViewById(R.id.tv_system_message);
        mHideTask = () -> mRootView.setVisibility(View.GONE);
        mRootView.setVisibility(View.GONE);
    }

    public void showNotify(String msg) {
        tvMessage.setText(msg);
        mRootView.setVisibility(View.VISIBLE);
        MainHandler.get().removeCallbacks(mHideTask);
        MainHandler.get().postDelayed(mHideTask, SHOW_TIME);
    }
}
