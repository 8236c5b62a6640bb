/*
 * Relative endpoint paths for the AI gallery backend: list, save, delete a product, delete one
 * picture, and the multipart picture upload that AiGalleryImageHandler uses.
 */
package com.dravivia.pos.presentation.view.business.ai.gallery;

/** AI 图库接口 (相对后台地址) */
public class GalleryParamsConfig {
    public static final String urlQueryAiGalleryList = "AiGoodsGallery/list";
    public static final String urlSaveAiGalleryInfo = "AiGoodsGallery/save";
    public static final String urlAiGalleryDelete = "AiGoodsGallery/delete";
    public static final String urlAiGalleryImageDelete = "AiGoodsGallery/deleteImage";
    /** multipart 上传一张图片, 应答 data 为图片地址 */
    public static final String urlImageUpload = "file/upload";
}
