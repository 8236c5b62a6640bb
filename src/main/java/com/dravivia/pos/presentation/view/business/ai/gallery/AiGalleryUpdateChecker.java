/*
 * Compares the server's gallery list with the locally cached gallery beans and the image files on
 * disk for one shop, and returns a CheckGalleryUpdate. That result holds either UPDATE_NO,
 * UPDATE_ALL, or UPDATE_PART with items to add, barcodes to remove and items to update. Barcode is
 * the key on both sides, and the synchronization service acts on the lists it returns.
 */
package com.dravivia.pos.presentation.view.business.ai.gallery;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryBean;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryImageModel;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryModel;
import com.dravivia.pos.presentation.view.business.ai.model.CheckGalleryUpdate;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AI图库更新检查
 */
public class AiGalleryUpdateChecker {

    /**
     * 检查是否需要更新AI图库
     * @param shopId 店铺ID
     * @param goods 服务器的AI图库数据
     * @return 更新数据
     */
    public static CheckGalleryUpdate checkAiGalleryUpdate (Long shopId, List<AiGoodsGalleryModel> goods) {
        // Early exits return the bare flag without filling any lists. A missing shop or an empty
        // server list means nothing to do, while an empty local cache means a full download.
        CheckGalleryUpdate result = new CheckGalleryUpdate();
        //需要校验的店铺ID是空，无需更新
        if (shopId == null) {
            return result.buildUpdate(CheckGalleryUpdate.UPDATE_NO);
        }
        //服务端传入的参数是空，无需更新
        if (CollectionUtil.isEmpty(goods)) {
            return result.buildUpdate(CheckGalleryUpdate.UPDATE_NO);
        }
        //查询本地缓存数据，没有数据则全部更新
        List<AiGoodsGalleryBean> list = AiGalleryCache.get().findByShopId(shopId);
        if (CollectionUtil.isEmpty(list)) {
            return result.buildUpdate(CheckGalleryUpdate.UPDATE_ALL);
        }
        //本地数据转换为集合
        final Map<String, AiGoodsGalleryBean> localCacheDataMap = new HashMap<>();
        // Local entries with empty barcodes are skipped, and the first entry seen for a barcode
        // wins. If every cached entry lacks a barcode, the map stays empty and a full update
        // follows.
        for (AiGoodsGalleryBean item : list) {
            String barcode = item.getBarcode();
            if (StringUtil.isEmpty(barcode) || localCacheDataMap.containsKey(barcode)) {
                continue;
            }
            localCacheDataMap.put(barcode, item);
        }
        //全量更新，本地缓存没有有效数据
        if (localCacheDataMap.size() == 0) {
            return result.buildUpdate(CheckGalleryUpdate.UPDATE_ALL);
        }
        //服务端数据转换为集合
        final Map<String, AiGoodsGalleryModel> servicesDataMap = new HashMap<>();
        for (AiGoodsGalleryModel item : goods) {
            String barcode = item.getBarcode();
            // The server map uses the same first-wins, skip-empty rule, and it is used to resolve
            // barcodes back to server models when the result is filled.
            if (StringUtil.isEmpty(barcode) || servicesDataMap.containsKey(barcode)) {
                continue;
            }
            servicesDataMap.put(barcode, item);
        }
        //无需更新，服务端没有有效数据
        if (servicesDataMap.size() == 0) {
            return result.buildUpdate(CheckGalleryUpdate.UPDATE_NO);
        }
        //同步服务器数据和本地数据，以条码为唯一标识，即本地已经明细数据，服务器如果没有则需要删除，服务器的数据本地没有，需要进行添加
        //服务端有，原来本地缓存没有
        List<String> addCacheList = new ArrayList<>();
        // Every server barcode missing from the local map is collected here, including empty ones;
        // those are filtered out later because they are never keys in servicesDataMap.
        for (AiGoodsGalleryModel aiGoodsGalleryModel : goods) {
            String barcode = aiGoodsGalleryModel.getBarcode();
            if (!localCacheDataMap.containsKey(barcode)) {
                addCacheList.add(barcode);
            }
        }
        //服务端没有，本地缓存有
        List<String> deleteCacheList = new ArrayList<>();
        // Any local entry whose barcode is not a server key goes to removal, including one with an
        // empty or null barcode.
        for (AiGoodsGalleryBean aiGoodsGalleryBean : list) {
            String barcode = aiGoodsGalleryBean.getBarcode();
            if (!servicesDataMap.containsKey(barcode)) {
                deleteCacheList.add(barcode);
            }
        }
        //对比同样有的数据，版本号或者图片数量有变更，则需要更新
        List<String> updateList = new ArrayList<>();
        for (AiGoodsGalleryModel aiGoodsGalleryModel : goods) {
            String barcode = aiGoodsGalleryModel.getBarcode();
            if (!localCacheDataMap.containsKey(barcode)) {
                continue;
            }
            // Versions are compared after SafeUtil.toInt on both sides. For example, server
            // version 3 against cached version 2 marks the barcode for update without looking at
            // files.
            int version = SafeUtil.toInt(aiGoodsGalleryModel.getVersion());
            int currentVersion = SafeUtil.toInt(localCacheDataMap.get(barcode).getVersion());
            if (version != currentVersion) {
                updateList.add(barcode);
            } else {
                //版本号是一致的，还需要进行图片的数据同步
                List<AiGoodsGalleryImageModel> serverImageList = aiGoodsGalleryModel.getUrlList();
                //服务器的数据图片数量
                int serverImageSize = serverImageList == null ? 0 : serverImageList.size();
                //文件夹下图片的数量
                File fileDir = AiGalleryImageFileHandler.getAiGalleryImageDir(shopId, barcode);
                // When versions match, the number of server image entries is compared with the
                // number of files in the barcode's local directory. For example, 5 URLs against 4
                // files forces an update, and a missing directory counts as 0 files.
                File[] listFiles = fileDir.listFiles();
                int fileSize = listFiles == null ? 0 : listFiles.length;
                if (serverImageSize != fileSize) {
                    //服务器和本地存储的图片数量不一致
                    updateList.add(barcode);
                }
            }
        }
        //没有需要进行本地数据更新的，则直接返回无需更新
        if (addCacheList.size() == 0 && deleteCacheList.size() == 0 && updateList.size() == 0) {
            return result.buildUpdate(CheckGalleryUpdate.UPDATE_NO);
        }
        //服务端和本地数据存在差异，需要进行更新
        result.addList.clear();
        result.removeList.clear();
        result.updateList.clear();
        if (addCacheList.size() > 0) {
            for (String barcode : addCacheList) {
                // Barcodes are mapped back to the first server model stored for them, so the add
                // and update lists hold server models while the remove list holds only barcodes.
                if (servicesDataMap.containsKey(barcode)) {
                    result.addList.add(servicesDataMap.get(barcode));
                }
            }
        }
        if (deleteCacheList.size() > 0) {
            result.removeList.addAll(deleteCacheList);
        }
        if (updateList.size() > 0) {
            for (String barcode : updateList) {
                if (servicesDataMap.containsKey(barcode)) {
                    result.updateList.add(servicesDataMap.get(barcode));
                }
            }
        }
        return result.buildUpdate(CheckGalleryUpdate.UPDATE_PART);
    }

}
