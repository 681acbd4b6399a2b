/*
 * Loads a banner ad view for the zone taken from the chosen bean and relays its lifecycle events
 * to the banner listener. The constructor stores its four arguments and builds the view straight
 * away. Show and click events also go to AdFailureReporter.handleAction as SHOW and CLICK. A
 * failure is written into the chosen bean and handed to AdFailureReporter.reportFailure together
 * with both listeners, and destroy releases the view once the caller is done with it.
 */
package com.bravonor.adsdk.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

import org.json.JSONObject;

/**
 * Banner 广告的adapter
 *
 */
public class BannerAdapter {

    private Context context;

    private BannerAdListener bannerListener;

    private BaseAgainAssignAdsListener assignListener;

    private LocalChooseBean chooseBean;

    private String unionZoneId;

    public AdView bannerView;


    public BannerAdapter(Context context, BannerAdListener bannerListener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {
        // If any argument is null, every field stays null and no view is created, so bannerView
        // remains null and destroy does nothing.
        if (context == null || bannerListener == null || assignListener == null || chooseBean == null)
            return;
        this.context = context;
        this.bannerListener = bannerListener;
        this.assignListener = assignListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = chooseBean.getUnionZoneId();
        loadBannerAd();
    }

    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * 请求失败上报，告警
     *
     * @param excpMsg  错误内容
     * @param excpCode 错误码
     */
    private void reportError(String excpMsg, String excpCode) {
        chooseBean.setExcpMsg(excpMsg);
        chooseBean.setExcpCode(excpCode);
        // The failure text and code reach the reporter inside the shared bean, so they must be set
        // before this call.
        AdFailureReporter.reportFailure(context, chooseBean, bannerListener, assignListener);
    }

    //加载广告
    private void loadBannerAd() {
        bannerView = new AdView(context, unionZoneId);
        bannerView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView adView) {
                bannerListener.onAdReady();
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                bannerListener.onAdShow();
                AdFailureReporter.handleAction(context,chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                bannerListener.onAdClick();
                AdFailureReporter.handleAction(context,chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdFailed(String reason) {
                // The view supplies only a reason string, so the error code is recorded as empty.
                reportError(reason, "");
            }

            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                bannerListener.onAdClose();
            }
        });
        // The view goes to the caller right after the listener is attached; it is not added to any
        // layout here.
        bannerListener.AdView(bannerView);
    }
}
