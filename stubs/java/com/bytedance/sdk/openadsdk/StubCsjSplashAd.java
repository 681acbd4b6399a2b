// Stand-in for a Pangle/CSJ CSJSplashAd implementation, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import stubs.ads.StubAds;

/** A splash view that fills its container; it reports its show once it is on screen. */
final class StubCsjSplashAd implements CSJSplashAd {
    private final View view;
    private SplashAdListener listener;

    /**
     * No countdown here, so onSplashAdClose never fires, unlike the SDK.
     */
    StubCsjSplashAd(Context context) {
        view = StubAds.adView(context, StubCsjAdNative.COLOR, 0, 0);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        });
        StubCsjAdNative.onFirstShown(view, () -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
    }

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public View getSplashView() {
        return view;
    }

    @Override
    public void hideSkipButton() {
    }
}
