/*
 * Loads a Mintegral new-interstitial ad and relays its lifecycle to a
 * KjInterstitialFullScreenVideoADListener. The constructor stores its arguments and calls loadAd,
 * which splits the id pair, creates the handler, attaches the listener and starts the load. show
 * and release act only while the handler exists, so they do nothing before loadAd has created it
 * or after release. Load and show failures both go through reportFailure, which records message
 * and request id on chooseBean and hands it to AdFailureReporter with againAssignListener; shows
 * and clicks are logged through AdFailureReporter.handleAction.
 */
package com.bravonor.adsdk.splash;

import android.app.Activity;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MintegralInterstitialAd {
    public MBNewInterstitialHandler interstitialHandler;
    public KjInterstitialFullScreenVideoADListener fullScreenListener;
    public Activity activity;
    public String unionZoneId;
    public LocalChooseBean chooseBean;
    public BaseAgainAssignAdsListener againAssignListener;
    public String placementId;
    public String[] zoneIds;

    /**
     * With any null argument it returns early, leaving every field null and starting no load.
     */
    public MintegralInterstitialAd(Activity activity, KjInterstitialFullScreenVideoADListener fullScreenListener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        if (activity == null || fullScreenListener == null || againAssignListener == null || chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.fullScreenListener = fullScreenListener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        unionZoneId = chooseBean.getUnionZoneId();
        loadAd();
    }

    /**
     * Clears the handler's video cache and drops it; afterwards show does nothing, and failure
     * callbacks that still arrive report an empty code.
     */
    public void release() {
        if (interstitialHandler != null) {
            interstitialHandler.clearVideoCache();
            interstitialHandler = null;
        }
    }

    /**
     * Needs chooseBean to be set, which holds once the constructor has passed its null check.
     */
    public final void reportFailure(String msg, String code) {
        chooseBean.setExcpMsg(msg);
        chooseBean.setExcpCode(code);
        AdFailureReporter.reportFailure(activity, chooseBean, fullScreenListener, againAssignListener);
    }

    public final void loadAd() {
        // For example, "a;b" gives "a" as the first handler id and as chooseBean's id, and "b" as
        // placementId. With fewer than two ids there is no handler and the failure is reported.
        zoneIds = unionZoneId.split(";");
        if (zoneIds.length < 2) {
            reportFailure("unionZoneId needs two ids joined by ;", "");
            return;
        }
        // The second id is kept in placementId and passed to the handler with the first.
        placementId = zoneIds[1];
        chooseBean.setUnionZoneId(zoneIds[0]);
        interstitialHandler = new MBNewInterstitialHandler(activity, zoneIds[0], placementId);

        interstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
            @Override
            public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                fullScreenListener.onAdLoadComplete();
            }

            @Override
            public void onResourceLoadFail(MBridgeIds mBridgeIds, String message) {
                // The request id is read from the handler unless release has already cleared it,
                // in which case the code is empty.
                reportFailure(message, interstitialHandler == null ? "" : interstitialHandler.getRequestId());
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                fullScreenListener.onAdShow();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // A normal close is forwarded as onAdDismiss.
                fullScreenListener.onAdDismiss();
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String message) {
                // A failed show is reported the same way as a failed load, with the same
                // request-id fallback.
                reportFailure(message, interstitialHandler == null ? "" : interstitialHandler.getRequestId());
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                fullScreenListener.onVideoComplete();
            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                fullScreenListener.onAdClick();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

            }

            @Override
            public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

            }
        });
        // The listener is attached before the load starts, so no result can arrive without it.
        interstitialHandler.load();
    }

    public void show() {
        if (interstitialHandler != null) {
            interstitialHandler.show();
        }
    }
}
