// Stand-in for iFLY ads class IFLYBannerAd, in stubs/ (not the maker's code).
package com.shu.priory;

import android.content.Context;
import android.widget.RelativeLayout;

import com.shu.priory.config.AdError;
import com.shu.priory.listener.IFLYAdListener;

import stubs.ads.StubAds;

public class IFLYBannerAd extends RelativeLayout {
    /** The colour of every iFLY stand-in ad view. */
    static final int STUB_COLOR = 0xFF7B1FA2;
    /** The error code of an unfilled iFLY load. */
    static final int NO_FILL_CODE = 70200;

    private final String slotId;
    private IFLYAdListener listener;
    private boolean loaded;
    private boolean shown;

    private IFLYBannerAd(Context context, String adUnitId) {
        super(context);
        slotId = adUnitId;
        setOnClickListener(v -> {
            if (shown) {
                listener.onAdClick();
            }
        });
    }

    public static IFLYBannerAd createBannerAd(Context context, String adUnitId) {
        return new IFLYBannerAd(context, adUnitId);
    }

    public void setParameter(String key, Object value) {
    }

    public void loadAd(IFLYAdListener listener) {
        this.listener = listener;
        StubAds.post(() -> {
            if (StubAds.fills(slotId)) {
                loaded = true;
                listener.onAdReceive();
            } else {
                listener.onAdFailed(new AdError(NO_FILL_CODE, StubAds.noFillMessage("iFLY", slotId)));
            }
        });
    }

    public void showAd() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        removeAllViews();
        addView(StubAds.adView(getContext(), STUB_COLOR, 0, 0));
        listener.onAdExposure();
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
        if (shown) {
            shown = false;
            listener.onAdClose();
        }
    }
}
