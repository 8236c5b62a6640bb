package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class ShopInfoModel implements Serializable {

    private long shopId;
    private long hqId;
    private String name;
    private String shortName;
    private String logoUrl;
    private String fromCache;
    private boolean chain;
    private String roleName;
    private boolean baseManage;
    private boolean hq;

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

    public String getFromCache() {
        return fromCache;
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
}
