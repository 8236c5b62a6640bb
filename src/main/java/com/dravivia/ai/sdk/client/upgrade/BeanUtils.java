package com.dravivia.ai.sdk.client.upgrade;

import com.dravivia.ai.sdk.client.model.AppInfoBean;

import org.json.JSONObject;

class BeanUtils {
    static AppInfoBean convertPluginInfoFromJson(JSONObject json) {
        return new AppInfoBean(json.optString("versionName"), json.optInt("versionCode"), json.optString("file"));
    }
}
