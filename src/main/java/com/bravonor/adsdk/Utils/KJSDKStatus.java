package com.bravonor.adsdk.Utils;

public class KJSDKStatus {
    /**
     * SDK 版本号
     */
    private static final String sdk_version = "1.23.0.4";

    /***
     * 获取当前 SDK版本号
     * @return SDK版本号
     */
    public static String getSDKVersion() {
        // Returns the constant unchanged; this class holds no other state.
        return sdk_version;
    }
}
