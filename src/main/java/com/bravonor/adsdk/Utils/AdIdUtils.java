package com.bravonor.adsdk.Utils;

import android.text.TextUtils;

/**
 * Turns the String ids of replies (creative ids, reply ids) into the int ids the SDK keeps.
 */
public class AdIdUtils {

    /**
     * The id's number when it is an int; any other non-empty id gets a stable non-negative
     * number from its hash; null or empty gives 0. Never throws.
     */
    public static int formatId(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        String trimmed = id.trim();
        try {
            // Trimmed first, so " 12 " gives 12. "12a" or "9999999999" fall through to the hash.
            return Integer.parseInt(trimmed);
        } catch (NumberFormatException e) {
            // Masking the sign bit keeps the result non-negative; a hash of -5 becomes 2147483643.
            // Distinct ids may share a number.
            return trimmed.hashCode() & Integer.MAX_VALUE;
        }
    }
}
