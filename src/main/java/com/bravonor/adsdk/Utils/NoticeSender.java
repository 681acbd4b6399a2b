package com.bravonor.adsdk.Utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Calls an ad's tracking (notice) URLs, show or click, on a background thread. The replies are
 * not used.
 */
public class NoticeSender {

    private static final String TAG = "NoticeSender";

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "bravonor-adsdk-notice");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Calls every non-empty URL in urls, each once, with method "POST" (empty body) when method
     * says so and GET otherwise. type is the kind of notice, used in the log.
     */
    public static void sendNotices(Activity activity, String[] urls, final int type, final String method) {
        if (urls == null) {
            return;
        }
        final String requestMethod = "POST".equalsIgnoreCase(method) ? "POST" : "GET";
        for (final String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    send(url, requestMethod, type);
                }
            });
        }
    }

    private static void send(String url, String method, int type) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(0);
                connection.getOutputStream().close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // the reply is discarded
                }
                in.close();
            }
            Log.d(TAG, "notice " + type + " " + method + " " + url + " -> " + status);
        } catch (Exception e) {
            Log.e(TAG, "notice " + type + " " + method + " " + url + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
