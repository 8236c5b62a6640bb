/*
 * Thin static wrappers that pass a shop id and barcode to ImageTool to locate or delete the local
 * AI gallery picture folders; the single-argument delete passes a null barcode.
 */
package com.dravivia.pos.presentation.view.business.ai.gallery;

import com.dravivia.ai.self.cashier.common.ImageTool;

import java.io.File;

/** 本地 AI 图库图片文件 (门店/条码 文件夹, 与学习页保存的图片同处) */
public class AiGalleryImageFileHandler {

    public static File getAiGalleryImageDir(Long shopId, String barcode) {
        return ImageTool.getAiGalleryImageDir(shopId, barcode);
    }

    public static void deleteAiGalleryFile(Long shopId, String barcode) {
        ImageTool.delAiGalleryImageDir(shopId, barcode);
    }

    public static void deleteAiGalleryFile(Long shopId) {
        ImageTool.delAiGalleryImageDir(shopId, null);
    }
}
