// Stand-in for the Tencent GDT class com.qq.e.ads.splash.SplashAD, in stubs/ (not the maker's code).
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import stubs.ads.StubAds;

/**
 * A filled splash fills the container with an "Ad" view, ticks once a second for 5 seconds and
 * then takes the view away and reports the dismissal.
 */
public class SplashAD implements com.qq.e.comm.pi.IBidding {
    private static final int SECONDS = 5;

    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    /**
     * The context and fetchDelayMillis are ignored here; in the GDT SDK the delay bounds how long
     * fetching the ad may take.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelayMillis) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StubAds.post(() -> {
            if (!StubAds.fills(posId)) {
                listener.onNoAD(new AdError(5004, StubAds.noFillMessage("GDT", posId)));
                return;
            }
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            return;
        }
        loaded = false;
        View view = StubAds.adView(container.getContext(), 0xFF1B5E20, 0, 0);
        view.setOnClickListener(v -> listener.onADClicked());
        StubAds.showIn(container, view);
        listener.onADPresent();
        listener.onADExposure();
        tick(container, view, SECONDS);
    }

    private void tick(ViewGroup container, View view, int secondsLeft) {
        listener.onADTick(secondsLeft * 1000L);
        if (secondsLeft > 0) {
            handler.postDelayed(() -> tick(container, view, secondsLeft - 1), 1000);
        } else {
            container.removeView(view);
            listener.onADDismissed();
        }
    }

    public int getECPM() {
        return StubAds.price(SplashAD.class);
    }

    public String getECPMLevel() {
        return "";
    }
}
