// Stand-in for Pangle/CSJ interface com.bytedance.sdk.openadsdk.CSJSplashAd, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface CSJSplashAd {
    void setSplashAdListener(SplashAdListener listener);

    View getSplashView();

    void hideSkipButton();

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);

        void onSplashAdClick(CSJSplashAd ad);
    }
}
