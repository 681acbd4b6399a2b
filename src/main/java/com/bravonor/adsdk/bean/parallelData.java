/*
 * Pairs an untyped payload with an ad type, priority and code zone type so that a set of results
 * can be ordered. compareTo sorts by ascending priority: 2 against 5 gives -3, so 2 comes first.
 * getCodeZoneType maps null or empty to the empty string, while toString prints the raw field,
 * which may be null.
 */
package com.bravonor.adsdk.bean;

import android.text.TextUtils;

public class parallelData implements Comparable<parallelData> {

    /**
     * Declared as Object, so callers must cast it back to the type they stored, and a wrong cast
     * fails only at run time.
     */
    public Object object;
    public String adType;
    public int priority;

    public String codeZoneType;

    public parallelData(Object object, String adType, int priority, String codeZoneType) {
        this.object = object;
        this.adType = adType;
        this.priority = priority;
        this.codeZoneType = codeZoneType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCodeZoneType() {
        if (TextUtils.isEmpty(codeZoneType)) return "";
        return codeZoneType;
    }

    public void setCodeZoneType(String codeZoneType) {
        this.codeZoneType = codeZoneType;
    }

    @Override
    public int compareTo(parallelData o) {
        return this.priority - o.priority;
    }

    @Override
    public String toString() {
        return "parallelData{" +
                "object=" + object +
                ", adType='" + adType + '\'' +
                ", priority=" + priority +
                ", codeZoneType='" + codeZoneType + '\'' +
                '}';
    }
}
