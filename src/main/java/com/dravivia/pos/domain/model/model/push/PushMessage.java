/*
 * Generic push envelope: pushMsgType says which kind of push it is and data holds its payload of
 * type T.
 */
package com.dravivia.pos.domain.model.model.push;

import java.io.Serializable;

public class PushMessage<T> implements Serializable {

    private PushMsgType pushMsgType;
    private T data;

    public PushMsgType getPushMsgType() {
        return pushMsgType;
    }

    public T getData() {
        return data;
    }
}
