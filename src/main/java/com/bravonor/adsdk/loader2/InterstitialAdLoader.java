/*
 * Loads one interstitial ad through the KsAdSDK load manager and shows it on request with sound
 * off. Nothing is loaded unless all four constructor arguments are non-null. On a successful load
 * the first ad is stored, its interaction listener is bound at once, and onAdLoadComplete is sent;
 * showAd then presents it. A missing manager, a failed or empty load, and a show without an ad all
 * record a message and code on chooseBean and go to AdFailureReporter.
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
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class InterstitialAdLoader {
    public LocalChooseBean chooseBean;
    public Activity activity;
    public KjInterstitialFullScreenVideoADListener adListener;
    public BaseAgainAssignAdsListener againListener;
    public KsInterstitialAd interstitialAd;
    public String slotId;

    public InterstitialAdLoader(Activity activity,
                                KjInterstitialFullScreenVideoADListener adListener,
                                BaseAgainAssignAdsListener againListener,
                                LocalChooseBean chooseBean) {
        if (activity != null && adListener != null && againListener != null && chooseBean != null) {
            this.activity = activity;
            this.adListener = adListener;
            this.againListener = againListener;
            this.chooseBean = chooseBean;
            this.slotId = this.chooseBean.getUnionZoneId();
            loadAd();
        }
    }

    public void loadAd() {
        // slotId is the union zone id and must parse as a long, or Long.parseLong throws before
        // the manager is fetched.
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId)).build();
        KsLoadManager manager = KsAdSDK.getLoadManager();
        // With no load manager the failure is reported, as FullScreenVideoAdLoader does.
        if (manager == null) {
            reportError("广告创建失败", "40407");
            return;
        }
        manager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onError(int code, String msg) {
                // Writes the bean directly, with the SDK code as text, the same steps reportError
                // performs.
                chooseBean.setExcpMsg(msg);
                chooseBean.setExcpCode(""+code);
                AdFailureReporter.reportFailure(activity, chooseBean, adListener, againListener);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // Only the first ad is kept. A null or empty list is reported as a failure.
                if (list != null && list.size() > 0) {
                    interstitialAd = list.get(0);
                    bindInteraction();
                    adListener.onAdLoadComplete();
                } else {
                    reportError("无广告返回", "");
                }
            }
        });
    }

    /**
     * Bound right after load, so the callbacks are in place before showAd runs. onAdShow sends
     * SHOW, onAdClicked sends CLICK, onPageDismiss maps to dismissal and onVideoPlayEnd to
     * completion; the close, play-start, play-error and skip callbacks do nothing.
     */
    public void bindInteraction() {
        if (interstitialAd == null) return;
        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            // 广告点击回调
            @Override
            public void onAdClicked() {
                adListener.onAdClick();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }
            @Override
            public void onAdShow() {
                adListener.onAdShow();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
            }
            // 广告关闭回调
            @Override
            public void onAdClosed() {}
            @Override
            public void onPageDismiss() {
                adListener.onAdDismiss();
            }
            @Override
            public void onVideoPlayError(int code, int extra) {}
            @Override
            public void onVideoPlayEnd() {
                adListener.onVideoComplete();
            }
            @Override
            public void onVideoPlayStart() {}
            // 跳过广告回调
            @Override
            public void onSkippedAd() {}
        });
    }

    public void showAd() {
        // Video plays muted. Without a loaded ad the failure is reported, as GdtInterstitialAd does.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(false)
                .build();
        // interstitialAd is set only on load and never cleared here, so showAd can be called again
        // on the same ad.
        if (interstitialAd != null)
            interstitialAd.showInterstitialAd(activity, config);
        else
            reportError("该条广告已经失效，请重新请求", "");
    }

    /**
     * Same steps as the inline onError handler; used for the missing manager, the empty list and
     * the show without an ad.
     */
    private void reportError(String msg, String code) {
        chooseBean.setExcpMsg(msg);
        chooseBean.setExcpCode(code);
        AdFailureReporter.reportFailure(activity, chooseBean, adListener, againListener);
    }
}
