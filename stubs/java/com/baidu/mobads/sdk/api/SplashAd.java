// Stand-in for Baidu Mobads class SplashAd, in stubs/ (not the maker's code).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubs.ads.StubAds;

public class SplashAd {
    private final String slotId;
    private final SplashInteractionListener listener;
    private boolean loaded;

    public SplashAd(Context context, String adPlaceId, RequestParameters params, SplashInteractionListener listener) {
        slotId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        StubAds.post(() -> {
            if (StubAds.fills(slotId)) {
                loaded = true;
                listener.onADLoaded();
            } else {
                listener.onAdFailed(StubAds.noFillMessage("Baidu", slotId));
            }
        });
    }

    /** Shows the splash in the container; its removal from the screen reports the dismissal. */
    public void show(ViewGroup container) {
        if (!loaded) {
            return;
        }
        loaded = false;
        View view = StubAds.adView(container.getContext(), AdView.STUB_COLOR, 0, 0);
        view.setOnClickListener(v -> listener.onAdClick());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdDismissed();
            }
        });
        // The view stays until something removes it, while the real splash closes itself after its
        // countdown and reports the dismissal then.
        StubAds.showIn(container, view);
        listener.onAdPresent();
    }
}
