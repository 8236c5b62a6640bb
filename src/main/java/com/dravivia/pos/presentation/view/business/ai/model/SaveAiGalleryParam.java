/*
 * Parameter handed to AiGalleryServiceHandler.submitAiGallery: a shop, one barcode and its newly
 * uploaded picture addresses, set through setters only.
 */
package com.dravivia.pos.presentation.view.business.ai.model;

import java.util.List;

/** 提交到 AI 图库: 门店、条码与新上传的图片地址 */
public class SaveAiGalleryParam {
    private Long shopId;
    private String barcode;
    private List<String> urlList;

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
