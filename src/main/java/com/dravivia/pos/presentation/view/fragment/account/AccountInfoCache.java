/*
 * Writes three JSON strings under fixed keys in the account_info preferences through one shared
 * instance; each setter overwrites the earlier value for its key.
 */
package com.dravivia.pos.presentation.view.fragment.account;

import com.blankj.utilcode.util.SPUtils;

/**
 * 登录结果, 账号与当前门店信息的本地缓存 (JSON 文本)
 */
public class AccountInfoCache {
    private static final AccountInfoCache INSTANCE = new AccountInfoCache();
    private final SPUtils sp = SPUtils.getInstance("account_info");

    public static AccountInfoCache getInstance() {
        return INSTANCE;
    }

    public void setUserLoginResult(String json) {
        sp.put("userLoginResult", json);
    }

    public void setAccountInfo(String json) {
        sp.put("accountInfo", json);
    }

    public void setShopInfo(String json) {
        sp.put("shopInfo", json);
    }
}
