package com.bravonor.adsdk.nativead;

/**
 * Exposure and click of a native bid ad ("pt"), fired by its NativeElementData2 when the host's
 * view of the ad is shown or clicked.
 */
public interface NativeAdEventListener {

    /**
     * Called from NativeElementData2 when the host's view is shown.
     */
    void onAdExposed();

    void onAdClicked();
}
