/*
 * Requests adCount unified native ads for video patch use and returns every one, wrapped as
 * NativeVideoPatchData, to the app listener in a single list. Each wrapper gets a random id that
 * is sent with its click and exposure reports. The request is posted to the main looper from the
 * constructor, which is what lets the duration setters be called first. No-fill errors always go
 * to nativeListener, and to the app listener only when scene is empty.
 */
package com.bravonor.adsdk.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravonor.adsdk.Interface.NativeAdVideoPatchListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeVideoPatchAdResponse;
import com.bravonor.adsdk.bean.NativeVideoPatchData;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NativeVideoPatchLoader {
    private Context context;
    private NativeAdVideoPatchListener listener;
    private NativeListener nativeListener;
    private NativeUnifiedAD unifiedAd;
    /**
     * Fixed tag sent with every click and exposure report from this loader.
     */
    private String videoPatchTag = "videoPatch";
    private String posId;
    private int adCount;
    private int bidFloor;
    private String scene;
    /**
     * Both durations stay 0 unless a setter runs before the posted request.
     */
    private int minVideoDuration = 0;
    private int maxVideoDuration = 0;

    public NativeVideoPatchLoader(Context context, NativeAdVideoPatchListener videoPatchListener, NativeListener nativeListener, String posId, int adCount, String scene, int bidFloor) {
        this.context = context;
        this.listener = videoPatchListener;
        this.nativeListener = nativeListener;
        this.posId = posId;
        this.adCount = adCount;
        this.bidFloor = bidFloor;
        this.scene = scene;
        loadAd();
    }

    private void loadAd() {
        unifiedAd = new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                List<NativeVideoPatchAdResponse> list = new ArrayList<>();
                // Every loaded ad is wrapped and returned in load order, with no price check.
                for (int i = 0; i < ads.size(); i++) {
                    NativeUnifiedADData nativeAdDataRef = ads.get(i);
                    final NativeVideoPatchData videoPatchData = new NativeVideoPatchData(context, nativeAdDataRef, "tx");
                    // A 36-character UUID minus its four dashes leaves a 32-character hex id.
                    videoPatchData.setNative_uuid(UUID.randomUUID().toString().replaceAll("-", ""));
                    nativeAdDataRef.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADClicked() {
                            // Click and exposure reports for an ad carry the same id, taken from
                            // the final wrapper captured by this listener.
                            nativeListener.click("tx", 0, "", "", posId, videoPatchTag, videoPatchData.getNative_uuid());
                            listener.onADClicked();
                        }

                        @Override
                        public void onADError(AdError error) {
                            nativeListener.error("tx", error.getErrorMsg(), "", posId, error.getErrorCode() + "", bidFloor);
                        }

                        @Override
                        public void onADExposed() {
                            nativeListener.show("tx", 0, "", "", posId, videoPatchTag, videoPatchData.getNative_uuid());
                            listener.onADExposed();
                        }

                        @Override
                        public void onADStatusChanged() {

                        }

                    });
                    list.add(videoPatchData);
                }
                //返回广告数据
                listener.reqSuccess(list);
            }

            @Override
            public void onNoAD(AdError error) {
                // With an empty scene the app listener gets the error as "code:message";
                // nativeListener is told either way.
                if ("".equals(scene)) {
                    listener.reqError(error.getErrorCode() + ":" + error.getErrorMsg());
                }
                nativeListener.error("tx", error.getErrorMsg(), scene, posId, error.getErrorCode() + "", bidFloor);
            }
        });
        // Both durations default to 0 and are read when the request is built. The request is
        // posted, so durations set right after the constructor are part of it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                unifiedAd.setMinVideoDuration(minVideoDuration); //视频最小时长选项
                unifiedAd.setMaxVideoDuration(maxVideoDuration);//视频最大时长选择选项
                unifiedAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
                unifiedAd.loadData(adCount);
            }
        });
    }

    //设置最小视频时长
    public void setMinVideoDuration(int minVideoDuration) {
        // Has effect only if called before the posted request runs.
        this.minVideoDuration = minVideoDuration;
    }

    //设置最大视频时长
    public void setMaxVideoDuration(int maxVideoDuration) {
        // Has effect only if called before the posted request runs.
        this.maxVideoDuration = maxVideoDuration;
    }
}
