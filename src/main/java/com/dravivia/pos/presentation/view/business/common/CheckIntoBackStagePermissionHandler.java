/*
 * Asks the backend whether the current cashier may enter back-office management and only logs the
 * answer; runCheck creates a fresh handler as the presenter's view each time.
 */
package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.common.log.util.MLog;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

/**
 * 向后台查询当前收银员能否进入后台管理, 结果写入日志
 */
public class CheckIntoBackStagePermissionHandler implements CashierDeskPreseter.CheckIntoBackstagePermissionView {

    private static final String TAG = "CheckIntoBackStage";

    public static void runCheck() {
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(),
                new CheckIntoBackStagePermissionHandler()).checkIntoBackstagePermission();
    }

    @Override
    public void checkIntoBackstagePermissionSuccess(BaseModel data) {
        // Logs true only when the reply's data is Boolean.TRUE; a null reply, null data or any
        // other value logs false.
        MLog.d(TAG, "into back stage = " + (data != null && Boolean.TRUE.equals(data.getData())));
    }

    @Override
    public void checkIntoBackstagePermissionFail(int code, String msg) {
        MLog.e(TAG, code + " " + msg);
    }
}
