/*
 * Forwards each time-tick broadcast to one listener while registered. Call register and later
 * unRegister with the same context, and set the listener before ticks are expected.
 */
package com.dravivia.pos.presentation.view.business.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 每分钟一次的系统时间广播(ACTION_TIME_TICK)
 */
public class SystemTimeTickReceiver extends BroadcastReceiver {

    private OnTimeTickReceiverNotify mNotify;

    /**
     * ACTION_TIME_TICK reaches only receivers registered in code like this, not ones declared in
     * the manifest.
     */
    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    public void unRegister(Context context) {
        // Android throws IllegalArgumentException if this receiver is not currently registered
        // with the context.
        context.unregisterReceiver(this);
    }

    public void setOnTimeTickReceiverNotify(OnTimeTickReceiverNotify notify) {
        mNotify = notify;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener, ticks are dropped.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && mNotify != null) {
            mNotify.onNotify();
        }
    }

    public interface OnTimeTickReceiverNotify {
        void onNotify();
    }
}
