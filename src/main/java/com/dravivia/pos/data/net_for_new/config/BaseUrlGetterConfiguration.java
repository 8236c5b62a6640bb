/*
 * Supplies HttpConfiguration with its base URL by delegating to NetServiceConfiguration, so the
 * newer request stack and the older one use the same address.
 */
package com.dravivia.pos.data.net_for_new.config;

import com.dravivia.base.NetServiceConfiguration;
import com.dravivia.common.network.HttpConfiguration;

/**
 * 新版请求的 baseUrl 与旧版一致
 */
public class BaseUrlGetterConfiguration implements HttpConfiguration.BaseUrlGetter {

    @Override
    public String getBaseUrl() {
        return NetServiceConfiguration.getBaseUrl();
    }
}
