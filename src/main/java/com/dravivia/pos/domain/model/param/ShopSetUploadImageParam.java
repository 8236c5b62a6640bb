/*
 * Carries an image upload request's mod type, upload key and file, all held as strings and only
 * written through setters.
 */
package com.dravivia.pos.domain.model.param;

import java.io.Serializable;

public class ShopSetUploadImageParam implements Serializable {

    private String modType;
    private String uploadKey;
    private String file;

    public void setModType(String modType) {
        this.modType = modType;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
