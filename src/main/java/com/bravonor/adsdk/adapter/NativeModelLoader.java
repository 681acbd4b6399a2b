/*
 * Loads template-rendered native feed ads for the chosen bean's zone and returns each one as a
 * ready-made view wrapped in NativeModelData. For every response, the loader builds a
 * FeedNativeView, binds the ad data and a click handler, and applies a style with the dialog frame
 * on and dislike off. It then tags the wrapper with a fresh id, registers exposure and click
 * tracking, and passes the accumulated list to reqSuccess. Exposure and click events copy the ad's
 * id into the shared bean before logging through AdFailureReporter.handleAction, and request
 * failures go to AdFailureReporter.reportFailure.
 */
package com.bravonor.adsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.StyleParams;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NativeModelLoader {

    private String unionZoneId;

    private Context context;

    private BaseAgainAssignAdsListener assignListener;

    private LocalChooseBean chooseBean;

    private NativeModelListener modelListener;

    private BaiduNativeManager nativeManager;

    /**
     * This raw list is shared by every load callback. Ads are appended and never removed, so the
     * list handed to reqSuccess holds everything this loader has received.
     */
    private  ArrayList nativeModels =new ArrayList();

    public NativeModelLoader(Context context, NativeModelListener modelListener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {
        // If any argument is null, the request is skipped; the feed listener field is still
        // initialised but never used.
        if (context == null || modelListener == null || assignListener == null || chooseBean == null)
            return;
        this.context = context;
        this.modelListener = modelListener;
        this.assignListener = assignListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = chooseBean.getUnionZoneId();
        loadFeedAd();
    }

    // 信息流原生广告
    BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {


        public void onNativeLoad(List<NativeResponse> list) {
            for (int i=0;i<list.size();i++){
                FeedNativeView feedNativeView=new FeedNativeView(context);
                if (feedNativeView.getParent()!=null){
                    ((ViewGroup)feedNativeView.getParent()).removeView(feedNativeView);
                }

                NativeResponse responseElement=list.get(i);
                // The cast assumes every response is an XAdNativeResponse; any other type throws a
                // ClassCastException here.
                feedNativeView.setAdData((XAdNativeResponse) responseElement);
                feedNativeView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // responseElement is effectively final inside the loop body, which lets
                        // each click handler capture the response for its own view.
                        responseElement.handleClick(feedNativeView);
                    }
                });
                StyleParams style= new StyleParams.Builder()
                        .setShowDialogFrame(true)
                        .build();
                // useDislike is switched off directly on the built object, after the builder has
                // run.
                style.useDislike=false;
                feedNativeView.changeViewLayoutParams(style);
                NativeModelData modelData=new NativeModelData(context,feedNativeView,null,chooseBean);
                modelData.setNativeUuid(UUID.randomUUID().toString().replaceAll("-", ""));
                //注册view交互
                registerInteraction(responseElement,modelData);

                nativeModels.add(modelData);
            }
            // This is called once per batch, after every view has been built and registered.
            modelListener.reqSuccess(nativeModels);

        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void onVideoDownloadFailed() {
            // A video cache failure goes straight to the listener as reqError and is not passed to
            // the failure reporter.
            modelListener.reqError("视频加载失败");
        }

        @Override
        public void onNoAd(int code, String msg) {
            reportError(msg, code + "");
        }

        @Override
        public void onNativeFail(int code, String msg) {
            reportError(msg, code + "");
        }

        @Override
        public void onLpClosed() {

        }
    };

    private void loadFeedAd() {
        nativeManager = new BaiduNativeManager(context, unionZoneId,true);
        nativeManager.setCacheVideoOnlyWifi(false);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(2)
                .build();
         nativeManager.loadFeedAd(requestParameters, feedAdListener);

    }

    private void registerInteraction(NativeResponse responseElement,final NativeModelData data){
        responseElement.registerViewForInteraction(data.getView(),
                new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onADExposed() {
                        modelListener.onAdShow(data.getView());
                        // One bean is shared by every ad in the batch, so its uuid is overwritten
                        // with this ad's id just before the SHOW event is logged.
                        chooseBean.setNativeUuid(data.getNativeUuid());
                        AdFailureReporter.handleAction(context,chooseBean, AdEvent.SHOW);
                    }

                    @Override
                    public void onADStatusChanged() {

                    }

                    @Override
                    public void onAdUnionClick() {

                    }

                    @Override
                    public void onADExposureFailed(int code) {

                    }


                    @Override
                    public void onAdClick() {
                        modelListener.onAdClick(data.getView());
                        // As with exposure, the shared bean's uuid is set first, so the bean names
                        // this ad when handleAction receives it for CLICK.
                        chooseBean.setNativeUuid(data.getNativeUuid());
                        AdFailureReporter.handleAction(context,chooseBean, AdEvent.CLICK);
                    }
                });
        // The privacy and download-window callbacks are registered but take no action.
        responseElement.setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
            @Override
            public void onADPermissionShow() {


            }

            @Override
            public void onADPermissionClose() {


            }

            @Override
            public void adDownloadWindowShow() {

            }

            @Override
            public void adDownloadWindowClose() {

            }

            @Override
            public void onADPrivacyClick() {

            }
        });
    }

    //请求失败上报，告警
    private void reportError(String msg, String code) {
        // The message and code are stored only when a bean exists, but the reporter is called
        // either way.
        if (chooseBean != null) {
            chooseBean.setExcpMsg(msg);
            chooseBean.setExcpCode(code);
        }
        AdFailureReporter.reportFailure(context, chooseBean, modelListener,assignListener);
    }
}
