/*
 * Shows a splash ad from the JyAd SDK in the host container, with an optional close button. The
 * constructor reads the zone id from the choose bean and builds the ad view right away. After that
 * the SDK listener drives the flow. Exposure reports the ad as loaded and, unless load and show
 * are split, calls showAd. No-ad clears the container and passes the failure to AdFailureReporter.
 * Click and close stop the countdown and dismiss. When load and show are split, the host calls the
 * public showAd itself.
 */
package com.bravonor.adsdk.jysplash;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.imeiadx.jsdk.jy.mob.JyAd;
import cn.imeiadx.jsdk.jy.mob.JyAdListener2;
import cn.imeiadx.jsdk.jy.mob.JyAdView;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

public class JySplashLoader {
    public Activity activity;
    public KjSplashAdListener listener;
    public ViewGroup container;
    public JyAdView adView;
    public roundView closeView;
    public String zoneId;
    public LocalChooseBean chooseBean;
    public BaseAgainAssignAdsListener againListener;
    public RelativeLayout rootLayout;
    /**
     * chooseBean must not be null here, because its union zone id is read before initAdView, and
     * initAdView needs both activity and zoneId already set.
     */
    public JySplashLoader(Activity activity, ViewGroup container, roundView closeView, KjSplashAdListener adListener, BaseAgainAssignAdsListener againAssignAdsListener, LocalChooseBean chooseBean){
        this.activity = activity;
        this.container = container;
        this.closeView = closeView;
        this.listener = adListener;
        this.againListener = againAssignAdsListener;
        this.chooseBean = chooseBean;
        zoneId = chooseBean.getUnionZoneId();
        initAdView();
    }
    /**
     * Builds the full-size root layout that showAd later fills, then creates the ad view bound to
     * the listener below; setOpen(false) is applied right after creation.
     */
    public final void initAdView() {
        rootLayout = new RelativeLayout(activity);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        JyAdListener2 adListener = new JyAdListener2() {
            @Override
            public void onADReceive() {
            }

            @Override
            public void onADClicked() {
                // A click reports click and then dismiss to the host, and stops the skip countdown
                // that showAd started.
                listener.onAdClick();
                listener.onAdDismiss();
                AdUtils.cancelCountdown();
                AdFailureReporter.handleAction(activity,chooseBean,AdEvent.CLICK);
            }

            @Override
            public void onADExposure() {
                listener.onADLoaded();
                // With load and show split, nothing here shows the ad; the host has to call showAd
                // after onADLoaded.
                if (!GlobalConstants.IS_LOADSHOW_SPLIT){
                    showAd();
                }
            }

            @Override
            public void onClosed() {
                AdUtils.cancelCountdown();
                listener.onAdDismiss();
            }

            @Override
            public void onNoAD(final String errorMsg) {
                // Posted to the UI thread because it touches the container's views; the bean gets
                // the SDK message before reportFailure reads it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container!=null) {
                            container.removeAllViews();
                        }
                        if (chooseBean != null) {
                            chooseBean.setExcpMsg(errorMsg);
                            AdFailureReporter.reportFailure(activity, chooseBean, listener, againListener);
                        }
                    }
                });
            }
        };

        adView = JyAd.initNormalAdView(activity, zoneId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, adListener,false);
        adView.setOpen(false);
    }
    public void showAd() {
        // The size comes from the container's current width and height, read on the calling
        // thread; a container that has not been laid out yet gives 0 by 0.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = container.getWidth();
        params.height = container.getHeight();
        params.gravity = Gravity.BOTTOM;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown a second time, the ad view leaves the root layout before it is added again.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                rootLayout.addView(adView, params);
                // The container is emptied before the root is added back, so the root ends up as
                // its only child.
                container.removeAllViews();
                // The countdown starts only when a close button exists. Only the close button
                // leaves its former parent.
                if (closeView != null) {
                    if (closeView.getParent() != null) {
                        ((ViewGroup) closeView.getParent()).removeView(closeView);
                    }
                    rootLayout.addView(closeView);
                    AdUtils.startSkipCountdown(5, listener, activity, closeView);
                }
                // removeAllViews on the root's old parent also clears every sibling there, not
                // just the root.
                if (rootLayout.getParent() != null) {
                    ((ViewGroup) rootLayout.getParent()).removeAllViews();
                }
                container.addView(rootLayout);
            }
        });

        // These reports and callbacks come after the posted block only when showAd runs on the UI
        // thread, where runOnUiThread executes at once; from another thread they may come first.
        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
        listener.onAdShow();
        listener.onADExposure();
    }
}
