/*
 * Loads a single TT rewarded video ad for the bean's zone as soon as the loader is built, and
 * keeps the loaded ad so show() can play it. On load it forwards show, click, close, completion
 * and verified-reward events to the app's RewardVideoADListener, and it logs show and click
 * through AdFailureReporter.handleAction. Depending on a version check against the running SDK,
 * bindInteraction wires the same forwarding onto the play-again listener. Load and playback errors
 * are written into the bean and sent to AdFailureReporter.reportFailure.
 */
package com.bravonor.adsdk.loader3;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.BaseAppListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.ClassChecker;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

public class RewardVideoAdLoader {
    private String unionZoneId;
    private RewardVideoADListener videoListener;
    private BaseAgainAssignAdsListener againAssignListener;
    private LocalChooseBean chooseBean;

    private AdSlot adSlot;
    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;
    private Activity activity;

    /**
     * Any null argument makes the constructor return before loading, so no callbacks or reports
     * are ever produced.
     */
    public RewardVideoAdLoader(Activity activity, BaseAppListener baseAppListener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        if (activity == null || baseAppListener == null || againAssignListener == null || chooseBean == null) {
            return;
        }

        this.activity = activity;
        // The listener passed in must implement RewardVideoADListener, or this cast throws
        // ClassCastException.
        this.videoListener = (RewardVideoADListener) baseAppListener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = this.chooseBean.getUnionZoneId();
        //备用广告标记
        String spareType = this.chooseBean.getSpareType();
        //备用轮询
        int excpIndex = this.chooseBean.getExcpIndex();

        loadAd(unionZoneId);
    }

    // 销毁TT激励视频广告

    public void release() {

        // This only drops the reference, which makes later show() calls do nothing.
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    /**
     * Mirrors the main interaction listener for the play-again round, so shows and clicks in that
     * round are also counted.
     */
    public void bindInteraction(TTRewardVideoAd ttRewardVideoAd) {
        ttRewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                videoListener.videoADShow();
                //激励视频展示
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onAdVideoBarClick() {

                videoListener.videoADClick();
                //激励视频点击
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdClose() {
                videoListener.videoAdClose();

            }

            @Override
            public void onVideoComplete() {
                videoListener.videoPlayComplete();

            }

            @Override
            public void onVideoError() {
                reportError("videoError", "");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // Only a verified reward reaches the app; the amount, name and error details are
                // not passed on.
                if (rewardVerify) {
                    videoListener.videoRewardVerify();
                }
            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {

            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

    private void loadAd(String codeId) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            reportError("TTAdManager IS NULL!", "");
            return;
        }
        //创建激励视频广告请求参数AdSlot
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId);
        // Requests one ad with a 1080x1920 accepted express size.
        this.adSlot = builder
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(1080, 1920)
                .setUserID("")
                .build();

        //创建TTAdNative对象,用于调用广告请求接口
        adNative = ttAdManager.createAdNative(activity);

        // loadVideo needs both adSlot and adNative, so it must run after both are assigned.
        loadVideo();
    }

    /**
     * 上报错误信息
     */
    private void reportError(String msg, String code) {
        // No null check is needed here because this method is only reached once the constructor
        // has confirmed chooseBean is non-null.
        chooseBean.setExcpMsg(msg);
        chooseBean.setExcpCode(code);
        AdFailureReporter.reportFailure(activity, chooseBean, videoListener, againAssignListener);

    }

    private void loadVideo() {
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                //上报二轮
                reportError(msg, "" + code);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The app is told the ad has loaded before the listeners are attached; the video
                // may still be caching, and that is reported separately through videoCached.
                videoListener.videoLoadSuccess();
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setShowDownLoadBar(true);
                //设置监听
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        videoListener.videoADShow();
                        //激励视频
                        //展示
                        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
                    }


                    @Override
                    public void onAdVideoBarClick() {
                        videoListener.videoADClick();
                        //激励视频
                        //点击
                        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
                    }

                    @Override
                    public void onAdClose() {
                        videoListener.videoAdClose();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        videoListener.videoPlayComplete();
                    }

                    @Override
                    public void onVideoError() {
                        reportError("videoError", "");
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int i, String errorMsg) {
                        if (rewardVerify) {
                            videoListener.videoRewardVerify();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                });

               // The play-again listener is bound only when ClassChecker.compareVersion does not
               // return 1 for the running SDK version.
               if (ClassChecker.compareVersion("", TTAdSdk.getAdManager().getSDKVersion()) != 1) {
                    bindInteraction(rewardVideoAd);
                }
            }

            @Override
            public void onRewardVideoCached() {
                //播放前的预加载
                videoListener.videoCached();
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    public void show() {
        // Does nothing until the load callback has stored the ad, or after release().
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }
}
