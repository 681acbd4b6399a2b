package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bravonor.adsdk.loader3.CsjLoadCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Initialises the ad networks' SDKs with the app id the back end gives for them. The SDKs built
 * into this app need no set-up call of their own, so initialising a network records its app id
 * (one initialisation per network; a later call with another id replaces it). CSJ's
 * initialisation is asynchronous: its result is delivered to the CsjLoadCallback on the main
 * thread.
 */
public class AdSdkInitializer {

    private static final String TAG = "AdSdkInitializer";

    /**
     * The app id each network was initialised with, by source name (bd, tx, tt, mb, ks, ifly, jd).
     */
    private static final Map<String, String> INITIALIZED = new HashMap<>();

    /**
     * CSJ (穿山甲): answers cb.loadCsjSuccess(), or cb.loadCsjFailed(code, msg) when there is no
     * app id, on the main thread.
     */
    public static void init(Context context, final String appId, final CsjLoadCallback cb) {
        // The result is computed now but reported on a later main-thread turn, even when init runs
        // on the main thread, so cb never fires before init returns.
        final boolean ok = record("tt", appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With a null cb, the app id is still recorded.
                if (cb == null) {
                    return;
                }
                if (ok) {
                    cb.loadCsjSuccess();
                } else {
                    cb.loadCsjFailed(-1, "CSJ init failed: empty appId");
                }
            }
        });
    }

    /**
     * Baidu (百青藤).
     */
    public static void initBaidu(Context context, String appId) {
        // No result is reported for the other networks; an empty appId is only logged.
        record("bd", appId);
    }

    /**
     * Tencent GDT (优量汇).
     */
    public static void initGdt(Context context, String appId) {
        record("tx", appId);
    }

    /**
     * Mintegral.
     */
    public static void initMintegral(Context context, String appId) {
        record("mb", appId);
    }

    /**
     * Kuaishou (快手).
     */
    public static void initKS(Context context, String appId) {
        record("ks", appId);
    }

    /**
     * iFLY (讯飞).
     */
    public static void initIfly(Context context, String appId) {
        record("ifly", appId);
    }

    /**
     * JD (京准通).
     */
    public static void initJD(Context context, String appId) {
        record("jd", appId);
    }

    /**
     * Records the network as initialised with appId; false (and nothing recorded) when appId is
     * empty.
     */
    private static synchronized boolean record(String source, String appId) {
        // A null or empty appId leaves any earlier id of the network in place.
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, source + " sdk init failed: empty appId");
            return false;
        }
        // synchronized, because INITIALIZED is a plain HashMap shared by every init call.
        String previous = INITIALIZED.put(source, appId);
        // Logs only when the id changes; re-initialising with the same id is silent.
        if (!appId.equals(previous)) {
            Log.i(TAG, source + " sdk init, appId " + appId);
        }
        return true;
    }
}
