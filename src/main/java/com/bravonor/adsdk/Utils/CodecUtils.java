package com.bravonor.adsdk.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The back end protocol's body encoding: Base64 (NO_WRAP) of the UTF-8 text, both for request
 * bodies and for replies.
 */
public class CodecUtils {

    /**
     * Returns "" for null.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Returns "" for null or text that is not Base64, so Gson then yields null for it.
     */
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(Base64.decode(text.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
