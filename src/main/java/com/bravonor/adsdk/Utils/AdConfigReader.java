package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bravonor.adsdk.R;
import com.bravonor.adsdk.global.GlobalConstants;
import com.google.gson.JsonObject;

/**
 * Reads the SDK's settings (the back end address) and builds the bodies and URLs of its ad
 * requests.
 */
public class AdConfigReader {

    /**
     * The back end's base address, the string resource bravonor_adsdk_server (no trailing
     * slash).
     */
    public static String getServerUrl(Context context) {
        String url = context.getString(R.string.bravonor_adsdk_server);
        // Strips one trailing slash so that "/sdk/ad" can be appended; "x/" becomes "x". Only one
        // slash goes: "x//" becomes "x/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Whether the "kj" source can load its pictures. This build's image loader fetches over
     * HttpURLConnection itself, so no okhttp3 integration is needed.
     */
    public static boolean hasOkHttpIntegration() {
        return true;
    }

    /**
     * Body of a self-hosted ad request (net.AdRequester.fetchAd), as JSON text:
     * {"adForm","zoneId","sdkVersion","device":{…}}. adForm is "banner", "inScreen", "xxl"...
     */
    public static String buildParams(Context context, String adForm, String zoneId) {
        JsonObject json = new JsonObject();
        json.addProperty("adForm", adForm);
        json.addProperty("zoneId", zoneId);
        json.addProperty("sdkVersion", KJSDKStatus.getSDKVersion());
        json.add("device", device(context));
        return json.toString();
    }

    /**
     * URL of a self-hosted ad request (network.AdRequester.request): the back end's /sdk/ad
     * with adForm, zoneId and the device facts as query parameters.
     */
    public static String buildUrl(Context context, String adForm, String zoneId) {
        // Uri.Builder encodes each query value.
        Uri.Builder builder = Uri.parse(getServerUrl(context) + "/sdk/ad").buildUpon()
                .appendQueryParameter("adForm", adForm)
                .appendQueryParameter("zoneId", zoneId)
                .appendQueryParameter("sdkVersion", KJSDKStatus.getSDKVersion());
        JsonObject device = device(context);
        // Each device fact becomes a query parameter under its own key. Numbers go as text, e.g.
        // screenWidth 1080 becomes "1080". A null value would make getAsString throw, which is why
        // device never stores one.
        for (String key : device.keySet()) {
            builder.appendQueryParameter(key, device.get(key).getAsString());
        }
        return builder.build().toString();
    }

    /**
     * Body of an API ad request (AdRequester.requestApiAd), as JSON text:
     * {"adType","adZoneId","unionZoneId","sdkVersion","device":{…}}.
     */
    public static String buildRequestParams(Context context, String adType, String adZoneId, String unionZoneId) {
        JsonObject json = new JsonObject();
        json.addProperty("adType", adType);
        json.addProperty("adZoneId", adZoneId);
        json.addProperty("unionZoneId", unionZoneId);
        json.addProperty("sdkVersion", KJSDKStatus.getSDKVersion());
        json.add("device", device(context));
        return json.toString();
    }

    /**
     * Replaces the macros of a click-notice URL: __WIDTH__ / __HEIGHT__ with the ad container's
     * size (GlobalConstants.KJ_API_WIDTH / KJ_API_HEIGHT), __TS__ with the time in ms, and the
     * touch coordinates __DOWN_X__, __DOWN_Y__, __UP_X__, __UP_Y__, which the SDK does not
     * track, with -999.
     */
    public static String formatClickUrl(String url) {
        // A null URL stays null instead of throwing.
        if (url == null) {
            return null;
        }
        // Each macro is replaced wherever it occurs. With a width of 640,
        // "w=__WIDTH__&x=__DOWN_X__" becomes "w=640&x=-999".
        return url.replace("__WIDTH__", String.valueOf(GlobalConstants.KJ_API_WIDTH))
                .replace("__HEIGHT__", String.valueOf(GlobalConstants.KJ_API_HEIGHT))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()))
                .replace("__DOWN_X__", "-999")
                .replace("__DOWN_Y__", "-999")
                .replace("__UP_X__", "-999")
                .replace("__UP_Y__", "-999");
    }

    /**
     * The device facts every request carries.
     */
    static JsonObject device(Context context) {
        JsonObject json = new JsonObject();
        json.addProperty("os", "android");
        // String.valueOf turns a null Build field into the text "null", so the property is always
        // a string.
        json.addProperty("osVersion", String.valueOf(Build.VERSION.RELEASE));
        json.addProperty("manufacturer", String.valueOf(Build.MANUFACTURER));
        json.addProperty("model", String.valueOf(Build.MODEL));
        json.addProperty("packageName", context.getPackageName());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel sizes from the current display metrics, which follow the orientation.
        json.addProperty("screenWidth", metrics.widthPixels);
        json.addProperty("screenHeight", metrics.heightPixels);
        // Sends "" until the OAID is known, so the key is always present and buildUrl's
        // getAsString never meets a JSON null.
        json.addProperty("oaid", GlobalConstants.OAID == null ? "" : GlobalConstants.OAID);
        return json;
    }
}
