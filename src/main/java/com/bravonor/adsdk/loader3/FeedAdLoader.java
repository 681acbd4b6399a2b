/*
 * Requests one TT feed ad as soon as the loader is constructed, and on success wraps the first ad
 * in a NativeElementData3 and builds a FeedAdView from it. show() only displays that view once the
 * asynchronous load has produced it. Every failure is sent to adStateListener tagged with "tt",
 * spareType, codeId and adIndex, while the app-facing listener hears of it only when spareType is
 * empty.
 */
package com.bravonor.adsdk.loader3;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.bean.NativeElementData3;
import com.bravonor.adsdk.view.FeedAdView;

import java.util.List;

public class FeedAdLoader {
    private Activity activity;
    private TTAdNative adNative;
    private String codeId;

    private KjInterstitialADListener listener;
    private AdStateListener adStateListener;

    private TTFeedAd feedAd;

    private FeedAdView feedView;

    private String spareType;

    private int adIndex;

    public FeedAdLoader(Activity activity,
                        String codeId,
                        KjInterstitialADListener listener,
                        AdStateListener adStateListener,
                        String spareType,
                        int adIndex, int style) {
        this.activity = activity;
        this.codeId = codeId;

        this.listener = listener;
        this.adStateListener = adStateListener;
        this.spareType = spareType;
        this.adIndex = adIndex;

        // The load starts inside the constructor, so every field the callbacks read (listener,
        // codeId, spareType, adIndex) must be assigned before this call.
        loadFeedAd();
    }

    // 销毁TT信息流广告
    public void destroy() {
        // feedAd is set only in the success callback, so calling destroy before the load finishes
        // does nothing.
        if (feedAd != null) {
            feedAd.destroy();
        }
    }

    private void loadFeedAd() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // Without an ad manager nothing is requested and adNative stays null, so feedView is never
        // built and show() stays a no-op.
        if (ttAdManager == null) {
            // Only the primary request, marked by an empty spareType, notifies the app listener;
            // the state listener is told in every case.
            if ("".equals(spareType)) {
                listener.onFailed("TTAdManager IS NULL!");
            }

            adStateListener.error("tt", "TTAdManager IS NULL!", spareType, codeId, "", adIndex);
            return;
        }

        this.adNative = ttAdManager.createAdNative(activity);

        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId);

        // Asks for exactly one ad with a 640x320 accepted image size.
        AdSlot adSlot = builder.setCodeId(this.codeId)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();


        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                if ("".equals(spareType)) {
                    listener.onFailed(msg);
                }
                adStateListener.error("tt", msg, spareType, codeId, "" + code, adIndex);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty result counts as a failure and is reported with the code "0".
                if (list == null || list.size() == 0) {
                    if ("".equals(spareType)) {
                        listener.onFailed("ad is null!");
                    }
                    adStateListener.error("tt", "ad is null!", spareType, codeId, "0", adIndex);
                    return;
                }


                // Only the first ad is used, which matches the ad count of 1 requested above.
                feedAd = list.get(0);

                NativeElementData3 nativeElementData = new NativeElementData3(activity, feedAd, "tt");
                nativeElementData.setKjInterstitialADListener(listener);
                nativeElementData.setAdStateListener(adStateListener);
                nativeElementData.setUnionAdZoneId(codeId);


                // From here on feedView is non-null, so show() starts working only after this
                // callback has run.
                feedView = new FeedAdView(activity, nativeElementData, codeId, "tt", spareType, adIndex, adStateListener, listener);
            }
        });
    }

    /**
     * A call made before the load completes is dropped rather than queued.
     */
    public void show() {
        if (feedView != null) {
            feedView.show();
        }
    }

}
