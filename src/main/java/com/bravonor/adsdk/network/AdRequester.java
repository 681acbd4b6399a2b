package com.bravonor.adsdk.network;

import android.app.Activity;

import com.bravonor.adsdk.Utils.CodecUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;

import java.util.List;

/**
 * Requests whose payload is already encoded by the caller, and tracker calls. Sent through
 * net.AdRequester: off the main thread, answered on the main thread.
 */
public class AdRequester {

    /**
     * Code of a self-hosted ad request (the payload is an encoded URL).
     */
    public static final int CODE_AD = 0;
    /**
     * Code of a native API request (the payload is an encoded body).
     */
    public static final int CODE_NATIVE = 11;
    /**
     * Code of tracker calls.
     */
    public static final int CODE_TRACKER = 12;

    /**
     * Sends an encoded payload. Two kinds exist, told apart by what the payload decodes to:
     * <ul>
     * <li>a URL (AdConfigReader.buildUrl): a self-hosted ad request; the URL is fetched and the
     * encoded AdData reply answers code 0;</li>
     * <li>anything else, the body of a native API request (ActivityHelper.buildRequest): POSTed
     * as is to /sdk/native; the encoded NativeApiResponse reply answers code 11.</li>
     * </ul>
     */
    public static void request(Activity activity, String payload, ReqCallBack callBack) {
        // A URL is fetched in its decoded form. Any other payload is POSTed still encoded.
        String decoded = CodecUtils.decode(payload);
        if (decoded.startsWith("http://") || decoded.startsWith("https://")) {
            com.bravonor.adsdk.net.AdRequester.get(decoded, CODE_AD, callBack);
        } else {
            com.bravonor.adsdk.net.AdRequester.post(activity, "/sdk/native", payload, CODE_NATIVE, callBack);
        }
    }

    /**
     * Calls each tracker URL (GET). Each result answers code 12. A null list sends nothing.
     */
    public static void sendTrackers(Activity activity, List<String> urls, ReqCallBack callBack) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // Null and empty URLs are skipped. callBack may be answered once for each remaining
            // URL, in completion order.
            if (url != null && url.length() > 0) {
                com.bravonor.adsdk.net.AdRequester.get(url, CODE_TRACKER, callBack);
            }
        }
    }
}
