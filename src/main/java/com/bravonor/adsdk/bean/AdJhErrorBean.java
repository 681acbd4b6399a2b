package com.bravonor.adsdk.bean;

/**
 * Aggregated (JH) splash error reply. errorMsg is "code:message".
 */
public class AdJhErrorBean {

    public String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
