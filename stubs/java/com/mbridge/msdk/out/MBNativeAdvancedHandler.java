// Stand-in for Mintegral class MBNativeAdvancedHandler in stubs/ (not Mintegral's code): the ad
// is a FrameLayout holding a plain "Ad" view of the set native view size.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import stubs.ads.StubAds;

public class MBNativeAdvancedHandler {
    private final MBridgeIds ids = new MBridgeIds();
    private final FrameLayout adViewGroup;
    private final String placementId;
    private final String unitId;
    private int width;
    private int height;
    private MBMultiStateEnum closeButtonState;
    private NativeAdvancedAdListener listener;
    private String requestId = "";
    private boolean impressed;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
        adViewGroup = new FrameLayout(activity);
        adViewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                logImpression();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Size in pixels of the ad view; 0 or less fills the parent. */
    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Accepted; the stand-in ad has no sound. */
    public void setPlayMuteState(int state) {
    }

    /** positive shows a close button on the ad. */
    public void setCloseButtonState(MBMultiStateEnum state) {
        closeButtonState = state;
    }

    /** Accepted; the stand-in ad has no video. */
    public void autoLoopPlay(int mode) {
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public String getRequestId() {
        return requestId;
    }

    /** The ad's view group; it holds the ad after a filled load, and its impression is logged when it is on screen. */
    public ViewGroup getAdViewGroup() {
        return adViewGroup;
    }

    public void load() {
        requestId = MBStub.requestId();
        String slot = MBStub.slot(placementId, unitId);
        StubAds.post(() -> {
            if (listener == null) {
                return;
            }
            // Fill in this stub follows the slot id only, whereas Mintegral's SDK fetches the ad
            // from its server and can fail with valid ids.
            if (!StubAds.fills(slot)) {
                listener.onLoadFailed(ids, StubAds.noFillMessage(MBStub.NETWORK, slot));
                return;
            }
            adViewGroup.removeAllViews();
            impressed = false;
            View adView = StubAds.adView(adViewGroup.getContext(), MBStub.COLOR, width, height);
            adView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(ids);
                }
            });
            adViewGroup.addView(adView);
            if (closeButtonState == MBMultiStateEnum.positive) {
                adViewGroup.addView(MBStub.cornerButton(adViewGroup.getContext(), "\u00d7", this::close));
            }
            listener.onLoadSuccessed(ids);
            if (adViewGroup.isAttachedToWindow()) {
                logImpression();
            }
        });
    }

    private void logImpression() {
        if (!impressed && adViewGroup.getChildCount() > 0 && listener != null) {
            impressed = true;
            listener.onLogImpression(ids);
        }
    }

    private void close() {
        adViewGroup.removeAllViews();
        if (adViewGroup.getParent() instanceof ViewGroup) {
            ((ViewGroup) adViewGroup.getParent()).removeView(adViewGroup);
        }
        if (listener != null) {
            listener.onClose(ids);
        }
    }
}
