/*
 * Requests native ads for the bean's union zone id. Each entry becomes a BravonorNativeModelView,
 * sized from the bean, inside a NativeModelData wrapper, and the list of wrappers goes to the
 * listener. The constructor takes a Context and requires all four arguments to be non-null. It
 * reads the zone id, width, height and confirm flag, then sends the request. A "200" reply with no
 * entries is reported as a failure. Every error sets the type "getAD" and passes through
 * reportError to AdFailureReporter.reportFailure.
 */
package com.bravonor.adsdk.loader;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Utils.AdConfigReader;
import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.ModelAdResponse;
import com.bravonor.adsdk.bean.NativeData;
import com.bravonor.adsdk.bean.NativeElementData;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.net.AdRequester;
import com.bravonor.adsdk.view.BravonorNativeModelView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NativeModelAdLoader implements ReqCallBack {

    public Context context;
    public NativeModelListener modelListener;
    public String unionZoneId;
    public LocalChooseBean chooseBean;
    /**
     * Cleared before each request. reqSuccess receives this list object itself.
     */
    public List<ModelAdResponse> modelAds = new ArrayList<>();
    public long startTime;
    public int confirmAgain;
    public BaseAgainAssignAdsListener againAssignListener;
    /**
     * Width and height are read from the bean once and applied to every view through setAdSize.
     */
    public int adWidth;
    public int adHeight;

    public NativeModelAdLoader(Context context, NativeModelListener nativeModelListener, BaseAgainAssignAdsListener assignAdsListener, LocalChooseBean bean) {
        if (context != null && nativeModelListener != null && assignAdsListener != null && bean != null) {
            this.context = context;
            this.modelListener = nativeModelListener;
            this.againAssignListener = assignAdsListener;
            this.chooseBean = bean;
            this.unionZoneId = this.chooseBean.getUnionZoneId();
            this.adWidth = this.chooseBean.getWidth();
            this.adHeight = this.chooseBean.getHeight();
            this.chooseBean.getSpareType();
            this.chooseBean.getExcpIndex();
            this.confirmAgain = this.chooseBean.getConfirmAgain();
            requestAd();
        }
    }

    private void requestAd() {
        modelAds.clear();
        // Start time for the elapsed-time log written on success.
        startTime = System.currentTimeMillis();
        AdRequester.fetchAd(context, CodecUtils.encode(AdConfigReader.buildParams(context, "xxl", unionZoneId)), this);
    }

    private void reportError(String msg, String code) {
        // With a null bean, nothing is recorded or reported.
        if (chooseBean != null) {
            chooseBean.setExcpMsg(msg);
            chooseBean.setExcpCode(code);
            AdFailureReporter.reportFailure(context, chooseBean, modelListener, againAssignListener);
        }
    }

    @Override
    public void onReqFailed(int code, String msg) {
        // Only CODE_AD replies are handled.
        if (code == AdRequester.CODE_AD) {
            chooseBean.setExcpType("getAD");
            reportError(msg, "");
        }

    }

    @Override
    public void onReqSuccess(int code, Object obj) {
        if (code == AdRequester.CODE_AD) {
            // The body is decoded, then parsed. If parsing yields null, no branch runs.
            NativeData adData = new Gson().fromJson(CodecUtils.decode(obj.toString()), NativeData.class);
            if (adData != null) {
                // A string compare, so a null or non-"200" code takes the error branch.
                if ("200".equals(adData.getCode())) {
                    // An empty list is reported as a failure, and reqSuccess is not called.
                    if (adData.getBeanList().isEmpty()) {
                        chooseBean.setExcpType("getAD");
                        reportError("ad is null", "");
                        return;
                    }
                    for (NativeElementData nativeElementData : adData.getBeanList()) {
                        BravonorNativeModelView nativeModelView = new BravonorNativeModelView(context, nativeElementData, modelListener, againAssignListener, chooseBean);
                        // One 32-character id, a UUID without its 4 hyphens, is shared by the view
                        // and its wrapper. NativeAdLoader gives these two separate ids.
                        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                        nativeModelView.setNativeUuid(uuid);
                        nativeModelView.setAdSize(adWidth, adHeight);
                        // The wrapper holds the view. The setters below fill in the confirm flag,
                        // uuid, zone id, raw entry and listener.
                        NativeModelData modelData = new NativeModelData(context, nativeModelView, null,chooseBean);

                        modelData.setConfirmAgain(confirmAgain);
                        modelData.setNativeUuid(uuid);
                        modelData.setAdZoneId(unionZoneId);
                        modelData.setNativeResponse(nativeElementData);
                        modelData.setNativeModelListener(modelListener);
                        modelAds.add(modelData);
                    }
                    // Logs milliseconds since requestAd; a start of 2000 and a current time of
                    // 2600 log 600.
                    Log.i("interface_time", "Native_Model_AD_KJ_get：" + (System.currentTimeMillis() - startTime));
                    modelListener.reqSuccess(modelAds);
                } else {
                    // A missing message gets a fallback text and a missing code becomes "0".
                    String msg = adData.getMsg() != null ? adData.getMsg() : "未知错误";
                    String ecode = adData.getCode() != null ? adData.getCode() : "0";
                    chooseBean.setExcpType("getAD");
                    reportError(msg, ecode);
                }
            }
        }
    }
}
