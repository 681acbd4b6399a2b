/*
 * Loads an IFLYSplashAd into the caller's container and relays its callbacks to a
 * KjSplashAdListener, reporting SHOW, EXPOSURE and CLICK events and failures through
 * AdFailureReporter. The constructor reads the zone id and countdown length from chooseBean and
 * starts loading immediately. After onAdLoaded, the ad is shown at once unless
 * GlobalConstants.IS_LOADSHOW_SPLIT is set, in which case the caller must invoke showSplashAd. The
 * clicked flag links the click, skip and time-over callbacks so that onAdDismiss is reported once.
 */
package com.bravonor.adsdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.shu.priory.IFLYSplashAd;
import com.shu.priory.config.AdError;
import com.shu.priory.listener.IFLYSplashListener;

//讯飞开屏
public class IflySplashLoader {

    public Activity activity;
    public ViewGroup container;
    public String unionZoneId;
    public KjSplashAdListener kjListener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;
    /**
     * The countdown length in whole units from chooseBean, multiplied by 1000 for the SDK; for
     * example, 5 becomes a count_down of 5000.
     */
    public int overTime;
    public IFLYSplashAd splashAd;
    /**
     * Set by onAdClick so that a later skip or time-over does not report a second dismiss.
     */
    public boolean clicked = false;

    public IflySplashLoader(Activity activity, ViewGroup viewGroup, KjSplashAdListener kjSplashAdListener, BaseAgainAssignAdsListener baseAgainAssignAdsListener, LocalChooseBean localChooseBean) {
        this.activity = activity;
        this.container = viewGroup;
        this.kjListener = kjSplashAdListener;
        this.againListener = baseAgainAssignAdsListener;
        this.chooseBean = localChooseBean;
        unionZoneId = chooseBean.getUnionZoneId();
        overTime = chooseBean.getSplashOverTime();
        loadSplashAd();
    }

    /**
     * This check also cancels the shared AdUtils countdown whenever the Activity is gone, so every
     * guarded callback stops a running countdown as a side effect.
     */
    public final boolean isActivityGone() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            AdUtils.cancelCountdown();
            return true;
        }
        return false;
    }

    public final void loadSplashAd() {
        IFLYSplashListener iflySplashListener = new IFLYSplashListener() {
            @Override
            public void onDownloading() {
            }
            @Override
            public void onConfirm() {

            }
            @Override
            public void onCancel() {

            }

            @Override
            public void onAdLoaded() {
                // A load that finishes after the Activity has closed is dropped without notifying
                // the caller.
                if (isActivityGone()) return;
                kjListener.onADLoaded();
                if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                    showSplashAd();
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                reportFailure(error.getErrorDescription(), error.getErrorCode() + "");
            }

            @Override
            public void onAdExposure() {
                // SHOW is recorded before the caller hears onAdShow; EXPOSURE and onADExposure
                // follow 400 ms later on the Looper of the calling thread.
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
                kjListener.onAdShow();
                Handler handler = new Handler() {
                };
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
                        kjListener.onADExposure();
                    }
                }, 400);
            }

            @Override
            public void onAdClick() {
                // The flag is set before the caller is notified, so any skip or time-over that
                // follows is already suppressed.
                clicked = true;
                kjListener.onAdClick();
                // A click is treated as the end of the splash, so the caller gets onAdDismiss here
                // instead of from a skip or time-over.
                kjListener.onAdDismiss();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdSkip() {
                // Skip and time-over both dismiss only when the user has not clicked; after a
                // click, the dismiss has already been sent.
                if (!clicked) {
                    kjListener.onAdDismiss();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (!clicked) {
                    kjListener.onAdDismiss();
                }
            }
        };
        splashAd = new IFLYSplashAd(activity, unionZoneId, iflySplashListener);
        splashAd.setParameter("oaid", GlobalConstants.OAID);
        splashAd.setParameter("count_down", overTime * 1000);
        splashAd.setParameter("download_alert", true);
        splashAd.loadAd();
    }

    public void showSplashAd() {
        if (isActivityGone()) return;
        // A missing container is reported as a failure with a descriptive message and an empty
        // code, which lets the fallback run instead of showing nothing.
        if (container == null) {
            reportFailure("开屏广告容器viewGroup为空", "");
            return;
        }
        if (splashAd != null) {
            splashAd.showAd(container);
        }
    }

    /**
     * Stores the message and code on chooseBean before AdFailureReporter reads it; it does nothing
     * when chooseBean is null.
     */
    public final void reportFailure(String excpMessage, String excpCode) {
        if (chooseBean != null) {
            chooseBean.setExcpMsg(excpMessage);
            chooseBean.setExcpCode(excpCode);
            AdFailureReporter.reportFailure(activity, chooseBean, kjListener, againListener);
        }
    }

}
