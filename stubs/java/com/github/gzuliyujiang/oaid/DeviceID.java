/* Stand-in for the OAID library (stubs/): a small working replacement with no OAID provider. */
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.media.MediaDrm;
import android.provider.Settings;

import java.util.UUID;

/** Device ids: no IMEI is read, no OAID provider is on this device, Widevine from MediaDrm, the Android ID from Settings.Secure. */
public final class DeviceID {
    private static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private DeviceID() {
    }

    /** The IMEI-based unique id; none is read here. */
    public static String getUniqueID(Context context) {
        return "";
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new IllegalStateException("no OAID provider on this device"));
    }

    /** The Widevine device id in hex, or "" when the platform gives none. */
    public static String getWidevineID() {
        try {
            MediaDrm drm = new MediaDrm(WIDEVINE);
            try {
                byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                StringBuilder hex = new StringBuilder();
                for (byte b : id) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } finally {
                drm.close();
            }
        } catch (Throwable t) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
