package com.bravonor.adsdk.net;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bravonor.adsdk.Utils.AdConfigReader;
import com.bravonor.adsdk.api.Interface.ReqCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP to the SDK's back end (the address is AdConfigReader.getServerUrl). Requests run on a
 * background executor; the ReqCallBack is answered on the main thread with the request's code:
 * onReqSuccess(code, body) for HTTP 200, with the reply body as text, and
 * onReqFailed(code, message) for any other status or an I/O error. network.AdRequester and
 * request.AdRequester send through post/get here.
 */
public class AdRequester {

    private static final String TAG = "AdRequester";

    /**
     * Code of fetchAd replies.
     */
    public static final int CODE_AD = 0;
    /**
     * Code of fetchZoneConfig replies.
     */
    public static final int CODE_ZONE_CONFIG = 1;
    /**
     * Code of requestApiAd replies.
     */
    public static final int CODE_API_AD = 13;

    /**
     * Milliseconds: 5 s to connect and 10 s for each read. There is no limit on the whole request.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    /**
     * At most four requests run at once, and the rest wait in an unbounded queue. Daemon threads
     * do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "bravonor-adsdk-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Self-hosted ad request: POSTs the encoded body of AdConfigReader.buildParams to /sdk/ad.
     * Answers code 0 with the encoded AdData / NativeData reply.
     */
    public static void fetchAd(Context context, String encodedParams, ReqCallBack callBack) {
        post(context, "/sdk/ad", encodedParams, CODE_AD, callBack);
    }

    /**
     * API ad request: POSTs the encoded body of AdConfigReader.buildRequestParams to /sdk/api.
     * Answers code 13 with the encoded AdKjApiData reply.
     */
    public static void requestApiAd(Activity activity, String encodedParams, ReqCallBack callBack) {
        post(activity, "/sdk/api", encodedParams, CODE_API_AD, callBack);
    }

    /**
     * Zone configuration of an app: GETs /sdk/config?appId=…. Answers code 1 (CODE_ZONE_CONFIG)
     * with the encoded reply (CodecUtils.decode it):
     * {"code":"200","msg":"ok","data":{"&lt;adZoneId&gt;":{…newSwitchData…}, …}}, one entry per
     * zone of the app; any other code (e.g. "404" for an unknown app) comes with msg and no data.
     */
    public static void fetchZoneConfig(Context context, String appId, ReqCallBack callBack) {
        String url;
        try {
            // The Uri builder encodes appId into the query. A missing server address is answered
            // as a failure, still on the main thread.
            url = Uri.parse(AdConfigReader.getServerUrl(context) + "/sdk/config").buildUpon()
                    .appendQueryParameter("appId", appId).build().toString();
        } catch (RuntimeException e) {
            answerFailure(callBack, CODE_ZONE_CONFIG, "no server address: " + e);
            return;
        }
        get(url, CODE_ZONE_CONFIG, callBack);
    }

    /**
     * POSTs body (text) to path under the back end's address and answers callBack (may be
     * null) with code.
     */
    public static void post(Context context, String path, String body, int code, ReqCallBack callBack) {
        String url;
        try {
            url = AdConfigReader.getServerUrl(context) + path;
        } catch (RuntimeException e) {
            answerFailure(callBack, code, "no server address: " + e);
            return;
        }
        // A null body is sent as an empty POST. Only GET passes null, so GET opens no output
        // stream.
        send("POST", url, body == null ? "" : body, code, callBack);
    }

    /**
     * GETs url and answers callBack (may be null) with code.
     */
    public static void get(String url, int code, ReqCallBack callBack) {
        send("GET", url, null, code, callBack);
    }

    private static void send(final String method, final String url, final String body, final int code, final ReqCallBack callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    if (body != null) {
                        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                        // The length counts UTF-8 bytes, not characters. For example, "é" counts
                        // as 2. This fixed length avoids chunked upload.
                        connection.setFixedLengthStreamingMode(bytes.length);
                        OutputStream out = connection.getOutputStream();
                        out.write(bytes);
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    // Only status 200 is a success. Any other status, 2xx included, fails with
                    // "HTTP <status>".
                    if (status == HttpURLConnection.HTTP_OK) {
                        answerSuccess(callBack, code, read(connection.getInputStream()));
                    } else {
                        answerFailure(callBack, code, "HTTP " + status);
                    }
                } catch (Exception e) {
                    Log.e(TAG, method + " " + url + " failed: " + e);
                    answerFailure(callBack, code, e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The body is always read as UTF-8, whatever charset the server declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static void answerSuccess(final ReqCallBack callBack, final int code, final String result) {
        // Without a callback the request is still sent and its result is dropped.
        if (callBack == null) {
            return;
        }
        // Answers run on the main thread, so callers may touch views. Concurrent requests answer
        // in the order they finish, not the order they were sent.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqSuccess(code, result);
            }
        });
    }

    private static void answerFailure(final ReqCallBack callBack, final int code, final String msg) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqFailed(code, msg);
            }
        });
    }
}
