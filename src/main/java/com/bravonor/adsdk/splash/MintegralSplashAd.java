/*
 * Drives a splash ad from the Mintegral SDK through MBSplashHandler and relays its events to a
 * KjSplashAdListener and to AdFailureReporter. The constructor copies the zone id and load timeout
 * from the LocalChooseBean and calls initSplashHandler, which builds the handler, registers load
 * and show listeners and starts preLoad. After a successful load the ad is shown at once, or the
 * caller must call show(), depending on GlobalConstants.IS_LOADSHOW_SPLIT. Every failure goes to
 * reportError, which hands the error and againAssignListener to AdFailureReporter. pause, resume
 * and destroy forward to the handler.
 */
package com.bravonor.adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;

public class MintegralSplashAd {
    public Activity activity;
    public KjSplashAdListener splashListener;
    public BaseAgainAssignAdsListener againAssignListener;

    public ViewGroup container;
    public LocalChooseBean chooseBean;
    public String unionZoneId;
    public int splashOverTime;

    public MBSplashHandler splashHandler;
    /**
     * Set on click so that the dismiss which follows does not call onAdDismiss a second time;
     * show() resets it.
     */
    public boolean adClicked;
    public String[] zoneIds;

    public MintegralSplashAd(Activity activity, ViewGroup container, KjSplashAdListener splashListener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        // Any null argument leaves every field unset and creates no handler, so show, pause,
        // resume and destroy do nothing afterwards.
        if (activity == null || container == null || splashListener == null || againAssignListener == null || chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.container = container;
        this.splashListener = splashListener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = this.chooseBean.getUnionZoneId();
        this.splashOverTime = this.chooseBean.getSplashOverTime();
        initSplashHandler();
    }

    public final void initSplashHandler() {
        // unionZoneId must hold at least two ids separated by ';', e.g. "a;b" gives "a" and "b".
        // With fewer parts the failure is reported and no handler is created, so show, pause,
        // resume and destroy do nothing.
        zoneIds = unionZoneId.split(";");
        if (zoneIds.length < 2) {
            reportError("unionZoneId needs two ids joined by ;", "");
            return;
        }
        // From here chooseBean holds only the first id, so later reports carry that id instead of
        // the joined string; the unionZoneId field keeps the full value.
        chooseBean.setUnionZoneId(zoneIds[0]);
        splashHandler = new MBSplashHandler(zoneIds[0], zoneIds[1], true, 5);
        // Load timeout taken from chooseBean's splashOverTime.
        splashHandler.setLoadTimeOut(splashOverTime);
        splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds unitId, int reqType) {
                // If the activity is gone the load result is dropped: the listener hears nothing
                // and nothing is shown.
                if (isActivityInvalid()) {
                    return;
                }
                splashListener.onADLoaded();
                // When load and show are not split, the ad is shown as soon as it has loaded.
                if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                    show();
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds unitId, final String message, int reqType) {
                // Reporting is posted to the activity's UI thread; the handler's request id serves
                // as the error code, or an empty string if the handler is null.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reportError(message, splashHandler != null ? splashHandler.getRequestId() : "");
                    }
                });
            }

            @Override
            public void isSupportZoomOut(MBridgeIds unitId, boolean support) {

            }

        });

        splashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed(MBridgeIds unitId) {
                splashListener.onAdShow();
                splashListener.onADExposure();

                // A successful show reports both SHOW and EXPOSURE at once.
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
            }

            @Override
            public void onShowFailed(MBridgeIds unitId, String message) {
                reportError(message, "");
            }

            @Override
            public void onDismiss(MBridgeIds unitId, int type) {
                // After a click, onAdClicked has already called onAdDismiss, so the call is
                // skipped here.
                if (!adClicked) {
                    splashListener.onAdDismiss();
                }
            }

            @Override
            public void onAdClicked(MBridgeIds unitId) {
                // A click ends the splash for the listener: it receives both onAdClick and
                // onAdDismiss.
                adClicked = true;
                splashListener.onAdClick();
                splashListener.onAdDismiss();

                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdTick(MBridgeIds unitId, long millisUntilFinished) {

            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds unitId) {

            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds unitId) {

            }
        });
        // Both listeners are registered before preLoad, so a load result cannot arrive before its
        // listener is in place.
        splashHandler.preLoad();
    }


    public void destroy() {
        if (splashHandler != null) {
            splashHandler.onDestroy();
        }
    }

    public void pause() {
        if (splashHandler != null) {
            splashHandler.onPause();
        }
    }

    public void resume() {
        if (splashHandler != null) {
            splashHandler.onResume();
        }
    }


    public void show() {
        // Stops before showing when the activity is missing, destroyed or finishing.
        if (isActivityInvalid()) {
            return;
        }
        if (container == null) {
            reportError("\u5f00\u5c4f\u5e7f\u544a\u5bb9\u5668viewGroup\u4e3a\u7a7a", "");
            return;
        }
        if (splashHandler != null) {
            splashHandler.show(container);
        }
        // Reset after each show, so a click during an earlier display does not suppress the next
        // dismiss.
        adClicked = false;
    }

    /**
     * 错误上报
     */
    public final void reportError(String excpMsg, String excpCode) {
        // Does nothing when the constructor returned early, because chooseBean is then null.
        if (chooseBean != null) {
            chooseBean.setExcpMsg(excpMsg);
            chooseBean.setExcpCode(excpCode);
            AdFailureReporter.reportFailure(activity, chooseBean, splashListener, againAssignListener);
        }
    }

    /**
     * 判断activity是否已失效
     */
    public final boolean isActivityInvalid() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            // Side effect: AdUtils.cancelCountdown() runs on every check that finds the activity
            // unusable.
            AdUtils.cancelCountdown();
            return true;
        }
        return false;
    }
}
