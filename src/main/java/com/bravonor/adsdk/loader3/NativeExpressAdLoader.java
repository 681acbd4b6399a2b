/*
 * Loads a batch of TT template (express) feed ads for the zone, size and count held in a
 * LocalChooseBean, then renders each one. Every ad gets its own random uuid plus dislike and
 * interaction listeners. Rendered ads are collected into adList, and pendingCount tracks how many
 * outcomes are still expected, so modelListener hears once every ad has either rendered or failed.
 * Errors are written into the bean and passed with both listeners to
 * AdFailureReporter.reportFailure.
 */
package com.bravonor.adsdk.loader3;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 穿山甲模板信息流广告加载
 */
public class NativeExpressAdLoader {
    /**
     * Holds only ads that rendered successfully; it is the list handed to reqSuccess.
     */
    private ArrayList<NativeModelData> adList = new ArrayList<>();
    private Context context;

    //tt 模板信息流
    private TTAdNative adNative;
    private int width = 0;
    private int height = 0;
    private int adNum;

    private String unionZoneId;

    //监听器
    private NativeModelListener modelListener;
    private BaseAgainAssignAdsListener againAssignListener;
    private LocalChooseBean chooseBean;

    /**
     * Starts as the number of ads returned and drops by one per render failure, so it always
     * equals the number of ads that can still end up in adList.
     */
    private Integer pendingCount = 0;


    public NativeExpressAdLoader(Context context,
                                 NativeModelListener modelListener,
                                 BaseAgainAssignAdsListener againAssignListener,
                                 LocalChooseBean chooseBean) {
        // If any argument is null the loader returns without storing anything and never loads.
        if (context == null ||
                modelListener == null ||
                againAssignListener == null ||
                chooseBean == null) {
            return;
        }
        this.context = context;
        this.modelListener = modelListener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = this.chooseBean.getUnionZoneId();
        this.width = this.chooseBean.getWidth();
        this.height = this.chooseBean.getHeight();
        this.adNum = this.chooseBean.getAdNum();
        loadAds();
    }

    // 加载tt模板信息流广告
    private void loadAds() {
        // Clearing first makes sure every load begins with an empty result list.
        adList.clear();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            // The true flag marks the message as one to be returned to the app, unlike per-ad
            // render failures.
            reportError("TTAdManager IS NULL!", "", true);
            return;
        }
        this.adNative = ttAdManager.createAdNative(context);

        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(unionZoneId);

        // Asks for adNum ads sized to the bean's width and height.
        AdSlot adSlot = builder.setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(adNum)
                .build();

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                reportError(msg, "" + code, true);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty()) {
                    reportError("ad is null!", "", true);
                    return;
                }
                //返回广告数量
                pendingCount = list.size();
                for (int i = 0; i < list.size(); i++) {
                    //获取广告绑定的uuid
                    String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    //绑定dislik事件
                    bindDislike(list.get(i));
                    //绑定 uuid
                    bindAdWithUuid(list.get(i), uuid);
                    list.get(i).render();
                }
            }
        });
    }

    //绑定dislik
    private void bindDislike(TTNativeExpressAd ttNativeAd) {
        // The context is cast to Activity, so the loader must be built with an Activity or this
        // throws ClassCastException.
        ttNativeAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int code, String value, boolean enforce) {

                // Choosing a dislike reason is reported as a close of that ad's express view;
                // showing or cancelling the dislike dialog is ignored.
                modelListener.onAdClose(ttNativeAd.getExpressAdView());
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    //绑定广告展示uuid
    private void bindAdWithUuid(TTNativeExpressAd ad, String uuid) {
        if (chooseBean != null) {
            // The shared bean keeps only the uuid of the most recently bound ad, while each
            // NativeModelData below carries its own uuid.
            chooseBean.setNativeUuid(uuid);
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                modelListener.onAdClick(view);
                //点击
                AdFailureReporter.handleAction(context, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdShow(View view, int type) {
                modelListener.onAdShow(view);
                //展示
                AdFailureReporter.handleAction(context, chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Example: with 3 ads, if two render and one fails in any order, the last callback
                // sees 2 == 2 and reports success with two ads; if all three fail, pendingCount
                // reaches 0 with an empty list and reqError is called.
                pendingCount = pendingCount - 1;
                if(pendingCount == adList.size()){
                    if(adList.size() == 0){
                        modelListener.reqError("");
                    }else{
                        modelListener.reqSuccess(adList);
                    }
                }

                // Each failed render is also reported individually, with the flag set so that its
                // message is not returned to the app.
                reportError(msg +"", code +"", false);
            }

            // 模板信息流广告render success 后，返回广告view
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                NativeModelData modelData = new NativeModelData(context, view, ad, chooseBean);
                modelData.setNativeUuid(uuid);
                adList.add(modelData);
                // Success fires when the last outstanding ad renders; if a failure comes last,
                // onRenderFail fires it instead.
                if(adList.size() == pendingCount){
                    modelListener.reqSuccess(adList);
                }
            }
        });
    }

    private void reportError(String msg, String code, boolean isReturnMsg) {
        // chooseBean can only be null here if the constructor bailed out, and in that case no load
        // was ever started.
        if (chooseBean != null) {
            chooseBean.setExcpMsg(msg);
            chooseBean.setExcpCode(code);
            chooseBean.setReturnExcpMsgToApp(isReturnMsg);
        }
        AdFailureReporter.reportFailure(context, chooseBean, modelListener, againAssignListener);

    }

}
