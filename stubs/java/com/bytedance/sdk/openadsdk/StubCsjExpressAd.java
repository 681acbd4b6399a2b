// Stand-in for a Pangle/CSJ TTNativeExpressAd implementation, in stubs/ (not the maker's code).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import stubs.ads.StubAds;

/**
 * A template ad: a plain view of the accepted size (dp; an unset width is the screen width, an
 * unset height 3/2 of the width). Draw ads are videos: they start playing when shown and
 * complete when destroyed after being shown.
 */
final class StubCsjExpressAd implements TTNativeExpressAd {
    private final TextView view;
    private final boolean video;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;
    private boolean shown;

    StubCsjExpressAd(Context context, AdSlot slot, boolean video) {
        this.video = video;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = slot.expressWidth > 0 ? Math.round(slot.expressWidth * metrics.density) : metrics.widthPixels;
        int height = slot.expressHeight > 0 ? Math.round(slot.expressHeight * metrics.density) : width * 3 / 2;
        widthDp = width / metrics.density;
        heightDp = height / metrics.density;
        view = StubAds.adView(context, StubCsjAdNative.COLOR, width, height);
        view.setMinWidth(width);
        view.setMinHeight(height);
        view.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, 0);
            }
        });
        StubCsjAdNative.onFirstShown(view, () -> {
            shown = true;
            if (interactionListener != null) {
                interactionListener.onAdShow(view, 0);
            }
            if (video && videoListener != null) {
                videoListener.onVideoAdStartPlay();
            }
        });
    }

    @Override
    public void render() {
        StubAds.post(() -> {
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(view, widthDp, heightDp);
            }
        });
    }

    @Override
    public void destroy() {
        if (shown && video && videoListener != null) {
            videoListener.onVideoAdComplete();
        }
        shown = false;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * Ignored here; in the SDK this callback receives the user's dislike choice.
     */
    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /**
     * Ignored here; in the SDK it sets the banner carousel interval.
     */
    @Override
    public void setSlideIntervalTime(int millis) {
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /** 15: vertical video (draw ads); 3: large image. */
    @Override
    public int getImageMode() {
        return video ? 15 : 3;
    }
}
