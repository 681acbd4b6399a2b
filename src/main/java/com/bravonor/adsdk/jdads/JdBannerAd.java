/*
 * Wraps a JD SDK banner for one placement, and the constructor starts loading it at once. The
 * banner is sized to the full screen width. Load and render failures pass the SDK's code and
 * message to reportFailure. A rendered view goes to the BannerAdListener before onAdReady is
 * called. Exposures and clicks go both to the listener and to handleAction, and destroy releases
 * the SDK banner.
 */
package com.bravonor.adsdk.jdads;

import android.app.Activity;
import android.view.View;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.banner.JadBanner;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.DensityUtil;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;

public class JdBannerAd {

    public Activity activity;
    public BannerAdListener adListener;
    public BaseAgainAssignAdsListener againListener;
    public LocalChooseBean chooseBean;

    public JadBanner banner;
    public String unionZoneId;


    public JdBannerAd(Activity activity,BannerAdListener adListener,BaseAgainAssignAdsListener againListener,LocalChooseBean chooseBean){
        // If any argument is null the constructor returns with every field left null and no
        // request made.
        if(activity == null || adListener == null || againListener == null || chooseBean == null){
            return;
        }
        this.activity = activity;
        this.adListener = adListener;
        this.againListener = againListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = this.chooseBean.getUnionZoneId();
        loadAd();
    }

    public void destroy(){
        if (banner!=null){
            banner.destroy();
        }
    }


    /**
     * The message and code are written onto chooseBean first because reportFailure receives the
     * bean and reads them from it.
     */
    public final void reportError(String excpMsg,String excpCode){
        chooseBean.setExcpMsg(excpMsg);
        chooseBean.setExcpCode(excpCode);
        AdFailureReporter.reportFailure(activity,chooseBean, adListener, againListener);
    }

    public final void loadAd() {
        // The height keeps a fixed 5.66:1 ratio to the width, so a width of 1080 gives a height of
        // about 190.8.
        float screenWidth = DensityUtil.getScreenWidth(activity);

        JadPlacementParams adSlot = new JadPlacementParams.Builder()
                .setPlacementId(unionZoneId)
                .setSupportDeepLink(true)
                .setSize(screenWidth, (float) (screenWidth / 5.66))
                .setCloseHide(true)
                .build();

        banner = new JadBanner(activity, adSlot, new JadListener() {
            @Override
            public void onAdLoadSuccess() {
                //广告线拉取成功
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                //广告请求失败
                reportError(message, code+"");
            }

            @Override
            public void onAdRenderSuccess(View view) {
                //广告物料拉取成功，可以设置自己的view广告至指定容器
                adListener.AdView(view);
                // The view is handed over before onAdReady, so the listener already holds it when
                // told the ad is ready.
                adListener.onAdReady();
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                //广告渲染失败
                reportError(message, code+"");
            }

            @Override
            public void onAdExposure() {
                //广告曝光
                adListener.onAdShow();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);
            }

            @Override
            public void onAdClicked() {
                //广告点击
                adListener.onAdClick();
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdDismissed() {
                //广告关闭
                adListener.onAdClose();
            }
        });
        // banner is assigned before loading starts, so destroy can reach it while the request is
        // still in flight.
        banner.loadAd();
    }


}
