/*
 * Uploads local learned pictures to the AI gallery one barcode folder at a time. Each picture is
 * uploaded synchronously and progress is reported with code 3. The folder's successful addresses
 * are then submitted as one SaveAiGalleryParam, with the folder name as the barcode.
 */
package com.dravivia.pos.presentation.view.business.ai.gallery;

import com.dravivia.ai.self.cashier.common.ImageTool;
import com.dravivia.common.log.util.MLog;
import com.dravivia.common.network2.bean.CommonResponse;
import com.dravivia.pos.presentation.view.business.ai.model.ImageUploadProgress;
import com.dravivia.pos.presentation.view.business.ai.model.SaveAiGalleryParam;
import com.dravivia.pos.presentation.view.business.ai.model.SynchronizeResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传未同步到 AI 图库的历史学习图片 (条码文件夹): 逐张上传后按条码提交到图库, 提交成功的文件夹删除
 */
public class HistoryImageSyncService {
    private static final String TAG = "HistoryImageSyncService";

    public static void uploadHistoryAiImages(Long shopId, List<File> goodsDirs, AiImageSynchronizeService.ISynchronizeCallback callback) {
        int total = 0;
        for (File dir : goodsDirs) {
            // A first pass counts files in every folder so progress can show a fixed total;
            // listFiles returns null for an unreadable folder, which counts as zero.
            File[] files = dir.listFiles(File::isFile);
            total += files == null ? 0 : files.length;
        }
        int current = 0;
        // An initial report of 0 out of the total lets the caller show progress before any upload
        // finishes.
        callback.onResult(SynchronizeResult.buildResult(3, new ImageUploadProgress(total, current)));
        for (File dir : goodsDirs) {
            File[] files = dir.listFiles(File::isFile);
            if (files == null) continue;
            List<String> urls = new ArrayList<>();
            for (File file : files) {
                CommonResponse<String> uploaded = AiGalleryImageHandler.uploadImage(file.getAbsolutePath());
                if (uploaded.isOk()) urls.add(uploaded.getData());
                // Progress advances for failed uploads too, so current reaches total: for example,
                // folders with 3 and 2 files report 0/5, then 1/5 through 5/5.
                callback.onResult(SynchronizeResult.buildResult(3, new ImageUploadProgress(total, ++current)));
            }
            if (urls.isEmpty()) continue;
            SaveAiGalleryParam param = new SaveAiGalleryParam();
            param.setShopId(shopId);
            param.setBarcode(dir.getName());
            param.setUrlList(urls);
            // The folder is deleted only when the submit succeeded and every file uploaded; with 3
            // files but 2 addresses, it stays for a later run.
            if (AiGalleryServiceHandler.submitAiGallery(param).isOk() && urls.size() == files.length) {
                ImageTool.delAiImageDir(dir.getName());
            }
            MLog.d(TAG, "历史图片上传 》》》" + dir.getName() + " " + urls.size() + "/" + files.length);
        }
    }
}
