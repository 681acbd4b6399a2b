/*
 * Fetches one native feed ad for the placement passed as appId and wraps the first result in a
 * FeedAdView, which the caller can display later through show. The constructor stores its
 * arguments and starts the request at once, and feedAdListener receives the outcome
 * asynchronously. Each failure path (empty result, load failure, no ad) reports to the state
 * listener with the "bd" source tag, the slot, the placement and a code. It also calls the ad
 * listener's onFailed, but only when adSlotId equals the empty string.
 */
package com.bravonor.adsdk.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.bean.NativeElementData3;
import com.bravonor.adsdk.view.FeedAdView;

import java.util.List;

public class InterstitialNativeAdapter {

    private String adSlotId;

    private String appId;

    private int sequence;

    private Activity activity;

    private KjInterstitialADListener adListener;

    private AdStateListener stateListener;

    private FeedAdView feedView;

    /**
     * No argument is checked for null. Field initializers run first, so feedAdListener exists when
     * loadFeedAd uses it.
     */
    public InterstitialNativeAdapter(Activity activity, KjInterstitialADListener adListener, AdStateListener stateListener, String appId, String adSlotId, int sequence) {
        this.activity=activity;
        this.adListener=adListener;
        this.stateListener=stateListener;
        this.appId=appId;
        this.adSlotId=adSlotId;
        this.sequence=sequence;
        loadFeedAd();
    }

    // 信息流原生广告
    BaiduNativeManager.FeedAdListener feedAdListener= new BaiduNativeManager.FeedAdListener() {
        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            // A null or empty result counts as a failure, reported with code "0".
            if (list == null || list.isEmpty()) {
                if ("".equals(adSlotId)) {
                    adListener.onFailed("无广告返回");
                }
                stateListener.error("bd","无广告返回",adSlotId,appId,"0",sequence);
                return;
            }
            // Only the first response is used; any further ones are ignored.
            NativeResponse adResponse=list.get(0);

            NativeElementData3 adData=new NativeElementData3(activity,adResponse,"bd");
            adData.setKjInterstitialADListener(adListener);
            adData.setAdStateListener(stateListener);
            // appId is stored as the union zone id, matching its use as the placement in
            // loadFeedAd.
            adData.setUnionAdZoneId(appId);

            // feedView is set only after a successful load, so calling show before this point, or
            // after any failure, does nothing.
            feedView=new FeedAdView(activity,adData,appId,"bd",adSlotId,sequence,stateListener,adListener);
        }

        @Override
        public void onNativeFail(int code, String message) {
            if ("".equals(adSlotId)) {
                adListener.onFailed(message);
            }
            // The integer code is turned into a string by concatenation; for example, code 5
            // becomes "5".
            stateListener.error("bd",message,adSlotId,appId,code+"",sequence);

        }

        @Override
        public void onLpClosed() {

        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void onVideoDownloadFailed() {

        }

        @Override
        public void onNoAd(int code, String message) {
            if ("".equals(adSlotId)) {
                adListener.onFailed(message);
            }
            stateListener.error("bd",message,adSlotId,appId,code+"",sequence);
        }
    };

    private void loadFeedAd() {
        // A new manager is built on every call, and appId, not adSlotId, serves as the placement
        // here.
        BaiduNativeManager baiduNativeManager=new BaiduNativeManager(activity,appId,true, 5000);
        RequestParameters requestParameters=new RequestParameters.Builder().build();
        baiduNativeManager.loadFeedAd(requestParameters, feedAdListener);
    }

    public void show(){
        if (feedView!=null){
            feedView.show();
        }
    }
}
