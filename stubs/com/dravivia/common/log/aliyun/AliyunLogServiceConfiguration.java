package com.dravivia.common.log.aliyun;

/**
 * Stand-in for the Aliyun log service wrapper's configuration (the Aliyun SLS SDK is not served):
 * holds the device number source and the STS token address on the back-office host.
 */
public abstract class AliyunLogServiceConfiguration {

    private String baseHostUrl;
    private String getStsTokenUrl;

    public abstract String getDeviceNo();

    public void setBaseHostUrl(String baseHostUrl) {
        this.baseHostUrl = baseHostUrl;
    }

    public void setGetStsTokenUrl(String getStsTokenUrl) {
        this.getStsTokenUrl = getStsTokenUrl;
    }

    public String getStsTokenAddress() {
        return baseHostUrl + getStsTokenUrl;
    }
}
