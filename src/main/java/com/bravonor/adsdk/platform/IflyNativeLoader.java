/*
 * Requests a single IFLYNativeAd and wraps the returned NativeDataRef in a NativeElementData2 that
 * carries chooseBean, the listener and a fresh id. It delivers that object to
 * NativeAdListener2.reqSuccess as a one-element list. The constructor starts the load only when
 * none of its arguments is null. A null result and an SDK error both go through reportFailure,
 * which records a message and code on chooseBean before calling AdFailureReporter. The loader
 * keeps no reference to the IFLYNativeAd after calling loadAd.
 */
package com.bravonor.adsdk.platform;

import android.app.Activity;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.shu.priory.IFLYNativeAd;
import com.shu.priory.config.AdError;
import com.shu.priory.conn.NativeDataRef;
import com.shu.priory.listener.IFLYNativeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//讯飞原生广告
public class IflyNativeLoader {

    /**
     * These fields are set only by the constructor; if it rejects its arguments, they stay null
     * and no load runs.
     */
    public Activity activity;
    public NativeAdListener2 nativeListener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;
    public String unionZoneId;

    public IflyNativeLoader(Activity activity, NativeAdListener2 nativeListener, BaseAgainAssignAdsListener againListener, LocalChooseBean chooseBean) {
        if (activity != null && nativeListener != null && againListener != null && chooseBean != null) {
            this.activity = activity;
            this.nativeListener = nativeListener;
            this.againListener = againListener;
            this.chooseBean = chooseBean;
            unionZoneId = chooseBean.getUnionZoneId();
            loadNativeAd();
        }
    }

    public final void loadNativeAd() {
        IFLYNativeAd nativeAd = new IFLYNativeAd(
                activity,
                unionZoneId,
                new IFLYNativeListener() {
                    @Override
                    public void onDownloading() {
                    }
                    @Override
                    public void onConfirm() {
                    }
                    @Override
                    public void onCancel() {
                    }
                    /**
                     * 广告加载成功的回调
                     *
                     * @param nativeDataRef 返回的广告数据
                     */
                    @Override
                    public void onAdLoaded(NativeDataRef nativeDataRef) {
                        // A null result counts as a failure with an empty message and code, so the
                        // fallback path runs instead of delivering an empty list.
                        if (nativeDataRef == null) {
                            reportFailure("", "");
                            return;
                        }
                        List<NativeAdResponse2> data = new ArrayList<>();
                        NativeElementData2 nativeElementData = new NativeElementData2(activity, nativeDataRef, chooseBean);
                        //接口回调监听
                        nativeElementData.setNativeAdListener2(nativeListener);
                        //广告唯一id
                        nativeElementData.setNative_uuid(UUID.randomUUID().toString().replaceAll("-",""));
                        // Only one element is ever added, so reqSuccess always receives a list of
                        // size 1.
                        data.add(nativeElementData);
                        nativeListener.reqSuccess(data);
                    }

                    /**
                     * 加载广告失败的回调
                     *
                     * @param adError 错误信息
                     */
                    @Override
                    public void onAdFailed(AdError adError) {
                        reportFailure(adError.getErrorDescription(), adError.getErrorCode() + "");
                    }
                });
        // The parameters are applied after the listener is bound and before loadAd, so they take
        // effect for this request: OAID, a request timeout of 5000, and download confirmation
        // enabled.
        nativeAd.setParameter("oaid", GlobalConstants.OAID);
        nativeAd.setParameter("http_request_timeout", 5000);
        nativeAd.setParameter("download_alert", true);
        nativeAd.loadAd();
    }

    /**
     * Shared by the null-data and error callbacks; it does nothing when chooseBean is null.
     */
    public final void reportFailure(String excpMessage, String excpCode) {
        if (chooseBean!=null) {
            chooseBean.setExcpMsg(excpMessage);
            chooseBean.setExcpCode(excpCode);
            AdFailureReporter.reportFailure(activity, chooseBean, nativeListener, againListener);
        }
    }

}
