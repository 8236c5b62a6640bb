package com.dravivia.pos.domain.model;

import java.io.Serializable;

/**
 * The back office's reply envelope: {@code code} 0 on success, {@code message}, and the payload.
 */
public class BaseModel<T> implements Serializable {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
