// Stand-in for a Pangle/CSJ TTRewardVideoAd implementation, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import stubs.ads.StubAds;

/**
 * Shows as a dialog; closing the dialog completes the video, grants the reward and closes the ad.
 * The play-again listener is accepted but never called (no second play is offered).
 */
final class StubCsjRewardVideoAd implements TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        View view = StubAds.adView(activity, StubCsjAdNative.COLOR, 0, 0);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        });
        StubAds.showDialog(activity, view, () -> {
            if (listener != null) {
                listener.onVideoComplete();
                // Granted on any close; the SDK grants the reward only after enough watching.
                listener.onRewardVerify(true, 1, "reward", 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
                listener.onAdClose();
            }
        });
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
