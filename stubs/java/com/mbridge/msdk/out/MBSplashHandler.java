// Stand-in for Mintegral class MBSplashHandler in stubs/ (not Mintegral's code): show() puts a
// plain "Ad" view in the container and counts down (with a skip button when skippable).
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubs.ads.StubAds;

public class MBSplashHandler {
    private static final int DISMISS_SKIPPED = 1;
    private static final int DISMISS_COUNTED_DOWN = 2;
    private static final int DISMISS_DESTROYED = 3;

    private final MBridgeIds ids = new MBridgeIds();
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String unitId;
    private final boolean canSkip;
    private final int countDownSeconds;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private String requestId = "";
    private boolean ready;
    private View shownView;

    public MBSplashHandler(String placementId, String unitId, boolean canSkip, int countDownSeconds) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.canSkip = canSkip;
        this.countDownSeconds = countDownSeconds > 0 ? countDownSeconds : 5;
    }

    /** Accepted; stand-in loads answer at once. */
    public void setLoadTimeOut(long millis) {
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    public void preLoad() {
        requestId = MBStub.requestId();
        ready = false;
        String slot = MBStub.slot(placementId, unitId);
        StubAds.post(() -> {
            if (loadListener == null) {
                return;
            }
            if (!StubAds.fills(slot)) {
                loadListener.onLoadFailed(ids, StubAds.noFillMessage(MBStub.NETWORK, slot), 1);
                return;
            }
            ready = true;
            loadListener.onLoadSuccessed(ids, 1);
        });
    }

    public void show(ViewGroup container) {
        if (!ready) {
            if (showListener != null) {
                showListener.onShowFailed(ids, MBStub.NETWORK + ": no splash ad ready to show");
            }
            return;
        }
        ready = false;
        FrameLayout frame = new FrameLayout(container.getContext());
        View adView = StubAds.adView(container.getContext(), MBStub.COLOR, 0, 0);
        // A click only reports onAdClicked; Mintegral also opens the ad's landing page.
        adView.setOnClickListener(v -> {
            if (showListener != null) {
                showListener.onAdClicked(ids);
            }
        });
        frame.addView(adView);
        TextView skip = MBStub.cornerButton(container.getContext(), "", () -> dismiss(DISMISS_SKIPPED));
        skip.setEnabled(canSkip);
        frame.addView(skip);
        shownView = frame;
        StubAds.showIn(container, frame);
        if (showListener != null) {
            showListener.onShowSuccessed(ids);
        }
        tick(skip, countDownSeconds);
    }

    public void onDestroy() {
        dismiss(DISMISS_DESTROYED);
    }

    /** Accepted; the count-down keeps running. */
    public void onPause() {
    }

    /** Accepted; the count-down keeps running. */
    public void onResume() {
    }

    public String getRequestId() {
        return requestId;
    }

    private void tick(TextView skip, int secondsLeft) {
        if (secondsLeft <= 0) {
            dismiss(DISMISS_COUNTED_DOWN);
            return;
        }
        skip.setText(canSkip ? "Skip " + secondsLeft : String.valueOf(secondsLeft));
        if (showListener != null) {
            showListener.onAdTick(ids, secondsLeft * 1000L);
        }
        timer.postDelayed(() -> tick(skip, secondsLeft - 1), 1000);
    }

    private void dismiss(int type) {
        timer.removeCallbacksAndMessages(null);
        if (shownView == null) {
            return;
        }
        if (shownView.getParent() instanceof ViewGroup) {
            ((ViewGroup) shownView.getParent()).removeView(shownView);
        }
        shownView = null;
        if (showListener != null) {
            showListener.onDismiss(ids, type);
        }
    }
}
