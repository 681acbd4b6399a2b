/*
 * Loads native ads through the KsAdSDK load manager for the zone and count in a LocalChooseBean,
 * and returns them to a NativeAdListener2 as NativeElementData2 objects. The constructor stores
 * its arguments and starts loadAd immediately. Each returned ad is wrapped with the activity and
 * the bean, given a fresh id and the same listener. Errors and empty results go through
 * reportError.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NativeAdLoader {

    public Activity activity;
    public int adNum = 0;
    public NativeAdListener2 listener;
    public String unionZoneId;
    public BaseAgainAssignAdsListener assignListener;
    public LocalChooseBean chooseBean;

    public NativeAdLoader(Activity activity, NativeAdListener2 listener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {
        // Any null argument makes the constructor return without loading, leaving the fields null
        // and adNum at 0.
        if (activity == null || listener == null || assignListener == null || chooseBean == null)
            return;
        this.activity = activity;
        this.listener = listener;
        this.assignListener = assignListener;
        this.chooseBean = chooseBean;
        unionZoneId = chooseBean.getUnionZoneId();
        adNum = chooseBean.getAdNum();
        loadAd();
    }

    public final void loadAd() {
        // unionZoneId must parse as a long; a non-numeric value makes Long.parseLong throw
        // NumberFormatException before any request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(unionZoneId)).adNum(adNum).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                reportError(msg, code + "");
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                if (list == null || list.isEmpty()) {
                    // A null or empty list is reported as a failure with an empty code, and
                    // reqSuccess is not called.
                    reportError("无广告返回", "");
                    return;
                }
                List<NativeAdResponse2> adResponseArr = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    KsNativeAd ad = list.get(i);
                    // Removing the 4 dashes from a random UUID leaves a 32-character id for each
                    // ad.
                    String native_uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    NativeElementData2 data2 = new NativeElementData2(activity, ad, chooseBean);
                    data2.setNativeAdListener2(listener);
                    data2.setNative_uuid(native_uuid);
                    adResponseArr.add(data2);
                }
                listener.reqSuccess(adResponseArr);
            }
        });
    }


    public final void reportError(String errorMsg, String errorCode) {
        // The failure call sits inside this check, so nothing at all is reported when chooseBean
        // is null.
        if (chooseBean != null) {
            chooseBean.setExcpMsg(errorMsg);
            chooseBean.setExcpCode(errorCode);
            AdFailureReporter.reportFailure(activity, chooseBean, listener, assignListener);
        }
    }
}
