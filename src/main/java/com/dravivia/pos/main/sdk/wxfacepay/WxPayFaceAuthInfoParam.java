/*
 * Collects the request fields for fetching face-pay credentials in a TreeMap, so iterating
 * getFields yields them sorted by name, as the signature needs. Each setter stores one field under
 * its wire name, and setting it again replaces the value.
 */
package com.dravivia.pos.main.sdk.wxfacepay;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取刷脸调用凭证 (authinfo) 的请求参数, 按参数名排序 (签名要求)
 */
public class WxPayFaceAuthInfoParam {

    private final Map<String, String> fields = new TreeMap<>();

    public void setStore_id(String store_id) {
        fields.put("store_id", store_id);
    }

    public void setStore_name(String store_name) {
        fields.put("store_name", store_name);
    }

    public void setDevice_id(String device_id) {
        fields.put("device_id", device_id);
    }

    public void setRawdata(String rawdata) {
        fields.put("rawdata", rawdata);
    }

    public void setAppid(String appid) {
        fields.put("appid", appid);
    }

    public void setMch_id(String mch_id) {
        fields.put("mch_id", mch_id);
    }

    public void setSub_appid(String sub_appid) {
        fields.put("sub_appid", sub_appid);
    }

    public void setSub_mch_id(String sub_mch_id) {
        fields.put("sub_mch_id", sub_mch_id);
    }

    public void setNow(String now) {
        fields.put("now", now);
    }

    public void setVersion(String version) {
        fields.put("version", version);
    }

    public void setSign_type(String sign_type) {
        fields.put("sign_type", sign_type);
    }

    public void setNonce_str(String nonce_str) {
        fields.put("nonce_str", nonce_str);
    }

    /**
     * Returns the live map itself, which the request builder reads directly. Unset fields are
     * absent, and empty ones are skipped when signing.
     */
    Map<String, String> getFields() {
        return fields;
    }
}
