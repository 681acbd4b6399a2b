/*
 * Holds the decoded reply to a native ad request: a string status code, which NativeAdRequest
 * treats as success when it is "200", a message and the bid list.
 */
package com.bravonor.adsdk.nativead;

import java.util.List;

/**
 * note:广告接口返回结果
 */
public class NativeApiResponse {
    public String code;
    public String message;
    public List<NativeBid> ads;

    public List<NativeBid> getAds() {
        return ads;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
