// Stand-in for the Tencent GDT class com.qq.e.ads.banner2.UnifiedBannerView, in stubs/ (not the maker's code).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import stubs.ads.StubAds;

/**
 * A filled banner is a full-width, 50 dp high "Ad" view. It reports its exposure the first time
 * it is visible on screen, a click on it, and its close when destroyed after an exposure.
 */
public class UnifiedBannerView extends FrameLayout implements com.qq.e.comm.pi.IBidding {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> {
            if (loaded) {
                listener.onADClicked();
            }
        });
    }

    /**
     * Ignored: this stub's banner never refreshes itself, unlike GDT's, which reloads the banner
     * on this interval in seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StubAds.post(() -> {
            if (!StubAds.fills(posId)) {
                listener.onNoAD(new AdError(5004, StubAds.noFillMessage("GDT", posId)));
                return;
            }
            removeAllViews();
            int height = Math.round(50 * getResources().getDisplayMetrics().density);
            addView(StubAds.adView(getContext(), 0xFF1B5E20, 0, height));
            loaded = true;
            exposed = false;
            listener.onADReceive();
            exposeIfShown();
        });
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            exposeIfShown();
        }
    }

    private void exposeIfShown() {
        if (loaded && !exposed && isAttachedToWindow() && isShown()) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public void destroy() {
        boolean wasExposed = exposed;
        loaded = false;
        exposed = false;
        removeAllViews();
        if (wasExposed) {
            listener.onADClosed();
        }
    }

    public int getECPM() {
        return StubAds.price(UnifiedBannerView.class);
    }

    public String getECPMLevel() {
        return "";
    }
}
