/*
 * Fixes the creation order for cashier activities: set the layout, register on EventBus, then run
 * the subclass's initData. onDestroy unregisters. E narrows the event type the subclass receives.
 */
package com.dravivia.pos.presentation.view.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.dravivia.pos.main.events.BaseEvent;

import de.greenrobot.event.EventBus;

/**
 * 收银端 Activity 基类: 布局、初始化模板和 EventBus 事件
 */
public abstract class BaseCommonActivity<E extends BaseEvent> extends BaseActivity {

    protected Context mContext;
    protected Resources mRes;
    protected Activity mActivity;

    protected abstract int getActivityLayoutResID();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * EventBus finds subscribers by this method name and delivers posted events to it on the main
     * thread.
     */
    public abstract void onEventMainThread(E event);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mRes = getResources();
        setContentView(getActivityLayoutResID());
        // Registered before initData, so events posted while the subclass initializes already
        // reach it.
        EventBus.getDefault().register(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
