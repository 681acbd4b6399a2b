/*
 * Loads one Mintegral native-advanced ad as a ready-made view group and relays it to a
 * NativeModelListener. The constructor stores its arguments and calls loadNative, which splits the
 * id pair, creates and configures the handler, attaches the listener and loads. On success the
 * handler's view group is wrapped in NativeModelData, appended to modelList and the whole list
 * goes to reqSuccess. viewGroup and uuid, set on success, are shared with the impression, click
 * and close callbacks, which tag chooseBean with uuid before AdFailureReporter.handleAction logs
 * the event.
 */
package com.bravonor.adsdk.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Utils.AdEvent;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.dispatch.AdFailureReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NativeAdvancedAdListener;

import java.util.ArrayList;
import java.util.UUID;

public class MintegralNativeModelAd {

    public Context context;
    public NativeModelListener listener;
    public LocalChooseBean chooseBean;
    public BaseAgainAssignAdsListener againAssignListener;
    public String unionZoneId;
    public String[] zoneIds;
    public MBNativeAdvancedHandler advancedHandler;
    public ViewGroup viewGroup;
    public String uuid;
    /**
     * Items are only ever added, so each successful load appends one model and reqSuccess receives
     * all models gathered so far; two successes deliver a list of two.
     */
    public ArrayList modelList = new ArrayList();

    /**
     * context must be an Activity, because loadNative casts it when creating the handler.
     */
    public MintegralNativeModelAd(Context context, NativeModelListener listener, BaseAgainAssignAdsListener againAssignListener, LocalChooseBean chooseBean) {
        if (context == null || listener == null || againAssignListener == null || chooseBean == null) {
            return;
        }
        this.context = context;
        this.listener = listener;
        this.againAssignListener = againAssignListener;
        this.chooseBean = chooseBean;
        unionZoneId = chooseBean.getUnionZoneId();
        loadNative();
    }

    public final void loadNative() {
        // For example, "a;b" gives {"a","b"}. With fewer than two ids no handler is created and the
        // failure is reported.
        zoneIds = unionZoneId.split(";");
        if (zoneIds.length < 2) {
            reportFailure("unionZoneId needs two ids joined by ;", "");
            return;
        }
        chooseBean.setUnionZoneId(zoneIds[0]);
        advancedHandler = null;
        // The cast throws a ClassCastException if the context passed in is not an Activity.
        advancedHandler = new MBNativeAdvancedHandler((Activity) context, zoneIds[0], zoneIds[1]);
        // Width comes from GlobalConstants.Width; height is fixed at 320.
        advancedHandler.setNativeViewSize(GlobalConstants.Width, 320);
        advancedHandler.setPlayMuteState(1);
        advancedHandler.setCloseButtonState(MBMultiStateEnum.positive);
        advancedHandler.autoLoopPlay(1);
        advancedHandler.setAdListener(new NativeAdvancedAdListener() {
            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String message) {
                // advancedHandler is non-null here, since these callbacks come from the handler
                // just created and nothing in this class clears the field.
                reportFailure(message, advancedHandler.getRequestId());
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                viewGroup = advancedHandler.getAdViewGroup();
                NativeModelData nativeModelData = new NativeModelData(context, viewGroup, advancedHandler, chooseBean);
                // A new 32-character id is made for each successful load and tagged on chooseBean
                // for the impression and click that follow.
                uuid = UUID.randomUUID().toString().replaceAll("-", "");
                modelList.add(nativeModelData);
                listener.reqSuccess(modelList);

            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                // Impressions and clicks are ignored until a load success has set viewGroup.
                if (viewGroup == null) {
                    return;
                }
                listener.onAdShow(viewGroup);
                chooseBean.setNativeUuid(uuid);
                AdFailureReporter.handleAction(context, chooseBean, AdEvent.SHOW);

            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                if (viewGroup == null) {
                    return;
                }
                listener.onAdClick(viewGroup);
                chooseBean.setNativeUuid(uuid);
                AdFailureReporter.handleAction(context, chooseBean, AdEvent.CLICK);
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onClose(MBridgeIds mBridgeIds) {
                // Close is forwarded even when no load has succeeded, in which case the listener
                // receives null.
                listener.onAdClose(viewGroup);
            }
        });


        advancedHandler.load();

    }

    /**
     * Unlike the plain native loader, the reporter is called even when chooseBean is null.
     */
    public final void reportFailure(String msg, String code) {
        if (chooseBean != null) {
            chooseBean.setExcpMsg(msg);
            chooseBean.setExcpCode(code);
        }
        AdFailureReporter.reportFailure(context, chooseBean, listener, againAssignListener);
    }
}
