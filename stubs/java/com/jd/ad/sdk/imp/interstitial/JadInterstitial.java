// Stand-in for the JD ads SDK class JadInterstitial, in stubs/ (not the maker's code).
package com.jd.ad.sdk.imp.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

import stubs.ads.StubAds;

/**
 * A placement id that is empty or starts with "nofill" answers onAdLoadFailed; any other loads and
 * renders a dark red "Ad" view, which showInterstitialAd shows as a dialog (exposure on show,
 * onAdDismissed when the dialog closes; destroy closes it).
 */
public class JadInterstitial {
    private final Activity activity;
    private final JadPlacementParams params;
    private final JadListener listener;
    private View view;
    private Dialog dialog;

    public JadInterstitial(Activity activity, JadPlacementParams params, JadListener listener) {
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
            listener.onAdRenderSuccess(view);
        });
    }

    /** Does nothing before the ad has rendered. */
    public void showInterstitialAd(Activity activity) {
        if (view == null) {
            return;
        }
        dialog = StubAds.showDialog(activity, view, listener::onAdDismissed);
        listener.onAdExposure();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        view = null;
    }
}
