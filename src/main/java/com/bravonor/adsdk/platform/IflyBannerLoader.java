/*
 * Requests an IFLYBannerAd for the zone id in chooseBean, passes the ad view to the
 * BannerAdListener before loading so the caller can place it, and relays receive, exposure, click
 * and close callbacks. The constructor starts the load only when none of its arguments is null. On
 * failure, the SDK's description and code are stored on chooseBean and handed to AdFailureReporter
 * together with againListener. destroyAd releases the current banner.
 */
package com.bravonor.adsdk.platform;

import android.app.Activity;

import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.shu.priory.IFLYBannerAd;
import com.shu.priory.config.AdError;
import com.shu.priory.listener.IFLYAdListener;

public class IflyBannerLoader {

    public Activity activity;
    public BannerAdListener bannerListener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;
    public String unionZoneId;
    public IFLYBannerAd bannerAd;

    public IflyBannerLoader(Activity activity, BannerAdListener bannerListener, BaseAgainAssignAdsListener againListener, LocalChooseBean chooseBean) {
        if (activity != null && bannerListener != null && againListener != null && chooseBean != null) {
            this.activity = activity;
            this.bannerListener = bannerListener;
            this.againListener = againListener;
            this.chooseBean = chooseBean;
            unionZoneId = chooseBean.getUnionZoneId();
            loadBanner();
        }
    }

    public final void loadBanner() {
        // A repeat call replaces the previous banner reference without destroying it first.
        bannerAd = null;
        bannerAd = IFLYBannerAd.createBannerAd(activity, unionZoneId);
        bannerAd.setParameter("oaid", GlobalConstants.OAID);
        // The view is handed over before loadAd, so the caller can attach it before onAdReceive
        // calls showAd on it.
        bannerListener.AdView(bannerAd);
        bannerAd.loadAd(new IFLYAdListener() {
            @Override
            public void onAdReceive() {
                // The banner is displayed as soon as it arrives, and the caller is told it is
                // ready only after that.
                bannerAd.showAd();
                bannerListener.onAdReady();
            }

            @Override
            public void onAdFailed(AdError adError) {
                chooseBean.setExcpMsg(adError.getErrorDescription());
                // The numeric code is turned into a string by concatenation; for example, code 12
                // becomes "12".
                chooseBean.setExcpCode(adError.getErrorCode() + "");
                AdFailureReporter.reportFailure(activity, chooseBean, bannerListener, againListener);
            }

            @Override
            public void onAdExposure() {
                bannerListener.onAdShow();
                // For banners, exposure is the only display event reported; no separate SHOW event
                // is sent.
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
            }

            @Override
            public void onAdClose() {
                bannerListener.onAdClose();
            }

            @Override
            public void onAdClick() {
                bannerListener.onAdClick();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onDownloading() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * Nulling the field after destroy makes a second call a no-op.
     */
    public void destroyAd() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }
}
