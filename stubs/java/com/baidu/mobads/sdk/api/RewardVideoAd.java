// Stand-in for Baidu Mobads class RewardVideoAd, in stubs/ (not the maker's code).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import stubs.ads.StubAds;

public class RewardVideoAd {
    private final Context context;
    private final String slotId;
    private final RewardVideoAdListener listener;
    private boolean loaded;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        slotId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        StubAds.post(() -> {
            if (StubAds.fills(slotId)) {
                loaded = true;
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            } else {
                listener.onAdFailed(StubAds.noFillMessage("Baidu", slotId));
            }
        });
    }

    /** Shows the video as a dialog; closing it completes the video and grants the reward. */
    public void show() {
        if (!loaded || !(context instanceof Activity)) {
            return;
        }
        loaded = false;
        View view = StubAds.adView(context, AdView.STUB_COLOR, 0, 0);
        view.setOnClickListener(v -> listener.onAdClick());
        // Closing the dialog at any moment reports full playback, a granted reward and a play
        // scale of 1, while the real SDK reports how far the video actually played.
        StubAds.showDialog((Activity) context, view, () -> {
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
        listener.onAdShow();
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdLoaded();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadFailed();

        void onAdClick();

        void onVideoDownloadSuccess();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);
    }
}
