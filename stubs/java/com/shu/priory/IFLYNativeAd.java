// Stand-in for iFLY ads class IFLYNativeAd, in stubs/ (not the maker's code).
package com.shu.priory;

import android.content.Context;

import com.shu.priory.config.AdError;
import com.shu.priory.conn.NativeDataRef;
import com.shu.priory.listener.IFLYNativeListener;

import stubs.ads.StubAds;

public class IFLYNativeAd {
    private final String slotId;
    private final IFLYNativeListener listener;

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        slotId = adUnitId;
        this.listener = listener;
    }

    public void setParameter(String key, Object value) {
    }

    public void loadAd() {
        StubAds.post(() -> {
            if (StubAds.fills(slotId)) {
                listener.onAdLoaded(new NativeDataRef());
            } else {
                listener.onAdFailed(new AdError(IFLYBannerAd.NO_FILL_CODE, StubAds.noFillMessage("iFLY", slotId)));
            }
        });
    }
}
