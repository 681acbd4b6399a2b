// Stand-in for the Tencent GDT class com.qq.e.ads.interstitial2.UnifiedInterstitialAD, in stubs/ (not the maker's code).
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import stubs.ads.StubAds;

/**
 * A filled interstitial is shown as a dialog holding an "Ad" view. A full-screen one counts as a
 * video: closing it after it was shown reports the video complete to the media listener.
 */
public class UnifiedInterstitialAD implements com.qq.e.comm.pi.IBidding {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean loaded;
    private boolean shown;
    private boolean video;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        this.mediaListener = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean fullScreen) {
        StubAds.post(() -> {
            if (!StubAds.fills(posId)) {
                listener.onNoAD(new AdError(5004, StubAds.noFillMessage("GDT", posId)));
                return;
            }
            loaded = true;
            shown = false;
            video = fullScreen;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        if (!isValid() || activity == null) {
            return;
        }
        shown = true;
        View view = StubAds.adView(activity, 0xFF1B5E20, 0, 0);
        view.setOnClickListener(v -> listener.onADClicked());
        dialog = StubAds.showDialog(activity, view, () -> {
            dialog = null;
            if (video && mediaListener != null) {
                mediaListener.onVideoComplete();
            }
            listener.onADClosed();
        });
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        loaded = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public int getECPM() {
        return StubAds.price(UnifiedInterstitialAD.class);
    }

    public String getECPMLevel() {
        return "";
    }
}
