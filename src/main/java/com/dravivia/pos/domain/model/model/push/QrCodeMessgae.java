/*
 * Read-only QR code sync payload: the platform a QR code image belongs to and that image's URL.
 */
package com.dravivia.pos.domain.model.model.push;

import java.io.Serializable;

public class QrCodeMessgae implements Serializable {

    private String platform;
    private String qrCodeImageUrl;

    public String getPlatform() {
        return platform;
    }

    public String getQrCodeImageUrl() {
        return qrCodeImageUrl;
    }
}
