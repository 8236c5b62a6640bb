/*
 * Base for the app's dialogs: the constructors fix the theme and cancel behaviour and keep the
 * host Activity, and onCreate inflates the subclass layout and then runs its data setup. The
 * host's progress overlay and a toast helper are reached from here. While the dialog is started it
 * is registered with EventBus, so events reach onEventMainThread only between onStart and onStop.
 * Result callbacks passed to the setters are only stored in this class.
 */
package com.dravivia.pos.presentation.view.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.TextUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.presentation.view.activity.base.BaseActivity;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: BaseDialog
 * @Description: Dialog的基类
 */
public abstract class BaseDialog<T extends BaseEvent> extends Dialog {

    protected OnResultCallback resultCallback;
    protected OnResultCallback2 resultCallback2;
    protected OnResultCallback3 resultCallback3;
    protected ICommonCallback commonCallback;

    protected BaseDialog mBase;
    protected Context mContext;
    protected Activity mActivity;

    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected Resources mRes;

    public BaseDialog(Context context) {
        this(context, true);
    }

    public BaseDialog(Context context, boolean cancel) {
        this(context, R.style.dialog_style, cancel);
    }

    public BaseDialog(Context context, int theme) {
        this(context, theme, true);
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException; the one flag controls
     * both back-press cancel and outside-touch cancel.
     */
    public BaseDialog(Context context, int theme, boolean cancel) {
        super(context, theme);
        mContext = context;
        mActivity = (Activity) context;
        mRes = context.getResources();
        mBase = this;

        setCanceledOnTouchOutside(cancel);
        setCancelable(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A zero layout id skips setContentView, leaving the subclass to provide its own content.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }

        // Any exception from initDatas is logged and swallowed, so the dialog still shows even if
        // its data setup fails part way.
        try {
            mRes = getContext().getResources();
            initDatas();
        } catch (Exception e) {
            Logger.t(TextUtil.Tag).e(e.toString());
        }
    }

    /**
     * 获取当前布局ID
     */
    protected abstract int getLayoutResId();

    /**
     * 获取数据
     */
    protected abstract void initDatas();

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // While the host Activity is finishing, the dismiss call is dropped rather than passed to
        // Dialog.
        if (mActivity != null && !mActivity.isFinishing()) {
            super.dismiss();
        }
    }

    public void showProgress() {
        if (mRes == null) {
            return;
        }
        // Falls back to the default loading text from resources.
        showProgress(mRes.getString(R.string.txt_tv_default_loading));
    }

    public void showProgress(String msg) {
        // The overlay belongs to the host BaseActivity and is requested only while this dialog is
        // visible; other hosts get nothing.
        if (isShowing() && mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showProgress(msg);
        }
    }

    public void hideProgress() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).hideProgress();
        }
    }

    public void showMessage(String msg) {
        ToastCommom.ToastShow(msg);
    }

    protected void initCloseView(int resId) {
        // A missing view id is ignored, so layouts without a close button can call this safely.
        View closeView = findViewById(resId);
        if (closeView == null) {
            return;
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setResultCallback(OnResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setResultCallback2(OnResultCallback2 callback) {
        this.resultCallback2 = callback;
    }

    public void setResultCallback3(OnResultCallback3 callback) {
        this.resultCallback3 = callback;
    }

    public void setCommonCallback(ICommonCallback commonCallback) {
        this.commonCallback = commonCallback;
    }

    /**
     * The three callback shapes carry a numeric result, a single object, or an id plus an object.
     */
    public interface OnResultCallback {
        void onResult(double data);
    }

    public interface OnResultCallback2 {
        void onResult(Object obj);
    }

    public interface OnResultCallback3 {
        void onResult(int id, Object obj);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showLifeCycleLog("onStart");
        // Registering here and unregistering in onStop keeps the pair balanced across repeated
        // show and hide cycles.
        EventBus.getDefault().register(this);
    }


    private void showLifeCycleLog(String log) {
    }


    @Override
    protected void onStop() {
        super.onStop();
        showLifeCycleLog("onStop");
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread; with type erasure the parameter is BaseEvent, so
     * subclasses override it to handle their own event type.
     */
    public void onEventMainThread(T event) {
    }

}
