/*
 * Keeps past logins as one JSON array in the default SPUtils store. Each save reads the whole
 * list, removes entries with the same login name, puts the new entry first and writes the list
 * back.
 */
package com.dravivia.pos.main.utils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录过的账号 (登录名, 显示名, 头像), 最近的在前, 保存在本地
 */
public class LoginHistoryManager {
    private static final String KEY = "KEY_LOGIN_HISTORY";
    private static final LoginHistoryManager INSTANCE = new LoginHistoryManager();

    public static LoginHistoryManager getManagerInstance() {
        return INSTANCE;
    }

    /**
     * A missing key reads as "[]", giving an empty list; a null parse result is also replaced by
     * an empty list. Changes to the returned list are only stored through replaceLoginHistory.
     */
    public List<LoginHistoryModel> getHisitoryFromDisk() {
        List<LoginHistoryModel> list = new Gson().fromJson(SPUtils.getInstance().getString(KEY, "[]"),
                new TypeToken<List<LoginHistoryModel>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** 同一登录名只留一条, 放在最前 */
    public void saveLoginInfo(String number, String name, String headPicUrl) {
        List<LoginHistoryModel> list = getHisitoryFromDisk();
        for (Iterator<LoginHistoryModel> it = list.iterator(); it.hasNext(); ) {
            // Checks every stored entry, so for example saving B into [A, B, C] gives [B, A, C].
            if (it.next().number.equals(number)) it.remove();
        }
        LoginHistoryModel model = new LoginHistoryModel();
        model.number = number;
        model.name = name;
        model.headPicUrl = headPicUrl;
        list.add(0, model);
        replaceLoginHistory(list);
    }

    public void replaceLoginHistory(List<LoginHistoryModel> list) {
        // Overwrites the whole stored list with the one given.
        SPUtils.getInstance().put(KEY, new Gson().toJson(list));
    }

    public static class LoginHistoryModel {
        private String number;
        private String name;
        private String headPicUrl;
        /**
         * Transient, so Gson neither writes nor reads it: selection is UI state only and is false
         * after each load.
         */
        private transient boolean select;

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getHeadPicUrl() {
            return headPicUrl;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
