// Stand-in for a Pangle/CSJ TTFullScreenVideoAd implementation, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import stubs.ads.StubAds;

/** Shows as a dialog; closing the dialog completes the video and closes the ad. */
final class StubCsjFullScreenVideoAd implements TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        View view = StubAds.adView(activity, StubCsjAdNative.COLOR, 0, 0);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        });
        // Every close counts as completed; the SDK calls onSkippedVideo on a skip.
        StubAds.showDialog(activity, view, () -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
