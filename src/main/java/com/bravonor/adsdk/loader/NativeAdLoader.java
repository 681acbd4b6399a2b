/*
 * Requests a list of native ads for the bean's union zone id and gives every returned entry to the
 * listener in one call. The constructor requires all four arguments to be non-null, reads the zone
 * id and confirm flag, then sends the request. For each entry, the confirm flag, the bean, the
 * listener, a fresh uuid and the switch value "kj" are set. The entry is then wrapped in
 * NativeElementData2 with a second uuid and collected in nativeAds. Failures set the type "getAD"
 * and go through reportError to AdFailureReporter.reportFailure.
 */
package com.bravonor.adsdk.loader;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Utils.AdConfigReader;
import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeData;
import com.bravonor.adsdk.bean.NativeElementData;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.net.AdRequester;

import java.util.ArrayList;
import java.util.UUID;

public class NativeAdLoader implements ReqCallBack {

    public Activity activity;
    public NativeAdListener2 nativeListener;
    public String unionZoneId;
    public LocalChooseBean chooseBean;
    /**
     * Cleared before each request. reqSuccess receives this list object itself, not a copy.
     */
    public ArrayList nativeAds = new ArrayList();
    public long startTime;
    public int confirmAgain; //是否需要确认下载
    public BaseAgainAssignAdsListener againAssignListener;

    public NativeAdLoader(Activity activity, NativeAdListener2 nativeAdListener, BaseAgainAssignAdsListener assignAdsListener, LocalChooseBean bean) {
        if (activity != null && nativeAdListener != null && assignAdsListener != null && bean != null) {
            this.activity = activity;
            this.nativeListener = nativeAdListener;
            this.againAssignListener = assignAdsListener;
            this.chooseBean = bean;
            this.unionZoneId = this.chooseBean.getUnionZoneId();
            this.chooseBean.getAdNum();
            this.chooseBean.getSpareType();
            this.chooseBean.getExcpIndex();
            this.confirmAgain = this.chooseBean.getConfirmAgain();
            requestAd();
        }
    }

    private void requestAd() {
        // Start time for the elapsed-time log written on success.
        startTime = System.currentTimeMillis();
        nativeAds.clear();
        AdRequester.fetchAd(activity, CodecUtils.encode(AdConfigReader.buildParams(activity, "xxl", unionZoneId)), this);
    }

    private void reportError(String errorMsg, String errorCode) {
        // With a null bean, nothing is recorded or reported.
        if (chooseBean != null) {
            chooseBean.setExcpMsg(errorMsg);
            chooseBean.setExcpCode(errorCode);
            AdFailureReporter.reportFailure(activity, chooseBean, nativeListener, againAssignListener);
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
            NativeData data = new Gson().fromJson(CodecUtils.decode(obj.toString()), NativeData.class);
            if (data != null) {
                // This branch has no empty-list check. An empty beanList still reaches reqSuccess
                // as an empty list.
                if ("200".equals(data.getCode())) {
                    for (NativeElementData nativeElementData : data.getBeanList()) {
                        nativeElementData.setConfirmAgain(confirmAgain);
                        nativeElementData.setLocalChooseBean(activity, chooseBean);
                        nativeElementData.setNativeAdListener2(nativeListener);
                        // A UUID string has 36 characters; removing its 4 hyphens leaves 32 hex
                        // characters.
                        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                        nativeElementData.setNativeUuid(uuid);
                        nativeElementData.setSwitch_xxl("kj");
                        NativeElementData2 elementData = new NativeElementData2(activity, nativeElementData, chooseBean);
                        // A second random id, so an entry and its wrapper carry different uuids.
                        String elementUuid = UUID.randomUUID().toString().replaceAll("-", "");
                        elementData.setNative_uuid(elementUuid);
                        nativeAds.add(elementData);
                    }
                    // Milliseconds since requestAd; a start of 1000 and a current time of 1350 log
                    // 350.
                    Log.i("interface_time", "Native_AD_KJ_get：" + (System.currentTimeMillis() - startTime));
                    nativeListener.reqSuccess(nativeAds);
                } else {
                    // A missing message gets a fallback text and a missing code becomes "0".
                    String msg = data.getMsg() != null ? data.getMsg() : "未知错误";
                    String ecode = data.getCode() != null ? data.getCode() : "0";
                    chooseBean.setExcpType("getAD");
                    reportError(msg, ecode);
                }
            }
        }
    }
}
