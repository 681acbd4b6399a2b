/*
 * Holds the name, package, version and two time values of one app. Both time setters take epoch
 * milliseconds and store them as "yyyy-MM-dd HH:mm:ss" text in the JVM's default time zone. Their
 * getters therefore return formatted Strings, not numbers.
 */
package com.bravonor.adsdk.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class userAppInfo {
    public String appName;
    public String packageName;
    public String firstInstallTime;
    public String lastUpdateTime;
    public String versionName;

    public String getAppName() {

        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        // A new formatter is built on each call, so no formatter state is shared between calls or
        // threads. The pattern has no zone or milliseconds, so sub-second detail is dropped.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.firstInstallTime = formatter.format(new Date(firstInstallTime));
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.lastUpdateTime = formatter.format(new Date(lastUpdateTime));
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
