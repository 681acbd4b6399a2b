// Stand-in for the JD ads SDK class JadBanner, in stubs/ (not the maker's code).
package com.jd.ad.sdk.imp.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

import stubs.ads.StubAds;

/**
 * A placement id that is empty or starts with "nofill" answers onAdLoadFailed; any other loads and
 * renders a dark red "Ad" view of the requested size. It reports its exposure when first attached
 * to a window; destroy takes it off the screen and reports onAdDismissed.
 */
public class JadBanner {
    private final Activity activity;
    private final JadPlacementParams params;
    private final JadListener listener;
    private View view;

    public JadBanner(Activity activity, JadPlacementParams params, JadListener listener) {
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
            view = StubAds.adView(activity, 0xFFB71C1C, (int) params.getWidth(), (int) params.getHeight());
            view.setOnClickListener(v -> listener.onAdClicked());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onAdExposure();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdRenderSuccess(view);
        });
    }

    public void destroy() {
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view = null;
            listener.onAdDismissed();
        }
    }
}
