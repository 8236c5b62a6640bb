/*
 * Declares the image upload request and the view that receives the uploaded image data or a
 * failure code and message. The implementation receives this view directly, so no cast is
 * involved.
 */
package com.dravivia.pos.presentation.presenter;

import com.dravivia.pos.domain.model.model.UploadImageDataModel;
import com.dravivia.pos.domain.model.param.ShopSetUploadImageParam;
import com.dravivia.pos.presentation.view.BaseView;

/**
 * 图片上传
 */
public interface UploadImageLogoPresenter {

    void uploadImageLogo(ShopSetUploadImageParam param);

    interface UplodPicView extends BaseView {
        void uploadSuccess(UploadImageDataModel result);

        void uploadFailed(int code, String message);
    }
}
