package com.bravonor.adsdk.request;

import android.app.Activity;

import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.global.GlobalConstants;
import com.google.gson.JsonObject;

/**
 * Requests of the aggregated (JH) splash and of API ads. Sent through net.AdRequester: off the
 * main thread, answered on the main thread.
 */
public class AdRequester {

    /**
     * Code of the aggregated splash ad request.
     */
    public static final int CODE_JH_AD = 7;
    /**
     * Code of sendApiData.
     */
    public static final int CODE_API_DATA = 8;
    /**
     * Code of reportNoticeUrls.
     */
    public static final int CODE_NOTICE = 9;

    /**
     * Aggregated splash ad request: POSTs {"appId","zoneId"} as plain JSON to
     * GlobalConstants.JH_REQUEST_URL. Answers code 7 with the plain JSON reply (an
     * AdJhBaseDataBean, or an AdJhErrorBean when there is no ad).
     */
    public static void requestAd(String unionZoneId, String unionAppId, Activity activity, ReqCallBack callBack) {
        JsonObject body = new JsonObject();
        body.addProperty("appId", unionAppId);
        body.addProperty("zoneId", unionZoneId);
        // The body is plain JSON, not passed through CodecUtils, unlike /sdk/ad and /sdk/api.
        com.bravonor.adsdk.net.AdRequester.post(activity, GlobalConstants.JH_REQUEST_URL, body.toString(), CODE_JH_AD, callBack);
    }

    /**
     * Sends an encoded log record (ActivityHelper.buildApiData) to /sdk/log. Answers code 8.
     */
    public static void sendApiData(Activity activity, String encoded, ReqCallBack callBack) {
        com.bravonor.adsdk.net.AdRequester.post(activity, "/sdk/log", encoded, CODE_API_DATA, callBack);
    }

    /**
     * Calls each notice URL (GET) after replacing its macros: __APPID__ with appId, __RW__ /
     * __RH__ with the creative size (GlobalConstants.JH_RW / JH_RH), __VD__ with the video
     * duration (GlobalConstants.JH_VD) and __TS__ with the time in ms. Each result answers
     * code 9. A null array sends nothing.
     */
    public static void reportNoticeUrls(Activity activity, String[] urls, String appId, ReqCallBack callBack) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // Null and empty entries are skipped. Each remaining URL gets its own answer.
            if (url == null || url.length() == 0) {
                continue;
            }
            // Every occurrence of each macro is replaced. __TS__ is read per URL, so URLs in one
            // call can carry different times.
            String notice = url.replace("__APPID__", appId == null ? "" : appId)
                    .replace("__RW__", GlobalConstants.JH_RW == null ? "" : GlobalConstants.JH_RW)
                    .replace("__RH__", GlobalConstants.JH_RH == null ? "" : GlobalConstants.JH_RH)
                    .replace("__VD__", GlobalConstants.JH_VD == null ? "" : GlobalConstants.JH_VD)
                    .replace("__TS__", String.valueOf(System.currentTimeMillis()));
            com.bravonor.adsdk.net.AdRequester.get(notice, CODE_NOTICE, callBack);
        }
    }

    /**
     * API ad request, the same as net.AdRequester.requestApiAd: answers code 13.
     */
    public static void requestApiAd(Activity activity, String encodedParams, ReqCallBack callBack) {
        // Delegates so that both request classes share code 13 and the same endpoint.
        com.bravonor.adsdk.net.AdRequester.requestApiAd(activity, encodedParams, callBack);
    }
}
