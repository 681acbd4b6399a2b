// Stand-in for Mintegral class MBNewInterstitialHandler in stubs/ (not Mintegral's code): show()
// opens a dialog; closing it completes the video and closes the ad.
package com.mbridge.msdk.newinterstitial.out;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.UUID;

import stubs.ads.StubAds;

public class MBNewInterstitialHandler {
    /** Mintegral's stand-in colour (as in com.mbridge.msdk.out): dark teal. */
    private static final int COLOR = 0xFF00695C;

    private final MBridgeIds ids = new MBridgeIds();
    private final Context context;
    private final String placementId;
    private final String unitId;
    private NewInterstitialListener listener;
    private String requestId = "";
    private boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        requestId = UUID.randomUUID().toString().replace("-", "");
        ready = false;
        String slot = StubAds.fills(placementId) ? unitId : placementId;
        StubAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (!StubAds.fills(slot)) {
                listener.onResourceLoadFail(ids, StubAds.noFillMessage("Mintegral", slot));
                return;
            }
            ready = true;
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        });
    }

    public void show() {
        if (listener == null) {
            return;
        }
        if (!ready || !(context instanceof Activity)) {
            listener.onShowFail(ids, "Mintegral: no interstitial ready to show");
            return;
        }
        ready = false;
        NewInterstitialListener shown = listener;
        View adView = StubAds.adView(context, COLOR, 0, 0);
        // A click only reports onAdClicked; Mintegral also opens the ad's landing page.
        adView.setOnClickListener(v -> shown.onAdClicked(ids));
        StubAds.showDialog((Activity) context, adView, () -> {
            // Mintegral reports onVideoComplete when the video plays to its end, but here it comes
            // whenever the dialog is closed, just before onAdClose.
            shown.onVideoComplete(ids);
            shown.onAdClose(ids, new RewardInfo());
        });
        shown.onAdShow(ids);
    }

    /** Drops a loaded, not yet shown ad. */
    public void clearVideoCache() {
        ready = false;
    }

    public String getRequestId() {
        return requestId;
    }
}
