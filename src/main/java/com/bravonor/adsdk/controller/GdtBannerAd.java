/*
 * Loads one banner for the zone named in the chosen bean as soon as the object is built, then
 * decides on receipt whether to hand the view to the banner listener or treat the result as a
 * failure. An eCPM of -1 skips the floor check, while a real eCPM must reach the bean's bid floor.
 * Failures pass through onAdFailed, which destroys the view, may send a bidding result, and then
 * stores the error in the bean for AdFailureReporter along with both listeners. Exposures and
 * clicks copy the view's current price into the same bean before reporting the action.
 */
package com.bravonor.adsdk.controller;

import android.app.Activity;

import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdReporter;
import com.bravonor.adsdk.Utils.ErrorCodes;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GdtBannerAd {
    private Activity activity;
    private String unionZoneId;
    private UnifiedBannerView bannerView;
    private BannerAdListener bannerListener;
    private BaseAgainAssignAdsListener assignListener;
    private LocalChooseBean chooseBean;
    private int bidFloor;

    public GdtBannerAd(Activity activity, BannerAdListener bannerListener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {
        // If any argument is null, the constructor returns before creating the view, so nothing
        // loads, no listener hears anything, and destroyAd does nothing.
        if (activity == null || bannerListener == null || assignListener == null || chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.bannerListener = bannerListener;
        this.assignListener = assignListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = chooseBean.getUnionZoneId();
        this.bidFloor = this.chooseBean.getBidFloor();
        // This must run last, because the callbacks it registers read bannerListener, bidFloor and
        // chooseBean, and the request starts right away.
        initBannerView();
    }

    /**
     * 销毁资源
     */
    public void destroyAd() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * The view is destroyed before any report. A price of -1 means there is no real bid, so no
     * bidding result is sent; for example, a null AdError reaches here with -1 and goes straight
     * to reportFailure.
     */
    private void onAdFailed(int errorCode, String errorMsg, int price, String ecpmLevel) {
        destroyAd();
        if (price != -1) {
            if (errorMsg.equals(ErrorCodes.ECPM_BELOW_BID_FLOOR)) {
                AdReporter.reportBiddingResult(bannerView,1,bidFloor);
            }else{
                AdReporter.reportBiddingResult(bannerView, 10001,-1);

            }
        }
        // The int code becomes text for the bean, so 0 is stored as "0".
        reportFailure(errorMsg, errorCode + "", price,ecpmLevel);
    }

    //广告曝光或点击时上报相关数据
    private void reportSuccess(String requestType) {
        if (bannerView != null) {
            // The shared bean carries the latest price and level into handleAction, so each
            // exposure or click report reflects the view at that moment.
            chooseBean.setEcpm(bannerView.getECPM());
            chooseBean.setEcpmLevel(bannerView.getECPMLevel());
        }
        AdFailureReporter.handleAction(activity,chooseBean,requestType);
    }

    /**
     * The guard matters only if the constructor returned early. Message, code, price and level are
     * written into the bean before it is handed to AdFailureReporter.
     */
    private void reportFailure(String errorMsg, String errorCode, int price, String ecpmLevel) {
        if (chooseBean != null) {
            chooseBean.setExcpMsg(errorMsg);
            chooseBean.setExcpCode(errorCode);
            chooseBean.setEcpm(price);
            chooseBean.setEcpmLevel(ecpmLevel);
            AdFailureReporter.reportFailure(activity,chooseBean,bannerListener,assignListener);
        }
    }


    private void initBannerView() {
        bannerView = new UnifiedBannerView(activity, unionZoneId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                //加权请求到的本次广告实际最高价格, 单位:分
                if (bannerView.getECPM() == -1) {
                    // Unpriced ads are delivered without any bidding result being reported.
                    bannerListener.AdView(bannerView);
                    bannerListener.onAdReady();
                }else {
                    //价格不低于底价时上报竞价成功，否则按低价失败处理
                    if (bannerView.getECPM()>= bidFloor) {
                        AdReporter.reportBiddingResult(bannerView, 0, bannerView.getECPM());
                        bannerListener.AdView(bannerView);
                        bannerListener.onAdReady();
                    }else{
                        // Example: with a floor of 500 and an eCPM of 480, the ad fails as
                        // ECPM_BELOW_BID_FLOOR and AdReporter gets code 1 with 500.
                        onAdFailed(0,ErrorCodes.ECPM_BELOW_BID_FLOOR, bannerView.getECPM(),bannerView.getECPMLevel());
                    }
                }

            }

            @Override
            public void onNoAD(AdError adError) {
                if (adError == null) {
                    // A missing error object is reported with code 0, price -1 and level "-1", so
                    // no bidding result is sent.
                    onAdFailed(0,"AdError is null",-1,"-1");
                } else {
                    // The view's current eCPM is passed on, so a priced no-fill also sends a
                    // bidding result from onAdFailed.
                    onAdFailed(adError.getErrorCode(), adError.getErrorMsg(),bannerView.getECPM(),bannerView.getECPMLevel());
                }
            }

            @Override
            public void onADExposure() {
                bannerListener.onAdShow();
                reportSuccess(AdEvent.EXPOSURE);
            }

            @Override
            public void onADClosed() {
                // Closing only notifies the listener. The view stays alive until destroyAd is
                // called.
                bannerListener.onAdClose();
            }

            @Override
            public void onADClicked() {
                bannerListener.onAdClick();
                reportSuccess(AdEvent.CLICK);
            }

            @Override
            public void onADLeftApplication() {

            }
        });
        //设置广告轮播时的刷新间隔为30秒
        bannerView.setRefresh(30);
        //发出广告请求
        bannerView.loadAD();

    }


}
