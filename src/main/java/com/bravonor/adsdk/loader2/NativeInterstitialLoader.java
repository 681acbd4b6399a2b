/*
 * Loads a single native ad through the KsAdSDK load manager for an interstitial slot and wraps it
 * in a FeedAdView that show later displays. Every failure goes to the AdStateListener, and also to
 * the KjInterstitialADListener when tag is empty. For video material, readiness is signalled one
 * second after the load by marking the view ready and calling onAdLoadComplete.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;
import android.os.Handler;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.bean.NativeElementData3;
import com.bravonor.adsdk.view.FeedAdView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class NativeInterstitialLoader {

    public Activity activity;
    public KjInterstitialADListener listener;
    public AdStateListener stateListener;
    public String zoneId;
    public String tag;
    public int index;
    //广告展示控件
    public FeedAdView adView;

    public NativeInterstitialLoader(Activity activity, KjInterstitialADListener listener, AdStateListener stateListener, String zoneId,String tag,int index) {
        this.activity = activity;
        this.listener = listener;
        this.stateListener = stateListener;
        this.zoneId = zoneId;
        this.index = index;
        this.tag = tag;
        loadAd();
    }

    //加载广告
    public final void loadAd() {
        // Only one ad is requested, and only the first list entry is used below.
        int adNum = 1;
        KsScene scene = new KsScene.Builder(Long.parseLong(zoneId)).adNum(adNum).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The caller's listener hears of the failure only when tag is empty; with any
                // other tag only stateListener.error is called, carrying the tag and index.
                if("".equals(tag)) {
                    listener.onFailed(code + ":" + msg);
                }
                stateListener.error("ks",msg,tag,zoneId,code+"",index);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                if (list == null || list.isEmpty()) {
                    if("".equals(tag)) {
                        listener.onFailed("无广告返回");
                    }
                    // An empty result is reported to stateListener with code "0", since there is
                    // no SDK code to pass.
                    stateListener.error("ks","无广告返回",tag,zoneId,"0",index);
                    return;
                }
                KsNativeAd ksNativeAd = list.get(0);
                NativeElementData3 ad = new NativeElementData3(activity, ksNativeAd, "ks");
                ad.setKjInterstitialADListener(listener);
                ad.setAdStateListener(stateListener);
                ad.setUnionAdZoneId(zoneId);
                // adView is assigned only in this callback; until then, show does nothing.
                adView = new FeedAdView(activity, ad,zoneId,"ks",tag,index,stateListener,listener);
                // Only video material triggers the delayed readiness; for other material types
                // this method does nothing further after creating the view.
                if("video".equals(ad.getMaterialType())){
                    // new Handler() binds to the looper of the thread running this callback, and
                    // the runnable runs on that thread after 1000 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            adView.setVideoReady(true);
                            listener.onAdLoadComplete();
                        }
                    }, 1000);
                }
            }
        });
    }

    public void show() {
        if (adView != null) {
            adView.show();
        }
    }
}
