package com.bravonor.adsdk.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bravonor.adsdk.bean.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the APK of a download ad into the app's own storage and opens the system installer
 * on it, through the app's FileProvider.
 */
public class download {

    private static final String TAG = "download";

    /**
     * The app's FileProvider (see res/xml/provider_paths.xml).
     */
    private static final String PROVIDER_AUTHORITY = "com.obvanor.craft.provider";

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * URLs being downloaded, so a second click does not start the same download again.
     */
    private static final Set<String> RUNNING = new HashSet<>();

    /**
     * Downloads fileInfo's APK and opens the installer on it. With confirmAgain 1 the user is
     * asked first. An APK already downloaded is installed without downloading it again.
     */
    public static void down(final Activity activity, final FileInfo fileInfo, int confirmAgain) {
        if (activity == null || fileInfo == null || TextUtils.isEmpty(fileInfo.getUrl())) {
            return;
        }
        if (confirmAgain == 1) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("下载提示")
                    .setMessage("是否下载「" + displayName(fileInfo) + "」？")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            start(activity.getApplicationContext(), fileInfo);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            start(activity.getApplicationContext(), fileInfo);
        }
    }

    private static void start(final Context context, final FileInfo fileInfo) {
        final File apk = apkFile(context, fileInfo);
        if (apk.exists()) {
            install(context, apk);
            return;
        }
        final String url = fileInfo.getUrl();
        synchronized (RUNNING) {
            if (!RUNNING.add(url)) {
                Log.i(TAG, "already downloading " + url);
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fetch(url, apk, fileInfo)) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                install(context, apk);
                            }
                        });
                    }
                } finally {
                    synchronized (RUNNING) {
                        RUNNING.remove(url);
                    }
                }
            }
        }, "bravonor-adsdk-download").start();
    }

    /**
     * Fetches url into apk through a temporary file, keeping fileInfo's length and finished up
     * to date. False when the download failed (nothing is left behind).
     */
    private static boolean fetch(String url, File apk, FileInfo fileInfo) {
        File part = new File(apk.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download " + url + " failed: HTTP " + status);
                return false;
            }
            fileInfo.setLength(connection.getContentLength());
            fileInfo.setFinished(0);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int finished = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    finished += n;
                    fileInfo.setFinished(finished);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(apk)) {
                Log.e(TAG, "download " + url + " failed: cannot write " + apk);
                part.delete();
                return false;
            }
            Log.i(TAG, "downloaded " + url + " to " + apk);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "download " + url + " failed: " + e);
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Opens the system installer on apk.
     */
    private static void install(Context context, File apk) {
        try {
            Uri uri = FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, APK_MIME_TYPE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "cannot open the installer for " + apk + ": " + e);
        }
    }

    /**
     * The APK's place: apk/&lt;app name&gt;.apk in the app's external files directory, or in its
     * internal files directory when there is no external storage.
     */
    private static File apkFile(Context context, FileInfo fileInfo) {
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "apk");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = displayName(fileInfo).replaceAll("[\\\\/:*?\"<>|\\s]", "_");
        return new File(dir, name + ".apk");
    }

    private static String displayName(FileInfo fileInfo) {
        if (!TextUtils.isEmpty(fileInfo.getAppName())) {
            return fileInfo.getAppName();
        }
        if (!TextUtils.isEmpty(fileInfo.getPackageName())) {
            return fileInfo.getPackageName();
        }
        return "ad_" + fileInfo.getAdId();
    }
}
