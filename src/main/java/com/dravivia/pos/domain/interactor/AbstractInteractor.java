/*
 * A subclass supplies the request Observable, and execute subscribes to it on a scheduler built
 * over the shared ThreadPoolExecutor. Unless setCallbackOnSubThread(true) was called first,
 * results are observed on the Android main thread. On success, RxData.getData goes to onSuccess;
 * failures go through dispatchError to onError, and unSubscribe cancels the latest run.
 */
package com.dravivia.pos.domain.interactor;

import com.dravivia.common.log.util.MLog;
import com.dravivia.common.network.HttpConfiguration;
import com.dravivia.common.network.bean.RxData;
import com.dravivia.pos.domain.exception.BaseException;
import com.dravivia.pos.domain.exception.ErrorCode;
import com.dravivia.pos.domain.executor.impl.ThreadPoolExecutor;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 一次用例: 在线程池上订阅仓库返回的 Observable&lt;RxData&lt;T&gt;&gt;, 默认在主线程回调
 * onSuccess(数据) 或 onError(错误码, 提示); onError 返回 false 表示未处理, 只记日志
 */
public abstract class AbstractInteractor<T> {

    private static final String TAG = "AbstractInteractor";
    private static final Scheduler WORKER = Schedulers.from(ThreadPoolExecutor.getInstance());

    private Disposable mDisposable;
    private boolean mCallbackOnSubThread;

    protected abstract Observable buildUseCaseObservable();

    protected abstract void onSuccess(T data);

    protected abstract boolean onError(int code, String msg);

    /**
     * true: 结果在请求所在的子线程回调, 不切回主线程
     */
    public void setCallbackOnSubThread(boolean callbackOnSubThread) {
        mCallbackOnSubThread = callbackOnSubThread;
    }

    @SuppressWarnings("unchecked")
    public void execute() {
        // The raw Observable is cast unchecked, so it must emit RxData<T>. A mismatch shows up as
        // a ClassCastException inside the success lambda, and RxJava routes it to dispatchError,
        // just like an exception thrown by onSuccess.
        Observable<RxData<T>> observable = buildUseCaseObservable().subscribeOn(WORKER);
        if (!mCallbackOnSubThread) {
            observable = observable.observeOn(AndroidSchedulers.mainThread());
        }
        // Calling execute again replaces mDisposable, so unSubscribe then cancels only the newest
        // subscription.
        mDisposable = observable.subscribe(rxData -> onSuccess(rxData.getData()), this::dispatchError);
    }

    public void unSubscribe() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void dispatchError(Throwable e) {
        int code;
        String msg;
        if (e instanceof BaseException) {
            BaseException exception = (BaseException) e;
            // A server code copied with setCode wins, e.g. 1002; while it is still 0 the enum's
            // own value is used, e.g. -1 for SERVER_DATA_ERROR.
            code = exception.getCode() != 0 ? exception.getCode() : exception.getErrorCode().getErrorCode();
            msg = exception.getMessage();
        } else {
            code = ErrorCode.OTHER_ERROR.getErrorCode();
            HttpConfiguration.ResponseExceptionHandler handler = HttpConfiguration.get().getResponseExceptionHandler();
            // Any other throwable gets -2, and String.valueOf turns a null message into "null".
            msg = handler != null ? handler.handle(e) : String.valueOf(e.getMessage());
        }
        if (!onError(code, msg)) {
            MLog.e(TAG, code + " " + msg);
        }
    }
}
