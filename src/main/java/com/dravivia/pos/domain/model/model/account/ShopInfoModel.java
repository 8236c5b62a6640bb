/*
 * Holds the current shop's ids, names, logo and role flags, and persists one instance as JSON
 * through SPUtils. saveToCache writes Gson JSON under a fixed key, and getFromCache parses it back
 * into a new object, so both calls depend on the same key and field layout. Data fields have
 * getters only and are filled by Gson.
 */
package com.dravivia.pos.domain.model.model.account;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import java.io.Serializable;

public class ShopInfoModel implements Serializable {

    private long shopId;
    private long hqId;
    private String name;
    private String shortName;
    private String logoUrl;
    private boolean chain;
    private String roleName;
    private boolean baseManage;
    private boolean hq;
    /** The account the device was bound under (device binding info). */
    private String username;

    public long getShopId() {
        return shopId;
    }

    public long getHqId() {
        return hqId;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isChain() {
        return chain;
    }

    public String getRoleName() {
        return roleName;
    }

    public boolean isBaseManage() {
        return baseManage;
    }

    public boolean isHq() {
        return hq;
    }

    public String getUsername() {
        return username;
    }

    private static final String CACHE_KEY = "shop_info_model_cache";

    /** Keeps the shop the cashier entered, across restarts. */
    public static void saveToCache(ShopInfoModel model) {
        // Saving null stores an empty string, which getFromCache treats as no shop, so
        // saveToCache(null) clears the cached shop.
        SPUtils.getInstance().put(CACHE_KEY, model == null ? "" : new Gson().toJson(model));
    }

    /** The shop last saved with {@link #saveToCache}, or null. */
    public static ShopInfoModel getFromCache() {
        String json = SPUtils.getInstance().getString(CACHE_KEY, "");
        // Each call parses a fresh object, so edits to a returned instance are lost unless it is
        // passed to saveToCache again.
        return json.isEmpty() ? null : new Gson().fromJson(json, ShopInfoModel.class);
    }
}
