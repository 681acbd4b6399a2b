/*
 * Requests adNum native ads for the bean's zone when the object is constructed. Each returned ad
 * is wrapped in a NativeElementData2 tagged with a fresh 32-character hex id. Ads that carry a
 * real eCPM below the floor are dropped, and the rest get an event listener before being collected
 * in adList. That same list object is passed to reqSuccess and cleared at the start of every
 * onADLoaded. All failures, whether for one ad or the whole request, go through onAdFailed. Its
 * first flag is stored in the shared bean as the return-to-app setting before AdFailureReporter
 * receives the bean.
 */
package com.bravonor.adsdk.controller;

import android.content.Context;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdReporter;
import com.bravonor.adsdk.Utils.ErrorCodes;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GdtNativeAd {

    private Context context;
    private String unionZoneId;
    private NativeUnifiedAD nativeAd;
    private NativeAdListener2 listener;
    private BaseAgainAssignAdsListener assignListener;
    private LocalChooseBean chooseBean;
    private List<NativeAdResponse2> adList = new ArrayList<>();
    /**
     * This is the number of ads asked for in loadData.
     */
    private int adNum = 0;
    private int bidFloor;
    /**
     * An empty string lets an empty result still count as success. Any other value, including
     * null, turns an empty result into a failure.
     */
    private String spareType;

    public GdtNativeAd(Context context, NativeAdListener2 listener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {
        if (context == null || listener == null || assignListener == null || chooseBean == null) {
            return;
        }
        this.context = context;
        this.listener = listener;
        this.assignListener = assignListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = chooseBean.getUnionZoneId();
        this.adNum = this.chooseBean.getAdNum();
        this.spareType = this.chooseBean.getSpareType();
        this.bidFloor = this.chooseBean.getBidFloor();
        loadNativeAd();
    }

    private void loadNativeAd() {
        nativeAd = new NativeUnifiedAD(context, unionZoneId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null list ends the callback without any success or failure report.
                if (list == null) {
                    return;
                }
                adList.clear();
                for (int i = 0; i < list.size(); i++) {
                    NativeUnifiedADData ad = list.get(i);
                    NativeElementData2 element = new NativeElementData2(context,ad,chooseBean);
                    // Removing the dashes leaves 32 hex characters. reportSuccess later copies
                    // this id into the bean so that each action is tied to its element.
                    element.setNative_uuid(UUID.randomUUID().toString().replaceAll("-",""));

                    // Example: with a floor of 200, eCPM -1 is kept, 150 is dropped and reported
                    // as ECPM_BELOW_BID_FLOOR with 200, and 250 is kept.
                    if(ad.getECPM()!=-1&&ad.getECPM()<bidFloor){
                        // The false flag keeps this per-ad failure from being returned to the app.
                        // Because the message is exactly ECPM_BELOW_BID_FLOOR and the eCPM is
                        // real, onAdFailed reports code 1 with the floor.
                        onAdFailed(false,ad,0, ErrorCodes.ECPM_BELOW_BID_FLOOR);
                        continue;
                    }


                    // Unpriced ads fail this test when the floor is 0 or higher, so only real
                    // prices at or above the floor are reported as bidding results.
                    if (ad.getECPM()>=bidFloor){
                        AdReporter.reportBiddingResult(ad,0,ad.getECPM());
                    }

                    //设置广告交互监听
                    ad.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            listener.onADExposed();
                            // Each listener captures its own element and ad, so exposure and click
                            // reports carry that ad's price and id.
                            reportSuccess(element,ad,AdEvent.EXPOSURE);

                        }

                        @Override
                        public void onADClicked() {
                            listener.onADClicked();
                            reportSuccess(element,ad,AdEvent.CLICK);
                        }

                        @Override
                        public void onADError(AdError adError) {
                            // An error on a delivered ad is reported as a per-ad failure, not
                            // returned to the app.
                            onAdFailed(false,ad,adError.getErrorCode(), adError.getErrorMsg());
                        }

                        @Override
                        public void onADStatusChanged() {

                        }
                    });
                    // Only ads that survive the floor check reach the list given to the caller.
                    adList.add(element);
                }

                // An empty spareType delivers even an empty list as success. Otherwise, an
                // all-dropped batch fails as a whole-request ECPM_BELOW_BID_FLOOR failure.
                if (adList.size()>0 || "".equals(spareType)){
                    listener.reqSuccess(adList);
                }else {
                    // The prefix means the message no longer equals ECPM_BELOW_BID_FLOOR, and with
                    // no ad there is no bidding report. It is only a whole-request failure
                    // returned to the app with code 0.
                    onAdFailed(true, null, 0,"所有请求"+ErrorCodes.ECPM_BELOW_BID_FLOOR);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (adError == null) {
                    onAdFailed(true, null, 0,"AdError is null");
                } else {
                    // A no-fill is a whole-request failure with price 0 and an empty level.
                    onAdFailed(true, null, adError.getErrorCode(), adError.getErrorMsg());
                }
            }

        });

        //设置对下载类广告，启动安装apk之前是否弹窗确认
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeAd.loadData(adNum);
    }

    //广告曝光或点击时上报相关数据
    private void reportSuccess(NativeElementData2 element,NativeUnifiedADData ad,String actionType) {
        if (ad != null) {
            chooseBean.setEcpm(ad.getECPM());
            chooseBean.setEcpmLevel(ad.getECPMLevel());
        }
        if (element!=null){
            chooseBean.setNativeUuid(element.getNative_uuid());
        }
        AdFailureReporter.handleAction(context,chooseBean,actionType);
    }
    private void reportFailure(String errorMsg, String errorCode, int price, String ecpmLevel) {
        if (chooseBean != null) {
            chooseBean.setExcpMsg(errorMsg);
            chooseBean.setExcpCode(errorCode);
            chooseBean.setEcpm(price);
            chooseBean.setEcpmLevel(ecpmLevel);
            AdFailureReporter.reportFailure(context,chooseBean,listener,assignListener);
        }
    }


    /**
     * A bidding result is sent only for a specific ad with a real eCPM. The flag is written to the
     * bean before reportFailure, because AdFailureReporter reads it from there.
     */
    private void onAdFailed(boolean isReturnErrorMsgToApp,NativeUnifiedADData ad,int errorCode,String errorMsg){

        if(ad!=null&&ad.getECPM()!=-1){
            if (errorMsg.equals(ErrorCodes.ECPM_BELOW_BID_FLOOR)){
                AdReporter.reportBiddingResult(ad,1,bidFloor);
            }else{
                AdReporter.reportBiddingResult(ad,10001,-1);
            }
        }
        chooseBean.setReturnExcpMsgToApp(isReturnErrorMsgToApp);
        reportFailure(errorMsg, errorCode + "",  ad == null ? 0 :ad.getECPM(), ad==null?"":ad.getECPMLevel());

    }
}
