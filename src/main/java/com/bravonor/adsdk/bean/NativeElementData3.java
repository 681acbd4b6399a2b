package com.bravonor.adsdk.bean;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;

/**
 * The native ad behind a native-rendered interstitial (view.FeedAdView): one source's ad object
 * ("bd" NativeResponse, "tx" NativeUnifiedADData, "ks" KsNativeAd, "tt" TTFeedAd). Once the
 * FeedAdView's ad view is registered, the ad's first exposure calls
 * KjInterstitialADListener.onAdShow and each click onAdClick.
 */
public class NativeElementData3 {

    private static final String TAG = "NativeElementData3";

    public Context context;
    public Object nativeAd;
    /**
     * bd, tx, ks or tt
     */
    public String source;
    public String unionAdZoneId;
    public KjInterstitialADListener kjInterstitialADListener;
    public AdStateListener adStateListener;

    private boolean exposed;

    /**
     * Only "bd" changes behaviour here; every other source uses the SDK's own visibility check and
     * click listener.
     */
    public NativeElementData3(Context context, Object nativeAd, String source) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.source = source;
    }

    public void setKjInterstitialADListener(KjInterstitialADListener kjInterstitialADListener) {
        this.kjInterstitialADListener = kjInterstitialADListener;
    }

    public void setAdStateListener(AdStateListener adStateListener) {
        this.adStateListener = adStateListener;
    }

    public void setUnionAdZoneId(String unionAdZoneId) {
        this.unionAdZoneId = unionAdZoneId;
    }

    /**
     * "video" for video material, which the loader marks ready only once it has buffered.
     * The ad objects give no material details here, so every ad is image material.
     */
    public String getMaterialType() {
        return "image";
    }

    /**
     * Registers the FeedAdView's ad view. The exposure counts once adView is on screen and a
     * click on clickView is the ad's click; a Baidu response tracks both itself.
     */
    public void registerView(final View adView, View clickView) {
        // clickView must be non-null on both paths, and adView on the non-Baidu path, or a
        // NullPointerException follows.
        if ("bd".equals(source)) {
            final NativeResponse response = (NativeResponse) nativeAd;
            response.registerViewForInteraction(adView, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    onExposed();
                }

                @Override
                public void onADExposureFailed(int code) {
                    Log.w(TAG, "bd exposure failed: " + code);
                }

                @Override
                public void onADStatusChanged() {

                }

                @Override
                public void onAdClick() {
                    onClicked();
                }

                @Override
                public void onAdUnionClick() {

                }
            });
            // Clicks on clickView go to Baidu's handleClick rather than straight to onClicked.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    response.handleClick(v);
                }
            });
            return;
        }
        adView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Any visible part of adView counts; until then this runs before every draw, and
                // returning true never blocks the draw.
                if (adView.isShown() && adView.getLocalVisibleRect(new Rect())) {
                    adView.getViewTreeObserver().removeOnPreDrawListener(this);
                    onExposed();
                }
                return true;
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked();
            }
        });
    }

    /**
     * The ad was exposed. Only the first call counts.
     */
    public void onExposed() {
        if (exposed) {
            return;
        }
        // Set even without a listener, so a listener set after the first exposure never gets
        // onAdShow.
        exposed = true;
        if (kjInterstitialADListener != null) {
            kjInterstitialADListener.onAdShow();
        }
    }

    /**
     * Not deduplicated: each click calls onAdClick again.
     */
    public void onClicked() {
        if (kjInterstitialADListener != null) {
            kjInterstitialADListener.onAdClick();
        }
    }
}
