/*
 * Loads one rewarded video through the com.qq.e RewardVideoAD SDK and forwards its callbacks to
 * the caller's RewardVideoADListener. The constructor copies the zone id, volume flag and bid
 * floor from the LocalChooseBean and starts the load at once. Load and cache callbacks pass only
 * if the eCPM is -1 or at least the floor. Exposure and click events, and any failure, are written
 * onto the shared chooseBean and handed to AdFailureReporter; failures also carry
 * againAssignListener. The load, cache and error paths share reportPending, so together they send
 * at most one bidding result or failure report.
 */
package com.bravonor.adsdk.controller;

import android.content.Context;
import android.text.TextUtils;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdReporter;
import com.bravonor.adsdk.Utils.ErrorCodes;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class RewardVideoController {

    public Context context;
    public String unionZoneId;
    public RewardVideoAD rewardVideoAd;
    public RewardVideoADListener rewardListener;
    public BaseAgainAssignAdsListener againAssignListener;
    public LocalChooseBean chooseBean;

    /**
     * Passed as the last argument of the RewardVideoAD constructor in loadAD.
     */
    public boolean volumeOn;
    // Ensures the bidding result and the failure are reported only once
    public boolean reportPending = true;

    /**
     * Minimum eCPM accepted. A bid below it is turned into a failure on load or cache, and showAd
     * will not display it.
     */
    public int bidFloor;


    public RewardVideoController(Context context, RewardVideoADListener rewardListener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        // If any argument is null, the constructor returns without loading and every field keeps
        // its default value.
        if (context == null || rewardListener == null || againAssignListener == null || chooseBean == null) {
            return;
        }
        this.context = context;
        this.rewardListener = rewardListener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        unionZoneId = chooseBean.getUnionZoneId();
        volumeOn = chooseBean.isVolumeOn();
        bidFloor = chooseBean.getBidFloor();
        // Must run after the fields are set, because the SDK object is built from unionZoneId,
        // volumeOn and the listeners.
        loadAd();
    }

    public final void loadAd() {
        // The anonymous listener reads this controller's fields when each callback fires, so it
        // sees the rewardVideoAd assigned here.
        rewardVideoAd = new RewardVideoAD(context, unionZoneId, new com.qq.e.ads.rewardvideo.RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (rewardVideoAd == null) {
                    return;
                }
                // An eCPM of -1 skips both the floor check and the bidding report. Example with
                // floor 50: eCPM 80 reports a win at 80 and signals success, while eCPM 30 goes to
                // reportError as below floor.
                if (rewardVideoAd.getECPM() == -1) {
                    rewardListener.videoLoadSuccess();
                } else if (rewardVideoAd.getECPM() >= bidFloor) {

                    // Whichever of onADLoad or onVideoCached passes the floor first sends the
                    // bidding report; the later one only notifies the listener.
                    if (reportPending) {
                        reportPending = false;
                        AdReporter.reportBiddingResult(rewardVideoAd, 0, rewardVideoAd.getECPM());
                    }

                    rewardListener.videoLoadSuccess();
                } else {
                    // The bid is below the floor price, treat it as a load failure
                    reportError(0, ErrorCodes.ECPM_BELOW_BID_FLOOR, rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onVideoCached() {
                // Same floor rule as onADLoad, applied to the cache notification, so a below-floor
                // bid fails on whichever callback arrives first.
                if (rewardVideoAd.getECPM() == -1) {
                    rewardListener.videoCached();
                } else if (rewardVideoAd.getECPM() >= bidFloor) {
                    if (reportPending) {
                        reportPending = false;
                        AdReporter.reportBiddingResult(rewardVideoAd, 0, rewardVideoAd.getECPM());
                    }
                    rewardListener.videoCached();
                } else {
                    reportError(0, ErrorCodes.ECPM_BELOW_BID_FLOOR, rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onADShow() {

            }

            // The caller's show notification and the exposure report come from this exposure
            // callback; onADShow above does nothing.
            @Override
            public void onADExpose() {
                rewardListener.videoADShow();

                reportSuccess(AdEvent.EXPOSURE);
            }

            @Override
            public void onADClick() {
                rewardListener.videoADClick();

                reportSuccess(AdEvent.CLICK);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                rewardListener.videoRewardVerify();
            }

            @Override
            public void onADClose() {
                rewardListener.videoAdClose();
            }

            @Override
            public void onError(AdError adError) {
                if (adError == null) {
                    // With no error object, code 0 and eCPM -1 are used, so reportError sends no
                    // bidding result.
                    reportError(0, "AdError is null", -1, "-1");
                } else {
                    reportError(adError.getErrorCode(), adError.getErrorMsg(), rewardVideoAd != null ? rewardVideoAd.getECPM() : -1, rewardVideoAd != null ? rewardVideoAd.getECPMLevel() : "-1");
                }
            }

            @Override
            public void onVideoComplete() {
                rewardListener.videoPlayComplete();
            }
        }, volumeOn);
        rewardVideoAd.loadAD();
    }

    /**
     * Runs only while reportPending is true. A failure after a bidding report, or a second
     * failure, is dropped. Example: an error with code 12 and eCPM 120 reports a bidding result
     * with 10001 and -1, then a failure with code "12" and eCPM 120.
     */
    public final void reportError(int upCode, String errorMsg, int ecpm, String ecpmLevel) {
        if (reportPending) {
            reportPending = false;
            if (ecpm != -1) {
                // A below-floor rejection reports a bidding result with 1 and the floor; other
                // errors with a real eCPM report 10001 and -1.
                if (errorMsg.equals(ErrorCodes.ECPM_BELOW_BID_FLOOR)) {
                    AdReporter.reportBiddingResult(rewardVideoAd, 1, bidFloor);
                } else {
                    AdReporter.reportBiddingResult(rewardVideoAd, 10001, -1);
                }
            }
            reportFailure(errorMsg, upCode + "", ecpm, ecpmLevel);
        }
    }

    /**
     * Not limited by reportPending, so every exposure and click is reported, each with the ad's
     * current eCPM and level.
     */
    public final void reportSuccess(String event) {
        if (rewardVideoAd != null) {
            chooseBean.setEcpm(rewardVideoAd.getECPM());
            chooseBean.setEcpmLevel(rewardVideoAd.getECPMLevel());
        }
        AdFailureReporter.handleAction(context, chooseBean, event);
    }

    /**
     * Overwrites the error and price fields on the shared bean, then gives AdFailureReporter both
     * listeners.
     */
    public final void reportFailure(String excpMsg, String excpCode, int ecpm, String ecpmLevel) {
        chooseBean.setExcpMsg(excpMsg);
        chooseBean.setExcpCode(excpCode);
        chooseBean.setEcpm(ecpm);
        chooseBean.setEcpmLevel(ecpmLevel);
        AdFailureReporter.reportFailure(context, chooseBean, rewardListener, againAssignListener);
    }

    /**
     * Displays only an ad that has not been shown, is still valid, and has eCPM -1 or at least the
     * floor. A valid below-floor ad is neither shown nor reported again here. With no ad object,
     * nothing happens.
     */
    public void showAd() {
        if (rewardVideoAd != null) {
            if (!rewardVideoAd.hasShown()) {
                if (rewardVideoAd.isValid()) {
                    if (rewardVideoAd.getECPM() != -1) {
                        if (rewardVideoAd.getECPM() >= bidFloor) {
                            rewardVideoAd.showAD();
                        }
                    } else {
                        rewardVideoAd.showAD();
                    }
                } else {
                    // An expired ad clears the spare type, then reports a failure with an empty
                    // code; an empty eCPM level becomes "-1".
                    chooseBean.setSpareType("");
                    reportFailure("激励视频广告已过期，请再次请求广告后进行广告展示！", "", rewardVideoAd.getECPM(), TextUtils.isEmpty(rewardVideoAd.getECPMLevel()) ? "-1" : rewardVideoAd.getECPMLevel());
                }
            } else {
                // An ad that was already shown takes the same path as an expired one, with its own
                // message.
                chooseBean.setSpareType("");
                reportFailure("此条广告已经展示过，请再次请求广告后进行广告展示！", "", rewardVideoAd.getECPM(), TextUtils.isEmpty(rewardVideoAd.getECPMLevel()) ? "-1" : rewardVideoAd.getECPMLevel());
            }
        }
    }
}
