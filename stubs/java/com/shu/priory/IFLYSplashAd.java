// Stand-in for iFLY ads class IFLYSplashAd, in stubs/ (not the maker's code).
package com.shu.priory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.shu.priory.config.AdError;
import com.shu.priory.listener.IFLYSplashListener;

import stubs.ads.StubAds;

public class IFLYSplashAd {
    private final String slotId;
    private final IFLYSplashListener listener;
    private int countDownMillis = 5000;
    private boolean loaded;

    public IFLYSplashAd(Context context, String adUnitId, IFLYSplashListener listener) {
        slotId = adUnitId;
        this.listener = listener;
    }

    /** Only "count_down" (milliseconds the splash stays up) has an effect here. */
    public void setParameter(String key, Object value) {
        if ("count_down".equals(key) && value instanceof Integer && (Integer) value > 0) {
            countDownMillis = (Integer) value;
        }
    }

    public void loadAd() {
        StubAds.post(() -> {
            if (StubAds.fills(slotId)) {
                loaded = true;
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(new AdError(IFLYBannerAd.NO_FILL_CODE, StubAds.noFillMessage("iFLY", slotId)));
            }
        });
    }

    /** Shows the splash in the container; it times out after the count-down unless removed first. */
    public void showAd(ViewGroup container) {
        if (!loaded) {
            return;
        }
        loaded = false;
        View view = StubAds.adView(container.getContext(), IFLYBannerAd.STUB_COLOR, 0, 0);
        view.setOnClickListener(v -> listener.onAdClick());
        StubAds.showIn(container, view);
        listener.onAdExposure();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view.getParent() != null) {
                listener.onAdTimeOver();
            }
        }, countDownMillis);
    }
}
