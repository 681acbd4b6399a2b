/*
 * Picks the zone's "inScreen" bean from AdCenter and loads it through an InterstitialAdLoader,
 * passing this facade as the loader's again-assign listener. When a source fails and names a
 * spare, againAssignAds fetches the spare bean and reloads the same loader. showInterstitialAd and
 * destroy act on whichever ad fields that loader holds. Call loadInterstitialAd before
 * showInterstitialAd, since both show and destroy do nothing while loader is null.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.bean.DrawSlot;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.dispatch.InterstitialAdLoader;

/**
 * The app-facing interstitial: loads the zone of the slot through dispatch.InterstitialAdLoader,
 * falls back to the zone's spare source, and shows or releases whichever network's ad loaded.
 */
public class KjInterstitialFullScreenVideoAd implements BaseAgainAssignAdsListener {
    public Activity activity;
    public DrawSlot slot;
    public KjInterstitialFullScreenVideoADListener listener;
    /**
     * Stays null until loadInterstitialAd finds a bean, and becomes null again after destroy.
     */
    public InterstitialAdLoader loader;

    public KjInterstitialFullScreenVideoAd(Activity activity, DrawSlot slot, KjInterstitialFullScreenVideoADListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        // Passes false here, while againAssignAds passes true to ask for the spare bean.
        LocalChooseBean bean = AdCenter.getInstance(activity).getChooseBean(slot.getAdZoneId(), "inScreen", false);
        if (bean == null) {
            // No loader is created, so later show and destroy calls return at once.
            listener.onFailed("no configuration for ad zone " + slot.getAdZoneId());
            return;
        }
        loader = new InterstitialAdLoader(activity, bean, listener, this);
    }

    @Override
    public void againAssignAds(LocalChooseBean failedBean) {
        LocalChooseBean spare = AdCenter.getInstance(activity).getChooseBean(slot.getAdZoneId(), "inScreen", true);
        // With no spare, or after destroy cleared the loader, the app receives the failed bean's
        // error message.
        if (spare == null || loader == null) {
            listener.onFailed(failedBean.getExcpMsg());
            return;
        }
        // Reuses the same loader, so its source and ad fields now describe the spare, and
        // showInterstitialAd reads them from there.
        loader.reload(spare);
    }

    /** Shows the ad of the source that loaded last; before a load it does nothing. */
    public void showInterstitialAd() {
        if (loader == null || loader.source == null) {
            return;
        }
        // source names the network that loaded last; any unknown value shows nothing.
        switch (loader.source) {
            case "bd": if (loader.mBaiduInterstitial != null) loader.mBaiduInterstitial.show(); break;
            case "tx":
                if (loader.gdtInterstitial != null) {
                    // GDT material typed "halfScreen" is shown as a half-screen ad, and any other
                    // type full-screen.
                    if ("halfScreen".equals(loader.chooseBean.getInterstitialMaterialType())) {
                        loader.gdtInterstitial.showAd();
                    } else {
                        loader.gdtInterstitial.showFullScreenAd();
                    }
                }
                break;
            case "tt": if (loader.csjInterstitial != null) loader.csjInterstitial.showAd(); break;
            case "mb": if (loader.mintegralInterstitial != null) loader.mintegralInterstitial.show(); break;
            case "kj": if (loader.kjInterstitial != null) loader.kjInterstitial.showAd(); break;
            case "jd": if (loader.jdInterstitial != null) loader.jdInterstitial.show(); break;
            case "ks":
                if (loader.kuaishouHalfScreen != null) loader.kuaishouHalfScreen.showAd();
                if (loader.kuaishouInterstitial != null) loader.kuaishouInterstitial.showAd();
                break;
            default: break;
        }
    }

    public void destroy() {
        if (loader == null) {
            return;
        }
        // Each non-null ad field is released, whichever source loaded last.
        if (loader.mBaiduInterstitial != null) loader.mBaiduInterstitial.destroy();
        if (loader.gdtInterstitial != null) loader.gdtInterstitial.destroyAd();
        if (loader.csjInterstitial != null) loader.csjInterstitial.releaseAd();
        if (loader.mintegralInterstitial != null) loader.mintegralInterstitial.release();
        if (loader.jdInterstitial != null) loader.jdInterstitial.destroy();
        // After this, showInterstitialAd returns at once and againAssignAds reports onFailed.
        loader = null;
    }
}
