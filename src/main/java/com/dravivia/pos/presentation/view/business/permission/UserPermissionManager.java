/*
 * Process-wide singleton that receives user-permission query results as the view of a
 * CashierDeskPreseter, forwards them to one registered IQueryCallback, and saves successful
 * results to the local database on a background thread. queryUserPermission itself only runs
 * CheckIntoBackStagePermissionHandler.runCheck; the presenter's success and failure callbacks land
 * in this class. onDestory drops the callback, presenter and instance, so the next getInstance
 * call builds a fresh manager with a new presenter.
 */
package com.dravivia.pos.presentation.view.business.permission;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.UserPermissionDao;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.AccountPermissionModel;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.common.CheckIntoBackStagePermissionHandler;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Func: 用户权限检测控制类
 */
public class UserPermissionManager implements CashierDeskPreseter.QueryUserPermissionView {

    private static final String TAG = UserPermissionManager.class.getSimpleName();
    private static final boolean isFunctionOpen = false; // 功能上线开关

    private static UserPermissionManager instance;

    /**
     * Created lazily on first call; after onDestory a new instance is built here.
     */
    public static UserPermissionManager getInstance() {
        if (instance == null) {
            synchronized (UserPermissionManager.class) {
                if (instance == null) {
                    instance = new UserPermissionManager();
                }
            }
        }
        return instance;
    }

    private CashierDeskPreseter presenter;

    public interface IQueryCallback {
        void onSuccess(List<AccountPermissionModel> result);
        void onError();
    }

    /**
     * Only one listener is kept; setCallback replaces any earlier one, and null means results are
     * only logged and saved.
     */
    private IQueryCallback callback;
    /**
     * Cleared whenever a success or failure result arrives; callers set it through
     * setIsRequesting.
     */
    private AtomicBoolean isRequesting = new AtomicBoolean(false);

    /**
     * The presenter gets this object as its view, so query results are delivered to the two
     * callback methods below.
     */
    private UserPermissionManager() {
        presenter = new CashierDeskPreseterImpl(
                RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);
    }

    public void queryUserPermission() {
        CheckIntoBackStagePermissionHandler.runCheck();
    }

    @Override
    public void queryUserPermissionSuccess(List<AccountPermissionModel> result) {
        // The flag is cleared before any listener runs, so a listener may mark a new request in
        // flight.
        isRequesting.set(false);
        // A null list is treated like a failure: the listener gets onError and nothing is saved.
        if (result == null) {
            Logger.t(TAG).d("查询用户权限失败");
            if (this.callback != null) {
                this.callback.onError();
            }
        } else {
            Logger.t(TAG).d("查询用户权限成功 ### result = " + result);
            if (this.callback != null) {
                this.callback.onSuccess(result);
            }
            // Saving happens after the listener has been told, and only for non-null results.
            onHandlerPermission(result);
        }
    }

    @Override
    public void queryUserPermissionFail(int errCode, String errMsg) {
        // The error code is not used; only the message is logged before the listener gets onError.
        isRequesting.set(false);
        Logger.t(TAG).d("查询用户权限失败 ### errMsg = " + errMsg);
        if (this.callback != null) {
            this.callback.onError();
        }
    }

    public void setCallback(IQueryCallback callback) {
        this.callback = callback;
    }

    private void onHandlerPermission(List<AccountPermissionModel> result) {
        // The database write runs on a new thread so the caller is not blocked; its completion is
        // not reported.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 保存用户权限到本地
                UserPermissionDao.save(result);
            }
        }).start();
    }

    public static void showPermissionDeniedTips(Context context) {
        // Without a context the string resource cannot be loaded, so no toast is shown.
        if (context == null) {
            return;
        }
        String tips = context.getString(R.string.cashier_user_permission_denied);
        ToastCommom.ToastShow(context, tips);
    }

    public void setIsRequesting(boolean requesting) {
        isRequesting.set(requesting);
    }

    /**
     * Clearing the static instance means any reference still held to this object is detached from
     * later getInstance calls.
     */
    public void onDestory() {
        callback = null;
        presenter = null;
        instance = null;
    }

    public boolean isNoAuthorized(UserPermission permission) {
        return false;
    }
}
