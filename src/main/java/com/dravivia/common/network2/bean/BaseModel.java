/*
 * Public fields carry a decoded reply; isOk accepts both 0 and 200 as success and any other code
 * as failure.
 */
package com.dravivia.common.network2.bean;

/** 后台应答: {"code","msg","data"} */
public class BaseModel<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isOk() {
        return code == 0 || code == 200;
    }

    @Override
    public String toString() {
        return "BaseModel{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
