/*
 * Uploads an image through CommodityRepository and reports to the UplodPicView given at
 * construction. The interactor receives the whole BaseModel reply, so onSuccess chooses between
 * success and failure by the reply code. Errors reported by the interactor arrive through onError
 * instead. Both failure paths end in uploadFailed with a code and a message.
 */
package com.dravivia.pos.presentation.presenter.impl;

import com.dravivia.pos.data.repository.CommodityRepository;
import com.dravivia.pos.domain.interactor.AbstractInteractor;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.UploadImageDataModel;
import com.dravivia.pos.domain.model.param.ShopSetUploadImageParam;
import com.dravivia.pos.presentation.presenter.UploadImageLogoPresenter;

import io.reactivex.rxjava3.core.Observable;

/**
 * 图片上传, 结果 (上传后的地址) 交给 UplodPicView
 */
public class UpdateImagePresenterImpl implements UploadImageLogoPresenter {

    private final CommodityRepository repository;
    /**
     * Typed as the view interface itself, so, unlike the other presenters, no cast is needed.
     */
    private final UplodPicView view;

    public UpdateImagePresenterImpl(CommodityRepository repository, UplodPicView view) {
        this.repository = repository;
        this.view = view;
    }

    @Override
    public void uploadImageLogo(final ShopSetUploadImageParam param) {
        new AbstractInteractor<BaseModel<UploadImageDataModel>>() {
            @Override
            protected Observable buildUseCaseObservable() {
                return repository.uploadImageLogo(param);
            }

            @Override
            protected void onSuccess(BaseModel<UploadImageDataModel> data) {
                // The repository hands over the whole reply: a failed code is a failure here.
                if (data != null && data.getCode() != 0) {
                    view.uploadFailed(data.getCode(), data.getMessage());
                } else {
                    view.uploadSuccess(data == null ? null : data.getData());
                }
            }

            @Override
            protected boolean onError(int code, String msg) {
                view.uploadFailed(code, msg);
                return true;
            }
        }.execute();
    }
}
