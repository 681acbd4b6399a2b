package com.bravonor.adsdk.dispatch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.BaseAgainAssignAdsListener;
import com.bravonor.adsdk.Interface.BaseAppListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.bean.AdExcpLocalBean;
import com.bravonor.adsdk.bean.AdReportLocalBean;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.net.AdRequester;
import com.google.gson.Gson;

/**
 * Reports an ad source's failures and its shows, exposures and clicks to the back end, and
 * decides what follows a failure: the spare source or the app's failure callback.
 */
public class AdFailureReporter {

    private static final String TAG = "AdFailureReporter";

    /**
     * Message given to the app when a failure comes without a bean.
     */
    private static final String UNKNOWN_FAILURE = "广告加载失败";

    /**
     * Reports the failure stored on bean (excpType, excpMsg, excpCode, excpIndex…) to /sdk/failure.
     * Then, when the bean names a spare source (spareType not empty) and againListener is set,
     * hands the bean to againListener.againAssignAds so its owner tries the spare source;
     * otherwise, when bean.isReturnExcpMsgToApp(), tells the app through the listener's failure
     * callback (KjSplashAdListener / KjInterstitialFullScreenVideoADListener / BannerAdListener /
     * NativeAdListener2 / RewardVideoADListener.onFailed, NativeModelListener.reqError).
     *
     * @param context      any Context; used for the back end's address
     * @param bean         the failed request, may be null (then an empty failure is reported and
     *                     the app is told)
     * @param listener     the app listener of the ad form
     * @param againListener the owner that can try the spare source, may be null
     */
    public static void reportFailure(Context context, LocalChooseBean bean, BaseAppListener listener, BaseAgainAssignAdsListener againListener) {
        AdExcpLocalBean excp;
        if (bean != null) {
            excp = new AdExcpLocalBean(bean.getUnionZoneId(), bean.getExcpType(), bean.getExcpMsg(),
                    bean.getExcpCode(), bean.getExcpIndex(), bean.getAdForm());
            excp.setUuid(bean.getUuid());
            excp.setAction(bean.getAction());
            excp.setEcpm(bean.getEcpm());
            excp.setEcpmLevel(bean.getEcpmLevel());
            excp.setAdZoneId(bean.getAdZoneId());
        } else {
            // A failure without a bean is reported with only the message. It has no zone, form,
            // type or code.
            excp = new AdExcpLocalBean();
            excp.setExcpMsg(UNKNOWN_FAILURE);
        }
        Log.i(TAG, "failure " + excp.getAdForm() + " " + excp.getExcpType() + " " + excp.getExcpCode() + ": " + excp.getExcpMsg());
        // Every failure is reported here before anything else happens. This includes failures that
        // are followed by a spare attempt.
        send(context, "/sdk/failure", new Gson().toJson(excp));

        // A spare source takes priority. The app hears nothing about this failure, and
        // isReturnExcpMsgToApp is not consulted.
        if (bean != null && !TextUtils.isEmpty(bean.getSpareType()) && againListener != null) {
            againListener.againAssignAds(bean);
            return;
        }
        // A failure without a bean always reaches the app.
        if (bean != null && !bean.isReturnExcpMsgToApp()) {
            return;
        }
        String msg = excp.getExcpMsg() != null ? excp.getExcpMsg() : UNKNOWN_FAILURE;
        notifyApp(listener, msg);
    }

    /**
     * Reports a show, exposure or click (an AdEvent) of the ad described by bean to /sdk/action.
     *
     * @param bean may be null; then only the event is reported
     */
    public static void handleAction(Context context, LocalChooseBean bean, String event) {
        AdReportLocalBean report;
        if (bean != null) {
            report = new AdReportLocalBean(bean.getUnionZoneId(), bean.getAdType(), bean.getAdForm(), bean.getAdId());
            report.setUuid(bean.getUuid());
            report.setEcpm(bean.getEcpm());
            report.setEcpmLevel(bean.getEcpmLevel());
            report.setAdZoneId(bean.getAdZoneId());
            report.setShowType(bean.getShowType());
            report.setNativeUuid(bean.getNativeUuid());
        } else {
            report = new AdReportLocalBean();
        }
        // The event is set in both branches, so a report without a bean still names it.
        report.setAction(event);
        send(context, "/sdk/action", new Gson().toJson(report));
    }

    /**
     * A listener that implements several of these interfaces gets only the first matching
     * callback, in this order. Null, or any other type, gets nothing.
     */
    private static void notifyApp(BaseAppListener listener, String msg) {
        if (listener instanceof KjSplashAdListener) {
            ((KjSplashAdListener) listener).onFailed(msg);
        } else if (listener instanceof KjInterstitialFullScreenVideoADListener) {
            ((KjInterstitialFullScreenVideoADListener) listener).onFailed(msg);
        } else if (listener instanceof NativeModelListener) {
            ((NativeModelListener) listener).reqError(msg);
        } else if (listener instanceof BannerAdListener) {
            ((BannerAdListener) listener).onFailed(msg);
        } else if (listener instanceof NativeAdListener2) {
            ((NativeAdListener2) listener).onFailed(msg);
        } else if (listener instanceof RewardVideoADListener) {
            ((RewardVideoADListener) listener).onFailed(msg);
        }
    }

    /**
     * Reports go out with code 0 and no callback, so their outcome is never seen. Without a
     * context the report is only logged.
     */
    private static void send(Context context, String path, String json) {
        if (context == null) {
            Log.w(TAG, "no context, not sent: " + path + " " + json);
            return;
        }
        AdRequester.post(context, path, CodecUtils.encode(json), 0, null);
    }
}
