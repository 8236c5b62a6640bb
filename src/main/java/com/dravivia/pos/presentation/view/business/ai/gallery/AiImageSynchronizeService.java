/*
 * Synchronizes one shop's gallery with the server through a process-wide singleton. It first
 * uploads any pending local learning images, then queries the server list, asks
 * AiGalleryUpdateChecker what differs, and deletes and downloads image files to match. Finally it
 * replaces the cached gallery beans with the full server list. An AtomicBoolean lets only one
 * synchronization run at a time, and the caller's ISynchronizeCallback receives every error,
 * progress and completion result in order on the thread doing the work.
 */
package com.dravivia.pos.presentation.view.business.ai.gallery;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.StringUtil;
import com.dravivia.common.log.util.MLog;
import com.dravivia.common.network2.bean.CommonResponse;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryBean;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryImageModel;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryModel;
import com.dravivia.pos.presentation.view.business.ai.model.CheckGalleryUpdate;
import com.dravivia.pos.presentation.view.business.ai.model.ImageDownloadProgress;
import com.dravivia.pos.presentation.view.business.ai.model.SynchronizeResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 商品图库同步服务
 *
 * 处理是线程等待的模式，需要在非UI线程使用
 */
public class AiImageSynchronizeService {

    private static final String TAG = "AiImageSynchronizeService";

    //同步的标志位
    private AtomicBoolean isSyncFinish = new AtomicBoolean(true);

    private AiImageSynchronizeService () {

    }

    private static volatile AiImageSynchronizeService instance;

    /**
     * Double-checked locking; the volatile field keeps a second thread from seeing a partly
     * constructed instance.
     */
    public static AiImageSynchronizeService getInstance() {
        if (instance == null) {
            synchronized (AiImageSynchronizeService.class) {
                if (instance == null) {
                    instance = new AiImageSynchronizeService();
                }
            }
        }
        return instance;
    }

    /**
     * 开始更新商品图库
     * @param shopId 所属店铺ID
     * @param localUnSynchronizeList 本地没有同步的数据
     */
    public void synchronize (Long shopId, List<File> localUnSynchronizeList, ISynchronizeCallback callback) {
        //校验是否可以进行同步操作
        if (!isSyncFinish.compareAndSet(true, false)) {
            // Reached when compareAndSet finds the flag already false, meaning another
            // synchronization is running; this caller gets an error result and nothing else is
            // done.
            MLog.d(TAG, "synchronize 》》》正在同步，请稍后");
            callback.onResult(SynchronizeResult.buildError(ErrorMessage.error_ai_gallery_sync_await));
            return;
        }
        //标记为正在同步，出现异常时恢复标志位
        try {
            isSyncFinish.set(false);
            executeSynchronizeTask(shopId, localUnSynchronizeList, callback);
        } catch (Exception e) {
            // An exception thrown anywhere inside the task frees the flag and reports a generic
            // error, so the next call can run.
            e.printStackTrace();
            isSyncFinish.set(true);
            callback.onResult(SynchronizeResult.buildError(ErrorMessage.error));
        }
    }

