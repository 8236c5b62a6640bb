/*
 * Read-only url, code and message of an upload reply. No method here assigns them, so they keep
 * their defaults unless set reflectively.
 */
package com.dravivia.pos.domain.model.model;

import java.io.Serializable;

public class UploadImageDataModel implements Serializable {

    private String url;
    private int code;
    private String message;

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
