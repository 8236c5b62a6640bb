package com.dravivia.ai.self.cashier.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dravivia.common.android.common.utils.AppLanguageManager;

import de.greenrobot.event.EventBus;

/**
 * AI 收银端页面基类: 页面用设置的语言; 先 onPreviousSetContentView, 再装入 layoutResID 的布局;
 * 注册 EventBus (Bundle 事件由子类的 onEventMainThread 处理); 提供加载框与打开页面.
 */
public abstract class BasePage extends AppCompatActivity {
    private ProgressDialog loading;

    protected abstract int layoutResID();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageManager.applyAppSettingLanguage(newBase));
    }

    protected void onPreviousSetContentView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreviousSetContentView();
        setContentView(layoutResID());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(Bundle event) {
    }

    /** 页面布局的根 View */
    public View contentView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    public void openPage(Class<?> page) {
        startActivity(new Intent(this, page));
    }

    public void showLoading() {
        if (isFinishing()) return;
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        if (!loading.isShowing()) loading.show();
    }

    public void setLoadingMessage(String message) {
        showLoading();
        if (loading == null) return;
        loading.setMessage(message);
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
    }
}
