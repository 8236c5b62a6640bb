package com.dravivia.pos.domain.model.model.push;

import java.io.Serializable;

public class PushMessage<T> implements Serializable {

    private String pushMsgType;
    private T data;

    public String getPushMsgType() {
        return pushMsgType;
    }

    public T getData() {
        return data;
    }
}
