/*
 * Loads native ads from the SDK's ad server and turns each returned bid into a NativeElementData2
 * for the caller. The constructor copies ids from the LocalChooseBean and sends the encoded
 * request at once. AdRequester answers through the ReqCallBack methods, because this object passes
 * itself as the callback. A successful reply is decoded, cut down to adNum bids and handed to
 * nativeListener.reqSuccess; any failure goes through reportError to AdFailureReporter together
 * with againAssignListener. Each ad's exposure and click listeners write that ad's uuid and id
 * into the shared chooseBean before reporting, then fire the ad's trackers.
 */
package com.bravonor.adsdk.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Utils.ActivityHelper;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.AdIdUtils;
import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.network.AdRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NativeAdRequest implements ReqCallBack {
    public Activity activity;
    public NativeAdListener2 nativeListener;
    public BaseAgainAssignAdsListener againAssignListener;
    public LocalChooseBean chooseBean;
    public String unionAppId;
    public String adZoneId;
    public String unionZoneId;
    public int adNum;

    /**
     * Keyword passed to ActivityHelper.buildRequest along with the zone and app ids.
     */
    public String admKeyword = "cptadm";
    /**
     * Bids kept from the latest successful reply, at most adNum of them.
     */
    public List<NativeBid> ads;

    public NativeAdRequest(Activity activity, NativeAdListener2 nativeAdListener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean localChooseBean) {
        // With any null argument the fields stay null and no request is sent, so the caller gets
        // no callback at all.
        if (activity == null || nativeAdListener == null || againAssignListener == null || localChooseBean == null) {
            return;
        }
        this.activity = activity;
        this.nativeListener = nativeAdListener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = localChooseBean;
        this.unionAppId = chooseBean.getUnionAppId();
        this.adZoneId = chooseBean.getAdZoneId();
        this.unionZoneId = chooseBean.getUnionZoneId();
        this.adNum = chooseBean.getAdNum();
        // Called last so every field used to build the request is already set.
        requestAds();
    }

    //请求广告
    private void requestAds() {
        // The request is built, encoded with CodecUtils and sent; the reply comes back to
        // onReqSuccess or onReqFailed.
        AdRequester.request(activity, CodecUtils.encode(ActivityHelper.buildRequest(activity, admKeyword, adZoneId, unionAppId, unionZoneId)), this);
    }

    @Override
    public void onReqSuccess(int requestCode, Object object) {
        // Only CODE_NATIVE replies are parsed as an ad response. Any other code is ignored.
        if (requestCode == AdRequester.CODE_NATIVE) {
            // The body is decoded with CodecUtils before Gson parses it; malformed JSON makes Gson
            // throw, and a null result returns without notifying any listener.
            NativeApiResponse response = new Gson().fromJson(CodecUtils.decode(object.toString()), NativeApiResponse.class);
            if (response == null) {
                return;
            }
            // Status is compared as the string "200"; a null code also fails this test and is
            // reported as "0".
            if ("200".equals(response.getCode())) {
                List<NativeBid> bids = response.getAds();
                if (bids != null) {
                    List<NativeAdResponse2> responseList = new ArrayList<>();
                    // Drops the bids kept from the previous reply before they are replaced.
                    if (ads != null && ads.size() > 0) {
                        ads.clear();
                    }
                    //设置广告显示数量
                    if (adNum < bids.size()) {
                        ads = bids.subList(0, adNum);
                    } else {
                        ads = bids;
                    }
                    for (int i = 0; i < ads.size(); i++) {
                        // Random UUID with its hyphens removed, 32 hex characters, so each ad has
                        // its own id for exposure and click reports.
                        String nativeUuid = UUID.randomUUID().toString().replaceAll("-", "");
                        final NativeBid bid = ads.get(i);
                        // Null bids and bids with an empty adm are skipped, so responseList can
                        // hold fewer entries than ads.
                        if (bid != null) {
                            // Parsed once here; the listeners below reuse this markup for every
                            // event of this ad.
                            final NativeAdMarkup nativeAdMarkup = bid.getAdmBean();
                            if (nativeAdMarkup != null) {
                                final NativeElementData2 nativeElementData = new NativeElementData2(activity, bid, chooseBean);
                                nativeElementData.setNative_uuid(nativeUuid);
                                nativeElementData.setPengTaiListener(new NativeAdEventListener() {
                                    @Override
                                    public void onAdExposed() {
                                        //通知外部
                                        nativeListener.onADExposed();
                                        // chooseBean is shared by all ads of this request, so the
                                        // uuid and formatted crid are set right before
                                        // handleAction, and the report then names this ad.
                                        chooseBean.setNativeUuid(nativeElementData.getNative_uuid());
                                        chooseBean.setAdId(AdIdUtils.formatId(bid.getCrid()));
                                        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.EXPOSURE);

                                        //展示上报
                                        if (nativeAdMarkup.getImptrackers() != null && nativeAdMarkup.getImptrackers().size() > 0) {
                                            sendTrackers(nativeAdMarkup.getImptrackers());
                                        }
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        //通知外部
                                        nativeListener.onADClicked();
                                        chooseBean.setNativeUuid(nativeElementData.getNative_uuid());
                                        chooseBean.setAdId(AdIdUtils.formatId(bid.getCrid()));
                                        AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);

                                        // Without a link object, neither the click trackers nor
                                        // the fallback check run.
                                        if (nativeAdMarkup.getLink() != null) {
                                            //点击上报
                                            if (nativeAdMarkup.getLink().getClicktrackers() != null && nativeAdMarkup.getLink().getClicktrackers().size() > 0) {
                                                sendTrackers(nativeAdMarkup.getLink().getClicktrackers());
                                            }
                                            TextUtils.isEmpty(nativeAdMarkup.getLink().getFallback());
                                        }
                                    }
                                });
                                responseList.add(nativeElementData);
                            }
                        }
                    }
                    //通知外部加载成功
                    nativeListener.reqSuccess(responseList);
                } else {
                    // bids was null despite code 200; the reply's message and code are reported,
                    // with defaults used when they are null.
                    final String message = response.getMessage() != null ? response.getMessage() : "未知错误";
                    final String code = response.getCode() != null ? response.getCode() : "0";
                    //通知外部加载失败
                    reportError(message, code);
                }
            } else {
                final String message = response.getMessage() != null ? response.getMessage() : "未知错误";
                final String code = response.getCode() != null ? response.getCode() : "0";
                //通知外部加载失败
                reportError(message, code);
            }
        }
    }

    @Override
    public void onReqFailed(int requestCode, String e) {
        if (requestCode == AdRequester.CODE_NATIVE) {
            // Request-level failure: the error text is reported with an empty code.
            reportError(e, "");
        }
    }

    /**
     * Tracker replies come back to this object's callback methods, which act only on CODE_NATIVE.
     */
    public final void sendTrackers(List<String> trackers) {
        AdRequester.sendTrackers(activity, trackers, this);
    }

    /**
     * 错误上报
     */
    private void reportError(String excpMsg, String excpCode) {
        // chooseBean is null only when the constructor returned early, and then nothing is
        // reported; otherwise the message and code are stored in chooseBean before reportFailure
        // is called with it.
        if (chooseBean != null) {
            chooseBean.setExcpMsg(excpMsg);
            chooseBean.setExcpCode(excpCode);
            AdFailureReporter.reportFailure(activity, chooseBean, nativeListener, againAssignListener);
        }
    }
}
