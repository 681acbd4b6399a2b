package com.bravonor.adsdk.Utils;

import android.app.Activity;

import com.google.gson.JsonObject;

/**
 * Builds the JSON bodies of the requests a loader sends from an Activity.
 */
public class ActivityHelper {

    /**
     * Body of a native API ("pt") request (network.AdRequester.request):
     * {"adm":admKeyword,"adZoneId","appId","zoneId","sdkVersion","device":{…}}.
     */
    public static String buildRequest(Activity activity, String admKeyword, String adZoneId, String unionAppId, String unionZoneId) {
        JsonObject json = new JsonObject();
        json.addProperty("adm", admKeyword);
        json.addProperty("adZoneId", adZoneId);
        json.addProperty("appId", unionAppId);
        json.addProperty("zoneId", unionZoneId);
        json.addProperty("sdkVersion", KJSDKStatus.getSDKVersion());
        // Carries the same device object AdConfigReader builds for every request, with an OAID of
        // "" when it is unknown.
        json.add("device", AdConfigReader.device(activity));
        return json.toString();
    }

    /**
     * A log record of an ad API exchange (request.AdRequester.sendApiData):
     * {"type":kind,"api","zoneId","url","data":json,"time","device":{…}}.
     */
    public static String buildApiData(Activity activity, String kind, String api, String unionZoneId, String url, String json) {
        JsonObject body = new JsonObject();
        body.addProperty("type", kind);
        body.addProperty("api", api);
        body.addProperty("zoneId", unionZoneId);
        body.addProperty("url", url);
        // data is stored as a JSON string value, not a nested object, so the exchanged text is
        // kept as it was.
        body.addProperty("data", json);
        // Milliseconds since the epoch.
        body.addProperty("time", System.currentTimeMillis());
        body.add("device", AdConfigReader.device(activity));
        return body.toString();
    }
}
