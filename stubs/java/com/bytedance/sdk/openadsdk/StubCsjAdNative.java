// Stand-in for the Pangle/CSJ TTAdNative implementation, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

/** Loads fill at once (posted) unless the slot id is empty or starts with "nofill". */
final class StubCsjAdNative implements TTAdNative {
    static final String NETWORK = "CSJ";
    static final int COLOR = 0xFF1A237E;
    private static final int NO_FILL = 20001;

    private final Context context;

    StubCsjAdNative(Context context) {
        this.context = context;
    }

    /** Runs task once, the first time the view is attached to a window while visible. */
    static void onFirstShown(View view, Runnable task) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (v.getVisibility() == View.VISIBLE) {
                    v.removeOnAttachStateChangeListener(this);
                    task.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private static String noFill(AdSlot slot) {
        return StubAds.noFillMessage(NETWORK, slot.codeId);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener, boolean video) {
        StubAds.post(() -> {
            if (!StubAds.fills(slot.codeId)) {
                listener.onError(NO_FILL, noFill(slot));
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            // Exactly max(1, adCount) ads come back, so a count of 0 gives one ad and 3 gives
            // three, while the SDK may return fewer than requested.
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new StubCsjExpressAd(context, slot, video));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, false);
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, true);
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        StubAds.post(() -> {
            if (!StubAds.fills(slot.codeId)) {
                listener.onError(NO_FILL, noFill(slot));
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                // Each feed ad here carries no title, images or other content, unlike the SDK's
                // TTFeedAd.
                ads.add(() -> { });
            }
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        StubAds.post(() -> {
            if (!StubAds.fills(slot.codeId)) {
                listener.onError(NO_FILL, noFill(slot));
                return;
            }
            StubCsjFullScreenVideoAd ad = new StubCsjFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        StubAds.post(() -> {
            if (!StubAds.fills(slot.codeId)) {
                listener.onError(NO_FILL, noFill(slot));
                return;
            }
            StubCsjRewardVideoAd ad = new StubCsjRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /**
     * The timeout is ignored, since the outcome is posted at once with no network request, while
     * the real SDK fails the load when the timeout passes first.
     */
    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        StubAds.post(() -> {
            if (!StubAds.fills(slot.codeId)) {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL, noFill(slot)));
                return;
            }
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(new StubCsjSplashAd(context));
        });
    }
}
