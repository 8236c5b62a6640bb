/*
 * isOk accepts code 0 or 200 as success. hasData also needs data to be present, so a successful
 * reply with null data counts as having none.
 */
package com.dravivia.ai.self.cashier.model;

/**
 * 后台应答: {"code","msg","data"}; 登录应答另带 token 与 userInfo
 */
public class BaseModel<T> {
    public int code;
    public String msg;
    public T data;
    public String token;
    public T userInfo;

    public boolean isOk() {
        return code == 0 || code == 200;
    }

    public boolean hasData() {
        return isOk() && data != null;
    }
}
