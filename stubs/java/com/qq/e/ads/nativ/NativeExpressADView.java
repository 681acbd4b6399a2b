// Stand-in for the Tencent GDT class com.qq.e.ads.nativ.NativeExpressADView, in stubs/ (not the maker's code).
// toString() stays View's, which starts with this class's name (the project strips that name).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

import stubs.ads.StubAds;

/**
 * An "Ad" view of the requested size. After render() it reports its exposure the first time it
 * is visible on screen, and a click on it. It is an image ad, not a video.
 */
public class NativeExpressADView extends FrameLayout implements com.qq.e.comm.pi.IBidding {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;
    private boolean exposed;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = size.width > 0 ? Math.round(size.width * metrics.density) : metrics.widthPixels;
        // AUTO_HEIGHT takes the full screen height in this stub, unlike GDT, which fits the height
        // to the ad.
        int height = size.height > 0 ? Math.round(size.height * metrics.density) : metrics.heightPixels;
        addView(StubAds.adView(context, 0xFF1B5E20, width, height));
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        StubAds.post(() -> {
            rendered = true;
            listener.onRenderSuccess(this);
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
        if (rendered && !exposed && isAttachedToWindow() && isShown()) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public AdData getBoundData() {
        return () -> 1;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public int getECPM() {
        return StubAds.price(NativeExpressADView.class);
    }

    public String getECPMLevel() {
        return "";
    }

    /** Releases the ad: its view goes. */
    public void destroy() {
        removeAllViews();
    }
}
