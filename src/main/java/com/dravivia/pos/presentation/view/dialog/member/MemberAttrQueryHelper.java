/*
 * Loads the store's member field configuration through the member presenter and hands the list to
 * one registered callback. A call to query() shows progress and starts the request. The presenter
 * answers through the success or fail method, and each one hides progress before passing on the
 * data or the error code and message.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.member.MemberInfoAttr;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;

import java.util.List;

/**
 * 查询门店会员资料的字段配置 (前台展示的属性), 注册 / 编辑表单和会员详情按它显示
 */
public class MemberAttrQueryHelper implements MemberPresenter.QueryMemberInfoShowAttrsView {
    /**
     * The presenter gets this helper as its view, so its answers come back to the two override
     * methods below.
     */
    private final MemberPresenter presenter = new MemberPresenterImpl(this, RepositoryNetManagerImpl.getRepositoryManager().getMemberRepository());
    private OnRequestShowAttrCallback callback;

    public void setOnRequestShowAttrCallback(OnRequestShowAttrCallback callback) {
        this.callback = callback;
    }

    public void query() {
        onShowProgress();
        presenter.queryMemberInfoShowAttrs();
    }

    @Override
    public void queryMemberInfoShowAttrsSuccess(List<MemberInfoAttr> data) {
        onHideProgress();
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void queryMemberInfoShowAttrsFail(int code, String msg) {
        onHideProgress();
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    /**
     * These are empty hooks: a subclass overrides this pair to show and hide a loading state
     * around the request.
     */
    protected void onShowProgress() {
    }

    protected void onHideProgress() {
    }

    public interface OnRequestShowAttrCallback {
        void onSuccess(List<MemberInfoAttr> attrList);

        void onError(int code, String message);
    }
}
