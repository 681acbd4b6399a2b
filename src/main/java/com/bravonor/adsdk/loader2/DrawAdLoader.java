/*
 * Loads draw ads through the KsAdSDK load manager as soon as it is constructed, asking for
 * slot.getAdNum() ads at the numeric slot posId. Each returned KsDrawAd is wrapped in a
 * DrawAdModel with a fresh id and the shared nativeListener, and the whole list goes to
 * listener.onNativeDrawAdLoad.
 */
package com.bravonor.adsdk.loader2;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.DrawSlot;
import com.bravonor.adsdk.loader3.DrawAdModel;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DrawAdLoader {

    public Context context;
    public String posId;
    public DrawSlot slot;
    public String requestId;
    public int sourceType;
    public NativeListener nativeListener;
    public DrawModelListener listener;

    public DrawAdLoader(Context context, String posId, DrawSlot slot, DrawModelListener listener, NativeListener nativeListener, int type, String requestId) {
        this.context = context;
        this.posId = posId;
        this.slot = slot;
        this.listener = listener;
        this.nativeListener = nativeListener;
        this.sourceType = type;
        this.requestId = requestId;

        loadDrawAds();
    }

    public final void loadDrawAds() {
        // posId must be a decimal long; Long.parseLong throws NumberFormatException before any
        // request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).adNum(slot.getAdNum()).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                // listener.onError is called only when requestId is the empty string, while
                // nativeListener.error is always told, with source "ks" and the code as text.
                if ("".equals(requestId)) {
                    listener.onError(code+":"+msg);
                }
                nativeListener.error("ks", msg, requestId, posId, code + "", sourceType);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                // A null or empty list goes only to listener, with a fixed message; nativeListener
                // is not told.
                if (list == null || list.isEmpty()) {
                    listener.onError("未匹配到合适的广告，请稍后再试");
                } else {
                    List<DrawModelAd> drawModelAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        DrawAdModel drawAdModel = new DrawAdModel(context, null, list.get(i), posId, 1);
                        // With the dashes stripped, each ad gets a 32-character hex id.
                        drawAdModel.setUuid(UUID.randomUUID().toString().replaceAll("-", ""));
                        drawAdModel.setNativeListener(nativeListener);
                        drawModelAds.add(drawAdModel);
                    }
                    listener.onNativeDrawAdLoad(drawModelAds);
                }
            }
        });
    }

}