    /**
     * 执行同步流程
     * 商品图库更新数据以服务器AI图库为基准对齐
     * Step 1 查询服务器AI图库
     * Step 2 校验图库是否需要更新，无需更新跳过
     * Step 3 需要更新，根据差异更新本地图库数据
     */
    private void executeSynchronizeTask(Long shopId, List<File> localUnSynchronizeList, ISynchronizeCallback callback) {
        // ---------------------------------------------------------------------------------------------------------
        // 参数校验
        // ---------------------------------------------------------------------------------------------------------
        if (shopId == null) {
            // A null shop id ends the run with an error, and the flag is freed before the callback
            // fires.
            MLog.d(TAG, "synchronize 》》》shopId不能为空");
            isSyncFinish.set(true);
            //同步执行结束
            callback.onResult(SynchronizeResult.buildError(ErrorMessage.error_shop_id_null));
            return;
        }

        // ---------------------------------------------------------------------------------------------------------
        // 数据同步到AI图库
        // ---------------------------------------------------------------------------------------------------------
        if (CollectionUtil.isNotEmpty(localUnSynchronizeList)) {
            // Pending local images are uploaded before the server list is queried, so the query
            // runs after those uploads; the upload service may also report through the same
            // callback.
            HistoryImageSyncService.uploadHistoryAiImages(shopId, localUnSynchronizeList, callback);
            MLog.d(TAG, "synchronize 》》》上传未同步到AI图库的历史学习图片，操作完成");
        }

        // ---------------------------------------------------------------------------------------------------------
        // 同步AI图库数据
        // ---------------------------------------------------------------------------------------------------------
        //查询服务端AI图库列表
        final CommonResponse queryGalleryListResponse = AiGalleryServiceHandler.queryAiGalleryList(shopId, null);
        // A failed list query aborts the whole sync with no local files or cache touched.
        if (!queryGalleryListResponse.isOk()) {
            MLog.d(TAG, "synchronize 》》》查询AI图库列表失败，message = " + queryGalleryListResponse.getMessage());
            isSyncFinish.set(true);
            //查询列表失败，通知调用者进行处理
            callback.onResult(SynchronizeResult.buildError(ErrorMessage.error_query_gallery_list_fail));
            return;
        }
        List<AiGoodsGalleryModel> serverGalleryList = (List<AiGoodsGalleryModel>) queryGalleryListResponse.getData();
        // An empty server list is reported with the same is-new error as the no-update case, so
        // local data is left as it is.
        if (CollectionUtil.isEmpty(serverGalleryList)) {
            MLog.d(TAG, "synchronize 》》》AI图库列表为空");
            isSyncFinish.set(true);
            //图库列表为空，视为没有图库数据
            callback.onResult(SynchronizeResult.buildError(ErrorMessage.error_ai_gallery_is_new));
            return;
        }

        //Step 2 校验是否需要更新
        CheckGalleryUpdate checkGalleryUpdate = AiGalleryUpdateChecker.checkAiGalleryUpdate(shopId, serverGalleryList);
        // Results other than UPDATE_NO fall through to the file steps; UPDATE_PART and UPDATE_ALL
        // fill imageList in the two branches below.
        if (checkGalleryUpdate.update == CheckGalleryUpdate.UPDATE_NO) {
            MLog.d(TAG, "synchronize 》》》服务端AI图库数据没有更新，当前本地已是最新数据");
            isSyncFinish.set(true);
            callback.onResult(SynchronizeResult.buildError(ErrorMessage.error_ai_gallery_is_new));
            return;
        }

        //Step 3 需要更新，根据差异更新本地图库数据
        List<AiGoodsGalleryModel> imageList = new ArrayList<>();
        // Removed barcodes only lose their files, while updated items have their folder deleted
        // first so that old images do not stay next to re-downloaded ones. Added and updated items
        // together form the download list.
        if (checkGalleryUpdate.update == CheckGalleryUpdate.UPDATE_PART) {
            List<AiGoodsGalleryModel> resultList = new ArrayList<>();
            //新增项目信息处理，新增项目的需要更新图片文件
            if (CollectionUtil.isNotEmpty(checkGalleryUpdate.addList)) {
                resultList.addAll(checkGalleryUpdate.addList);
            }
            //如果是删除的项目，则需要删除图片信息
            if (CollectionUtil.isNotEmpty(checkGalleryUpdate.removeList)) {
                for (String barcode : checkGalleryUpdate.removeList) {
                    AiGalleryImageFileHandler.deleteAiGalleryFile(shopId, barcode);
                }
            }
            //更新的项目，先删除原来的图片，再进行下载操作
            if (CollectionUtil.isNotEmpty(checkGalleryUpdate.updateList)) {
                for (AiGoodsGalleryModel goodsModel : checkGalleryUpdate.updateList) {
                    AiGalleryImageFileHandler.deleteAiGalleryFile(shopId, goodsModel.getBarcode());
                }
                resultList.addAll(checkGalleryUpdate.updateList);
            }
            imageList.clear();
            imageList.addAll(resultList);
        }
        if (checkGalleryUpdate.update == CheckGalleryUpdate.UPDATE_ALL) {
            //全量需要更新，删除本地缓存的AI图库数据，全量下载列表的图片和文件信息
            AiGalleryImageFileHandler.deleteAiGalleryFile(shopId);
            // The shop's entire image store is deleted first, and every server item is then
            // downloaded.
            MLog.d(TAG, "synchronize 》》》AI图库数据同步，删除本地存储的该店铺的全部学习图片");
            imageList.clear();
            imageList.addAll(serverGalleryList);
        }

        //Step 4 下载图片数据到具体的本地文件地址下
        downloadAiGalleryImages(shopId, imageList, callback);

        //Step 5 更新本地版本号等信息
        callback.onResult(SynchronizeResult.buildResult(4, 0));
        // Code 4 is sent with 0 before and with 1 after the cache rewrite. The cache is replaced
        // with the full server list, not just the changed items, whether or not every image
        // downloaded, and code 0 follows as the final success result.
        AiGalleryCache.get().removeByShopId(shopId);
        AiGalleryCache.get().saveAiGoodsGalleryList(shopId, AiGoodsGalleryBean.convert(serverGalleryList));
        callback.onResult(SynchronizeResult.buildResult(4, 1));

        //操作完成，流程操作成功
        callback.onResult(SynchronizeResult.buildResult(0, null));
        // Freed only after the final callback, so a new sync started from inside that callback
        // would still be refused.
        isSyncFinish.set(true);
    }

