package com.bravonor.adsdk.Utils;

import android.text.TextUtils;

/**
 * Detects at run time which optional ad network SDKs are present, and compares SDK versions.
 */
public class ClassChecker {

    /**
     * Whether the class named fqcn can be loaded. An empty name is never present.
     */
    public static boolean hasClass(String fqcn) {
        if (TextUtils.isEmpty(fqcn)) {
            return false;
        }
        try {
            Class.forName(fqcn);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * Compares two dotted versions part by part as numbers (missing or non-numeric parts count
     * as 0): 1 when v1 is higher than v2, -1 when lower, 0 when equal. Callers pass the minimum
     * version as v1, so a result other than 1 means v2 is high enough.
     */
    public static int compareVersion(String v1, String v2) {
        String[] parts1 = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] parts2 = v2 == null ? new String[0] : v2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int n1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            int n2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (n1 > n2) {
                return 1;
            }
            if (n1 < n2) {
                return -1;
            }
        }
        return 0;
    }

    private static int toNumber(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
