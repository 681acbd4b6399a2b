/*
 * Requests a batch of Mintegral native campaigns and turns each one into a NativeElementData2 for
 * a NativeAdListener2. loadNative splits the id pair, builds the handler's property map, releases
 * any previous handler, creates a new one and starts the load. onAdLoaded wraps every returned
 * Campaign with the shared chooseBean, listener and handler and delivers the list through
 * reqSuccess. Clicks and impressions set an id on chooseBean before AdFailureReporter.handleAction
 * logs them, while empty results and load errors go through reportFailure.
 */
package com.bravonor.adsdk.splash;

import android.app.Activity;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MintegralNativeAd {
    public Activity activity;
    public NativeAdListener2 nativeListener;
    public BaseAgainAssignAdsListener againAssignListener;
    public LocalChooseBean chooseBean;
    public String unionZoneId;
    public MBNativeHandler nativeHandler;
    public String[] zoneIds;

    /**
     * With any null argument it returns early; fields stay null and nothing is loaded.
     */
    public MintegralNativeAd(Activity activity, NativeAdListener2 listener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        if (activity == null || listener == null || againAssignListener == null || chooseBean == null) {
            return;
        }
        this.activity = activity;
        this.nativeListener = listener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        unionZoneId = chooseBean.getUnionZoneId();
        loadNative();
    }

    public final void loadNative() {
        // For example, "a;b" gives {"a","b"}. With fewer than two ids the method reports the
        // failure and returns without loading.
        zoneIds = unionZoneId.split(";");
        if (zoneIds.length < 2) {
            reportFailure("unionZoneId needs two ids joined by ;", "");
            return;
        }
        chooseBean.setUnionZoneId(zoneIds[0]);
        // The map starts from the properties the SDK builds for the two ids; the settings below
        // are added to it before the handler is created.
        Map map = MBNativeHandler.getNativeProperties(zoneIds[0], zoneIds[1]);
        map.put("native_video_width", 720);                               //配置原生视频宽度
        map.put("native_video_height", 480);                              //配置原生视频高度
        map.put("ad_num", 5);                                             //配置填充廣告数量
        map.put("videoSupport", false);                                   //配置原生视频素材支援类型
        if (nativeHandler != null) {  //重新加载或切换填充广告，要先release以前的handler实例
            nativeHandler.release();
        }
        nativeHandler = new MBNativeHandler(map, activity);
        nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int adTemplate) {
                // A null or empty list counts as a failure, so reqSuccess is only called with at
                // least one element.
                if (list == null || list.isEmpty()) {
                    reportFailure("无广告返回", "");
                    return;
                }
                List<NativeAdResponse2> responses = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Campaign campaign = list.get(i);
                    NativeElementData2 data = new NativeElementData2(activity, campaign, chooseBean);
                    data.setNativeAdListener2(nativeListener);
                    // Each element gets a fresh id: a random UUID has 36 characters, and removing
                    // its four hyphens leaves 32.
                    data.setNative_uuid(UUID.randomUUID().toString().replaceAll("-", ""));
                    // All elements of one batch share this handler, which the next loadNative call
                    // releases before creating a new one.
                    data.setNativeMBHandler(nativeHandler);
                    responses.add(data);
                }

                nativeListener.reqSuccess(responses);
            }

            @Override
            public void onAdLoadError(String message) {
                reportFailure(message, "");
            }

            @Override
            public void onAdClick(Campaign campaign) {
                nativeListener.onADClicked();
                // chooseBean is shared by every element, so handleAction sees the id set by the
                // most recent click or impression.
                chooseBean.setNativeUuid(campaign.getId());
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onLoggingImpression(int i) {
                nativeListener.onADExposed();
                // The impression id is the int from the SDK turned into text, for example 3
                // becomes "3".
                chooseBean.setNativeUuid(i + "");
                AdFailureReporter.handleAction(activity, chooseBean, AdEvent.SHOW);
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }
        });
        nativeHandler.load();

    }

    /**
     * When chooseBean is null nothing is recorded and the reporter is not called at all.
     */
    public final void reportFailure(String msg, String code) {
        if (chooseBean != null) {
            chooseBean.setExcpMsg(msg);
            chooseBean.setExcpCode(code);
            AdFailureReporter.reportFailure(activity, chooseBean, nativeListener, againAssignListener);
        }
    }
}
