/*
 * Loads one full-screen video ad through the KsAdSDK load manager and shows it later on request.
 * The constructor starts loadAd only when all four arguments are non-null. The first ad of a
 * successful load is kept in fullScreenAd and announced with onAdLoadComplete, and showAd must
 * come after that. Failures at load or show are written to chooseBean as message and code and
 * handed to AdFailureReporter with both listeners.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class FullScreenVideoAdLoader {
    public LocalChooseBean chooseBean;
    public Activity activity;
    public KjInterstitialFullScreenVideoADListener adListener;
    public BaseAgainAssignAdsListener againListener;
    public KsFullScreenVideoAd fullScreenAd;
    public String slotId;

    public FullScreenVideoAdLoader(Activity activity,
                                   KjInterstitialFullScreenVideoADListener adListener,
                                   BaseAgainAssignAdsListener againListener,
                                   LocalChooseBean chooseBean) {
        if (activity != null && adListener != null && againListener != null && chooseBean != null) {
            this.activity = activity;
            this.adListener = adListener;
            this.againListener = againListener;
            this.chooseBean = chooseBean;
            // slotId is the union zone id and must parse as a long in loadAd.
            this.slotId = this.chooseBean.getUnionZoneId();
            loadAd();
        }
    }

    public final void loadAd() {
        // Cleared first, so a reload that fails leaves showAd reporting 40408 instead of showing
        // an older ad.
        fullScreenAd = null;
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId)).build();
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        if (mLoadManager == null) {
            reportError("广告创建失败", "40407");
            return;
        }
        mLoadManager.loadFullScreenVideoAd(scene,
                new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                        // Only the first ad is kept; a null or empty list reports code 40409.
                        if (adList != null && adList.size() > 0) {
                            fullScreenAd = adList.get(0);
                            adListener.onAdLoadComplete();
                        } else {
                            reportError("未匹配到合适广告，请稍后再试","40409");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The SDK's numeric code is passed on as text.
                        reportError(msg,""+code);
                    }
                });
    }

    /**
     * Message and code go onto chooseBean before the reporter is called, so the reporter reads
     * them from the bean.
     */
    public final void reportError(String msg ,String code) {
        chooseBean.setExcpMsg(msg);
        chooseBean.setExcpCode(code);
        AdFailureReporter.reportFailure(activity, chooseBean, adListener, againListener);
    }


    public void showAd() {
        if (fullScreenAd != null) {
            // The interaction listener is attached just before showing, so each show binds it
            // again. Video start counts as the show, video end as completion and page dismiss as
            // dismissal; play errors and skips are ignored.
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    adListener.onAdClick();
                    AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
                }

                @Override
                public void onPageDismiss() {
                    adListener.onAdDismiss();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {

                }

                @Override
                public void onVideoPlayEnd() {
                    adListener.onVideoComplete();
                }

                @Override
                public void onVideoPlayStart() {
                    adListener.onAdShow();
                    AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
                }

                @Override
                public void onSkippedVideo() {
                }
            });
            // The second argument, the play config, is passed as null.
            fullScreenAd.showFullScreenVideoAd(activity, null);
        } else {
            reportError("广告展示失败", "40408");
        }
    }
}
