/*
 * Wraps one draw ad from either the tt express SDK or the ks SDK behind the DrawModelAd interface,
 * and platform chooses which of the two held ads each method uses. getExpressAdView,
 * setDrawAdInteractionListener and destroy each switch on platform; a value other than 0 or 1
 * makes them return null or do nothing. Setting the interaction listener maps that platform's
 * video and interaction callbacks onto a DrawAdInteractionListener. It also reports shows and
 * clicks to the NativeListener with the stored slot id and uuid. For tt ads, that same call starts
 * rendering.
 */
package com.bravonor.adsdk.loader3;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.NativeListener;
import com.kwad.sdk.api.KsDrawAd;

public class DrawAdModel implements DrawModelAd {
    public TTNativeExpressAd expressAd;
    public Context context;
    public KsDrawAd ksDrawAd;
    public String slotId;
    public String uuid;
    // 0: tt (expressAd), 1: ks (ksDrawAd)
    public int platform;
    public NativeListener nativeListener;

    /**
     * Only the ad that matches platform needs to be non-null; DrawAdLoader passes a null ksDrawAd
     * with platform 0.
     */
    public DrawAdModel(Context context, TTNativeExpressAd expressAd, KsDrawAd ksDrawAd, String slotId, int platform) {
        this.context = context;
        this.expressAd = expressAd;
        this.ksDrawAd = ksDrawAd;
        this.slotId = slotId;
        this.platform = platform;
    }

    @Override
    public View getExpressAdView() {
        switch (platform) {
            case 0:
                return expressAd.getExpressAdView();
            case 1:
                return ksDrawAd.getDrawView(context);
            default:
                return null;
        }
    }

    /**
     * nativeListener and uuid should be set before this, because the show and click callbacks call
     * nativeListener directly and pass uuid.
     */
    public void setTtInteractionListener(final DrawAdInteractionListener listener) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View ad, int code) {
                listener.onAdClicked();
                // Reports platform "tt", category "NativeDraw", the slot id and this ad's uuid;
                // the 0 and empty strings are the same for every draw event.
                nativeListener.click("tt",0,"","",slotId,"NativeDraw",uuid);
            }

            @Override
            public void onAdShow(View ad, int code) {
                listener.onAdShow();
                nativeListener.show("tt",0,"","",slotId,"NativeDraw",uuid);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }
        });
        expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoError(int i, int i1) {
                // Both error codes are dropped, so the listener only learns that playback failed.
                listener.onVideoPlayError();
            }

            @Override
            public void onVideoAdStartPlay() {
                listener.onVideoPlayStart();
            }

            @Override
            public void onVideoAdPaused() {
                listener.onVideoPlayPause();
            }

            @Override
            public void onVideoAdContinuePlay() {
                listener.onVideoAdContinuePlay();
            }

            @Override
            public void onProgressUpdate(long l, long l1) {

            }

            @Override
            public void onVideoAdComplete() {
                listener.onVideoAdComplete();
            }

            @Override
            public void onClickRetry() {

            }
        });
        // This is set before render so it applies when the video starts, and rendering begins only
        // here, after both listeners are attached.
        expressAd.setCanInterruptVideoPlay(false);
        //调用render开始渲染广告
        expressAd.render();
    }

    public void setKsInteractionListener(final DrawAdInteractionListener listener){
        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onVideoPlayEnd() {
                // ks callback names differ from the shared listener: play end maps to
                // onVideoAdComplete and resume maps to onVideoAdContinuePlay.
                listener.onVideoAdComplete();
            }

            @Override
            public void onVideoPlayError() {
                listener.onVideoPlayError();
            }

            @Override
            public void onVideoPlayResume() {
                listener.onVideoAdContinuePlay();
            }

            @Override
            public void onVideoPlayPause() {
                listener.onVideoPlayPause();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
                nativeListener.show("ks",0,"","",slotId,"NativeDraw",uuid);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
                nativeListener.click("ks",0,"","",slotId,"NativeDraw",uuid);
            }

            @Override
            public void onVideoPlayStart() {
                listener.onVideoPlayStart();
            }
        });
    }

    public void setNativeListener(NativeListener listener){
        nativeListener = listener;
    }

    public void setUuid(String uuid){
        this.uuid = uuid;
    }

    @Override
    public void setDrawAdInteractionListener(DrawAdInteractionListener listener) {
        switch (platform) {
            case 0:
                setTtInteractionListener(listener);
                break;
            case 1:
                setKsInteractionListener(listener);
                break;
        }
    }

    @Override
    public void destroy() {
        // Only tt ads are destroyed; for platform 1 nothing is released here.
        switch (platform) {
            case 0:
                if (expressAd != null) {
                    expressAd.destroy();
                }
        }
    }
}
