package com.bravonor.adsdk.loader3;

/**
 * Result of the asynchronous CSJ (穿山甲) SDK init in AdSdkInitializer.init.
 */
public interface CsjLoadCallback {

    void loadCsjSuccess();

    /**
     * code and msg come from the CSJ SDK's init result.
     */
    void loadCsjFailed(int code, String msg);
}
