/*
 * Requests one unified native ad through the com.qq.e SDK from the constructor and checks its
 * price against bidFloor. An accepted ad is wrapped in a FeedAdView, which show() displays.
 * bidPriceListener hears every load outcome, while the app listener hears of load failures only
 * when scene is the empty string. Clicks and exposures on the accepted ad are forwarded to both
 * listeners with the tag "inScreen", and destroy releases the loaded ad data.
 */
package com.bravonor.adsdk.controller;

import android.content.Context;

import com.bravonor.adsdk.Interface.AdStateBidPriceListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Utils.AdReporter;
import com.bravonor.adsdk.Utils.ErrorCodes;
import com.bravonor.adsdk.bean.NativeElementData3;
import com.bravonor.adsdk.view.FeedAdView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeInterstitialLoader {
    /**
     * 全屏广告 优量汇
     */
    private NativeUnifiedAD nativeAd;
    /**
     * Built only when a loaded ad passes the floor check; stays null otherwise.
     */
    private FeedAdView interstitialView;
    private Context context;
    private KjInterstitialADListener listener;
    private AdStateBidPriceListener bidPriceListener;
    private String scene;
    private int slot;
    private String posId;
    /**
     * First ad of the last load, stored before the floor check, so a rejected ad is also held here
     * and released by destroy.
     */
    private NativeUnifiedADData adData;
    private int bidFloor;

    /**
     * Loading starts at once; the constructor is the only way to request an ad.
     */
    public NativeInterstitialLoader(Context context, KjInterstitialADListener listener, AdStateBidPriceListener bidPriceListener, String posId, String scene, int slot, int bidFloor) {
        this.context = context;
        this.listener = listener;
        this.bidPriceListener = bidPriceListener;
        this.posId = posId;
        this.slot = slot;
        this.scene = scene;
        this.bidFloor = bidFloor;
        loadAd();
    }

    /**
     * Only acts once a load has stored adData; the view is left as it is.
     */
    public void destroy() {
        if (adData != null) {
            adData.destroy();
        }
    }

    /**
     * 上报数据信息
     */
    private void handleResult(NativeUnifiedADData ad, int errorCode, String errorMessage) {
        // 有竞价时上报竞胜或竞败结果
        if (ad != null && ad.getECPM() != -1) {
            // Only ECPM_BELOW_BID_FLOOR is reported as a loss, with code 1 and the floor as the price.
            // Any other failure on a priced ad is reported with code 10001 and price -1.
            if (errorMessage.equals(ErrorCodes.ECPM_BELOW_BID_FLOOR)) {
                AdReporter.reportBiddingResult(ad, 1, bidFloor);
            } else {
                AdReporter.reportBiddingResult(ad, 10001, -1);
            }
        }
        // With an empty scene the app listener gets the failure as "code:message"; otherwise only
        // the bidding listener below hears of it.
        if ("".equals(scene)) {
            listener.onFailed(errorCode + ":" + errorMessage);
        }

        // Without an ad the price is sent as -1 and the level as "-1". Example: a below-floor
        // rejection sends code "0" with the ad's real price and level.
        bidPriceListener.error("tx", errorMessage, scene, posId, errorCode + "", slot, ad == null ? -1 : ad.getECPM(), ad == null ? "-1" : ad.getECPMLevel());
    }


    private void loadAd() {
        nativeAd = new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // An empty or null list bypasses handleResult, so no bidding result is reported
                // for it.
                if (ads == null || ads.size() == 0) {
                    if ("".equals(scene)) {
                        listener.onFailed("广告数据为空");
                    }
                    bidPriceListener.error("tx", "广告数据为空", scene, posId, 0 + "", slot, -1, "-1");
                } else {
                    // Only the first ad is used, matching the request for one in loadData.
                    adData = ads.get(0);
                    NativeElementData3 nativeElementData = new NativeElementData3(context, adData, "tx");
                    // A price of -1 is unknown and skips both the floor check and the win report.
                    // Example: floor 50, price 30 reports a loss at 50, and the method returns
                    // before any listener or view is set up.
                    if (adData.getECPM() != -1 && adData.getECPM() < bidFloor) {
                        handleResult(adData, 0, ErrorCodes.ECPM_BELOW_BID_FLOOR);
                        return;
                    } else if (adData.getECPM() >= bidFloor) {
                        AdReporter.reportBiddingResult(adData, 0, adData.getECPM());
                    }
                    adData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADClicked() {
                            // Click and exposure reports pass 0 in the slot position rather than
                            // the slot field.
                            bidPriceListener.click("tx", posId, "inScreen", 0, adData.getECPM(), adData.getECPMLevel());
                            listener.onAdClick();
                        }

                        @Override
                        public void onADExposed() {
                            bidPriceListener.show("tx", posId, "inScreen", 0, adData.getECPM(), adData.getECPMLevel());
                            listener.onAdShow();
                        }

                        @Override
                        public void onADStatusChanged() {

                        }

                        @Override
                        public void onADError(AdError error) {
                            // Errors after load pass an empty scene, while load failures pass the
                            // configured scene.
                            bidPriceListener.error("tx", error.getErrorMsg(), "", posId, error.getErrorCode() + "", slot, adData.getECPM(), adData.getECPMLevel());
                        }
                    });
                    // The view exists only after the floor check passes, so show does nothing
                    // before that or after a rejected ad.
                    interstitialView = new FeedAdView(context, nativeElementData, adData, posId, "tx", scene, slot, bidPriceListener, listener);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (error == null) {
                    // handleResult reports a bidding result only when adData holds a priced ad, so
                    // the outcome depends on what the last load stored.
                    handleResult(adData, 0, "AdError is null");
                    return;
                }
                handleResult(adData, error.getErrorCode(), error.getErrorMsg());
            }
        });
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // Results arrive in onADLoaded or in onNoAD.
        nativeAd.loadData(1);
    }

    public void show() {
        if (interstitialView != null) {
            interstitialView.show();
        }
    }
}
