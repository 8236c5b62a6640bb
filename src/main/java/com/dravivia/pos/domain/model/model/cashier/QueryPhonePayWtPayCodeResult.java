package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class QueryPhonePayWtPayCodeResult implements Serializable {

    /** The gateway's reply body; {@code resp_data.url} is the payment QR code link. */
    public RespData resp_data;

    public static class RespData implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
