/*
 * Requests a batch of self-rendered native feed ads for the chosen bean's zone and hands them to
 * the caller as a list. Each response is wrapped in a NativeElementData2 that carries a fresh id
 * and the caller's listener, and the whole list goes to reqSuccess in one call. Load failures and
 * no-ad results share reportError. It writes the message and code into the bean and passes the
 * bean, with both listeners, to AdFailureReporter.reportFailure.
 */
package com.bravonor.adsdk.adapter;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Native 自渲染广告加载器
 */
public class NativeFeedLoader {

    private String unionZoneId;

    private BaseAgainAssignAdsListener assignListener;

    private LocalChooseBean chooseBean;

    private NativeAdListener2 nativeListener;

    private Activity activity;

    // 信息流原生广告
    BaiduNativeManager.FeedAdListener feedAdListener= new BaiduNativeManager.FeedAdListener() {
        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            // Responses keep their order, so the i-th ad in the list given to reqSuccess wraps the
            // i-th response.
            List<NativeAdResponse2> ads=new ArrayList<>();
            for (int i=0;i<list.size();i++){
                NativeResponse adResponse=list.get(i);
                NativeElementData2 data=new NativeElementData2(activity,adResponse,chooseBean);
                // A random UUID with its four dashes removed gives a 32-character hexadecimal id
                // that tells the ads of one batch apart.
                data.setNative_uuid(UUID.randomUUID().toString().replaceAll("-", ""));
                data.setNativeAdListener2(nativeListener);
                ads.add(data);
            }
            nativeListener.reqSuccess(ads);

        }

        @Override
        public void onNativeFail(int code, String message) {
            // The integer code becomes a string before it is stored on the bean; for example, 5
            // becomes "5".
            reportError(message, code + "");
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
            reportError(message, code + "");
        }
    };

    /**
     * Field initializers run before this body, so feedAdListener is already set when loadFeedAd
     * passes it. Any null argument skips loading entirely.
     */
    public NativeFeedLoader(Activity activity, NativeAdListener2 nativeListener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {
        if (activity == null || nativeListener == null || assignListener == null || chooseBean == null)
            return;
        this.activity=activity;
        this.nativeListener=nativeListener;
        this.assignListener=assignListener;
        this.chooseBean=chooseBean;
        this.unionZoneId=chooseBean.getUnionZoneId();
        loadFeedAd();
    }

    private void loadFeedAd() {
        // The zone id comes from the bean captured in the constructor, and the request is sent
        // with default parameters.
        BaiduNativeManager baiduNativeManager=new BaiduNativeManager(activity,unionZoneId,true, 5000);
        RequestParameters requestParameters=new RequestParameters.Builder().build();
        baiduNativeManager.loadFeedAd(requestParameters, feedAdListener);
    }

    //请求失败上报，告警
    private void reportError(String msg, String code) {
        // chooseBean is null only when the constructor returned early, and in that case nothing is
        // reported.
        if (chooseBean != null) {
            chooseBean.setExcpMsg(msg);
            chooseBean.setExcpCode(code);
            AdFailureReporter.reportFailure(activity, chooseBean, nativeListener, assignListener);
        }
    }
}
