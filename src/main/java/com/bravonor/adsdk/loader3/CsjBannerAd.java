/*
 * Requests one express banner ad through TTAdSdk for the zone in a LocalChooseBean and relays its
 * lifecycle to a BannerAdListener. The constructor copies the zone id and size from the bean and
 * starts loadBannerAd. That method sizes the slot from the screen width, sends the request, keeps
 * the first returned ad, attaches interaction and dislike callbacks and renders it. Shows and
 * clicks go to the listener and are also logged through AdFailureReporter. Every failure path ends
 * in handleError, which destroys the held ad and reports the failure with both listeners.
 */
package com.bravonor.adsdk.loader3;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.DensityUtil;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;

import java.util.List;

public class CsjBannerAd {
    public Activity activity;
    public BannerAdListener listener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;

    public String zoneId;
    public int width;
    public int height;
    public TTNativeExpressAd expressAd;

    public TTAdNative adNative;

    /**
     * If any argument is null the constructor returns before storing anything, so no request is
     * made and every field keeps its default (null or 0).
     */
    public CsjBannerAd(Activity activity, BannerAdListener bannerAdListener, BaseAgainAssignAdsListener againAssignAdsListener, LocalChooseBean localChooseBean) {
        if (activity == null) {
            return;
        }
        if (bannerAdListener == null) {
            return;
        }

        if (againAssignAdsListener == null) {
            return;
        }

        if (localChooseBean == null) {
            return;
        }
        this.activity = activity;
        this.listener = bannerAdListener;
        this.againListener = againAssignAdsListener;
        this.chooseBean = localChooseBean;
        zoneId = chooseBean.getUnionZoneId();
        width = chooseBean.getWidth();
        height = chooseBean.getHeight();
        loadBannerAd();

    }


    public void destroyAd() {

        if (expressAd != null) {
            expressAd.destroy();
        }
    }


    public void bindExpressListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The view is handed over before onAdReady, so the listener already holds it when
                // told the ad is ready.
                listener.AdView(view);
                listener.onAdReady();
            }

            @Override
            public void onAdShow(View view, int i) {
                listener.onAdShow();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onAdClicked(View view, int i) {
                listener.onAdClick();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                handleError(msg, code + "");
            }

        });

    }


    public final void handleError(String msg, String code) {
        // The ad is destroyed first so a failed render leaves nothing live, and the message and
        // code are stored on the bean before it is passed to reportFailure.
        destroyAd();
        chooseBean.setExcpMsg(msg);
        chooseBean.setExcpCode(code);
        AdFailureReporter.reportFailure(activity, chooseBean, listener, againListener);
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public final void bindDislikeCallback(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason is reported to the listener as a close; showing or
                // cancelling the dislike dialog sends nothing.
                listener.onAdClose();
            }

            @Override
            public void onCancel() {
            }
        });
    }


    public final void loadBannerAd() {

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            handleError("TTAdManager IS NULL", "");
            return;
        }
        adNative = ttAdManager.createAdNative(activity);

        // The screen width is converted from pixels to dp because the accepted express size below
        // is given in dp.
        int win_width = DensityUtil.px2dp(activity, getScreenWidth());//屏幕宽(dp，如320dp)
        int expressViewWidth = win_width - GlobalConstants.LEFT_AND_RIGHT_SPACE_DP;
        int expressViewHeight;


        if (width != 0 && height != 0) {
            // Multiplying before dividing keeps integer precision: with an expressViewWidth of 340
            // and a 600x150 zone, the height is 340 * 150 / 600 = 85.
            expressViewHeight = expressViewWidth * height / width;
        } else {
            // Without a zone size, a 600:90 ratio plus 10 is used, so a width of 340 gives 340 *
            // 90 / 600 + 10 = 51 + 10 = 61.
            expressViewHeight = expressViewWidth * 90 / 600 + 10;
        }


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(zoneId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                handleError(msg, code + "");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported with no code, through the same failure path as
                // an SDK error.
                if (ads == null || ads.size() == 0) {
                    handleError("暂无广告", "");
                    return;
                }
                // Only the first ad is used. The carousel interval is 30 * 1000, which is thirty
                // seconds in milliseconds.
                expressAd = ads.get(0);
                expressAd.setSlideIntervalTime(30 * 1000);
                if (expressAd != null) {
                    bindExpressListener(expressAd);
                    bindDislikeCallback(expressAd);
                    // Rendering starts only after both callbacks are attached, so onRenderSuccess
                    // or onRenderFail always finds its listener in place.
                    expressAd.render();
                }

            }
        });


    }


}
