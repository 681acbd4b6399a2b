// Stand-in for Mintegral class MBBannerView in stubs/ (not Mintegral's code): the banner is this
// RelativeLayout; a filled load puts a plain "Ad" view in it.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import stubs.ads.StubAds;

public class MBBannerView extends RelativeLayout {
    private final MBridgeIds ids = new MBridgeIds();
    private String placementId;
    private String unitId;
    private boolean allowCloseButton;
    private BannerAdListener listener;
    private String requestId = "";
    private View ad;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowCloseButton = allow;
    }

    /** Accepted; the stand-in does not refresh. */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** A filled load shows its ad in this view; the impression follows once it is on screen. */
    public void load() {
        requestId = MBStub.requestId();
        String slot = MBStub.slot(placementId, unitId);
        StubAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (!StubAds.fills(slot)) {
                listener.onLoadFailed(ids, StubAds.noFillMessage(MBStub.NETWORK, slot));
                return;
            }
            removeAllViews();
            FrameLayout frame = new FrameLayout(getContext());
            View adView = StubAds.adView(getContext(), MBStub.COLOR, 0, 0);
            // A click only reports onClick, and this class never calls onLeaveApp, showFullScreen
            // or closeFullScreen; Mintegral opens the ad's landing page on a click and reports
            // leaving the app.
            adView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(ids);
                }
            });
            frame.addView(adView);
            if (allowCloseButton) {
                frame.addView(MBStub.cornerButton(getContext(), "\u00d7", this::close));
            }
            ad = frame;
            addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onLoadSuccessed(ids);
            if (frame.isAttachedToWindow()) {
                listener.onLogImpression(ids);
            } else {
                frame.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        if (listener != null && ad == v) {
                            listener.onLogImpression(ids);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        });
    }

    /** Takes a shown ad down (onCloseBanner) and stops all later callbacks. */
    public void release() {
        close();
        listener = null;
    }

    public String getRequestId() {
        return requestId;
    }

    private void close() {
        if (ad == null) {
            return;
        }
        removeView(ad);
        ad = null;
        if (listener != null) {
            listener.onCloseBanner(ids);
        }
    }
}
