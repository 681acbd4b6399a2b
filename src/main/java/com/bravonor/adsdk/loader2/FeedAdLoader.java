/*
 * Requests feed ads through the KsAdSDK load manager for the zone, count and size held in a
 * LocalChooseBean. It wraps each returned KsFeedAd as a NativeModelData with its feed view and a
 * fresh id, then hands the whole list to the NativeModelListener. The constructor copies the
 * bean's values into fields and starts the load at once, so loadAd depends on those fields being
 * set first. bindAd attaches click, show and dislike callbacks that forward to the listener and
 * report click and exposure events tagged with the ad's id. Load errors and empty results both go
 * through reportError, which stores them on the bean and passes them to AdFailureReporter.
 */
package com.bravonor.adsdk.loader2;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.Utils.DensityUtil;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FeedAdLoader {

    public Context context;
    public NativeModelListener listener;
    public String zoneId;
    public int adNum;
    /**
     * Collects every wrapped ad and is never cleared, so a second loadAd on the same instance
     * would hand back the earlier items as well.
     */
    public ArrayList dataList = new ArrayList();
    public BaseAgainAssignAdsListener assignListener;
    public int width, height;
    public LocalChooseBean chooseBean;


    public FeedAdLoader(Context context, NativeModelListener listener, BaseAgainAssignAdsListener assignListener, LocalChooseBean chooseBean) {
        // If any argument is null, the constructor returns before assigning anything or loading,
        // so no request is ever made.
        if (context == null || listener == null || assignListener == null || chooseBean ==null)
            return;
        this.context = context;
        this.listener = listener;
        this.assignListener = assignListener;
        this.chooseBean = chooseBean;
        zoneId = chooseBean.getUnionZoneId();
        adNum = chooseBean.getAdNum();
        width = chooseBean.getWidth();
        height = chooseBean.getHeight();

        loadAd();

    }

    public final void loadAd() {
        KsScene scene;
        // A height of 0 leaves the scene without a height. Width and height go through
        // DensityUtil.dip2px before reaching the builder, and zoneId must parse as a long or
        // Long.parseLong throws NumberFormatException.
        if (height == 0) {
            scene = new KsScene.Builder(Long.parseLong(zoneId)).adNum(adNum).width(DensityUtil.dip2px(context, width)).build();
        } else {
            scene = new KsScene.Builder(Long.parseLong(zoneId)).adNum(adNum).width(DensityUtil.dip2px(context, width)).height(DensityUtil.dip2px(context, height)).build();
        }

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                reportError(msg, code + "");
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // A null or empty list counts as a failure with an empty error code, not as a
                // success with no items.
                if (list == null || list.isEmpty()) {
                    reportError("ad is null!", "");
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    NativeModelData nativeModelData = new NativeModelData();
                    // The view stored on the model is fetched here, and bindAd asks the ad for its
                    // feed view again for the callbacks.
                    View view = list.get(i).getFeedView(context);
                    KsFeedAd ksFeedAd = list.get(i);
                    nativeModelData.setView(view);
                    nativeModelData.setSwitchAd("ks");
                    // Each ad gets a 32-character hex id: a random UUID has 36 characters, and
                    // stripping its 4 dashes leaves 32.
                    nativeModelData.setNativeUuid(UUID.randomUUID().toString().replaceAll("-", ""));
                    bindAd(ksFeedAd, nativeModelData);
                    dataList.add(nativeModelData);
                }
                // The listener receives the dataList field itself, not a copy.
                listener.reqSuccess(dataList);
            }
        });
    }


    public final void bindAd(KsFeedAd ad, NativeModelData nativeModelData) {
        // Video sound is turned off before the interaction callbacks are registered.
        ad.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).build());
        View view = ad.getFeedView(context);
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClick(view);
                // chooseBean is shared by every ad from this load, so its native id is overwritten
                // just before each report to tag the event with the ad that fired it.
                chooseBean.setNativeUuid(nativeModelData.getNativeUuid());
                AdFailureReporter.handleAction(context, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onAdShow() {
                listener.onAdShow(view);
                chooseBean.setNativeUuid(nativeModelData.getNativeUuid());
                AdFailureReporter.handleAction(context, chooseBean, AdEvent.EXPOSURE);
            }

            @Override
            public void onDislikeClicked() {
                listener.onAdClose(view);
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }

    public final void reportError(String errorMsg, String errorCode){
        // The null check guards only the bean writes; the failure report is sent either way, with
        // both listeners passed along.
        if (chooseBean != null) {
            chooseBean.setExcpMsg(errorMsg);
            chooseBean.setExcpCode(errorCode);
        }
        AdFailureReporter.reportFailure(context, chooseBean, listener, assignListener);
    }
}
