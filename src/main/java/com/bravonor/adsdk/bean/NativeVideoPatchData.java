package com.bravonor.adsdk.bean;

import android.content.Context;

import com.bravonor.adsdk.Interface.NativeVideoPatchAdResponse;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * One native video-patch ad handed to the app: a GDT ("tx") NativeUnifiedADData. Its shows and
 * clicks are reported by the NativeADEventListener that NativeVideoPatchLoader set on the ad,
 * tagged with this ad's native uuid.
 */
public class NativeVideoPatchData implements NativeVideoPatchAdResponse {

    public Context context;
    public NativeUnifiedADData nativeAd;
    public String source;
    public String native_uuid;

    public NativeVideoPatchData(Context context, NativeUnifiedADData nativeAd, String source) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.source = source;
    }

    @Override
    public String getNative_uuid() {
        // Null until setNative_uuid is called, because the constructor does not set it.
        return native_uuid;
    }

    public void setNative_uuid(String native_uuid) {
        this.native_uuid = native_uuid;
    }

    @Override
    public void destroy() {
        // Without an ad there is nothing to release, so this does nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
