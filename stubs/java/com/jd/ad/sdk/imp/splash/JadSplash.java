// Stand-in for the JD ads SDK class JadSplash, in stubs/ (not the maker's code).
package com.jd.ad.sdk.imp.splash;

import android.app.Activity;
import android.view.View;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

import stubs.ads.StubAds;

/**
 * A placement id that is empty or starts with "nofill" answers onAdLoadFailed; any other loads and
 * renders a dark red "Ad" view of the requested size. Once attached to a window it reports its
 * exposure, and after the skip time (seconds) it reports onAdDismissed if it is still on screen.
 */
public class JadSplash {
    private final Activity activity;
    private final JadPlacementParams params;
    private final JadListener listener;

    public JadSplash(Activity activity, JadPlacementParams params, JadListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        String id = params.getPlacementId();
        StubAds.post(() -> {
            if (!StubAds.fills(id)) {
                listener.onAdLoadFailed(10001, StubAds.noFillMessage("JD", id));
                return;
            }
            listener.onAdLoadSuccess();
            View view = StubAds.adView(activity, 0xFFB71C1C, (int) params.getWidth(), (int) params.getHeight());
            view.setOnClickListener(v -> listener.onAdClicked());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onAdExposure();
                    v.postDelayed(() -> {
                        if (v.isAttachedToWindow()) {
                            listener.onAdDismissed();
                        }
                    }, params.getSkipTime() * 1000L);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdRenderSuccess(view);
        });
    }
}
