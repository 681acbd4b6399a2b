package com.bravonor.adsdk.Interface;

/**
 * App callbacks of an interstitial or full-screen video ad.
 */
public interface KjInterstitialFullScreenVideoADListener extends BaseAppListener {

    /**
     * After onAdLoadComplete, call KjInterstitialFullScreenVideoAd.showInterstitialAd to show the
     * ad.
     */
    void onAdLoadComplete();

    /**
     * The ad failed and no spare source is left.
     */
    void onFailed(String msg);

    void onAdShow();

    void onAdClick();

    void onAdDismiss();

    void onVideoComplete();
}
