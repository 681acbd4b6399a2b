// Stand-in for Mintegral class MBRewardVideoHandler in stubs/ (not Mintegral's code): show()
// opens a dialog; closing it completes the video and pays the reward.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import stubs.ads.StubAds;

public class MBRewardVideoHandler {
    private final MBridgeIds ids = new MBridgeIds();
    private final Context context;
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private String requestId = "";
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /** Accepted; the stand-in video has no sound. */
    public void playVideoMute(int muteMode) {
    }

    /** Accepted; the reward is always paid on close after a show. */
    public void setRewardPlus(boolean rewardPlus) {
    }

    public void load() {
        requestId = MBStub.requestId();
        ready = false;
        String slot = MBStub.slot(placementId, unitId);
        StubAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (!StubAds.fills(slot)) {
                listener.onVideoLoadFail(ids, StubAds.noFillMessage(MBStub.NETWORK, slot));
                return;
            }
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public void show() {
        if (listener == null) {
            return;
        }
        if (!ready || !(context instanceof Activity)) {
            listener.onShowFail(ids, MBStub.NETWORK + ": no reward video ready to show");
            return;
        }
        ready = false;
        RewardVideoListener shown = listener;
        View adView = StubAds.adView(context, MBStub.COLOR, 0, 0);
        // A click only reports onVideoAdClicked; Mintegral also opens the ad's landing page.
        adView.setOnClickListener(v -> shown.onVideoAdClicked(ids));
        StubAds.showDialog((Activity) context, adView, () -> {
            // Closing the dialog at any moment counts as a full view here, while Mintegral reports
            // onVideoComplete only once the video has played to its end.
            shown.onVideoComplete(ids);
            shown.onAdClose(ids, new RewardInfo());
        });
        shown.onAdShow(ids);
    }

    public String getRequestId() {
        return requestId;
    }
}
