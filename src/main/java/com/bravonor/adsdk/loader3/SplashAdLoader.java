/*
 * Requests a TT splash ad with a timeout taken from the bean and stores it once it has rendered.
 * It then either shows it straight away or, when GlobalConstants.IS_LOADSHOW_SPLIT is set, waits
 * for the caller to invoke showSplash. showSplash builds a full-size RelativeLayout holding the ad
 * view with the overlay skip view on top, puts it into the caller's container, starts the overlay
 * countdown and reports the show and click events. Load and render failures clear the container
 * and go to AdFailureReporter.reportFailure.
 */
package com.bravonor.adsdk.loader3;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.DensityUtil;
import com.bravonor.adsdk.Utils.KeyValueStore;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

public class SplashAdLoader {

    private Activity activity;

    private ViewGroup container;

    private TTAdNative adNative;
    private CSJSplashAd splashAd;

    //工程测试代码执行时间
    private long startTime;

    private KjSplashAdListener splashListener;
    private BaseAgainAssignAdsListener againAssignListener;
    private LocalChooseBean chooseBean;


    private String unionZoneId;
    private int overTime;

    private roundView overlayView;
    private float expressWidth;
    private float expressHeight;

    private RelativeLayout splashContainer;

    public SplashAdLoader(Activity activity,
                          ViewGroup container,
                          roundView overlayView,
                          KjSplashAdListener splashListener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        // Any null argument makes the constructor return before loading; the fields stay null.
        if (activity == null ||
                container == null ||
                overlayView == null ||
                splashListener == null ||
                againAssignListener == null ||
                chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.container = container;
        this.overlayView = overlayView;
        this.splashListener = splashListener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = this.chooseBean.getUnionZoneId();
        this.overTime = this.chooseBean.getSplashOverTime();
        this.expressWidth = this.chooseBean.getExpressViewWidth();
        this.expressHeight = this.chooseBean.getExpressViewHeight();

        loadSplash();
    }

    /**
     * 上报错误信息
     */
    private void reportError(String msg, String code) {
        if (chooseBean != null) {
            chooseBean.setExcpMsg(msg);
            chooseBean.setExcpCode(code);
        }

        AdFailureReporter.reportFailure(activity, chooseBean, splashListener, againAssignListener);


    }

    public void loadSplash() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            reportError("TTAdManager IS NULL!", "");
            return;
        }
        // Dropping any earlier ad means a reload cannot show stale content if it fails.
        this.splashAd = null;
        startTime = System.currentTimeMillis();
        // A new wrapper is created for every load and filled only in showSplash.
        this.splashContainer = new RelativeLayout(activity);
        this.splashContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        //创建TTAdNative对象
        adNative = ttAdManager.createAdNative(activity);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(unionZoneId);
        AdSlot slot;
        // The bean's sizes are used only when the stored flag is non-zero and both sizes are
        // non-zero; image size takes the pixel values truncated to int (1080.6f becomes 1080), and
        // the express size is converted to dp.
        if (KeyValueStore.getInt(activity, "splashUseRealWH") != 0 && expressWidth != 0 && expressHeight != 0) {
            slot = builder.setImageAcceptedSize((int) expressWidth, (int) expressHeight)
                    .setExpressViewAcceptedSize(DensityUtil.px2dp(activity, expressWidth),DensityUtil.px2dp(activity, expressHeight))
                    .build();
        } else {
            slot = builder
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .build();
        }

        adNative.loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                if (container != null) {
                    container.removeAllViews();
                }
                //上报二轮
                reportError(csjAdError != null ? csjAdError.getMsg() : "", csjAdError != null ?  csjAdError.getCode() + "" : "");
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {

                //检查activity是否有效
                if (csjSplashAd == null || isActivityUnavailable()) {
                    // If the activity is gone the ad is silently discarded, with no load callback
                    // and no error report.
                    return;
                }

                splashAd = csjSplashAd;
                if (splashListener != null) {
                    splashListener.onADLoaded();
                }
                //检查分离请求和展示
                if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                    showSplash();
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                if (container != null) {
                    container.removeAllViews();
                }
                //上报二轮
                reportError(csjAdError != null ? csjAdError.getMsg() : "", csjAdError != null ?  csjAdError.getCode() + "" : "");
            }
        }, overTime * 1000);
    }


    /**
     * 检查activity是否有效
     */
    private boolean isActivityUnavailable() {
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }

    public void showSplash() {
        if (isActivityUnavailable()) {
            return;
        }
        // This only happens if showSplash is called before a successful render.
        if (splashAd == null) {
            splashListener.onFailed("");
            return;
        }
        Log.i("interface_time", "Splash_getAD_TT：" + (System.currentTimeMillis() - startTime));
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                //定义展示
                splashListener.onADExposure();
                // The SDK's own show callback drives onADExposure and the SHOW event, which is
                // separate from the UNION_SHOW reported once the view is attached.
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int type) {
                //监听关闭
                splashListener.onAdDismiss();

            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                // A click stops the overlay countdown and also dismisses the splash, so the app
                // leaves the splash right after onAdClick.
                AdUtils.cancelCountdown();
                //定义点击
                splashListener.onAdClick();
                //点击跳转
                splashListener.onAdDismiss();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

        });

        View splashView = splashAd.getSplashView();
        if (container != null) {
            // Any previous content is cleared so that only this splash occupies the container.
            container.removeAllViews();
        }
        //关闭倒数事件
        splashAd.hideSkipButton();

        // A view can have only one parent, so the ad view is detached first; this clears every
        // child of its old parent, not just the ad view.
        if (splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeAllViews();
        }
        splashContainer.addView(splashView);
        if (overlayView != null) {
            if (overlayView.getParent() != null) {
                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
            }
            splashContainer.addView(overlayView);
            // The countdown is tied to the overlay view and reports through splashListener.
            AdUtils.startSkipCountdown(5, splashListener, activity, overlayView);
        }

        // Detaching the wrapper lets showSplash run again without addView throwing because the
        // view already has a parent.
        if (splashContainer.getParent() != null) {
            ((ViewGroup) splashContainer.getParent()).removeAllViews();
        }
        container.addView(splashContainer);
        // onAdShow fires once the views are attached, before the SDK confirms exposure through
        // onSplashAdShow.
        splashListener.onAdShow();
        //展示广告上报   联盟展示
        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.UNION_SHOW);

    }


}
