/*
 * Fetches a splash ad through the com.qq.e SplashAD SDK without displaying it, then shows it in
 * the given container. When GlobalConstants.IS_LOADSHOW_SPLIT is false it shows right after
 * loading; otherwise it waits for a call to showAd. The SDK callbacks in splashListener forward to
 * KjSplashAdListener and report show, exposure and click events through
 * AdFailureReporter.handleAction. No-ad errors and below-floor bids go through reportError, which
 * may report a bidding result, empties the container and hands the failure to AdFailureReporter.
 * Load and show both check the activity first.
 */
package com.bravonor.adsdk.controller;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdReporter;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.ErrorCodes;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashController {

    public ViewGroup container;
    public KjSplashAdListener kjListener;
    public Activity activity;
    public SplashAD splashAd;
    public String unionZoneId;
    /**
     * Given in seconds and multiplied by 1000 for SplashAD; 5 becomes a 5000 ms fetch timeout.
     */
    public int overTime;
    public int bidFloor;
    /**
     * Set in loadAd; onADPresent logs the milliseconds elapsed since then.
     */
    public long startTime;
    // Set on click, since the dismiss callback has then already been delivered
    public boolean callbackDone = false;
    public BaseAgainAssignAdsListener againAssignListener;
    public LocalChooseBean chooseBean;

    /**
     * Any null argument makes the constructor return without loading.
     */
    public SplashController(Activity activity, ViewGroup container, KjSplashAdListener kjListener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        if (activity == null || container == null || kjListener == null || againAssignListener == null || chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.container = container;
        this.kjListener = kjListener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        unionZoneId = chooseBean.getUnionZoneId();
        overTime = chooseBean.getSplashOverTime();
        bidFloor = chooseBean.getBidFloor();
        loadAd();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor calls loadAd.
     */
    public SplashADListener splashListener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            // After a click has already delivered onAdDismiss, the SDK's own dismiss is
            // suppressed, so the caller gets one dismiss.
            if (kjListener != null && !callbackDone)
                kjListener.onAdDismiss();
        }

        @Override
        public void onNoAD(AdError adError) {
            // Uses the ad's eCPM when an ad object exists, else -1, which suppresses the bidding
            // report.
            reportError(adError.getErrorCode(), adError.getErrorMsg(), splashAd == null ? -1 : splashAd.getECPM());
        }

        @Override
        public void onADPresent() {
            Log.i("interface_time", "Splash_getAD_TX：" + (System.currentTimeMillis() - startTime));
            kjListener.onAdShow();

            reportSuccess(AdEvent.SHOW);
        }

        @Override
        public void onADClicked() {
            // Set before the callbacks so a dismiss arriving during them is ignored.
            callbackDone = true;
            kjListener.onAdClick();
            kjListener.onAdDismiss();

            reportSuccess(AdEvent.CLICK);
        }

        @Override
        public void onADTick(long l) {

        }

        @Override
        public void onADExposure() {
            kjListener.onADExposure();

            reportSuccess(AdEvent.EXPOSURE);
        }

        @Override
        public void onADLoaded(long l) {
            // If the activity is gone, the loaded ad is dropped with no report and no listener
            // call.
            if (isActivityInvalid()) {
                return;
            }

            // The bid is below the floor price, treat it as a load failure
            if (splashAd.getECPM() != -1 && splashAd.getECPM() < bidFloor) {
                reportError(0, ErrorCodes.ECPM_BELOW_BID_FLOOR, splashAd == null ? -1 : splashAd.getECPM());
            } else {
                // Floor 50: eCPM 80 reports a win at 80, signals loaded and may show. An eCPM of
                // -1 also lands here and skips the report whenever it is below the floor.
                if (splashAd.getECPM() >= bidFloor) {
                    AdReporter.reportBiddingResult(splashAd, 0, splashAd.getECPM());
                }
                if (kjListener != null) {
                    kjListener.onADLoaded();
                }
                // Without a separate load and show step, the ad is shown as soon as it loads.
                if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                    showAd();
                }
            }
        }
    };

    /**
     * Has no once-only guard. The failure uses the ad's current eCPM, not the ecpm argument, which
     * only decides whether a bidding result is sent.
     */
    public final void reportError(int upCode, String errorMsg, int ecpm) {
        if (ecpm != -1) {
            if (errorMsg.equals(ErrorCodes.ECPM_BELOW_BID_FLOOR)) {
                AdReporter.reportBiddingResult(splashAd, 1, bidFloor);
            } else {
                AdReporter.reportBiddingResult(splashAd, 10001, -1);
            }
        }
        // Empties the container so nothing from the failed ad stays on screen.
        if (container != null)
            container.removeAllViews();
        reportFailure(errorMsg, upCode + "", splashAd != null ? splashAd.getECPM() : -1, splashAd == null ? "-1" : splashAd.getECPMLevel());
    }

    /**
     * Copies the current eCPM and level onto the bean only when both exist, then reports the
     * event.
     */
    public final void reportSuccess(String event) {
        if (chooseBean != null && splashAd != null) {
            chooseBean.setEcpm(splashAd.getECPM());
            chooseBean.setEcpmLevel(splashAd.getECPMLevel());
        }
        AdFailureReporter.handleAction(activity, chooseBean, event);
    }

    /**
     * Does nothing without a chooseBean, so neither listener hears of the failure.
     */
    public final void reportFailure(String excpMsg, String excpCode, int ecpm, String ecpmLevel) {
        if (chooseBean != null) {
            chooseBean.setExcpMsg(excpMsg);
            chooseBean.setExcpCode(excpCode);
            chooseBean.setEcpm(ecpm);
            chooseBean.setEcpmLevel(ecpmLevel);
            AdFailureReporter.reportFailure(activity, chooseBean, kjListener, againAssignListener);
        }
    }

    /**
     * When it returns true, it also cancels the countdown kept by AdUtils.
     */
    public final boolean isActivityInvalid() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            AdUtils.cancelCountdown();
            return true;
        }

        return false;
    }

    public final void loadAd() {
        if (container == null) {
            // A missing container fails with eCPM 0 and an empty level, and no SplashAD is
            // created.
            reportFailure("开屏广告容器viewGroup为空", "", 0, "");
            return;
        }

        startTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, unionZoneId, splashListener, overTime * 1000);
        // Only fetches the ad; showAd puts it into the container.
        splashAd.fetchAdOnly();
    }

    /**
     * Does nothing if the activity is invalid or no ad was created; a missing container reports a
     * failure instead of showing.
     */
    public void showAd() {
        if (isActivityInvalid()) return;
        if (splashAd != null) {
            if (container != null)
                splashAd.showAd(container);
            else
                reportFailure("开屏广告容器viewGroup为空", "", splashAd.getECPM(), splashAd == null ? "-1" : splashAd.getECPMLevel());
        }
    }
}
