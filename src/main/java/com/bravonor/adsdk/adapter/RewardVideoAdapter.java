/*
 * Loads a rewarded video ad for the chosen bean's zone when constructed and shows it on request.
 * rewardListener forwards the SDK's load, cache, show, click, close, completion and reward events
 * to the caller's listener. Show and click are also logged through AdFailureReporter.handleAction.
 * A failed request and a failed video download are both written into the bean and reported, with
 * both listeners, through AdFailureReporter.reportFailure.
 */
package com.bravonor.adsdk.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

/**
 * 百度 激励视频广告 adapter
 */
public class RewardVideoAdapter {

    private Activity activity;

    private RewardVideoADListener rewardADListener;

    private BaseAgainAssignAdsListener assignListener;

    private LocalChooseBean chooseBean;

    private String unionZoneId;

    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdapter(Activity activity, RewardVideoADListener rewardADListener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {
        // If any argument is null, loading is skipped and rewardVideoAd stays null, so show does
        // nothing.
        if (activity == null || rewardADListener == null || assignListener == null || chooseBean == null)
            return;
        this.activity = activity;
        this.rewardADListener = rewardADListener;
        this.assignListener = assignListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = chooseBean.getUnionZoneId();
        chooseBean.getSpareType();
        chooseBean.getExcpIndex();
        loadRewardVideo(unionZoneId);
    }

    //详情参考 激励视频事件
    RewardVideoAd.RewardVideoAdListener rewardListener = new RewardVideoAd.RewardVideoAdListener() {
        @Override
        public void onAdShow() {
            rewardADListener.videoADShow();
            AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
        }

        @Override
        public void onAdLoaded() {
            rewardADListener.videoLoadSuccess();
        }

        @Override
        public void onAdClose(float v) {
            rewardADListener.videoAdClose();
        }

        @Override
        public void onAdFailed(String reason) {
            reportError(reason, "");
        }

        @Override
        public void onVideoDownloadFailed() {
            // A cache failure is treated like a request failure, with a fixed message and an empty
            // code.
            reportError("视频物料缓存失败", "");
        }

        @Override
        public void onAdClick() {
            rewardADListener.videoADClick();
            AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
        }

        @Override
        public void onVideoDownloadSuccess() {
            rewardADListener.videoCached();
        }

        @Override
        public void playCompletion() {
            rewardADListener.videoPlayComplete();
        }

        @Override
        public void onAdSkip(float v) {

        }

        @Override
        public void onRewardVerify(boolean rewardVerify) {
            // The caller hears only about a verified reward; a false result is dropped without
            // notice.
            if (rewardVerify) {
                rewardADListener.videoRewardVerify();
            }
        }
    };

    /**
     * 显示广告
     */
    public void show() {
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
    }

    //加载广告
    private void loadRewardVideo(String unionZoneId) {
        // The listener is supplied at construction and loading starts straight away, so events can
        // arrive before show is called; the last argument is passed as false.
        rewardVideoAd = new RewardVideoAd(activity, unionZoneId, rewardListener, false);
        rewardVideoAd.load();
    }

    //请求失败上报，告警
    private void reportError(String excpMsg, String excpCode) {
        chooseBean.setExcpMsg(excpMsg);
        chooseBean.setExcpCode(excpCode);
        AdFailureReporter.reportFailure(activity, chooseBean, rewardADListener,assignListener);
    }
}
