/*
 * Loads a batch of native express ads through the com.qq.e SDK as soon as it is built, renders
 * each returned view, and hands the kept views to nativeModelListener as one list. loadAds creates
 * the loader. Its onADLoaded sets pendingLoadAdNum to the batch size and starts a render per view.
 * Each render callback either adds a NativeModelData to nativeModelDataList or lowers
 * pendingLoadAdNum, and the list is delivered once its size meets that count. Exposure, click and
 * failure paths all write into the shared chooseBean before reporting through AdFailureReporter.
 */
package com.bravonor.adsdk.controller;

import android.content.Context;
import android.util.Log;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdReporter;
import com.bravonor.adsdk.Utils.ErrorCodes;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.ModelAdResponse;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests adNum native express ads from 优量汇 and renders each one. Ads under the bid floor or
 * failing to render are destroyed, and the rest go to nativeModelListener once every render has
 * reported back.
 */
public class GdtNativeExpressAd {
    /**
     * Set at the start of each request; the render and exposure log lines print the milliseconds
     * elapsed since it.
     */
    private long lastRequestTime;

    /**
     * Number of ads asked for in loadAD; the SDK may return fewer, and pendingLoadAdNum follows
     * the returned count rather than this one.
     */
    private Integer adNum = 0;
    private Context context;
    private LocalChooseBean chooseBean;
    /**
     * A rendered ad with a known price (not -1) below this value is rejected and destroyed.
     */
    private int bidFloor;// Bid

    private String unionZoneId;

    private int width;
    private int height;
    /**
     * Accepted ads of the current request, handed to reqSuccess as this same list object.
     */
    private List<ModelAdResponse> nativeModelDataList = new ArrayList<>();
    private NativeExpressAD mNativeExpressAD;
    private NativeModelListener nativeModelListener;

    /**
     * Views whose render could still add an accepted ad. It starts at the batch size and drops by
     * one per floor rejection or render failure, so the batch is complete when it equals the list
     * size.
     */
    private Integer pendingLoadAdNum = 0;
    private BaseAgainAssignAdsListener baseAgainAssignAdsListener;

    public GdtNativeExpressAd(Context context, NativeModelListener nativeModelListener, BaseAgainAssignAdsListener baseAgainAssignAdsListener, LocalChooseBean localChooseBean) {
        // If any argument is null the object stays unset, no request is made and nothing is
        // reported to the listeners.
        if (context != null && nativeModelListener != null && baseAgainAssignAdsListener != null && localChooseBean != null) {
            this.context = context;
            this.nativeModelListener = nativeModelListener;
            this.baseAgainAssignAdsListener = baseAgainAssignAdsListener;
            this.chooseBean = localChooseBean;
            this.unionZoneId = chooseBean.getUnionZoneId();
            this.width = chooseBean.getWidth();
            this.height = chooseBean.getHeight();
            this.adNum = chooseBean.getAdNum();
            this.bidFloor = chooseBean.getBidFloor();

            // The request starts from the constructor, so there is no separate load call for the
            // owner to make.
            loadAds();
        }
    }

