/*
 * Requests one interstitial ad when constructed and builds the interstitial view from the first
 * returned entry. The constructor stores its fields and sends the request only when all four
 * arguments are non-null. Otherwise every field stays null and nothing is requested. showAd only
 * has an effect after a successful reply, because interstitialView is null until then. Each error
 * goes to the view's setExcpData when a view exists; before that, reportError passes it to
 * AdFailureReporter.reportFailure.
 */
package com.bravonor.adsdk.loader;

import android.app.Activity;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Utils.AdConfigReader;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdData;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.net.AdRequester;
import com.bravonor.adsdk.view.interstitial;

public class InterstitialAdLoader implements ReqCallBack {

    public Activity activity;
    public KjInterstitialFullScreenVideoADListener fullScreenListener;
    public BaseAgainAssignAdsListener againAssignListener;
    public LocalChooseBean chooseBean;
    public String adZoneId;
    public AdData adData;
    public AdResponse adResponse;
    /**
     * Stays null until a reply with code "200" and a non-empty list, and only if a listener is
     * set.
     */
    public interstitial interstitialView;

    public InterstitialAdLoader(Activity activity, KjInterstitialFullScreenVideoADListener listener, BaseAgainAssignAdsListener assignAdsListener, LocalChooseBean bean) {
        if (activity != null && listener != null && assignAdsListener != null && bean != null) {
            this.activity = activity;
            this.fullScreenListener = listener;
            this.againAssignListener = assignAdsListener;
            this.chooseBean = bean;
            this.adZoneId = this.chooseBean.getAdZoneId();
            requestAd();
        }
    }

    private void requestAd() {
        AdRequester.fetchAd(activity, CodecUtils.encode(AdConfigReader.buildParams(activity, "inScreen", adZoneId)), this);
    }

    /**
     * Call after the ad has loaded. show comes first, and onAdShow fires only if the view then
     * reports isShowing. The SHOW event is reported either way.
     */
    public void showAd() {
        if (interstitialView != null) {
            interstitialView.show();
            if (interstitialView.isShowing()) {
                if (fullScreenListener != null)
                    fullScreenListener.onAdShow();
            }
            AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
        }
    }

    /** As the view's setExcpData: the message and code go on the bean, which is then reported. */
    private void reportError(String msg, String code) {
        chooseBean.setExcpMsg(msg);
        chooseBean.setExcpCode(code);
        AdFailureReporter.reportFailure(activity, chooseBean, fullScreenListener, againAssignListener);
    }

    @Override
    public void onReqFailed(int code, String msg) {
        // Only CODE_AD replies are handled.
        if (code == AdRequester.CODE_AD) {
            chooseBean.setExcpType("getAD");
            // The view is created only on success, so a failed first request is reported here.
            if (interstitialView != null) {
                interstitialView.setExcpData(chooseBean, msg, "");
            } else {
                reportError(msg, "");
            }
        }

    }

    @Override
    public void onReqSuccess(int code, Object obj) {
        if (code == AdRequester.CODE_AD) {
            // The body is decoded, then parsed. If parsing yields null, no branch runs and no
            // listener is called.
            adData = new Gson().fromJson(CodecUtils.decode(obj.toString()), AdData.class);
            if (adData != null) {
                // A string compare, so a null or non-"200" code takes the error branch.
                if ("200".equals(adData.getCode())) {
                    // An empty list is reported as a failure, as NativeModelAdLoader does.
                    if (adData.getBeanList().isEmpty()) {
                        chooseBean.setExcpType("getAD");
                        reportError("ad is null", "");
                        return;
                    }
                    // Only the first entry is used, and any others are dropped.
                    adResponse = adData.getBeanList().get(0);
                    if (chooseBean != null && adResponse != null) {
                        // The ad id goes on the bean before the view is built, so the view and the
                        // SHOW report both carry it.
                        chooseBean.setAdId(adResponse.getAdId());
                    }
                    // With no listener, no view is made and showAd stays a no-op.
                    if (fullScreenListener != null)
                        interstitialView = new interstitial(activity, fullScreenListener, againAssignListener, adResponse, chooseBean);
                } else {
                    // A missing message gets a fallback text and a missing code becomes "0".
                    String msg = adData.getMsg() != null ? adData.getMsg() : "未知错误";
                    String ecode = adData.getCode() != null ? adData.getCode() : "0";
                    chooseBean.setExcpType("getAD");
                    if (interstitialView != null) {
                        interstitialView.setExcpData(chooseBean, msg, ecode);
                    } else {
                        reportError(msg, ecode);
                    }
                }
            }
        }
    }
}
