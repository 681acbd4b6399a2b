// Stand-in for Baidu Mobads class InterstitialAd, in stubs/ (not the maker's code).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import stubs.ads.StubAds;

public class InterstitialAd {
    private final Context context;
    private final String slotId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private Dialog dialog;

    public InterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        slotId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StubAds.post(() -> {
            if (StubAds.fills(slotId)) {
                loaded = true;
                listener.onAdReady();
            } else {
                listener.onAdFailed(StubAds.noFillMessage("Baidu", slotId));
            }
        });
    }

    public void showAd() {
        if (!loaded || !(context instanceof Activity)) {
            return;
        }
        loaded = false;
        View view = StubAds.adView(context, AdView.STUB_COLOR, 0, 0);
        view.setOnClickListener(v -> listener.onAdClick(this));
        dialog = StubAds.showDialog((Activity) context, view, () -> listener.onAdDismissed());
        listener.onAdPresent();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
