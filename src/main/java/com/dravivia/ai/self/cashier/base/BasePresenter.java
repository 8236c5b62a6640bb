package com.dravivia.ai.self.cashier.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 页面逻辑的基类: 持有页面根 View, 经它取 Context/Activity 与子 View; 随页面生命周期收到
 * onResume/onDestroy, isUiVisible 表示页面在前台; 加载框交给所在 BasePage.
 */
public abstract class BasePresenter {
    private final View view;
    public volatile boolean isUiVisible;
    protected EventCallback callback;

    public interface EventCallback {
        void onReceiveEvent(int eventId, Object value);
    }

    public BasePresenter(View view) {
        this.view = view;
    }

    public BasePresenter(LifecycleOwner owner, View view) {
        this(view);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                isUiVisible = true;
                onResume();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                isUiVisible = false;
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                onDestroy();
            }
        });
    }

    public void setEventCallback(EventCallback callback) {
        this.callback = callback;
    }

    protected void onResume() {
    }

    protected void onDestroy() {
    }

    public Context context() {
        return view.getContext();
    }

    public Activity activity() {
        Context c = context();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) view.findViewById(id);
    }

    public CharSequence getText(int id) {
        return ((TextView) findView(id)).getText();
    }

    public void openPage(Class<?> page) {
        context().startActivity(new Intent(context(), page));
    }

    public void finishPage() {
        activity().finish();
    }

    public void showLoading() {
        if (activity() instanceof BasePage) ((BasePage) activity()).showLoading();
    }

    public void setLoadingMessage(String message) {
        if (activity() instanceof BasePage) ((BasePage) activity()).setLoadingMessage(message);
    }

    public void dismissLoading() {
        if (activity() instanceof BasePage) ((BasePage) activity()).dismissLoading();
    }
}
