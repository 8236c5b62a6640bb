/*
 * Fetches the face features of the current shop's members through the member presenter, from one
 * shared instance. start() sends the request with the shop id from WtContext unless one is already
 * in flight. The success and fail callbacks clear the in-flight flag and log the outcome: the
 * feature count on success or the message on failure.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.member.MemberFaceFeature;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;

import java.util.List;

/**
 * 同步门店会员的人脸特征给本机人脸识别用; 一次只跑一个同步
 */
public class MemberFaceFeatureSyncHandler implements MemberPresenter.RequestMemberFaceFeatureView {
    private static MemberFaceFeatureSyncHandler instance;
    private final MemberPresenter presenter = new MemberPresenterImpl(this, RepositoryNetManagerImpl.getRepositoryManager().getMemberRepository());
    /**
     * True from start() until either callback runs, so a second start() while waiting does
     * nothing.
     */
    private boolean running;

    /**
     * Lazily creates the single instance under the class lock, so all callers share one in-flight
     * flag.
     */
    public static synchronized MemberFaceFeatureSyncHandler get(Context context) {
        if (instance == null) {
            instance = new MemberFaceFeatureSyncHandler();
        }
        return instance;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        presenter.requestMemberFaceFeature(WtContext.getInstance().getShopId());
    }

    @Override
    public void requestMemberFaceFeatureSuccess(List<MemberFaceFeature> data) {
        // Clearing the flag first lets the next start() send a new request; a null list is logged
        // as count 0.
        running = false;
        Logger.d("会员人脸特征同步 ### 数量 = " + (data == null ? 0 : data.size()));
    }

    @Override
    public void requestMemberFaceFeatureFail(int code, String msg) {
        running = false;
        Logger.d("会员人脸特征同步 ### 失败 ### " + msg);
    }
}