    private void loadAds() {
        lastRequestTime = System.currentTimeMillis();
        // Clearing first keeps ads from an earlier request out of this batch's size comparisons.
        nativeModelDataList.clear();
        ADSize adSize = new ADSize(width, height);  // 广告大小
        mNativeExpressAD = new NativeExpressAD(context, adSize, unionZoneId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        if (adList != null && !adList.isEmpty()) {
                            // Example: three views returned gives 3, and delivery waits until
                            // accepted plus rejected or failed views account for all three.
                            pendingLoadAdNum = adList.size();
                            for (int i = 0; i < adList.size(); i++) {
                                // Each render reports back asynchronously through onRenderSuccess
                                // or onRenderFail below.
                                adList.get(i).render();
                            }
                        } else {
                            // An empty or null list is treated as a whole-request failure and
                            // passed back to the app.
                            reportFailure("ad is null!", "", 0, "", true);
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        // 视频类型广告
                        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                            nativeExpressADView.setMediaListener(mediaListener);
                        }
                        // A price of -1 means unknown: such an ad skips both the floor check and
                        // the bidding report and is accepted. Example: floor 100, price 80 is
                        // rejected with a loss at 100; price 150 is reported as a win at 150.
                        if (nativeExpressADView.getECPM() != -1 && nativeExpressADView.getECPM() < bidFloor) {
                            AdReporter.reportBiddingResult(nativeExpressADView, 1, bidFloor);
                            // The expected count is lowered before comparing. Example: two views,
                            // the first accepted (size 1), the second rejected: 2-1 = 1 equals 1,
                            // so the one ad is delivered. If every view is rejected, 0 equals 0
                            // and one returned failure replaces delivery.
                            if (--pendingLoadAdNum == nativeModelDataList.size()) {
                                if (nativeModelDataList.size() == 0) {
                                    reportFailure(ErrorCodes.ECPM_BELOW_BID_FLOOR, "", 0, "", true);
                                } else {
                                    nativeModelListener.reqSuccess(nativeModelDataList);
                                }
                            }
                            // Each rejected ad is also reported on its own, after the delivery
                            // check above, is not returned to the app and is destroyed.
                            reportFailure(ErrorCodes.ECPM_BELOW_BID_FLOOR + nativeExpressADView.toString(), "", nativeExpressADView.getECPM(), nativeExpressADView.getECPMLevel(), false);
                            nativeExpressADView.destroy();
                            return;
                        } else if (nativeExpressADView.getECPM() >= bidFloor) {
                            AdReporter.reportBiddingResult(nativeExpressADView, 0, nativeExpressADView.getECPM());
                        }

                        // Every wrapper gets the same shared chooseBean, so later writes to the
                        // bean are visible through all of them.
                        NativeModelData nativeModelData = new NativeModelData(context, nativeExpressADView, null, chooseBean);
                        nativeModelDataList.add(nativeModelData);
                        Log.i("interface_time", "Native_Model_AD_TX_get" + "：" + (System.currentTimeMillis() - lastRequestTime));
                        // With no rejections or failures this fires on the last render; otherwise
                        // it fires on whichever callback makes the counts meet.
                        if (nativeModelDataList.size() == pendingLoadAdNum) {
                            nativeModelListener.reqSuccess(nativeModelDataList);
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        // A failed render lowers the expected count like a floor rejection, but an
                        // all-failed batch goes straight to reqError instead of through
                        // reportFailure.
                        --pendingLoadAdNum;
                        if (pendingLoadAdNum == nativeModelDataList.size()) {
                            if (nativeModelDataList.size() == 0) {
                                nativeModelListener.reqError("广告样式渲染失败");
                            } else {
                                nativeModelListener.reqSuccess(nativeModelDataList);
                            }
                        }
                        // Sent after the delivery check with isReturnToApp false, so this per-view
                        // failure does not replace the delivery above.
                        reportFailure("广告样式渲染失败:" + nativeExpressADView.toString(), "", nativeExpressADView.getECPM(), nativeExpressADView.getECPMLevel(), false);
                        nativeExpressADView.destroy();
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                        Log.i("interface_time", "Native_Model_AD_TX_show" + "：" + (System.currentTimeMillis() - lastRequestTime));
                        // The id is the view's toString with the SDK class name removed and then
                        // every character in the pattern's set stripped; it is stored in
                        // chooseBean after the app is told of the exposure.
                        String nativeUuid = adView.toString().replace("com.qq.e.ads.nativ.NativeExpressADView", "").replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
                        nativeModelListener.onAdShow(adView);
                        chooseBean.setNativeUuid(nativeUuid);
                        // The price and level are written into chooseBean before the SHOW action,
                        // so the report carries this ad's values.
                        reportEcpm(AdEvent.SHOW, adView.getECPM(), adView.getECPMLevel());

                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                        // Same id derivation as on exposure; the bean gets this ad's id and price
                        // before the CLICK action is reported.
                        String nativeUuid = adView.toString().replace("com.qq.e.ads.nativ.NativeExpressADView", "").replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");
                        nativeModelListener.onAdClick(adView);
                        chooseBean.setNativeUuid(nativeUuid);
                        reportEcpm(AdEvent.CLICK, adView.getECPM(), adView.getECPMLevel());
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                        nativeModelListener.onAdClose(adView);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {

                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // A null error is still reported as a returned failure, so the app always
                        // hears of a no-fill.
                        if (error == null) {
                            reportFailure("AdError is null", "", 0, "", true);
                            return;
                        }
                        reportFailure(error.getErrorMsg(), error.getErrorCode() + "", 0, "", true);
                    }
                });
        // Video options and the download policy must be set before loadAD so the request includes
        // them; autoplay runs muted.
        mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        mNativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // Results arrive in onADLoaded or in onNoAD.
        mNativeExpressAD.loadAD(adNum);
    }


    /**
     * Copies the price and level into chooseBean, then reports the given action with that bean.
     * The values stay in the bean and are overwritten by the next report.
     */
    private void reportEcpm(String state, int ecpm, String ecpmLevel) {
        if (chooseBean != null) {
            chooseBean.setEcpm(ecpm);
            chooseBean.setEcpmLevel(ecpmLevel);
        }
        AdFailureReporter.handleAction(context, chooseBean, state);
    }

    /**
     * Writes the message, code, price, level and the isReturnToApp flag into chooseBean, then
     * passes the bean and both listeners to AdFailureReporter. Callers pass true for whole-request
     * failures and false for a single rejected or failed view. Nothing is reported when chooseBean
     * is null, which only happens if the constructor skipped setup.
     */
    private void reportFailure(String failureMsg, String failureCode, int reportEcpm, String reportEcpmLevel, boolean isReturnToApp) {
        if (chooseBean != null) {
            chooseBean.setExcpMsg(failureMsg);
            chooseBean.setExcpCode(failureCode);
            chooseBean.setEcpm(reportEcpm);
            chooseBean.setEcpmLevel(reportEcpmLevel);
            chooseBean.setReturnExcpMsgToApp(isReturnToApp);
            AdFailureReporter.reportFailure(context, chooseBean, nativeModelListener, baseAgainAssignAdsListener);
        }
    }

    /**
     * Attached only to views whose bound data has pattern type 2. Each callback body is empty, so
     * video events cause no action here.
     */
    NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long duration) {

        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {

        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {

        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {

        }

        @Override
        public void onVideoError(NativeExpressADView adView, com.qq.e.comm.util.AdError error) {

        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {

        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {

        }
    };


}
