/*
 * Requests a full-screen interstitial ad for the chosen bean's zone as soon as the object is
 * constructed, and lets the caller display it later through show. Load, show, click and dismiss
 * callbacks are forwarded to the full-screen listener. Show and click are also logged through
 * AdFailureReporter.handleAction. A failed request stores its reason in the bean and passes it,
 * with both listeners, to AdFailureReporter.reportFailure, and destroy frees the ad.
 */
package com.bravonor.adsdk.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

/**
 * 百度 插屏广告 adapter
 */
public class InterstitialAdapter {
    private InterstitialAd interstitialAd;
    private Activity activity;
    private KjInterstitialFullScreenVideoADListener fullScreenListener;

    private BaseAgainAssignAdsListener assignListener;

    private LocalChooseBean chooseBean;

    private String unionZoneId;

    public InterstitialAdapter(Activity activity, KjInterstitialFullScreenVideoADListener fullScreenListener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {
        // If any argument is null, nothing is loaded and interstitialAd stays null, so show and
        // destroy do nothing.
        if (activity == null || fullScreenListener == null || assignListener == null || chooseBean == null)
            return;
        this.activity = activity;
        this.fullScreenListener = fullScreenListener;
        this.assignListener = assignListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = chooseBean.getUnionZoneId();
        loadAd();
    }

    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    private void loadAd() {
        interstitialAd = new InterstitialAd(activity, unionZoneId);
        // The listener is attached before loadAd is called, so events from this request are
        // delivered to it.
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                if (fullScreenListener!=null){
                    fullScreenListener.onAdLoadComplete();
                }
            }

            @Override
            public void onAdPresent() {
                if (fullScreenListener!=null){
                    fullScreenListener.onAdShow();
                }
                // The SHOW event is recorded even when the caller's listener is absent.
                AdFailureReporter.handleAction(activity,chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                if (fullScreenListener!=null){
                    fullScreenListener.onAdClick();
                }
                AdFailureReporter.handleAction(activity,chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdDismissed() {
                //广告展示关闭回调
                if (fullScreenListener!=null){
                    fullScreenListener.onAdDismiss();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                //广告请求失败回调，需要关注
                chooseBean.setExcpMsg(reason);
                // The SDK gives no code for this failure, so an empty code is stored next to the
                // reason.
                chooseBean.setExcpCode("");
                AdFailureReporter.reportFailure(activity, chooseBean, fullScreenListener, assignListener);
            }
        });
        interstitialAd.loadAd();
    }

    public void show() {
        // This only checks that an ad object was created; readiness is signalled separately
        // through onAdLoadComplete.
        if (interstitialAd != null)
            interstitialAd.showAd();
    }
}
