/*
 * Creates an interstitial during construction and loads it half-screen when the bean's material
 * type is "halfScreen", or full-screen for any other value, including null. Readiness is decided
 * in onRenderSuccess, not on receipt. An eCPM of -1 or a price at or above the floor attaches the
 * media listener and calls onAdLoadComplete; a lower price fails through onAdFailed. The caller
 * then uses showAd or showFullScreenAd to match the loaded kind, and both check validity and the
 * floor again. onAdFailed and onRenderFail share reportPending, so together they send at most one
 * failure to AdFailureReporter.
 */
package com.bravonor.adsdk.controller;

import android.app.Activity;
import android.util.Log;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdReporter;
import com.bravonor.adsdk.Utils.ErrorCodes;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class GdtInterstitialAd {

    private Activity activity;
    private KjInterstitialFullScreenVideoADListener adListener;
    private UnifiedInterstitialAD interstitialAd;
    private String unionZoneId;
    private BaseAgainAssignAdsListener assignListener;
    private LocalChooseBean chooseBean;
    /**
     * The default of 0 survives only if the constructor returns early; otherwise the value comes
     * from the bean.
     */
    private int bidFloor = 0;
    //失败只上报一次
    private boolean reportPending = true;
    /**
     * Only the exact string "halfScreen" picks loadAD; every other value picks loadFullScreenAD.
     */
    private String interstitialType;
    /**
     * This is set when initAd starts. onADExposure logs the milliseconds elapsed since then.
     */
    private long loadTime;

    public GdtInterstitialAd(Activity activity, KjInterstitialFullScreenVideoADListener adListener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {
        if (activity == null || adListener == null || assignListener == null || chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.adListener = adListener;
        this.assignListener = assignListener;
        this.chooseBean = chooseBean;
        this.unionZoneId = chooseBean.getUnionZoneId();
        this.bidFloor = this.chooseBean.getBidFloor();
        this.interstitialType = this.chooseBean.getInterstitialMaterialType();
        // initAd both builds the ad and issues the first load request, so no separate load call is
        // needed after construction.
        initAd();
    }
    /**
     * 销毁资源
     */
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Unlike the banner, this path does not destroy the ad. The bid report runs on every call, but
     * reportFailure runs at most once because of reportPending, which is shared with onRenderFail.
     */
    private void onAdFailed(int errorCode, String errorMsg, int price, String ecpmLevel) {
        if (price != -1) {
            if (errorMsg.equals(ErrorCodes.ECPM_BELOW_BID_FLOOR)) {
                AdReporter.reportBiddingResult(interstitialAd,1,bidFloor);
            }else{
                AdReporter.reportBiddingResult(interstitialAd,10001,-1);
            }
        }
        if (reportPending) {
            reportPending = false;
            reportFailure(errorMsg, errorCode + "", price,ecpmLevel);
        }
    }

    //广告曝光或点击时上报相关数据
    private void reportSuccess(String requestType) {
        if (interstitialAd != null) {
            chooseBean.setEcpm(interstitialAd.getECPM());
            chooseBean.setEcpmLevel(interstitialAd.getECPMLevel());
        }
        AdFailureReporter.handleAction(activity,chooseBean,requestType);
    }

    /**
     * Does not check reportPending. showAd and showFullScreenAd call it directly each time the ad is
     * absent or invalid. Without a bean (the constructor returned early) nothing is reported.
     */
    private void reportFailure(String errorMsg, String errorCode, int price, String ecpmLevel) {
        if (chooseBean != null) {
            chooseBean.setExcpMsg(errorMsg);
            chooseBean.setExcpCode(errorCode);
            chooseBean.setEcpm(price);
            chooseBean.setEcpmLevel(ecpmLevel);
            AdFailureReporter.reportFailure(activity,chooseBean,adListener,assignListener);
        }
    }
    /**
     * This issues a half-screen request on the existing ad object, which keeps the same listener
     * and reportPending state.
     */
    public void loadAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAD();
        }
    }
    private void initAd() {
         loadTime = System.currentTimeMillis();
          interstitialAd = new UnifiedInterstitialAD(activity, unionZoneId, new UnifiedInterstitialADListener() {
              // Receipt is ignored, because the price and readiness checks wait for
              // onRenderSuccess.
              @Override
              public void onADReceive() {
               }

              @Override
              public void onVideoCached() {

              }

              @Override
              public void onNoAD(AdError adError) {
                  if (adError == null) {
                      onAdFailed(0,"AdError is null",-1,"-1");
                  } else {
                      // The ad's current eCPM goes to onAdFailed; a -1 value there skips the
                      // bidding report.
                      onAdFailed(adError.getErrorCode(), adError.getErrorMsg(),interstitialAd.getECPM(),interstitialAd.getECPMLevel());
                  }
               }

              @Override
              public void onADOpened() {

              }

              @Override
              public void onADExposure() {
                  // The log shows the time from initAd to exposure, under the tag
                  // "interface_time".
                  Log.i("interface_time","interstitial_getAD_TX："+(System.currentTimeMillis()-loadTime));
                  if (adListener != null) {
                      adListener.onAdShow();
                  }
                  // The exposure is reported even when no listener is set.
                  reportSuccess(AdEvent.EXPOSURE);
              }

              @Override
              public void onADClicked() {
                  if (adListener != null) {
                      adListener.onAdClick();
                  }
                  reportSuccess(AdEvent.CLICK);
              }

              @Override
              public void onADLeftApplication() {

              }

              @Override
              public void onADClosed() {
                  if (adListener != null) {
                      adListener.onAdDismiss();
                  }
              }

              @Override
              public void onRenderSuccess() {
                  //加权请求到的本次广告实际最高价格, 单位:分
                  if (interstitialAd.getECPM() == -1){
                      // The media listener is attached before onAdLoadComplete, so video error and
                      // completion callbacks are wired before the caller can show the ad.
                      if (adListener != null) {
                          bindMediaListener();
                          adListener.onAdLoadComplete();
                      }
                  }else {
                      // The comparison is inclusive. For example, with a floor of 300, an eCPM of
                      // 300 is accepted and 299 goes to onAdFailed.
                      if (interstitialAd.getECPM() >= bidFloor) {
                          AdReporter.reportBiddingResult(interstitialAd, 0, interstitialAd.getECPM());
                          if (adListener != null) {
                              bindMediaListener();
                              adListener.onAdLoadComplete();
                          }
                      } else {
                          // Below the floor, onAdFailed reports a bidding result of code 1 with
                          // the floor on every call, but the failure itself is forwarded only if
                          // nothing has been reported yet.
                          onAdFailed(0, ErrorCodes.ECPM_BELOW_BID_FLOOR, interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                      }
                  }
              }

              @Override
              public void onRenderFail() {
                  // Render failures send no bidding result. They report an empty code and the
                  // current eCPM, or 0 and an empty level when there is no ad.
                  if (reportPending) {
                      reportPending = false;
                      reportFailure("广告渲染失败", "", interstitialAd != null ? interstitialAd.getECPM() : 0, interstitialAd == null ? "" : interstitialAd.getECPMLevel());
                  }
              }
          });

        // The video option is set before the load call below, so it is in place for the first
        // request.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .build();
        interstitialAd.setVideoOption(videoOption);
        // The constant is placed first in the comparison, so a null type never throws and falls
        // through to full-screen.
        if ("halfScreen".equals(interstitialType)){
            loadAd();
        }else {
            loadFullScreenAd();
        }
    }
    public void loadFullScreenAd() {
        if (interstitialAd != null) {
            interstitialAd.loadFullScreenAD();
        }
    }

    /**
     * Only video errors and completion reach the caller. The other media events are ignored. This
     * runs on each accepted render.
     */
    private void bindMediaListener() {
        if (interstitialAd != null && adListener != null) {
            interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady(long l) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoError(AdError adError) {
                    // Video errors go straight to the caller's onFailed with just the message.
                    // They skip AdFailureReporter and reportPending.
                    adListener.onFailed(adError.getErrorMsg());
                }

                @Override
                public void onVideoComplete() {
                    adListener.onVideoComplete();
                }

                @Override
                public void onVideoPageOpen() {

                }

                @Override
                public void onVideoPageClose() {

                }
            });
        }
    }

    /**
     * A valid ad is shown when its eCPM is -1 or at least the floor. A valid ad below the floor,
     * such as 250 against 300, is neither shown nor reported. A missing or invalid ad is reported
     * every time, with price -1 when there is no ad.
     */
    public void showAd() {
        if (interstitialAd != null && interstitialAd.isValid()) {
            if (interstitialAd.getECPM() == -1) {
                interstitialAd.show();
            } else if (interstitialAd.getECPM() >= bidFloor) {
                interstitialAd.show();
            }
        } else {
            reportFailure("该条广告已经失效，请重新请求", "", interstitialAd != null ? interstitialAd.getECPM() : -1, interstitialAd == null ? "" : interstitialAd.getECPMLevel());
        }
    }

    /**
     * This follows the same rules as showAd, but shows in full-screen mode on the activity given
     * at construction.
     */
    public void showFullScreenAd() {
        if (interstitialAd != null && interstitialAd.isValid()) {
            if (interstitialAd.getECPM() == -1) {
                interstitialAd.showFullScreenAD(activity);
            } else if (interstitialAd.getECPM() >= bidFloor) {
                interstitialAd.showFullScreenAD(activity);
            }
        } else {
            reportFailure("该条广告已经失效，请重新请求", "", interstitialAd != null ? interstitialAd.getECPM() : -1, interstitialAd == null ? "" : interstitialAd.getECPMLevel());
        }
    }
}
