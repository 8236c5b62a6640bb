package com.dravivia.printer.universal;

import android.content.Context;

/**
 * 打印SDK入口: 保存应用上下文和提示、日志适配器
 */
public class WtPrinterSdk {

    public static Context mContext;

    private static final WtPrinterSdk DEFAULT = new WtPrinterSdk();

    private IToastAdapter mToastAdapter;
    private ILoggerAdapter mLoggerAdapter;

    public interface IToastAdapter {
        void toast(String msg);
    }

    public interface ILoggerAdapter {
        void logd(String tag, String msg);

        void loge(String tag, String msg);
    }

    public static WtPrinterSdk getDefault() {
        return DEFAULT;
    }

    public void initialise(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setIToastAdapter(IToastAdapter adapter) {
        mToastAdapter = adapter;
    }

    public void setILoggerAdapter(ILoggerAdapter adapter) {
        mLoggerAdapter = adapter;
    }
}
