package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key-value settings, kept in the SharedPreferences file "bravonor_adsdk".
 */
public class KeyValueStore {

    private static final String PREFS_NAME = "bravonor_adsdk";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key.
     */
    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The int stored under key (a number stored as text counts); 0 when absent or not a number.
     */
    public static int getInt(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
