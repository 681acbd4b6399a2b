/*
 * Requests a batch of feed ads through TTAdSdk for the zone and count held in a LocalChooseBean,
 * and hands them to a NativeAdListener2 as NativeElementData2 wrappers. The constructor stores its
 * arguments and starts loadFeedAd. Each returned ad is wrapped with the activity, bean and
 * listener, given a random id and added to responses, and the whole list goes to reqSuccess.
 * Errors and empty results go through handleError to AdFailureReporter.
 */
package com.bravonor.adsdk.loader3;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CsjNativeAd {

    public Activity activity;
    public NativeAdListener2 listener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;
    public String zoneId;
        public int adCount;

    /**
     * Every successful load appends to this instance-level list, and nothing here clears it
     * between loads.
     */
    public List<NativeAdResponse2> responses = new ArrayList<>();



    public TTAdNative adNative;

    public CsjNativeAd(Activity activity, NativeAdListener2 nativeAdListener, BaseAgainAssignAdsListener againAssignAdsListener, LocalChooseBean chooseBean) {
        // adCount is reset first, so it stays 0 when a null argument makes the constructor return
        // without loading.
        adCount = 0;
        if (activity == null) {
            return;
        }
        if (nativeAdListener == null) {
            return;
        }

        if (againAssignAdsListener == null) {
            return;
        }

        if (chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.listener = nativeAdListener;
        this.againListener = againAssignAdsListener;
        this.chooseBean = chooseBean;
        zoneId = this.chooseBean.getUnionZoneId();
        adCount = this.chooseBean.getAdNum();
        loadFeedAd();
    }

    public final void loadFeedAd() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();

        if (ttAdManager == null) {
            handleError("TTAdManager IS NULL!", "");
            return;
        }


        //创建TTAdNative对象,用于调用广告请求接口
        adNative = ttAdManager.createAdNative(activity);


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(zoneId)
                .setImageAcceptedSize(640, 320)
                .setAdCount(adCount)
                .build();

        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                handleError(msg, code + "");
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {

                if (ads == null || ads.size() == 0) {
                    handleError("ad is null!", "");
                    return;
                }
                for (TTFeedAd ad : ads) {
                    // A random UUID with its dashes removed gives 32 hex characters that identify
                    // this ad instance.
                    final String uuid = UUID.randomUUID().toString().replaceAll("-", "");

                    NativeElementData2 elementData = new NativeElementData2(activity, ad, chooseBean);
                    elementData.setNativeAdListener2(listener);
                    elementData.setNative_uuid(uuid);

                    responses.add(elementData);
                }
                if (responses != null) {

                    // All wrappers are delivered in one call after the loop, not one by one.
                    listener.reqSuccess(responses);
                }
            }
        });

    }


    /**
     * Unlike the banner and interstitial loaders, nothing is released here; only the message and
     * code are recorded on the bean before reportFailure.
     */
    public final void handleError(String msg, String code) {
        chooseBean.setExcpMsg(msg);
        chooseBean.setExcpCode(code);
        AdFailureReporter.reportFailure(activity, chooseBean, listener, againListener);
    }

}
