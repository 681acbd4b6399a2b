/*
 * Loads a JD SDK splash ad and places its view in a container the caller supplies. The constructor
 * reads the placement id and tolerate time from the choice bean and starts loading. When the SDK
 * renders a view, it is stored in adView and onADLoaded fires. If
 * GlobalConstants.IS_LOADSHOW_SPLIT is false, show runs at once; otherwise the caller must call
 * show. show wraps the view in the full-screen RelativeLayout made in loadAd and adds it to the
 * container. Load or render failure empties the container and reports through reportFailure.
 */
package com.bravonor.adsdk.jdads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.splash.JadSplash;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.KeyValueStore;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;

public class JdSplashAd {

    public Activity activity;
    public KjSplashAdListener adListener;

    public ViewGroup container;
    public View adView;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;
    public String unionZoneId;
    public int splashOverTime;
    public RelativeLayout splashContainer;

    public JadSplash splashAd;

    public JdSplashAd(Activity activity, ViewGroup container, KjSplashAdListener adListener, BaseAgainAssignAdsListener againListener, LocalChooseBean chooseBean) {

        // Any null argument, including the container, makes the constructor return without
        // loading.
        if(activity == null || container == null || adListener == null || againListener == null || chooseBean == null){
            return;
        }
        this.activity = activity;
        this.container = container;
        this.adListener = adListener;
        this.againListener = againListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = this.chooseBean.getUnionZoneId();
        // This value is passed to the SDK as the tolerate time in loadAd.
        this.splashOverTime = this.chooseBean.getSplashOverTime();
        loadAd();
    }

    public final void reportError(String excpMsg, String excpCode){
        // The null check matters because an instance that left the constructor early has no
        // chooseBean.
        if (chooseBean!=null){
            chooseBean.setExcpMsg(excpMsg);
            chooseBean.setExcpCode(excpCode);
            AdFailureReporter.reportFailure(activity,chooseBean, adListener, againListener);
        }

    }

    public final boolean isActivityInvalid() {
        // Both onAdRenderSuccess and show check this, so no view is attached to an activity that
        // is gone or closing.
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    public final void loadAd() {
        // The wrapper layout is built here, before the request, so show can rely on
        // splashContainer being present.
        splashContainer = new RelativeLayout(activity);
        splashContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int skipTime = KeyValueStore.getInt(activity.getApplicationContext(), "skipTime");
        // A stored skip time of 0 falls back to 5, so a stored 3 stays 3 but 0 becomes 5.
        if (skipTime == 0) {
            skipTime = 5;
        }
        JadPlacementParams adSlot = new JadPlacementParams.Builder()
                .setPlacementId(unionZoneId)
                .setSize(800, 1200)
                .setSupportDeepLink(true)
                .setTolerateTime(splashOverTime)
                .setSkipTime(skipTime)
                .build();

        splashAd = new JadSplash(activity, adSlot, new JadListener() {
            @Override
            public void onAdLoadSuccess() {

            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                // The container is emptied before reporting, so nothing from this attempt stays on
                // screen.
                if (container != null) {
                    container.removeAllViews();
                }
                reportError(message, code+"");
            }

            @Override
            public void onAdRenderSuccess(View view) {
                // 广告渲染成功，这里会返回广告view
                if (isActivityInvalid()) {
                    // Returning here leaves adView null, so a later call to show also returns
                    // without doing anything.
                    return;
                }
                if (view == null) {
                    return;
                }
                adView = view;
                if (adListener != null) {
                    adListener.onADLoaded();
                }
                // When loading and showing are split, the caller must call show itself after
                // onADLoaded.
                if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                    show();
                }
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                // 广告渲染失败
                if (container != null) {
                    container.removeAllViews();
                }
                reportError(message, code+"");
            }

            @Override
            public void onAdExposure() {
                // 广告曝光
                adListener.onADExposure();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
            }

            @Override
            public void onAdClicked() {
                // 广告点击
                adListener.onAdClick();
                // A click also fires onAdDismiss, which signals the splash as finished as soon as
                // it is clicked.
                adListener.onAdDismiss();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdDismissed() {
                // 广告消失
                adListener.onAdDismiss();
            }
        });

        splashAd.loadAd();
    }

    public void show(){
        if (adView == null) {
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        // A view can have only one parent, so it is detached first; clearing the old parent also
        // removes any siblings it had.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeAllViews();
        }
        // If show runs a second time, the step above empties splashContainer and this line removes
        // splashContainer from the container, so one copy is added back.
        container.removeAllViews();
        splashContainer.addView(adView);
        container.addView(splashContainer);
        // onAdShow and the SHOW event fire only after the view is attached to the container.
        adListener.onAdShow();
        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
    }
}
