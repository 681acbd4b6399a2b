/*
 * Loads a Baidu SplashAd into a new full-size RelativeLayout placed in the caller's container, and
 * forwards the SDK callbacks to a KjSplashAdListener and to AdFailureReporter for event and
 * failure reporting. The constructor stores its arguments and starts loading only when none of
 * them is null; otherwise no request is made. Once the ad loads, it is shown at once unless
 * GlobalConstants.IS_LOADSHOW_SPLIT is set, in which case the caller must call showSplashAd. When
 * the ad is presented, the caller's splashView is moved into the layout and the shared skip
 * countdown starts.
 */
package com.bravonor.adsdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

//百度开屏
public class BaiduSplashLoader {

    public Activity activity;
    public ViewGroup container;
    public roundView splashView;
    public RelativeLayout layout;
    public String unionZoneId;
    public KjSplashAdListener kjListener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;
    /**
     * Copied from chooseBean: zero sends a plain request, and any other value also adds the
     * region_click extra.
     */
    public Integer regionClick=0;
    /**
     * Set when loading starts so that onAdPresent can log the load-to-present time in
     * milliseconds.
     */
    public long startTime;
    public SplashAd splashAd;

    public BaiduSplashLoader(Activity activity, ViewGroup viewGroup, roundView splashView, KjSplashAdListener kjSplashAdListener, BaseAgainAssignAdsListener baseAgainAssignAdsListener, LocalChooseBean localChooseBean) {

        // If any argument is null, every field stays at its default and no ad is requested.
        if (activity != null && viewGroup != null && splashView != null && kjSplashAdListener != null && baseAgainAssignAdsListener != null && localChooseBean != null) {
            this.activity = activity;
            this.container = viewGroup;
            this.splashView = splashView;
            this.kjListener = kjSplashAdListener;
            this.againListener = baseAgainAssignAdsListener;
            this.chooseBean = localChooseBean;
            unionZoneId = chooseBean.getUnionZoneId();
            chooseBean.getSpareType();
            chooseBean.getExcpIndex();
            regionClick=chooseBean.getRegionClick();
            loadSplashAd();
        }
    }

    public final boolean isActivityGone() {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    /**
     * Clears the container before adding the new layout, so the layout becomes its only child and
     * the surface that showSplashAd later draws into.
     */
    public final void loadSplashAd() {
        if (isActivityGone()) return;
        startTime=System.currentTimeMillis();
        layout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeAllViews();
        }
        container.removeAllViews();
        container.addView(layout);
        RequestParameters.Builder build;
        // For example, regionClick 0 sends only displayDownloadInfo=true, while regionClick 1
        // sends displayDownloadInfo=true and region_click=true.
        if (regionClick==0){
            build= new RequestParameters.Builder().addExtra("displayDownloadInfo", "true");
        }else {
            build= new RequestParameters.Builder().addExtra("displayDownloadInfo", "true").addExtra("region_click", "true");
        }

        // splashListener is a field initializer, so it is already assigned before the constructor
        // body runs and calls this method.
        splashAd = new SplashAd(activity, unionZoneId, build.build(), splashListener);
        splashAd.load();
    }

    /**
     * This relies on loadSplashAd having created layout; it does nothing if the Activity is
     * finishing or no ad object exists.
     */
    public void showSplashAd() {
        if (!isActivityGone() && splashAd != null) {
            splashAd.show(layout);
        }
    }

    public SplashInteractionListener splashListener = new SplashInteractionListener() {
        @Override
        public void onAdDismissed() {
        }

        @Override
        public void onAdFailed(String reason) {
            // Removes the half-built layout so that a fallback ad can use an empty container;
            // Baidu supplies only a reason string, so the code is left blank.
            if (container != null) {
                container.removeAllViews();
            }
            chooseBean.setExcpMsg(reason);
            chooseBean.setExcpCode("");
            AdFailureReporter.reportFailure(activity, chooseBean, kjListener, againListener);
        }

        @Override
        public void onLpClosed() {
        }

        @Override
        public void onAdPresent() {
            Log.i("interface_time", "Splash_getAD_BD：" + (System.currentTimeMillis() - startTime));
            // addView fails for a view that already has a parent, so splashView is detached first;
            // this clears every sibling in that parent as well.
            if (splashView != null && splashView.getParent() != null) {
                ((ViewGroup) splashView.getParent()).removeAllViews();
            }
            layout.addView(splashView);
            kjListener.onAdShow();
            // Starts AdUtils' skip countdown with 5 for this splashView; onAdClick cancels it.
            AdUtils.startSkipCountdown(5, kjListener, activity, splashView);
            Handler handler = new Handler() {
            };
            // SHOW is reported immediately below, while onADExposure and the EXPOSURE event follow
            // 400 ms later on the Looper of the thread that runs this callback.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    kjListener.onADExposure();
                    AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
                }
            }, 400);
            AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
        }

        @Override
        public void onAdClick() {
            // A click also ends the splash for the caller: dismiss is reported and the running
            // countdown is cancelled.
            kjListener.onAdClick();
            kjListener.onAdDismiss();
            AdUtils.cancelCountdown();
            AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
        }

        @Override
        public void onAdCacheSuccess() {
        }

        @Override
        public void onAdCacheFailed() {
        }

        @Override
        public void onADLoaded() {
            // The callback is ignored if the Activity went away while the request was in flight.
            if (isActivityGone()) return;
            if (kjListener != null) {
                kjListener.onADLoaded();
            }
            if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                showSplashAd();
            }
        }
    };

}
