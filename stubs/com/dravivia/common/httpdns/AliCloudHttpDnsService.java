package com.dravivia.common.httpdns;

import android.content.Context;

/**
 * Stand-in for the AliCloud HTTPDNS wrapper (the vendor SDK is not served): names resolve through
 * the system DNS. App switches the service off before init.
 */
public class AliCloudHttpDnsService {

    private static final AliCloudHttpDnsService INSTANCE = new AliCloudHttpDnsService();

    private boolean enableDnsService;

    public static AliCloudHttpDnsService getInstance() {
        return INSTANCE;
    }

    public void setEnableDnsService(boolean enable) {
        enableDnsService = enable;
    }

    public void init(Context context, boolean debug) {
    }
}
