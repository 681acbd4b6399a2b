/*
 * Loads a splash screen ad through the KsAdSDK load manager for the zone in a LocalChooseBean and
 * places its view, with a countdown skip view, into a full-size RelativeLayout inside the caller's
 * parent. The constructor starts loading at once. On load, the ad view is created with its
 * interaction callbacks and onADLoaded fires. showSplash then runs immediately unless
 * GlobalConstants.IS_LOADSHOW_SPLIT leaves that call to the caller. Clicks, shows and a delayed
 * exposure are reported through AdFailureReporter, and load or show errors empty the parent before
 * reportError. isActivityUnavailable gates both the load callback and showSplash, and cancels the
 * countdown when the activity is gone.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashAdLoader {

    public Activity activity;
    public ViewGroup parent;
    public roundView skipView;
    public KjSplashAdListener listener;
    public BaseAgainAssignAdsListener assignListener;
    public String zoneId;
    public LocalChooseBean chooseBean;
    /**
     * Assigned in onSplashScreenAdLoad; showSplash uses it, so showSplash must not run before a
     * successful load.
     */
    public View splashView;
    //开屏广告
    public RelativeLayout container;

    public SplashAdLoader(Activity activity, ViewGroup parent, roundView skipView, KjSplashAdListener listener, BaseAgainAssignAdsListener adsListener, LocalChooseBean chooseBean) {
        // All six arguments must be non-null; otherwise nothing loads and no failure is reported.
        if (activity == null || parent == null || skipView == null || listener == null || adsListener == null || chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.parent = parent;
        this.skipView = skipView;
        this.listener = listener;
        this.assignListener = adsListener;
        this.chooseBean = chooseBean;
        zoneId = chooseBean.getUnionZoneId();
        loadSplashAd();
    }

    public final void reportError(String errorMsg, String errorCode) {

        if (chooseBean != null) {
            chooseBean.setExcpMsg(errorMsg);
            chooseBean.setExcpCode(errorCode);
            AdFailureReporter.reportFailure(activity, chooseBean, listener, assignListener);
        }
    }

    public final boolean isActivityUnavailable() {
        // Cancelling here stops the skip countdown whenever a callback finds the activity
        // destroyed or finishing, and the caller then returns without touching views.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            AdUtils.cancelCountdown();
            return true;
        }
        return false;
    }


    public final void loadSplashAd() {
        container = new RelativeLayout(activity);
        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // zoneId must parse as a long, or Long.parseLong throws NumberFormatException before the
        // request.
        KsScene scene = new KsScene.Builder(Long.parseLong(zoneId)).build();
        if (scene == null) {
            reportError("快手广告位id生成对象为空", "");
            return;
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onError(int code, String msg) {
                // The parent is emptied before the failure is reported, so nothing from this
                // loader stays on screen after a failed load.
                if (parent != null) {
                    parent.removeAllViews();
                }
                reportError(msg, code + "");
            }

            @Override
            public void onRequestResult(int code) {
            }

            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ad) {
                if (isActivityUnavailable()) {
                    return;
                }
                splashView = ad.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        // A click ends the splash: onAdClick and onAdDismiss are sent together,
                        // and the countdown is cancelled before the click is reported.
                        listener.onAdClick();
                        listener.onAdDismiss();
                        AdUtils.cancelCountdown();
                        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
                    }

                    @Override
                    public void onAdShowError(int code, String extra) {
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        reportError(extra, code + "");
                    }

                    @Override
                    public void onAdShowStart() {
                        // SHOW is reported at once, and onADExposure plus EXPOSURE follow 400 ms
                        // later through a Handler bound to the calling thread's looper.
                        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
                        listener.onAdShow();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                listener.onADExposure();
                                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
                            }
                        }, 400);  //毫秒
                    }

                    @Override
                    public void onSkippedAd() {
                    }

                    @Override
                    public void onAdShowEnd() {
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {

                    }
                });
                // onADLoaded fires in both modes, so with split loading the caller is expected to
                // call showSplash after receiving it.
                if (listener != null) {
                    listener.onADLoaded();
                }
                if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                    showSplash();
                }
            }
        });
    }

    public void showSplash() {
        if (isActivityUnavailable()) {
            return;
        }
        // The order matters because a view that already has a parent cannot be added again. The
        // parent is cleared, the ad view and skip view are detached from any earlier parents and
        // added to container, and container is detached before it is added to parent.
        parent.removeAllViews();
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Detaching uses removeAllViews, which clears every child of the old parent, not only
        // splashView.
        if (splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeAllViews();
        }
        container.addView(splashView);
        //声明我们自己开发者自定义的LOGO区域
        if (skipView != null) {
            if (skipView.getParent() != null) {
                ((ViewGroup) skipView.getParent()).removeView(skipView);
            }
            container.addView(skipView);
            // The countdown starts only after skipView has been added to the container.
            AdUtils.startSkipCountdown(5, listener, activity, skipView);
        }
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeAllViews();
        }
        // Because container was detached just above, calling showSplash again re-adds the same
        // views without hitting an existing parent.
        parent.addView(container);

    }
}
