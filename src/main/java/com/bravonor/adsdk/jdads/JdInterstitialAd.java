/*
 * Loads a JD SDK interstitial for the chosen placement as soon as it is constructed, and displays
 * it later through show. A successful render only calls onAdLoadComplete, so the caller decides
 * when to call show. Load and render failures go to reportFailure with the SDK's code and message.
 * Exposures and clicks reach both the full-screen listener and handleAction. Once destroy has run,
 * show does nothing.
 */
package com.bravonor.adsdk.jdads;

import android.app.Activity;
import android.view.View;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.interstitial.JadInterstitial;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

public class JdInterstitialAd {

    public Activity activity;
    public KjInterstitialFullScreenVideoADListener adListener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;

    public JadInterstitial interstitialAd;
    public String unionZoneId;

    public JdInterstitialAd(Activity activity,KjInterstitialFullScreenVideoADListener adListener,BaseAgainAssignAdsListener againListener,LocalChooseBean chooseBean) {
        // If any argument is null the constructor returns with every field null and never loads.
        if(activity == null || adListener == null || againListener == null || chooseBean == null){
            return;
        }
        this.activity = activity;
        this.adListener = adListener;
        this.againListener = againListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = this.chooseBean.getUnionZoneId();
        loadAd();
    }

    public void destroy(){
        if (interstitialAd!=null){
            interstitialAd.destroy();
            // Clearing the reference makes later show and destroy calls return without touching
            // the released SDK object.
            interstitialAd = null;
        }
    }

    /**
     * The exception fields are set on chooseBean before reporting because the reporter reads them
     * from the bean.
     */
    public final void reportError(String excpMsg,String excpCode){
        chooseBean.setExcpMsg(excpMsg);
        chooseBean.setExcpCode(excpCode);
        AdFailureReporter.reportFailure(activity,chooseBean, adListener, againListener);
    }

    public final void loadAd(){
        // The size is a fixed 320 by 240 rather than one derived from the screen, unlike the
        // banner.
        JadPlacementParams adSlot = new JadPlacementParams.Builder()
                .setPlacementId(unionZoneId)
                .setSupportDeepLink(true)
                .setSize(320,240)
                .setCloseHide(true)
                .build();
        // The listener maps SDK events onto the caller's listener, and show later displays the ad
        // through showInterstitialAd.
        interstitialAd = new JadInterstitial(activity, adSlot, new JadListener() {
            @Override
            public void onAdLoadSuccess() {
                //广告下载成功
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                //广告下载失败
                reportError(message, code+"");
            }

            // The rendered view is not kept, because display goes through showInterstitialAd on
            // the activity instead.
            @Override
            public void onAdRenderSuccess(View view) {
                //广告渲染成功
                adListener.onAdLoadComplete();

            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                //广告渲染失败
                reportError(message, code+"");
            }

            @Override
            public void onAdExposure() {
                //广告展示
                adListener.onAdShow();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
            }

            @Override
            public void onAdClicked() {
                //广告点击
                adListener.onAdClick();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdDismissed() {
                //广告关闭
                adListener.onAdDismiss();
            }
        });
        interstitialAd.loadAd();
    }

    public void show(){
        if (interstitialAd!=null){
            // Without a loaded ad object, for example after destroy, show does nothing.
            interstitialAd.showInterstitialAd(activity);
        }
    }


}
