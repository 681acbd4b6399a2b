/*
 * Keeps one shared AdCenter whose zone table is filled asynchronously. init stores the app id and
 * controller, writes the screen size and app id into GlobalConstants, then asks net.AdRequester
 * for the zone configuration, whose reply arrives on the main thread. The reply is decoded, and
 * each zone's JSON becomes a newSwitchData under its adZoneId. The primary and spare networks of
 * each zone are then initialised. getChooseBean later turns one zone's newSwitchData into a
 * LocalChooseBean for its primary or spare source, and returns null until a reply has filled the
 * table.
 */
package com.bravonor.adsdk.center;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bravonor.adsdk.AdCustomController;
import com.bravonor.adsdk.Utils.AdSdkInitializer;
import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.LocalChooseBean;
import com.bravonor.adsdk.bean.newSwitchData;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.net.AdRequester;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry point: init keeps the app id and the host's privacy controller, fills
 * GlobalConstants from the device, fetches the app's zone configurations from the back end and
 * initialises the networks they name. The ad facades build their LocalChooseBean from those
 * configurations.
 */
public class AdCenter {
    private static final String TAG = "AdCenter";
    private static AdCenter instance;

    /**
     * Keyed by adZoneId and replaced as a whole by each accepted reply, while getChooseBean reads
     * it, so every access holds its monitor. It stays empty until the first reply arrives.
     */
    private final Map<String, newSwitchData> zones = new HashMap<>();
    public String appId;
    public AdCustomController controller;

    public static synchronized AdCenter getInstance(Context context) {
        if (instance == null) {
            instance = new AdCenter();
        }
        return instance;
    }

    /**
     * Returns before the configuration arrives. A second call fetches again and, once its reply is
     * accepted, replaces the whole zone table.
     */
    public void init(final Context context, String appId, AdCustomController controller) {
        this.appId = appId;
        this.controller = controller;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        GlobalConstants.Width = metrics.widthPixels;
        GlobalConstants.Height = metrics.heightPixels;
        GlobalConstants.JH_APPID = appId;
        AdRequester.fetchZoneConfig(context, appId, new ReqCallBack() {
            @Override
            public void onReqSuccess(int code, Object data) {
                // The body comes encoded and must decode to a JSON object.
                JsonObject reply = JsonParser.parseString(CodecUtils.decode(data.toString())).getAsJsonObject();
                // A reply without an object under data, such as an unknown app's, is only logged
                // and leaves the previous zone table in place.
                if (!reply.has("data") || !reply.get("data").isJsonObject()) {
                    Log.e(TAG, "zone configuration refused: " + reply);
                    return;
                }
                synchronized (zones) {
                    // Clearing first drops zones missing from the new reply, so getChooseBean
                    // returns null for them afterwards.
                    zones.clear();
                    for (Map.Entry<String, JsonElement> zone : reply.getAsJsonObject("data").entrySet()) {
                        newSwitchData config = new Gson().fromJson(zone.getValue(), newSwitchData.class);
                        zones.put(zone.getKey(), config);
                        // Both calls run for each zone inside the lock. A source named by three
                        // zones therefore gets three calls, and getChooseBean waits until all are
                        // done. A null spare type is ignored by initNetwork.
                        initNetwork(context, config.getSource(), config.getAppID());
                        initNetwork(context, config.getSpareType(), config.getSpareAppID());
                    }
                }
                Log.i(TAG, "zone configurations: " + zones.keySet());
            }

            @Override
            public void onReqFailed(int code, String msg) {
                Log.e(TAG, "zone configuration failed: " + msg);
            }
        });
    }

    private static void initNetwork(Context context, String source, String unionAppId) {
        if (source == null) {
            return;
        }
        // Codes are matched exactly, so an unknown code such as "TX" initialises nothing.
        switch (source) {
            case "bd": AdSdkInitializer.initBaidu(context, unionAppId); break;
            case "tx": AdSdkInitializer.initGdt(context, unionAppId); break;
            case "tt": AdSdkInitializer.init(context, unionAppId, null); break;
            case "mb": AdSdkInitializer.initMintegral(context, unionAppId); break;
            case "ks": AdSdkInitializer.initKS(context, unionAppId); break;
            case "ifly": AdSdkInitializer.initIfly(context, unionAppId); break;
            case "jd": AdSdkInitializer.initJD(context, unionAppId); break;
            default: break;
        }
    }

    /**
     * The LocalChooseBean of a zone for an ad form: its primary source and ids, with the spare
     * source in spareType; or, with spare, the spare source and ids. Null when the zone has no
     * configuration, or no spare source is configured.
     */
    public LocalChooseBean getChooseBean(String adZoneId, String adForm, boolean spare) {
        newSwitchData config;
        synchronized (zones) {
            config = zones.get(adZoneId);
        }
        // Asking for the spare of a zone whose spare type is null or empty gives null, so there is
        // nothing to fall back to.
        if (config == null || (spare && TextUtils.isEmpty(config.getSpareType()))) {
            return null;
        }
        // The primary bean carries the spare type, so AdFailureReporter.reportFailure hands a
        // failed primary to againAssignAds. The spare bean carries an empty spare type, so its
        // failure goes to the app's listener, when returnExcpMsgToApp is set, rather than to
        // another retry.
        LocalChooseBean bean = spare
                ? new LocalChooseBean(config.getSpareType(), "", "", config.getSpareAppID(), config.getSpareCodeZoneId(), 1)
                : new LocalChooseBean(config.getSource(), "", config.getSpareType() == null ? "" : config.getSpareType(), config.getAppID(), config.getCodeZoneId(), 0);
        bean.setCodeZoneType(spare ? config.spareCodeZoneType : config.codeZoneType);
        bean.setAdZoneId(adZoneId);
        bean.setAdForm(adForm);
        bean.setBidFloor(config.getBidFloor());
        bean.setConfirmAgain(config.confirmAgain);
        bean.setInterstitialMaterialType(config.materialType);
        bean.setIsShake(config.getIsShake());
        bean.setRegionClick(config.regionClick);
        bean.setOnlyRegionClick(config.onlyRegionClick);
        // An adNum of "3" gives 3; null, empty or "two" gives 1.
        bean.setAdNum(parse(config.getAdNum(), 1));
        // An unparsable time keeps whatever splash timeout the LocalChooseBean constructor set.
        bean.setSplashOverTime(parse(config.getTime(), bean.getSplashOverTime()));
        return bean;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, decimal or out-of-range text
     * such as "1.5" or "3000000000", and all of these fall back.
     */
    private static int parse(String number, int fallback) {
        try {
            return Integer.parseInt(number);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
