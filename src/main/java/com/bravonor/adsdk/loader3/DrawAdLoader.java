/*
 * Loads express draw feed ads through TTAdSdk for a code id and wraps each one in a DrawAdModel
 * for a DrawModelListener. The constructor stores its arguments and calls loadDrawAd immediately.
 * The slot is sized to the full screen in dp and asks for the number of ads in the DrawSlot.
 * Errors always go to NativeListener.error, tagged "tt" with the tag, code id and slot index, and
 * go to the DrawModelListener too only when tag is the empty string.
 */
package com.bravonor.adsdk.loader3;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.DensityUtil;
import com.bravonor.adsdk.bean.DrawSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DrawAdLoader {

    public DrawSlot drawSlot;
    public Activity activity;
    public AdSlot adSlot;
    public String codeId;
    public DrawModelListener listener;
    public TTAdNative adNative;
    public NativeListener nativeListener;
    public String tag;
    public int slotIndex;

    public DrawAdLoader(Activity activity, String codeId, DrawSlot drawSlot, DrawModelListener nativeDrawAdListener, NativeListener nativeListener, int index, String tag, int num){
        this.activity = activity;
        this.codeId = codeId;
        this.drawSlot = drawSlot;
        this.listener = nativeDrawAdListener;
        this.nativeListener = nativeListener;
        this.slotIndex = index;
        this.tag = tag;
        loadDrawAd();
    }

    public void loadDrawAd(){
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null){
            if("".equals(tag)) {
                listener.onError("TTAdManager IS NULL");
            }
            // No SDK code exists for this failure, so an empty code string is passed.
            nativeListener.error("tt", "TTAdManager IS NULL", tag, codeId, "", slotIndex);
            return;
        }
        adNative = ttAdManager.createAdNative(activity);

        // Width and height are the full screen in dp, so the ad is requested at screen size.
        float expressViewWidth = DensityUtil.getScreenWidthDp(activity);
        //期望模板广告view的高，单位dp
        float expressViewHeight = DensityUtil.getScreenHeightDp(activity);

        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(drawSlot.getAdNum())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {


                if("".equals(tag)) {
                    listener.onError(code + ":" + msg);
                }
                // The numeric code is passed as text here, while the DrawModelListener gets it
                // joined to the message as "code:msg".
                nativeListener.error("tt", msg, tag, codeId, code + "", slotIndex);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is reported as onError reports an error.
                if (ads == null || ads.isEmpty()) {
                    if ("".equals(tag)) {
                        listener.onError("未匹配到合适的广告，请稍后再试");
                    }
                    nativeListener.error("tt", "未匹配到合适的广告，请稍后再试", tag, codeId, "", slotIndex);
                    return;
                }

                List<DrawModelAd> list = new ArrayList<>();
                for (int i = 0; i <ads.size(); i++){
                    // Each ad becomes a platform-0 model with no ks ad, so DrawAdModel uses
                    // expressAd for it, and the code id is the slot id it reports.
                    DrawAdModel modelAd =  new DrawAdModel(activity,ads.get(i),null,codeId,0);
                    // The uuid and nativeListener are set here because DrawAdModel's show and
                    // click reports pass both.
                    modelAd.setUuid(UUID.randomUUID().toString().replaceAll("-",""));
                    modelAd.setNativeListener(nativeListener);
                    list.add(modelAd);
                }
                // The whole list is delivered at once; a tt model starts rendering only when the
                // caller sets its interaction listener.
                listener.onNativeDrawAdLoad(list);
            }
        });
    }
}