    /**
     * 下载商品图库图片列表
     * @param shopId 所属店铺ID
     * @param goods 商品数据
     */
    private void downloadAiGalleryImages(Long shopId, List<AiGoodsGalleryModel> goods, ISynchronizeCallback callback) {
        //计算需要下载的图片总数
        int totalCount = 0;
        // The total is the sum of URL entries across all items, empty URLs included. For example,
        // items with 3 and 2 URLs give 5, which fixes the denominator of every progress report.
        for (AiGoodsGalleryModel item : goods) {
            List<AiGoodsGalleryImageModel> imageList = item.getUrlList();
            totalCount += CollectionUtil.isEmpty(imageList) ? 0 : imageList.size();
        }
        // Stage 0 with 0 finished is sent before any download, so a caller can show the total up
        // front.
        onImageDownloadCallback(callback, 0, totalCount, 0);

        int downloadSuccessCount = 0;
        int downloadFinishCount = 0;

        //文件下载处理
        for (AiGoodsGalleryModel item : goods) {
            List<AiGoodsGalleryImageModel> imageList = item.getUrlList();
            if (CollectionUtil.isEmpty(imageList)) {
                continue;
            }
            //该商品图片的本地存储目录
            final File imageRootPath = AiGalleryImageFileHandler.getAiGalleryImageDir(shopId, item.getBarcode());
            int modelDownloadSuccessCount = 0;
            for (AiGoodsGalleryImageModel imageItem : imageList) {
                // Counted before the empty-URL check, so skipped entries still advance the
                // finished count and it reaches the total; a skipped entry sends no progress
                // report of its own, and the next report includes it.
                downloadFinishCount++;
                String imageUrl = imageItem.getImages();
                if (StringUtil.isEmpty(imageUrl)) {
                    continue;
                }
                //下载图片到本地目录
                CommonResponse downloadResponse = AiGalleryImageHandler.downloadImage(imageRootPath.getAbsolutePath(), imageUrl);
                MLog.d(TAG, "synchronize 》》》AI图库数据同步 》》》图片下载 》》》imageUrl = " + imageUrl);
                MLog.d(TAG, "synchronize 》》》AI图库数据同步 》》》图片下载 》》》downloadResponse = " + downloadResponse);
                // Only successful downloads raise the success counters, so the failure figures in
                // the logs (entries minus successes) also count empty URLs.
                if (downloadResponse.isOk()) {
                    modelDownloadSuccessCount++;
                    downloadSuccessCount++;
                }
                onImageDownloadCallback(callback, 0, totalCount, downloadFinishCount);
            }
            MLog.d(TAG, "synchronize 》》》AI图库数据同步 》》》图片下载 》》》" +
                    "【" + item.getBarcode() + "】【" + item.getName() + "】，" +
                    "共计图片数量【" + imageList.size() + "】 " +
                    "下载成功数量【" + modelDownloadSuccessCount + "】 " +
                    "下载失败数量【" + (imageList.size() - modelDownloadSuccessCount) + "】");
        }

        MLog.d(TAG, "synchronize 》》》AI图库数据同步 》》》图片下载 》》》" +
                "AI图库图片下载完成，" +
                "共计图片数量【" + totalCount + "】 " +
                "下载成功数量【" + downloadSuccessCount + "】 " +
                "下载失败数量【" + (totalCount - downloadSuccessCount) + "】");
        // Stage 1 marks the end of downloading and is sent even when the total is 0.
        onImageDownloadCallback(callback, 1, totalCount, downloadFinishCount);
    }

    /**
     * 下载图片流程回调信息
     * @param callback 反馈回调
     */
    private void onImageDownloadCallback(ISynchronizeCallback callback, int stage, int total, int finish) {
        // Every download progress report is sent with result code 2 and carries the stage, total
        // and finished count.
        callback.onResult(SynchronizeResult.buildResult(2, ImageDownloadProgress.build(stage, total, finish)));
    }

    /**
     * Called several times per synchronization: for errors, download progress, the cache-update
     * codes and the final result, all on the thread running the sync.
     */
    public interface ISynchronizeCallback {
        void onResult(SynchronizeResult result);
    }

}
