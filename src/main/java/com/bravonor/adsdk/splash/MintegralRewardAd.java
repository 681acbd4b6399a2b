/*
 * Loads a Mintegral reward video and maps its callbacks onto a RewardVideoADListener. The
 * constructor stores its arguments, reads the volume flag from chooseBean and calls loadVideo,
 * which splits the id pair, creates the handler, attaches the listener, sets the mute mode and
 * reward option, then loads. showVideo plays the video once the handler exists. A video-load
 * failure goes through reportFailure to AdFailureReporter with againAssignListener, and shows and
 * clicks are logged through AdFailureReporter.handleAction.
 */
package com.bravonor.adsdk.splash;

import android.app.Activity;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MintegralRewardAd {
    public Activity activity;
    public LocalChooseBean chooseBean;
    public String unionZoneId;
    public MBRewardVideoHandler rewardVideoHandler;
    public RewardVideoADListener listener;
    public BaseAgainAssignAdsListener againAssignListener;
    public String[] zoneIds;
    /**
     * Read once in the constructor, so a later change on chooseBean does not affect a load already
     * set up.
     */
    public boolean volumeOn;

    /**
     * With any null argument it returns early; fields stay null and no load starts.
     */
    public MintegralRewardAd(Activity activity, RewardVideoADListener listener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        if (activity == null || listener == null || againAssignListener == null || chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.listener = listener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        unionZoneId = chooseBean.getUnionZoneId();
        chooseBean.getSpareType();
        chooseBean.getExcpIndex();
        volumeOn = chooseBean.isVolumeOn();
        loadVideo();
    }

    /**
     * Needs chooseBean to be set, which holds once the constructor has passed its null check.
     */
    public final void reportFailure(String msg, String code) {
        chooseBean.setExcpMsg(msg);
        chooseBean.setExcpCode(code);
        AdFailureReporter.reportFailure(activity, chooseBean, listener, againAssignListener);
    }

    public final void loadVideo() {
        // For example, "a;b" gives {"a","b"}. With fewer than two ids there is no handler and the
        // failure is reported.
        zoneIds = unionZoneId.split(";");
        if (zoneIds.length < 2) {
            reportFailure("unionZoneId needs two ids joined by ;", "");
            return;
        }
        chooseBean.setUnionZoneId(zoneIds[0]);
        rewardVideoHandler = new MBRewardVideoHandler(activity, zoneIds[0], zoneIds[1]);
        rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {

            @Override
            public void onLoadSuccess(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                // Readiness is signalled only once the video itself has loaded, by calling
                // videoLoadSuccess and then videoCached; the earlier onLoadSuccess forwards
                // nothing.
                listener.videoLoadSuccess();
                listener.videoCached();
            }

            @Override
            public void onVideoLoadFail(MBridgeIds mBridgeIds, String message) {
                // The handler is non-null here, because callbacks only come from the handler
                // created in loadVideo and nothing clears the field.
                reportFailure(message, rewardVideoHandler.getRequestId());
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                listener.videoADShow();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                listener.videoAdClose();
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String s) {

            }

            @Override
            public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                listener.videoADClick();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                // Completion doubles as reward verification: both listener calls fire together, in
                // this order.
                listener.videoPlayComplete();
                listener.videoRewardVerify();
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }
        });
        // The mute mode is chosen from volumeOn: true passes 2, false passes 1.
        rewardVideoHandler.playVideoMute(volumeOn ? 2 : 1);
        rewardVideoHandler.setRewardPlus(true);
        rewardVideoHandler.load();
    }

    /**
     * Does nothing if loadVideo never created a handler, for example after the id check failed.
     */
    public void showVideo() {
        if (rewardVideoHandler != null) {
            rewardVideoHandler.show();
        }
    }
}
