/*
 * Keeps each shop's AI gallery as a JSON list in the default SPUtils preferences, under one key
 * per shop id. Separate entries map an uploaded picture's address to its local file name. Every
 * lookup re-reads and parses the stored JSON, and every change reads the list, edits it and writes
 * the whole list back. Synchronized methods keep these steps from interleaving within the process.
 * Returned lists and beans are newly parsed objects, so editing them changes nothing until a save
 * method runs.
 */
package com.dravivia.pos.presentation.view.business.ai.gallery;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.common.log.util.MLog;
import com.dravivia.pos.presentation.view.business.ai.model.AIGoodsImageBean;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地缓存的 AI 图库 (每个门店一份后台图库数据的副本, 存在偏好设置里)
 */
public class AiGalleryCache {
    private static final String TAG = "AiGalleryCache";
    private static final String UPLOADED = "ai_gallery_uploaded_";
    private static final AiGalleryCache INSTANCE = new AiGalleryCache();
    private final Gson gson = new Gson();

    public static AiGalleryCache get() {
        return INSTANCE;
    }

    public synchronized List<AiGoodsGalleryBean> findByShopId(Long shopId) {
        // A shop with nothing stored parses the default empty array, and a stored null parses to
        // null and is replaced by a new empty list.
        List<AiGoodsGalleryBean> list = gson.fromJson(SPUtils.getInstance().getString(key(shopId), "[]"),
                new TypeToken<List<AiGoodsGalleryBean>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public synchronized AiGoodsGalleryBean find(Long shopId, String barcode) {
        for (AiGoodsGalleryBean bean : findByShopId(shopId)) {
            // The first match wins, and a null barcode argument matches nothing.
            if (bean.getBarcode() != null && bean.getBarcode().equals(barcode)) return bean;
        }
        return null;
    }

    /**
     * The cached picture of the local file: a downloaded picture is named as in its address, a picture
     * learned here keeps its own name, recorded against the address it was uploaded to.
     */
    public synchronized AIGoodsImageBean findImageInfoByImagePath(Long shopId, String barcode, String path) {
        AiGoodsGalleryBean bean = find(shopId, barcode);
        String name = new File(path).getName();
        if (bean != null) {
            for (AIGoodsImageBean image : bean.getImages()) {
                String url = image.getUrl();
                // The address's last segment after '/' is compared with the file name, so
                // img/123.jpg matches a local .../123.jpg; failing that, the name recorded by
                // saveUploadedImage for that address is compared.
                if (url != null && (url.substring(url.lastIndexOf('/') + 1).equals(name)
                        || name.equals(SPUtils.getInstance().getString(UPLOADED + url)))) return image;
            }
        }
        return null;
    }

    /** Records the local picture's name against the address the back office gave it on upload. */
    public synchronized void saveUploadedImage(String url, String path) {
        SPUtils.getInstance().put(UPLOADED + url, new File(path).getName());
    }

    public synchronized boolean saveAiGoodsGallery(AiGoodsGalleryBean bean) {
        List<AiGoodsGalleryBean> list = findByShopId(bean.getShopId());
        // Replaces the goods with the same barcode, which moves it to the end of the list. A bean
        // with a null barcode is appended without replacing anything.
        list.removeIf(item -> item.getBarcode() != null && item.getBarcode().equals(bean.getBarcode()));
        list.add(bean);
        return save(bean.getShopId(), list);
    }

    public synchronized void saveAiGoodsGalleryList(Long shopId, List<AiGoodsGalleryBean> beans) {
        // Overwrites the shop's whole stored list with the given beans.
        save(shopId, new ArrayList<>(beans));
    }

    /** Drops one picture; {@code removeEmptyGoods} also drops the goods when it has no picture left. */
    public synchronized void deleteGalleryImage(Long shopId, String barcode, Long imageId, boolean removeEmptyGoods) {
        List<AiGoodsGalleryBean> list = findByShopId(shopId);
        // An explicit iterator allows removing goods while looping, and every goods with that
        // barcode is visited.
        for (Iterator<AiGoodsGalleryBean> it = list.iterator(); it.hasNext(); ) {
            AiGoodsGalleryBean bean = it.next();
            if (bean.getBarcode() == null || !bean.getBarcode().equals(barcode)) continue;
            bean.getImages().removeIf(image -> image.getId() != null && image.getId().equals(imageId));
            if (removeEmptyGoods && bean.getImages().isEmpty()) it.remove();
        }
        save(shopId, list);
    }

    public synchronized void removeByBarcode(Long shopId, String barcode) {
        List<AiGoodsGalleryBean> list = findByShopId(shopId);
        list.removeIf(item -> item.getBarcode() != null && item.getBarcode().equals(barcode));
        save(shopId, list);
    }

    public synchronized void removeByShopId(Long shopId) {
        // Only the gallery key is removed; the upload name records stay.
        SPUtils.getInstance().remove(key(shopId));
    }

    public void printAiGalleryDataBase(Long shopId) {
        MLog.d(TAG, "AI图库缓存 》》》shopId = " + shopId + " " + findByShopId(shopId));
    }

    private boolean save(Long shopId, List<AiGoodsGalleryBean> list) {
        // The third argument, true, makes SPUtils commit the write at once, and the result is
        // always true.
        SPUtils.getInstance().put(key(shopId), gson.toJson(list), true);
        return true;
    }

    private static String key(Long shopId) {
        return "ai_gallery_cache_" + shopId;
    }
}
