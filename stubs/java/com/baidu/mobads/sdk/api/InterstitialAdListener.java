// Stand-in for Baidu Mobads interface InterstitialAdListener, in stubs/ (not the maker's code).
package com.baidu.mobads.sdk.api;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd interstitialAd);

    void onAdDismissed();

    void onAdFailed(String reason);
}
