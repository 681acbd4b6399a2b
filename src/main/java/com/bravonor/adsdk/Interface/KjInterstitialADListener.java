package com.bravonor.adsdk.Interface;

/**
 * Callbacks of a native-rendered interstitial (a native ad shown in a FeedAdView).
 */
public interface KjInterstitialADListener {

    /**
     * Unlike KjInterstitialFullScreenVideoADListener, this is not a BaseAppListener.
     */
    void onFailed(String msg);

    void onAdShow();

    void onAdClick();

    void onAdLoadComplete();

    /**
     * The FeedAdView showing the ad was closed.
     */
    void onAdDismiss();
}
