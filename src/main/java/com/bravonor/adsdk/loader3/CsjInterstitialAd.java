/*
 * Loads one full-screen video ad through TTAdSdk for the zone in a LocalChooseBean and forwards
 * its events to a KjInterstitialFullScreenVideoADListener. The constructor starts loadFullScreenAd
 * at once. The loaded ad is kept in fullScreenAd and gets its interaction listener, and the
 * no-argument cache callback tells the listener that loading is complete. showAd displays the ad
 * only once fullScreenAd is set, so callers wait for onAdLoadComplete. Failures go through
 * handleError, which clears the held ad and reports through AdFailureReporter.
 */
package com.bravonor.adsdk.loader3;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

public class CsjInterstitialAd {

    public Activity activity;
    public KjInterstitialFullScreenVideoADListener listener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;

    public String zoneId;
    public TTFullScreenVideoAd fullScreenAd;
    public TTAdNative adNative;


    /**
     * The request is sent from the constructor, so the listener must be ready for callbacks as
     * soon as the object is built.
     */
    public CsjInterstitialAd(Activity activity, KjInterstitialFullScreenVideoADListener listener, BaseAgainAssignAdsListener againListener, LocalChooseBean chooseBean) {
        this.activity = activity;
        this.listener = listener;
        this.againListener = againListener;
        this.chooseBean = chooseBean;
        zoneId = chooseBean.getUnionZoneId();
        loadFullScreenAd();
    }

    /**
     * Only drops the reference; after this, showAd does nothing until another load succeeds.
     */
    public void releaseAd() {
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }
    }

    public final void loadFullScreenAd() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();

        if (ttAdManager == null) {
            handleError("TTAdManager IS NULL!", "");
            return;
        }

        //创建TTAdNative对象，用于调用广告请求接口
        adNative = ttAdManager.createAdNative(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(zoneId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)
                .build();

        //调用loadFullScreenVideoAd
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                handleError(msg, code + "");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The ad is stored as soon as it loads, but the listener is told only when the
                // video is cached, in the no-argument callback below.
                fullScreenAd = ttFullScreenVideoAd;
                setInteractionListener(ttFullScreenVideoAd);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }


            @Override
            public void onFullScreenVideoCached() {
                listener.onAdLoadComplete();
            }

        });
    }


    public final void setInteractionListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                listener.onAdShow();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdClick();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdClose() {
                // Closing the ad is reported as onAdDismiss; a skipped video sends nothing to the
                // listener.
                listener.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {

                listener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {

            }

        });

    }

    public void showAd() {
        if (fullScreenAd != null) {
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }


    /**
     * Clearing the ad first makes showAd a no-op after any failure. The message and code are set
     * on the bean before it is passed to reportFailure.
     */
    public final void handleError(String msg, String code) {

        releaseAd();
        chooseBean.setExcpMsg(msg);
        chooseBean.setExcpCode(code);
        AdFailureReporter.reportFailure(activity, chooseBean, listener, againListener);
    }

}
