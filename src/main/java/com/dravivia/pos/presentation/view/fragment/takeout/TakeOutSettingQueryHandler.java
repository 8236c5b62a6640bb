/*
 * Loads the take-out settings through a presenter backed by the report repository and hands the
 * result to empty protected hooks that a subclass, often anonymous, overrides. query calls
 * onShowProgress, and the callback calls onHideProgress before onSuccess or onError.
 */
package com.dravivia.pos.presentation.view.fragment.takeout;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.repository.ReportRepository;
import com.dravivia.pos.domain.model.model.takeout.TakeOutSettingModel;
import com.dravivia.pos.presentation.presenter.TakeOutOrderPresenter;
import com.dravivia.pos.presentation.presenter.impl.TakeOutOrderPresenterImpl;

public class TakeOutSettingQueryHandler {
    private static final String TAG = "TakeOutSettingQueryHandler";

    /**
     * Created once with its callback in the constructor; each query on this instance reuses it.
     */
    private final TakeOutOrderPresenter presenter;

    public TakeOutSettingQueryHandler() {
        ReportRepository repository = RepositoryNetManagerImpl.getRepositoryManager().getReportRepository();
        presenter = new TakeOutOrderPresenterImpl(repository, new TakeOutOrderPresenter.QuerySettingView() {
            @Override
            public void querySettingSuccess(TakeOutSettingModel result) {
                Logger.t(TAG).d("外卖设置查询 ... 成功 ... result = " + result);

                // Progress is hidden before the result hook runs, in both the success and the
                // failure path.
                onHideProgress();
                onSuccess(result);
            }

            @Override
            public void querySettingFail(int errCode, String errMsg) {
                Logger.t(TAG).d("外卖设置查询 ... 失败 ... errCode = " + errCode + " errMsg = " + errMsg);

                onHideProgress();
                onError(errCode, errMsg);
            }
        });
    }

    public void query() {
        onShowProgress();

        presenter.querySetting();
    }

    protected void onSuccess(TakeOutSettingModel result) {

    }

    protected void onError(int errCode, String errMsg) {

    }

    protected void onShowProgress() {

    }

    protected void onHideProgress() {

    }
}
