/*
 * One shared instance over the default SPUtils store. It records the login time and camera status
 * and reads four AI switches with their defaults. It keeps selected category ids as a string set,
 * and learned and blacklisted barcodes as comma-joined strings. Each barcode operation reads the
 * stored string afresh, edits it as an ordered set, and writes it back.
 */
package com.dravivia.ai.self.cashier.store;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * AI 收银端的本地缓存. 开关与 SettingAiRecognizeFragment 用同一个 SPUtils 存储和键名;
 * 已学习与黑名单商品条码以逗号分隔保存.
 */
public class YgCache {
    private static final String KEY_LOGIN_TIME = "yg_login_time";
    private static final String KEY_CAMERA_STATUS = "yg_camera_status";
    private static final String KEY_CATEGORY_SET = "yg_category_set";
    private static final String KEY_LEARN_CODES = "yg_learn_goods_codes";
    private static final String KEY_BLACK_CODES = "yg_black_goods_codes";
    private static final YgCache INSTANCE = new YgCache();

    private final SPUtils sp = SPUtils.getInstance();

    public static YgCache get() {
        return INSTANCE;
    }

    public void createLoginTime() {
        sp.put(KEY_LOGIN_TIME, System.currentTimeMillis());
    }

    public void setCameraStatus(String status) {
        sp.put(KEY_CAMERA_STATUS, status);
    }

    /**
     * A switch missing from storage defaults to on, except disableUnknownPay, which defaults to
     * off.
     */
    public boolean getLearnToggleStatus() {
        return sp.getBoolean("learnToggle", true);
    }

    public boolean getNotPayToggleStatus() {
        return sp.getBoolean("notPayToggle", true);
    }

    public boolean getDisablePayToggleStatus() {
        return sp.getBoolean("disableUnknownPay", false);
    }

    public boolean getShowUnknownGoodsStatus() {
        return sp.getBoolean("showUnknownGoods", true);
    }

    public Set<String> getCategorySet() {
        // Copied because the set returned by SharedPreferences must not be modified; callers may
        // change the returned copy freely.
        return new HashSet<>(sp.getStringSet(KEY_CATEGORY_SET, new HashSet<>()));
    }

    public void saveCategorySet(Set<String> categorySet) {
        sp.put(KEY_CATEGORY_SET, categorySet);
    }

    /**
     * Ids are compared as decimal strings, so checkCategoryExist(12) matches a stored "12".
     */
    public boolean checkCategoryExist(long categoryId) {
        return getCategorySet().contains(String.valueOf(categoryId));
    }

    /** 黑名单 (true) 或已学习 (false) 的条码 */
    public List<String> queryGoodsCodes(boolean black) {
        // Returns a new list in stored order, already free of duplicates.
        return new ArrayList<>(codes(black ? KEY_BLACK_CODES : KEY_LEARN_CODES));
    }

    /**
     * csv may hold several codes; each is trimmed, blanks are skipped, and codes already stored
     * are not added twice.
     */
    public void saveLearnGoodsCode(String csv) {
        add(KEY_LEARN_CODES, csv);
    }

    public void deleteMultiLearnGoodsCode(String csv) {
        remove(KEY_LEARN_CODES, csv);
    }

    public void saveToBlackList(String csv) {
        add(KEY_BLACK_CODES, csv);
    }

    public void deleteMultiFromBlackList(String csv) {
        remove(KEY_BLACK_CODES, csv);
    }

    /**
     * Looks for an exact match against the trimmed stored codes; the code passed in is not
     * trimmed.
     */
    public boolean isInBlackList(String code) {
        return codes(KEY_BLACK_CODES).contains(code);
    }

    public boolean isInLearnList(String code) {
        return codes(KEY_LEARN_CODES).contains(code);
    }

    private Set<String> codes(String key) {
        // LinkedHashSet keeps first-seen order, so newly added codes are appended at the end when
        // joined.
        Set<String> set = new LinkedHashSet<>();
        // Blank tokens, such as those left by leading, trailing or doubled commas, are skipped,
        // and each kept code is trimmed.
        for (String code : sp.getString(key, "").split(",")) {
            if (!code.trim().isEmpty()) set.add(code.trim());
        }
        return set;
    }

    private void add(String key, String csv) {
        Set<String> set = codes(key);
        set.addAll(split(csv));
        // Example: stored "A,B" plus csv " B , C" gives the set {A, B, C}, which is written as
        // "A,B,C".
        sp.put(key, String.join(",", set));
    }

    private void remove(String key, String csv) {
        Set<String> set = codes(key);
        set.removeAll(split(csv));
        // Example: stored "A,B,C" minus csv "B" is written as "A,C"; removing every code writes an
        // empty string.
        sp.put(key, String.join(",", set));
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        // A null csv yields an empty list, so add and remove just rewrite the stored codes
        // unchanged.
        if (csv == null) return out;
        for (String code : Arrays.asList(csv.split(","))) {
            if (!code.trim().isEmpty()) out.add(code.trim());
        }
        return out;
    }
}
