package com.bravonor.adsdk.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * One template ("model") native ad handed to the app: the view its source rendered, plus the
 * source's ad object where one is kept (CSJ TTNativeExpressAd, Mintegral
 * MBNativeAdvancedHandler; null for the others). The shows and clicks are reported by the loader
 * that made it, through the listeners it set on the source's ad or, for the SDK's own ads, by
 * the BravonorNativeModelView.
 */
public class NativeModelData implements ModelAdResponse {

    public Context context;
    public View view;
    public Object nativeAd;
    public LocalChooseBean chooseBean;
    /**
     * The ad's source: "ks" is set by its loader, the others come from the bean.
     */
    public String switchAd;
    public String nativeUuid;
    public int confirmAgain;
    public String adZoneId;
    /**
     * The SDK's own ad ("kj") behind a BravonorNativeModelView.
     */
    public NativeElementData nativeResponse;
    public NativeModelListener nativeModelListener;

    /**
     * Leaves every field null; the setters fill what the loader needs.
     */
    public NativeModelData() {
    }

    /**
     * @param nativeAd TTNativeExpressAd, MBNativeAdvancedHandler or null
     */
    public NativeModelData(Context context, View view, Object nativeAd, LocalChooseBean chooseBean) {
        this.context = context;
        this.view = view;
        this.nativeAd = nativeAd;
        this.chooseBean = chooseBean;
        // Without a bean, switchAd stays null until setSwitchAd, and destroy releases no source
        // ad.
        if (chooseBean != null) {
            this.switchAd = chooseBean.getSource();
        }
    }

    @Override
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        // Detaches only from a ViewGroup parent; the field keeps the view, so getView still
        // returns it afterwards.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Only "tt" ads are released here; the cast needs nativeAd to be a TTNativeExpressAd
        // whenever switchAd is "tt".
        if ("tt".equals(switchAd) && nativeAd != null) {
            ((TTNativeExpressAd) nativeAd).destroy();
        }
    }

    public void setSwitchAd(String switchAd) {
        this.switchAd = switchAd;
    }

    public String getNativeUuid() {
        return nativeUuid;
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public void setConfirmAgain(int confirmAgain) {
        this.confirmAgain = confirmAgain;
    }

    public void setAdZoneId(String adZoneId) {
        this.adZoneId = adZoneId;
    }

    public void setNativeResponse(NativeElementData nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public void setNativeModelListener(NativeModelListener nativeModelListener) {
        this.nativeModelListener = nativeModelListener;
    }
}
