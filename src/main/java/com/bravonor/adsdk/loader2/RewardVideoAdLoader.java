/*
 * Loads one rewarded video through the KsAdSDK load manager for the zone in a LocalChooseBean,
 * keeps the first result and relays its playback events to a RewardVideoADListener. After a
 * successful load, bindAd reports videoLoadSuccess and registers the same handlers for the first
 * play and for the play-again flow. It then starts a Timer that sends videoCached once the ad
 * reports itself enabled. Errors and empty results go through reportError to AdFailureReporter.
 * show plays the stored ad and picks the landscape configuration from the activity's current
 * orientation.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RewardVideoAdLoader {


    public Activity activity;
    public RewardVideoADListener listener;
    /**
     * Set only on a successful load; both show and the polling task read it from this field.
     */
    public KsRewardVideoAd rewardAd;
    public String zoneId;
    public LocalChooseBean chooseBean;
    public BaseAgainAssignAdsListener assignListener;
    /**
     * Created by bindAd, which starts polling with it. A java.util.Timer cannot schedule again once
     * cancelled.
     */
    public Timer timer;

    public RewardVideoAdLoader(Activity activity, RewardVideoADListener listener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {
        // A null argument makes the constructor return before loading; rewardAd then stays null,
        // so show does nothing.
        if (activity == null || listener == null || assignListener == null || chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.listener = listener;
        this.assignListener = assignListener;
        this.chooseBean = chooseBean;
        zoneId = chooseBean.getUnionZoneId();
        chooseBean.getSpareType();
        chooseBean.getExcpIndex();
        loadAd();
    }

    public final void loadAd() {
        // Only the zone id is set on the scene, and it must parse as a long.
        final KsScene scene = new KsScene.Builder(Long.parseLong(zoneId)).build();
        final KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // If the SDK returns no load manager, nothing is requested and no failure is reported.
        if (loadManager != null) {
            loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    reportError(msg, code + "");
                }

                @Override
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                    // Only the first ad is kept; a null or empty list is reported with the fixed
                    // code "40409".
                    if (adList != null && adList.size() > 0) {
                        rewardAd = adList.get(0);
                        bindAd(rewardAd);
                    } else {
                        reportError("未匹配到合适广告，请稍后再试", "40409");
                    }
                }

                @Override
                public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {

                }
            });
        }
    }


    public final void bindAd(KsRewardVideoAd ad) {
        if (ad == null) {
            return;
        }
        // videoLoadSuccess fires before the callbacks are attached and before caching is
        // confirmed; videoCached arrives later from the timer.
        listener.videoLoadSuccess();
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onPageDismiss() {
                listener.videoAdClose();
            }
            @Override
            public void onVideoPlayStart() {
                listener.videoADShow();
                // Exposure is reported when playback starts, and clicks are reported as
                // AdEvent.CLICK, each with the shared chooseBean.
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
            }
            @Override
            public void onVideoPlayEnd() {
                listener.videoPlayComplete();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
            }

            @Override
            public void onRewardVerify() {
                listener.videoRewardVerify();
            }

            @Override
            public void onAdClicked() {
                listener.videoADClick();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            }

            @Override
            public void onExtraRewardVerify(int rewardType) {
            }
        });
        //二次弹窗
        ad.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onPageDismiss() {
                listener.videoAdClose();
            }

            @Override
            public void onVideoPlayStart() {
                listener.videoADShow();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
            }

            @Override
            public void onVideoPlayEnd() {
                listener.videoPlayComplete();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
            }

            @Override
            public void onRewardVerify() {
                listener.videoRewardVerify();
            }

            @Override
            public void onAdClicked() {
                listener.videoADClick();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            }

            @Override
            public void onExtraRewardVerify(int rewardType) {
            }
        });
        // Starts after 1000 ms and polls every 1000 ms until isAdEnable is true, then fires
        // videoCached once on the main thread and cancels. Polling also stops once the activity
        // is destroyed. run executes on the Timer thread, not the main thread.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // Worked timing: if the ad becomes enabled 2.5 s after bindAd, the checks at 1 s
                // and 2 s fail and the check at 3 s posts videoCached.
                if (rewardAd.isAdEnable()) {
                    // videoCached is delivered through runOnUiThread, so the listener receives it
                    // on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.videoCached();
                        }
                    });
                    // Cancelling from inside the task lets this run finish but prevents any later
                    // run, so each timer sends videoCached at most once.
                    timer.cancel();
                } else if (activity.isDestroyed()) {
                    timer.cancel();
                }
            }
        }, 1000, 1000);//定时任务
    }

    public final void reportError(String errorMsg, String errorCode) {
        // The message and code are stored on the shared bean before the report, so the reporter
        // reads them from it.
        chooseBean.setExcpMsg(errorMsg);
        chooseBean.setExcpCode(errorCode);
        AdFailureReporter.reportFailure(activity, chooseBean, listener, assignListener);
    }

    public void show() {
        if (rewardAd != null) {
            // Orientation is read at show time, not at load time. Landscape passes a config with
            // showLandscape(true), portrait passes null, and any other value, such as
            // ORIENTATION_UNDEFINED, shows nothing.
            int mOrientation = activity.getResources().getConfiguration().orientation;
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                        .showLandscape(true).build();
                rewardAd.showRewardVideoAd(activity, playConfig);
            } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                rewardAd.showRewardVideoAd(activity, null);
            }
        }
    }
}
