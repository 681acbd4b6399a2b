package com.bravonor.adsdk.Interface;

/**
 * App callbacks of a splash ad. A loaded splash calls onADLoaded, and is shown right away unless
 * GlobalConstants.IS_LOADSHOW_SPLIT is set. A click calls onAdClick and then onAdDismiss.
 */
public interface KjSplashAdListener extends BaseAppListener {

    void onADLoaded();

    void onAdShow();

    void onADExposure();

    void onAdClick();

    /**
     * Called after a click, and by AdUtils when the skip countdown runs out or is skipped.
     */
    void onAdDismiss();

    /**
     * The splash failed and no spare source is left.
     */
    void onFailed(String msg);
}
